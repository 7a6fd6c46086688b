/*
 * Connects one sticker view's callbacks to the activity: delete removes that view from the sticker
 * layout, and finishing a touch moves edit focus to the touched sticker.
 */
package app.collage.listeners;

import android.view.View;

import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;

import app.background.StickerView;

public final class StickerOverlayListener implements app.background.StickerView.OperationListener{
    public final PhotoCollageEditActivity activity;
    public final StickerView sticker;

    public StickerOverlayListener
            (PhotoCollageEditActivity photoCollageEditActivity, StickerView stickerView) {
        this.activity = photoCollageEditActivity;
        this.sticker = stickerView;
    }

    @Override
    public final void onDelete() {
        // Removes the sticker given at construction; no argument is passed here.
        activity.stickerLayout.removeView(sticker);
    }

    @Override
    public final void onTouchFinished(StickerView stickerView) {
        // The canvas's own sticker handling is released before edit focus moves to the touched
        // sticker view.
        activity.stickerCanvas.setLocked(false);
        activity.stickerCanvas.handlingSticker = null;
        // activeSticker must already be set here, since it is used without the null check
        // onStickerMoved makes.
        activity.activeSticker.setInEdit(false);
        activity.activeSticker = stickerView;
        activity.activeSticker.setInEdit(true);
        // The edit panel closes only when it is present and visible.
        if (activity.editPanel != null && activity.editPanel.getVisibility() == View.VISIBLE) {
            activity.closeEditPanel();
        }
    }

    @Override
    public final void onStickerMoved() {
        if (activity.activeSticker != null) {
            activity.activeSticker.setInEdit(false);
        }
    }
}
