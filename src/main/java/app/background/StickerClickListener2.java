/*
 * Handles a click on a sticker cell by posting a DelayedRunnable that carries the clicked
 * position, a code and the adapter, 300 ms later on the main looper. The type chosen at
 * construction decides how the adapter is cast and which code is sent.
 */
package app.background;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.BaseAdapter;

import com.velradex.backgroundchanger.eraser.CharacterStickerFragment;
import com.velradex.backgroundchanger.eraser.SmileyStickerFragment;

import tasks.DelayedRunnable;

public final class StickerClickListener2 implements View.OnClickListener {
    public final int type;
    public final BaseAdapter adapter;
    public final int position;

    public StickerClickListener2(final BaseAdapter adapter, final int position, final int type) {
        this.type = type;
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int type = this.type;

        // Type 0 means a CharacterStickerFragment adapter with code 1, and any other type means a
        // SmileyStickerFragment adapter with code 2, so an adapter of the other kind throws
        // ClassCastException.
        if (type == 0) {
            CharacterStickerFragment.StickerAdapter stickerAdapter = (CharacterStickerFragment.StickerAdapter) adapter;
            stickerAdapter.getClass();
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(this.position, 1, stickerAdapter), 300L);
        } else {
            SmileyStickerFragment.StickerAdapter stickerAdapter = (SmileyStickerFragment.StickerAdapter) adapter;
            int num = SmileyStickerFragment.StickerAdapter.DEFAULT_VALUE;
            stickerAdapter.getClass();
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedRunnable(this.position, 2, stickerAdapter), 300L);
        }
    }
}
