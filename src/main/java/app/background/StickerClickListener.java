/*
 * Click handler for a sticker item that does not report at once. It posts a StickerTabLogger to
 * the main looper, which reports the item's position to the fragment's listener 300 ms later.
 */
package app.background;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velradex.backgroundchanger.eraser.StickerFragment;

public final class StickerClickListener implements View.OnClickListener {
    public final StickerFragment.StickerHolder fragment;
    public final int position;

    @Override
    public final void onClick(View view) {
        StickerFragment.StickerHolder stickerHolder = this.fragment;
        stickerHolder.getClass();
        // The position is the one captured when this listener was built, even if the holder is
        // rebound before the delay ends.
        new Handler(Looper.getMainLooper()).postDelayed(new StickerTabLogger(stickerHolder, this.position), 300L);
    }

    public StickerClickListener(StickerFragment.StickerHolder stickerHolder, int position) {
        this.fragment = stickerHolder;
        this.position = position;
    }
}
