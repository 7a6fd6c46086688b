/*
 * Writes small two-colour test photos, with the left half in one colour and the right half in
 * another (red and blue by default), so tests can tell which part of an image a crop, flip or
 * layout kept. The format follows the name: files ending in .png are written as PNG and all others
 * as JPEG at quality 100, so colours in JPEG files are only approximately exact.
 */
package com.velradex.backgroundchanger.eraser.e;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;

/** Writes small test photos: left half red, right half blue (or given colours), so a crop shows which part it kept. */
final class Images {

    private Images() {
    }

    /**
     * Default colours: red on the left, blue on the right.
     */
    static File photo(File dir, String name, int w, int h) throws Exception {
        return photo(dir, name, w, h, Color.RED, Color.BLUE);
    }

    static File photo(File dir, String name, int w, int h, int left, int right) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(left);
        Paint paint = new Paint();
        paint.setColor(right);
        // The right colour covers x from w/2 to w; for w = 400 that is 200 to 400. An odd width
        // splits at a fractional x.
        canvas.drawRect(w / 2f, 0, w, h, paint);
        // Creates the folder if needed, so callers can pass directories that do not exist yet.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(name.endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file;
    }
}
