/*
 * Closes SuperFragment's delete dialog when tapped. The target is always cast to SuperFragment,
 * and kind is never read.
 */
package app.dialogs;

import android.view.View;

import com.velradex.backgroundchanger.eraser.collage.SuperFragment;

/**
 * A dialog's dismissing button. kind 9: "no" of SuperFragment's delete dialog closes it.
 */
public final class DialogButtonListener implements View.OnClickListener {

    public final Object target;
    public final int kind;

    public DialogButtonListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        SuperFragment fragment = (SuperFragment) target;
        try {
            // Checking for null and isShowing makes a tap do nothing once the dialog is gone or
            // before it was created.
            if (fragment.deleteDialog != null && fragment.deleteDialog.isShowing()) {
                fragment.deleteDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
