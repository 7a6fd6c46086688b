/*
 * Orders PointF objects by ascending x with Float.compare; computeSplineTerms uses it to sort
 * curve points.
 */
package app.gl;

import android.graphics.PointF;

import java.util.Comparator;

public final class PointXComparator implements Comparator {
    @Override
    public final int compare(Object first, Object second) {
        float firstX = ((PointF) first).x;
        float secondX = ((PointF) second).x;
        return Float.compare(firstX, secondX);
    }
}
