/*
 * Listener for one sticker on BlendingActivity. Deleting removes it from textLayout. Finishing a
 * touch puts the touched sticker in edit mode and hides the text options, and moving takes the
 * current sticker out of edit mode.
 */
package app.listeners;

import android.view.View;

import app.background.StickerView;

import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;

public final class StickerEditListener4 implements StickerView.OperationListener {
    public final BlendingActivity activity;
    public final StickerView sticker;

    public StickerEditListener4(BlendingActivity blendingActivity, StickerView stickerView) {
        this.activity = blendingActivity;
        this.sticker = stickerView;
    }

    @Override
    public final void onDelete() {
        this.activity.textLayout.removeView(this.sticker);
    }

    @Override
    public final void onTouchFinished(StickerView stickerView) {
        BlendingActivity blendingActivity = this.activity;
        try {
            // Unlocking and clearing handlingSticker release the activity's main sticker view
            // before edit mode moves to the touched sticker.
            blendingActivity.stickerView.setLocked(false);
            blendingActivity.stickerView.handlingSticker = null;
            // If currentImageSticker is null this throws, the exception is printed and the
            // remaining steps are skipped.
            blendingActivity.currentImageSticker.setInEdit(false);
            blendingActivity.currentImageSticker = stickerView;
            stickerView.setInEdit(true);
            View view = blendingActivity.textOptionsCard;
            // Visibility 0 is View.VISIBLE.
            if (view != null && view.getVisibility() == 0) {
                blendingActivity.hideTextOptions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStickerMoved() {
        StickerView stickerView;
        BlendingActivity blendingActivity = this.activity;
        try {
            if (blendingActivity.currentImageSticker != null && (stickerView = blendingActivity.currentImageSticker) != null) {
                stickerView.setInEdit(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
