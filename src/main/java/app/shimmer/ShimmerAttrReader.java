/*
 * Reads a view's styled attributes into a fresh ShimmerState once, in the constructor, using fixed
 * indices into ShimmerStyleable.attrs and a default for each missing value.
 */
package app.shimmer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import app.theme.DefaultColors;

public final class ShimmerAttrReader {
    public final ShimmerState config = new ShimmerState();

    public ShimmerAttrReader(Context ctx, AttributeSet attrs) {
        final TypedArray attrArray = ctx.obtainStyledAttributes(attrs, ShimmerStyleable.attrs);

        try {
            ShimmerState info = config;
            // Local names don't match their targets: index 10 feeds gradientWidth (default 36), 9
            // gradientOffset (25), 8 reversed, 4 shimmering and 7 smoothGradient (true); duration
            // defaults to 250 ms and alpha to 0.3.
            float baseAlpha = attrArray.getDimension(10, 36.0F);
            float intensity = attrArray.getFloat(5, 0.3f);
            int angle = attrArray.getInt(9, 25);
            int duration = attrArray.getInt(6, 250);
            int ci = attrArray.getColor(0, DefaultColors.baseColor);
            int cc = attrArray.getColor(3, DefaultColors.startColor);
            int shimmer = attrArray.getColor(11, DefaultColors.endColor);
            float corner = attrArray.getFloat(1, 0.0F);
            boolean fromLeft = attrArray.getBoolean(8, false);
            boolean visible = attrArray.getBoolean(4, false);
            boolean repeat = attrArray.getBoolean(7, true);
            String hint = attrArray.getString(2);
            info.gradientWidth = baseAlpha;
            info.shimmerAlpha = intensity;
            info.gradientOffset = angle;
            info.duration = duration;
            info.baseColor = ci;
            info.startColor = cc;
            info.endColor = shimmer;
            info.cornerRadius = corner;
            info.reversed = fromLeft;
            info.shimmering = visible;
            info.smoothGradient = repeat;
            info.text = hint;
        } finally {
            // Recycling in finally releases the TypedArray even if a read throws.
            attrArray.recycle();
        }
    }
}
