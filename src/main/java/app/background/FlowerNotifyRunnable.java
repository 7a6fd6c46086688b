/*
 * Reports the flower sticker at pos to the adapter's fragment listener under the "FlowerStickers"
 * label. FontClickListener posts this 300 ms after a tap.
 */
package app.background;

import com.velradex.backgroundchanger.eraser.FlowerStickerFragment;

public final class FlowerNotifyRunnable implements Runnable {
    public final FlowerStickerFragment.FlowerAdapter owner;
    public final int pos;

    public FlowerNotifyRunnable(FlowerStickerFragment.FlowerAdapter owner, int pos) {
        this.owner = owner;
        this.pos = pos;
    }

    @Override
    public final void run() {
        owner.fragment.listener.onStickerSelected(pos, "FlowerStickers", owner.fragment.stickerPaths.get(pos));
    }

}
