package app.background;

import android.app.Dialog;
import android.view.View;

import com.velradex.backgroundchanger.eraser.pojo.PresetData;

/**
 * The "use frame" button of the download-complete dialog: closes the dialog and opens the photo
 * picker for the downloaded preset. Note the argument order, foreground before background, while
 * openPhotoSelection takes the background first.
 */
public final class UseFrameClickListener implements View.OnClickListener {
    public final FrameDownloader downloader;
    public final PresetData preset;
    public final String foregroundPath;
    public final String backgroundPath;
    public final String downloadDir;

    public UseFrameClickListener(FrameDownloader downloader, PresetData preset, String foregroundPath, String backgroundPath, String downloadDir) {
        this.downloader = downloader;
        this.preset = preset;
        this.foregroundPath = foregroundPath;
        this.backgroundPath = backgroundPath;
        this.downloadDir = downloadDir;
    }

    @Override
    public final void onClick(View view) {
        try {
            Dialog dialog = downloader.dialog;
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            downloader.openPhotoSelection(preset, backgroundPath, foregroundPath, downloadDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
