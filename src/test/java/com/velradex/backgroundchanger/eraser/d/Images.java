package com.velradex.backgroundchanger.eraser.d;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Test photos: a mid-grey field with a reddish upright "person" in the middle (mid-tones, which the
 * preset tone curves move; the segmentation stand-in cuts it out of the grey border).
 */
final class Images {

    static final int GREY = 0xFF7F7F7F;
    static final int PERSON = 0xFFB04040;

    private Images() {
    }

    static File photo(File dir, String name, int w, int h) throws Exception {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(GREY);
        Paint paint = new Paint();
        paint.setColor(PERSON);
        canvas.drawRect(0.4f * w, 0.2f * h, 0.6f * w, 0.8f * h, paint);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
