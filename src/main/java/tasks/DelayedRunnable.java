package tasks;

import android.widget.BaseAdapter;

import com.velradex.backgroundchanger.eraser.CharacterStickerFragment;
import com.velradex.backgroundchanger.eraser.SmileyStickerFragment;

/**
 * Runs 300 ms after a tap on a downloaded sticker and reports it to the host. kind 1: the
 * character tab, 2: the smiley tab; the tab name and the file path go with the position.
 */
public final class DelayedRunnable implements Runnable {

    public final int position;
    public final int kind;
    public final BaseAdapter adapter;

    public DelayedRunnable(int position, int kind, BaseAdapter adapter) {
        this.position = position;
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                CharacterStickerFragment fragment = ((CharacterStickerFragment.StickerAdapter) adapter).fragment;
                fragment.listener.onStickerSelected(position, "CharacterStickers", fragment.stickerPaths.get(position));
                return;
            }
            default: {
                SmileyStickerFragment fragment = ((SmileyStickerFragment.StickerAdapter) adapter).fragment;
                fragment.listener.onStickerSelected(position, "SmileyStickers", fragment.stickerPaths.get(position));
                return;
            }
        }
    }
}
