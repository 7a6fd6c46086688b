/*
 * Click handler that dismisses or backs out of a screen, with the target type and the action
 * chosen by an integer kind. Kind 0 closes the sticker download dialog, kind 1 closes the
 * notification-stop dialog and turns the notification switch back on, kind 2 performs back
 * navigation on StickersActivity, kind 3 calls setFontView on EchoActivity, and any other kind
 * closes the PipEditActivity confirm dialog.
 */
package app.background;

import android.view.View;

import com.velradex.backgroundchanger.eraser.DownloadStickerFragment;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;
import com.velradex.backgroundchanger.eraser.activities.StickersActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

public final class TargetClickListener implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public TargetClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {

        switch (this.kind) {
            case 0: {
                DownloadStickerFragment stickerFragment = (DownloadStickerFragment) this.target;
                try {
                    // Dismisses only a dialog that exists and is showing, so a second tap does
                    // nothing.
                    if (stickerFragment.downloadDialog != null && stickerFragment.downloadDialog.isShowing()) {
                        stickerFragment.downloadDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1: {
                LoginActivity loginActivity = (LoginActivity) this.target;
                try {
                    // Dismiss runs before the switch is set; if the dialog is null, the exception
                    // is printed and the switch stays as it was.
                    loginActivity.notificationStopDialog.dismiss();
                    loginActivity.notificationSwitch.setChecked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {
                StickersActivity stickersActivity = (StickersActivity) this.target;
                stickersActivity.onBackPressed();
                break;
            }
            case 3: {
                ((EchoActivity) this.target).setFontView();
                break;
            }
            default: {
                PipEditActivity editActivity = (PipEditActivity) this.target;
                if (editActivity.confirmDialog != null && editActivity.confirmDialog.isShowing()) {
                    editActivity.confirmDialog.dismiss();
                }
                break;
            }
        }
    }
}
