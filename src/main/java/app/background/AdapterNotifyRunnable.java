/*
 * Reports a sticker pick for one list position. The owning fragment is read from the adapter, the
 * sticker path at that position is looked up, and the position, a category label and the path are
 * passed to the fragment's listener. DelayedClickListener posts this 300 ms after a tap.
 */
package app.background;

import android.widget.BaseAdapter;

/**
 * Reports the sticker at a position to the owning fragment's listener.
 * kind 0 -> ExpressionStickerFragment.ExpressionAdapter, other kinds -> LoveStickerFragment.LoveAdapter.
 */
public final class AdapterNotifyRunnable implements Runnable {

    /** 0 = ExpressionAdapter, other = LoveAdapter. */
    public final int kind;

    public final BaseAdapter adapter;
    public final int position;

    public AdapterNotifyRunnable(BaseAdapter adapter, int position, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        int position = this.position;
        BaseAdapter baseAdapter = adapter;
        // kind chooses both the adapter class and the category label. Any value other than 0 means
        // the love adapter, so building this with a mismatched adapter throws ClassCastException
        // when it runs.
        switch (kind) {
            case 0: {
                com.velradex.backgroundchanger.eraser.ExpressionStickerFragment fragment = ((com.velradex.backgroundchanger.eraser.ExpressionStickerFragment.ExpressionAdapter) baseAdapter).fragment;
                fragment.listener.onStickerSelected(position, "ExpressionStickers", fragment.stickerPaths.get(position));
                break;
            }
            default: {
                com.velradex.backgroundchanger.eraser.LoveStickerFragment fragment2 = ((com.velradex.backgroundchanger.eraser.LoveStickerFragment.LoveAdapter) baseAdapter).fragment;
                fragment2.listener.onStickerSelected(position, "LoveStickers", fragment2.stickerPaths.get(position));
                break;
            }
        }
    }
}
