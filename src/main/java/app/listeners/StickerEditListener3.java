/*
 * Reacts to one sticker on the frames screen. Deleting removes the stored sticker view from the
 * text layout. Finishing a touch makes the touched sticker the active one: it unlocks the main
 * sticker view, clears that view's handled sticker and the previous active sticker's edit state,
 * and closes the text options card if it is shown. Moving a sticker only takes the active one out
 * of edit mode.
 */
package app.listeners;

import android.view.View;

import app.background.StickerView;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;

public final class StickerEditListener3 implements StickerView.OperationListener {
    public final FramesActivity activity;
    public final StickerView stickerView;

    public StickerEditListener3(FramesActivity activity, StickerView stickerView) {
        this.activity = activity;
        this.stickerView = stickerView;
    }

    @Override
    public final void onDelete() {
        activity.textLayout.removeView(stickerView);
    }

    @Override
    public final void onTouchFinished(StickerView sticker) {
        FramesActivity activity = this.activity;
        try {
            activity.stickerView.setLocked(false);
            activity.stickerView.handlingSticker = null;
            // If no sticker was active, this throws before the touched sticker is made active. The
            // catch prints it and the rest of the handoff is skipped.
            activity.activeImageSticker.setInEdit(false);
            activity.activeImageSticker = sticker;
            sticker.setInEdit(true);
            if (activity.textOptionsCard != null && activity.textOptionsCard.getVisibility() == View.VISIBLE) {
                activity.hideTextOptions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStickerMoved() {
        FramesActivity activity = this.activity;
        try {
            if (activity.activeImageSticker != null) {
                activity.activeImageSticker.setInEdit(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
