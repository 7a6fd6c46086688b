/*
 * Runnable that tells the sticker fragment's listener which position was picked, tagged
 * "stickerTab" and sent with no sticker path.
 */
package app.background;

import com.velradex.backgroundchanger.eraser.StickerFragment;

public final class StickerTabLogger implements Runnable {
    public final StickerFragment.StickerHolder owner;
    public final int position;

    @Override
    public final void run() {
        // The listener is read only when this runs, so mListener must be set by then.
        this.owner.fragment.mListener.onStickerSelected(this.position, "stickerTab", "");
    }

    public StickerTabLogger(StickerFragment.StickerHolder stickerHolder, int position) {
        this.owner = stickerHolder;
        this.position = position;
    }
}
