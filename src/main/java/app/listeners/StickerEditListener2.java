/*
 * Connects one sticker view's delete, touch and move events to the Echo screen. It switches which
 * overlay is in edit mode, and the activeOverlay field is shared between the touch and move
 * handlers.
 */
package app.listeners;

import android.view.View;

import app.background.StickerView;
import com.velradex.backgroundchanger.eraser.activities.Echo;

public final class StickerEditListener2 implements StickerView.OperationListener {
	public final Echo echo;
	public final StickerView sticker;

	public StickerEditListener2(Echo echo, StickerView stickerView) {
		this.echo = echo;
		this.sticker = stickerView;
	}

	@Override
	public final void onDelete() {
		// Deletion detaches the sticker given at construction, not whichever overlay is active.
		this.echo.textLayout.removeView(this.sticker);
	}

	@Override
	public final void onTouchFinished(StickerView stickerView) {
		Echo echo = this.echo;
		try {
			// Unlocking the main sticker view and clearing its handled sticker stops it from
			// taking the next gestures.
			echo.stickerView.setLocked(false);
			echo.stickerView.handlingSticker = null;
			// The previous overlay leaves edit mode before the touched one enters it, so only one
			// overlay shows edit handles. If activeOverlay is null, the call throws and the catch
			// skips the switch.
			echo.activeOverlay.setInEdit(false);
			echo.activeOverlay = stickerView;
			stickerView.setInEdit(true);
			View view = echo.textOptionsCard;
			// Visibility 0 is VISIBLE; the text options card closes when another sticker is
			// touched.
			if (view != null && view.getVisibility() == 0) {
				echo.hideTextOptions();
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}

	@Override
	public final void onStickerMoved() {
		try {
			// While a sticker moves, the active overlay's edit handles are hidden; a null overlay
			// is skipped.
			StickerView stickerView = this.echo.activeOverlay;
			if (stickerView != null) {
				stickerView.setInEdit(false);
			}
		} catch (Exception exc) {
			exc.printStackTrace();
		}
	}
}
