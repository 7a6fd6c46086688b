/*
 * Runnable that reports a chosen birthday sticker to the fragment's listener with the tag
 * "BirthdayStickers". It reads mListener and stickerPaths through the adapter only when it runs,
 * so the path sent is whatever stickerPaths holds at that position at that moment.
 */
package app.background;

import callbacks.StickerListener;
import com.velradex.backgroundchanger.eraser.BirthdayStickerFragment;

import java.util.ArrayList;

public final class BirthdayTabLogger implements Runnable {
    public final BirthdayStickerFragment.StickerAdapter owner;
    public final int position;

    @Override
    public final void run() {
        BirthdayStickerFragment.StickerAdapter stickerAdapter = this.owner;
        BirthdayStickerFragment birthdayStickerFragment = stickerAdapter.fragment;
        StickerListener mListener = birthdayStickerFragment.mListener;
        ArrayList<String> stickerPaths = birthdayStickerFragment.stickerPaths;
        int position = this.position;
        // The position must be inside stickerPaths, or get throws IndexOutOfBoundsException;
        // nothing here catches it.
        mListener.onStickerSelected(position, "BirthdayStickers", stickerPaths.get(position));
    }

    public BirthdayTabLogger(BirthdayStickerFragment.StickerAdapter stickerAdapter, int position) {
        this.owner = stickerAdapter;
        this.position = position;
    }
}
