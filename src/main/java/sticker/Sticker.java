/*
 * Gives a drawable item its own transform and derives all board-space geometry from it. Corners,
 * centre and bounds are sticker-space points (0..width, 0..height) mapped through matrix, and a
 * hit test maps the touch back through the inverse. Scale and angle are read from the matrix
 * values.
 */
package sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * One item on a StickerView: something drawn through its own matrix, which the board moves,
 * scales, rotates and flips.
 */
public abstract class Sticker {
    public final Matrix matrix = new Matrix();
    public boolean flippedHorizontally;

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    // The four corners (x0,y0 .. x3,y3: top-left, top-right, bottom-left, bottom-right) on the board.
    public float[] getMappedCorners() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public PointF getMappedCenter() {
        float[] point = {getWidth() / 2.0f, getHeight() / 2.0f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    public RectF getMappedBound() {
        RectF bound = new RectF(0, 0, getWidth(), getHeight());
        matrix.mapRect(bound);
        return bound;
    }

    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix with a zero scale has no inverse, so such a sticker can never be hit.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    public float getCurrentScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        // The scale is the length of the first column: a 2x scale rotated 90° gives hypot(0, 2) =
        // 2, and a horizontal flip leaves it unchanged.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    public float getCurrentAngle() {
        float[] values = new float[9];
        matrix.getValues(values);
        // For a pure postRotate(30), MSKEW_X is -sin 30°·s, so this returns 30.
        return (float) Math.toDegrees(Math.atan2(-values[Matrix.MSKEW_X], values[Matrix.MSCALE_X]));
    }
}
