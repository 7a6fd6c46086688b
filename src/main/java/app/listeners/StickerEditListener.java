/*
 * Keeps FiltersActivity's record of its active sticker in step with user actions. A delete removes
 * the sticker view from textLayout, and a finished touch makes the touched view the only one in
 * edit mode while closing the text options panel if it is showing. Moving a sticker takes the
 * active one out of edit mode.
 */
package app.listeners;

import android.view.View;

import app.background.StickerView;

import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;

public final class StickerEditListener implements StickerView.OperationListener {
    public final FiltersActivity activity;
    /**
     * The view removed from textLayout when onDelete fires.
     */
    public final StickerView sticker;

    public StickerEditListener(FiltersActivity activity, StickerView sticker) {
        this.activity = activity;
        this.sticker = sticker;
    }

    @Override
    public final void onDelete() {
        this.activity.textLayout.removeView(this.sticker);
    }

    @Override
    public final void onTouchFinished(StickerView touched) {
        FiltersActivity activity = this.activity;
        try {
            activity.stickerView.setLocked(false);
            // The view's handling sticker is cleared and the view unlocked before the active
            // sticker changes.
            activity.stickerView.handlingSticker = null;
            // The old active sticker leaves edit mode before the touched one is recorded and
            // enters it, so only one sticker shows edit state.
            activity.activeSticker.setInEdit(false);
            activity.activeSticker = touched;
            touched.setInEdit(true);
            View stickerOptions = activity.textOptions;
            if (stickerOptions != null && stickerOptions.getVisibility() == View.VISIBLE) {
                activity.hideTextOptions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onStickerMoved() {
        FiltersActivity activity = this.activity;
        try {
            StickerView currentSticker = activity.activeSticker;
            // A null active sticker is simply skipped.
            if (currentSticker != null)
                currentSticker.setInEdit(false);
        } catch(Exception e) {
            e.printStackTrace();
        }

    }
}
