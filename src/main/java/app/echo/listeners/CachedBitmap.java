package app.echo.listeners;

import android.graphics.Bitmap;

/**
 * Holds a bitmap together with a flag that starts out false.
 */
public final class CachedBitmap {
    public Bitmap bitmap;
    /**
     * Never set in this class; holders change it after construction.
     */
    public boolean dirty;

    public CachedBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.dirty = false;
    }
}
