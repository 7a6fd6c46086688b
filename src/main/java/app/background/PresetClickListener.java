/*
 * Click handler shared by two adapters, with behavior picked by mode. Mode 0 serves the sticker
 * grid: it records the tapped position on the fragment and, when a network is available, fills the
 * fragment's download dialog with a watch-video layout and shows it, or else shows a toast. Any
 * other mode serves the crop aspect-ratio list: it records the chosen index, applies it to the
 * crop activity and refreshes the list.
 */
package app.background;

import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.DownloadStickerFragment;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageActivity;

import adapters.CropSession;
import app.ads.util.NetworkChecker;

public final class PresetClickListener implements View.OnClickListener {

    /**
     * Cast to the adapter type the mode expects: StickerGridAdapter for mode 0 and CropSession
     * otherwise.
     */
    public final RecyclerView.Adapter holder;
    /**
     * Row position for mode 0, aspect-ratio index for other modes.
     */
    public final int value;
    public final int mode;

    public PresetClickListener(RecyclerView.Adapter holder, int value, int mode) {
        this.mode = mode;
        this.holder = holder;
        this.value = value;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0: {
                DownloadStickerFragment.StickerGridAdapter stickerGridAdapter = (
                        (DownloadStickerFragment.StickerGridAdapter) this.holder);
                // Stored before the network check, so the position is kept even when the dialog is
                // not shown.
                stickerGridAdapter.fragment.position = this.value;
                if (NetworkChecker.isNetworkAvailable(stickerGridAdapter.fragment.context)) {
                    try {
                        if (stickerGridAdapter.fragment.downloadDialog.getWindow() != null) {
                            stickerGridAdapter.fragment.downloadDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                            stickerGridAdapter.fragment.downloadDialog.getWindow().setGravity(Gravity.CENTER);
                            // On API 30 and above the dialog window's status bars are hidden.
                            // Older versions set FLAG_FULLSCREEN on the dialog window.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                WindowInsetsController insetsController = stickerGridAdapter.fragment.downloadDialog.getWindow().getDecorView().getWindowInsetsController();
                                if (insetsController != null) {
                                    insetsController.hide(WindowInsets.Type.statusBars());
                                }
                            } else {
                                stickerGridAdapter.fragment.downloadDialog.getWindow().setFlags(
                                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            }
                        }

                        View dialogView = LayoutInflater.from(stickerGridAdapter.fragment.context)
                                .inflate(R.layout.watch_video_download_dialog, null, false);
                        // The layout is inflated without a parent and set as the dialog's content
                        // on each tap, so its click listeners are rebound to the current fragment
                        // every time.
                        stickerGridAdapter.fragment.downloadDialog.setContentView(dialogView);

                        RelativeLayout closeView = dialogView.findViewById(R.id.close_dialog_frame_layout);
                        RelativeLayout watchVideo = dialogView.findViewById(R.id.watch_frame_layout);
                        // The watch button hands off to WatchVideoClickListener kind 1; the close
                        // button uses TargetClickListener kind 0, which dismisses this dialog.
                        watchVideo.setOnClickListener(new handlers.WatchVideoClickListener(stickerGridAdapter.
                                fragment, 1));
                        closeView.setOnClickListener(new TargetClickListener(stickerGridAdapter.fragment, 0));

                        // Shown only when not already showing, so repeat taps do not call show()
                        // again.
                        if (stickerGridAdapter.fragment.downloadDialog != null &&
                                !stickerGridAdapter.fragment.downloadDialog.isShowing())
                            stickerGridAdapter.fragment.downloadDialog.show();
                    } catch (Exception e) {
                        // Any failure while preparing the dialog is printed and the click has no
                        // further effect.
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(stickerGridAdapter.fragment.context.getApplicationContext(),
                            "Internet not connected", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default: {
                CropSession session = (CropSession) this.holder;
                session.aspectIndex = this.value;
                // Without a crop request, only the selection index and the list refresh change.
                if (session.request != null) {
                    ((CropImageActivity) session.request.activity).setAspectRatio(this.value);
                }
                // Refreshes the list so rows rebind against the new aspectIndex.
                session.notifyDataSetChanged();
                break;
            }
        }
    }
}
