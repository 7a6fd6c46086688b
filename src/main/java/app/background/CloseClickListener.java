/*
 * Dispatches a click to one of eleven targets chosen by kind, mostly to close a dialog, open a
 * text sub-panel or switch an editing mode. The constructor stores the target and selector, and
 * onClick casts target to the class its branch expects, so each listener must be built with a
 * matching pair. Some branches hand the work off instead of doing it here: to a permission check
 * with a forwarding callback, a delayed runnable, or a fragment callback.
 */
package app.background;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.activities.OthersActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.activities.ShowCreationsActivity;
import com.velradex.backgroundchanger.eraser.collage.ClassicFragment;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.collage.SuperFragment;

import app.listeners.UiActionRunnable;
import app.listeners3.ForwardingListener;
import app.permission.PermissionHelper;

/**
 * Click listener whose action depends on {@code kind}; {@code target} is the object it acts on.
 */
public final class CloseClickListener implements View.OnClickListener {
    /**
     * 0 = FrameDownloader dialog, 1 = Filters size panel, 2 = Frames colour panel, 3 = Launcher
     * link, 4 = Main edit layout, 5 = Others permission, 6 = PhotoClub colour panel, 7 =
     * ShowCreations delayed action, 8 = Classic callback 3, 9 = Collage mode 9, other =
     * SuperFragment delete dialog.
     */
    public final int kind;

    public final Object target;

    public CloseClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Dialog localDialog = ((FrameDownloader) target).dialog;
                // The null and isShowing checks make the click do nothing when the dialog was
                // never created or is already closed. This case returns instead of breaking, with
                // the same effect.
                if (localDialog != null && localDialog.isShowing()) {
                    localDialog.dismiss();
                }
                return;

            case 1:
                FiltersActivity filtersActivity = (FiltersActivity) target;
                try {
                    filtersActivity.textDecorateCard.setVisibility(View.VISIBLE);
                    filtersActivity.textSizeLayout.setVisibility(View.VISIBLE);
                    filtersActivity.textColorLayout.setVisibility(View.GONE);
                    filtersActivity.textFontLayout.setVisibility(View.GONE);
                    // The slider value is ten times the stored shadow offset; for example, an
                    // offset of 1.5 gives 15. The catch logs any exception from these view calls.
                    filtersActivity.shadowSlider.setValue(10F * filtersActivity.shadowSettings.shadowOffset);

                } catch (Exception localException4) {
                    localException4.printStackTrace();
                }
                break;

            case 2:
                FramesActivity framesActivity = (FramesActivity) target;
                try {
                    framesActivity.decorateCard.setVisibility(View.VISIBLE);
                    framesActivity.textColorLayout.setVisibility(View.VISIBLE);
                    framesActivity.textSizeLayout.setVisibility(View.GONE);
                    framesActivity.textFontLayout.setVisibility(View.GONE);
                    // The seek bars are set from stickerState so the panel opens at the saved
                    // colour and shadow colour progress.
                    framesActivity.textColorBar.setProgress(framesActivity.stickerState.textColorProgress);
                    framesActivity.shadowColorBar.setProgress(framesActivity.stickerState.shadowColorProgress);

                } catch (Exception localException4) {
                    localException4.printStackTrace();
                }

                break;

            case 3:
                Launcher launcher = (Launcher) target;
                try {
                    // The link comes from the more_link string resource and is opened with a plain
                    // ACTION_VIEW intent. If no app can handle it, startActivity throws and the
                    // catch logs it.
                    Uri uri = Uri.parse(launcher.getString(R.string.more_link));
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    launcher.startActivity(intent);

                } catch (Exception e1) {
                     e1.printStackTrace();
                }
                break;

            case 4:
                MainActivity mainActivity = (MainActivity) target;
                // INVISIBLE keeps the main layout's space in the layout, unlike GONE, while the
                // edit layout is shown in its place.
                mainActivity.mainLayout.setVisibility(View.INVISIBLE);
                mainActivity.editLayout.setVisibility(View.VISIBLE);
                break;

            case 5:
                OthersActivity othersActivity = (OthersActivity) target;

                // Only starts the permission check; what happens after it is decided by
                // ForwardingListener.
                PermissionHelper.checkPermissions(othersActivity, new ForwardingListener(othersActivity));

                break;

            case 6:
                PhotoClubActivity activity = (PhotoClubActivity) target;
                try {
                    activity.decorateCard.setVisibility(View.VISIBLE);
                    activity.colorPanelLayout.setVisibility(View.VISIBLE);
                    activity.sizePanel.setVisibility(View.GONE);
                    activity.fontPanelLayout.setVisibility(View.GONE);
                    activity.textColorSeekBar.setProgress(activity.currentTextSettings.textColorProgress);
                    activity.shadowColorSeekBar.setProgress(activity.currentTextSettings.shadowColorProgress);

                } catch (Exception localException4) {
                    localException4.printStackTrace();
                }
                break;

            case 7:
                final ShowCreationsActivity showCreationsActivity = (ShowCreationsActivity) target;
                Handler handler = new Handler(Looper.getMainLooper());
                // The handler is bound to the main looper, so UiActionRunnable with selector 1
                // runs on the UI thread 100 ms after the click, not inside it.
                handler.postDelayed(new UiActionRunnable(showCreationsActivity, 1), 100);
                break;

            case 8:
                ClassicFragment classicFragment = (ClassicFragment) target;
                classicFragment.sendCallbackPosition(3);
                break;

            case 9:
                final PhotoCollageEditActivity activity2 = (PhotoCollageEditActivity) target;
                try {

                    // prepareModeChange runs before the mode becomes 9. There is no early exit for
                    // a mode already at 9, so a repeated click repeats every step.
                    activity2.prepareModeChange();
                    activity2.currentMode = 9;
                    activity2.bottomToolbar.setVisibility(View.INVISIBLE);
                    activity2.ratioPanel.setVisibility(View.VISIBLE);

                } catch (Exception localObject2) {
                    localObject2.printStackTrace();
                }
                break;

            default:
                final SuperFragment customFragment = (SuperFragment) target;
                try {
                    // The dialog is dismissed only when it exists and is showing. The selected
                    // position is then copied into deletePosition, so that field is already set
                    // when onShow runs. A null callback skips the notification.
                    if ((customFragment.deleteDialog != null) && (customFragment.deleteDialog.isShowing())) {
                        customFragment.deleteDialog.dismiss();
                    }
                    customFragment.deletePosition = customFragment.selectedPosition;
                    if (customFragment.callback != null) {
                        customFragment.callback.onShow();
                    }
                } catch (Exception localException1) {
                    localException1.printStackTrace();
                }
                break;
        }
    }
}
