/*
 * Resets FiltersActivity's text-sticker state, then opens the text dialog with an empty editor.
 * kind is stored but never read, and the cast of target sits outside both try blocks.
 */
package app.background;

import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;

/**
 * kind 3: FiltersActivity's "Text" tool opens an empty text dialog for a new text sticker.
 */
public final class TextClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public TextClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        FiltersActivity activity = (FiltersActivity) target;
        try {
            // Deselecting the old sticker has its own try, so a failure there still lets the flags
            // reset and the dialog open.
            try {
                if (activity.activeSticker != null) {
                    activity.activeSticker.setInEdit(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the flags and handlingSticker leaves no sticker selected while the dialog
            // is up.
            activity.inTextMode = false;
            activity.textModified = false;
            if (activity.stickerView != null) {
                activity.stickerView.setLocked(false);
                activity.stickerView.handlingSticker = null;
            }
            if (activity.textDialog != null && !activity.textDialog.isShowing()) {
                activity.textDialog.show();
            }
            // The editor is cleared after the dialog is shown, and only when it has an Editable.
            if (activity.textEditor.getText() != null) {
                activity.textEditor.getText().clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
