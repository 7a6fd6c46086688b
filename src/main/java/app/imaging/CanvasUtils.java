/*
 * Removes a rectangle from a canvas's clip by delegating to Canvas.clipOutRect.
 */
package app.imaging;

import android.graphics.Canvas;
import android.graphics.RectF;

public final class CanvasUtils {
    public static void clipOutRect(Canvas canvas, RectF rectF) {
        canvas.clipOutRect(rectF);
    }

}
