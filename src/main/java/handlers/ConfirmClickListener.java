package handlers;

import android.view.View;

import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

/**
 * "yes" of a confirmation dialog. kind 6: PipEditActivity's confirm dialog (the photo with
 * yes/no): it closes and the editor is left without saving.
 */
public final class ConfirmClickListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public ConfirmClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        PipEditActivity activity = (PipEditActivity) target;
        try {
            if (activity.confirmDialog != null && activity.confirmDialog.isShowing()) {
                activity.confirmDialog.dismiss();
            }
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
