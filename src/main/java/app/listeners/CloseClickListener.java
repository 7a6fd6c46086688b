/*
 * Routes one click to one of several screens, choosing the branch by the action number given at
 * construction and casting the stored target to the type that branch expects. Some branches act at
 * once: dialogs, starting the crop, or launching the photo picker. Others post a task to the main
 * looper after a short delay. The caller must pair action and target correctly, because a target
 * of the wrong type throws ClassCastException, and in branches with no try block that exception
 * leaves onClick.
 */
package app.listeners;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageActivity;
import com.velradex.backgroundchanger.eraser.fragments.MyUploadFragment;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

import app.keyboard.KeyboardTask;
import app.sharing.ActivityTask;
import app.tasks.DelayedTask;

public final class CloseClickListener implements View.OnClickListener {
    /**
     * Selects the switch branch; any value other than 0 to 6 falls through to the text-editing
     * branch.
     */
    public final int action;
    public final Object target;

    public CloseClickListener(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {

        int action = this.action;
        Object target = this.target;

        switch (action) {
            case 2:
                Launcher launcher = (Launcher) target;
                // The Launcher branch waits 300 ms before its task runs, three times the delay the
                // share screens use below.
                new Handler(Looper.getMainLooper()).postDelayed(new PostedLayoutRunnable(launcher, 4), 300L);
                return;


            case 0:
                CreationShareActivity activity = (CreationShareActivity) target;
                new Handler(Looper.getMainLooper()).postDelayed(new DelayedTask(activity,3), 100L);
                return;


            case 1:
                Echo echoActivity = (Echo) target;
                try {
                    // An open delete dialog is dismissed before the picker starts, and the
                    // picker's result comes back to the Echo screen under request code 700.
                    if (echoActivity.deleteDialog != null && echoActivity.deleteDialog.isShowing()) {
                        echoActivity.deleteDialog.dismiss();
                    }
                    Intent intent = new Intent(echoActivity.getApplicationContext(),
                            PhotoSelectionActivity.class);
                    intent.putExtra("from_main", true);
                    echoActivity.startActivityForResult(intent, 700);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;

            case 3:
                LoginActivity activity2 = (LoginActivity) target;
                // Nothing happens for a signed-out user, and the showing check keeps a repeated
                // tap from showing the logout dialog again.
                if (activity2.currentUser != null) {
                    if ((activity2.logoutDialog != null) && (!activity2.logoutDialog.isShowing())) {
                        activity2.logoutDialog.show();

                    }
                }

                return;

            case 4:
                ShareActivity shareActivity = (ShareActivity) target;
                new Handler(Looper.getMainLooper()).postDelayed(new ActivityTask(shareActivity, 1), 100L);

                return;

            case 5:
                CropImageActivity cropActivity = (CropImageActivity) target;
                // Shows the progress view before starting the crop; UseFrameClickListener action 8
                // runs the same two steps.
                cropActivity.progressView.setVisibility(View.VISIBLE);
                cropActivity.runCrop();

                return;

            case 6:
                MyUploadFragment.UserUploadAdapter myUploadAdapter = (MyUploadFragment.UserUploadAdapter) target;
                myUploadAdapter.confirmDialog.dismiss();

                return;

            default:
                // Opens the text editor for the selected sticker: it unlocks the sticker view,
                // clears its handled sticker, hides the decoration card, marks the text as edited
                // and fills the edit box with the sticker's text.
                PipEditActivity pipActivity = (PipEditActivity) target;
                try {
                    pipActivity.stickerView.setLocked(false);
                    pipActivity.stickerView.handlingSticker = null;
                    pipActivity.textDecorateCard.setVisibility(View.GONE);
                    pipActivity.isTextEdited = true;

                  if (pipActivity.textDialog != null&&!pipActivity.textDialog.isShowing()) {
                        pipActivity.textDialog.show();
                    }

                    // If selectedSticker is null this line throws and the outer catch prints it,
                    // so the dialog shown above stays open with no text and no keyboard task.
                    pipActivity.textEditText.setText(pipActivity.selectedSticker.text);
                    pipActivity.textEditText.setCursorVisible(true);
                    CharSequence charSequence = pipActivity.selectedSticker.text;
                    if (charSequence != null) {
                        pipActivity.textEditText.setSelection(charSequence.length());
                    }
                    try {

                        // The keyboard task runs 200 ms later through the edit box's message
                        // queue, after the dialog's show call has returned; a failure to post is
                        // wrapped, rethrown and then printed by the outer catch.
                        pipActivity.textEditText.postDelayed(
                                new KeyboardTask(pipActivity,7),
                                200L
                        );
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
    }
}
