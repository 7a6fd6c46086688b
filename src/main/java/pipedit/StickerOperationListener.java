/*
 * Handles picture-sticker events for PipEditActivity. It keeps selectedPipView as the one picture
 * sticker in edit mode and clears the text sticker selection when a picture is touched.
 */
package pipedit;

import android.view.View;

import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

import app.background.StickerView;

/**
 * PIP picture stickers: delete removes the sticker view, and a finished touch makes the touched
 * sticker the one in edit mode.
 */
public final class StickerOperationListener implements StickerView.OperationListener {

    public final PipEditActivity activity;
    public final StickerView stickerView;

    public StickerOperationListener(PipEditActivity activity, StickerView stickerView) {
        this.activity = activity;
        this.stickerView = stickerView;
    }

    @Override
    public final void onDelete() {
        // This removes the StickerView given at construction, not the activity's selected one.
        activity.textLayout.removeView(stickerView);
    }

    @Override
    public final void onTouchFinished(StickerView sticker) {
        try {
            // Unlocking the text sticker canvas and clearing its handling sticker lets a touched
            // picture take over from a selected text sticker.
            activity.stickerView.setLocked(false);
            activity.stickerView.handlingSticker = null;
            // The earlier picture leaves edit mode first, so at most one picture sticker shows its
            // edit controls.
            if (activity.selectedPipView != null) {
                activity.selectedPipView.setInEdit(false);
            }
            activity.selectedPipView = sticker;
            sticker.setInEdit(true);
            // Touching a picture sticker closes an open text options card.
            if (activity.textOptionsCard != null && activity.textOptionsCard.getVisibility() == View.VISIBLE) {
                activity.hideEditOptions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStickerMoved() {
        try {
            if (activity.selectedPipView != null) {
                activity.selectedPipView.setInEdit(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
