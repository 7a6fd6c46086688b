package com.velradex.backgroundchanger.eraser.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrixColorFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of one collage as loaded (before filters), the selected one and one colour filter
 * per photo (null until the edit panel sets one). The list is copied, since the loader empties
 * the list it passes in.
 */
public final class CollageSession {

    public final Context context;
    public final List<Bitmap> images;
    public final List<ColorMatrixColorFilter> filters;
    // 0-based index of the selected photo.
    public int selectedIndex;

    public CollageSession(Context context, ArrayList<Bitmap> bitmaps) {
        this.context = context;
        this.images = new ArrayList<>(bitmaps);
        this.filters = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            filters.add(null);
        }
    }
}
