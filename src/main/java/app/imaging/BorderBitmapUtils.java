package app.imaging;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Outlines a cut-out: the opaque pixels get a border of the given colour around them.
 */
public final class BorderBitmapUtils {
    public static final int BORDER_WIDTH = 6;

    /**
     * Returns a new bitmap of the same size: the cut-out's silhouette in the border colour, drawn
     * shifted in eight directions, with the cut-out itself on top.
     */
    public static Bitmap addBorder(Bitmap bitmap, int color) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint silhouette = new Paint(Paint.ANTI_ALIAS_FLAG);
        silhouette.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        int[][] directions = {{-1, -1}, {0, -1}, {1, -1}, {-1, 0}, {1, 0}, {-1, 1}, {0, 1}, {1, 1}};
        for (int[] d : directions) {
            canvas.drawBitmap(bitmap, d[0] * BORDER_WIDTH, d[1] * BORDER_WIDTH, silhouette);
        }
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }
}
