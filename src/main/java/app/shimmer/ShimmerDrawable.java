/*
 * Draws a rounded rectangle in baseColor and, while shimmering, overlays a linear gradient between
 * startColor and endColor. startAnimation lazily builds an endlessly repeating ValueAnimator whose
 * listener swaps the two colors on each repeat and invalidates, so each cycle redraws with flipped
 * colors. The animating flag survives a cancel on hide, so setVisible and draw restart the
 * animator when needed; draw clears shimmering whenever animating is false.
 */
package app.shimmer;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public final class ShimmerDrawable extends Drawable {
    public final ShimmerState state;
    public ValueAnimator animator;
    public LinearGradient gradient;
    public int width;
    public int height;
    public float startX = 0.0f;
    public float endX = 0.0f;
    public boolean animating = false;

    @Override
    public final int getIntrinsicHeight() {
        return height > 0 ? height : super.getIntrinsicHeight();
    }

    @Override
    public final int getIntrinsicWidth() {
        return width > 0 ? width : super.getIntrinsicWidth();
    }

    public ShimmerDrawable(ShimmerState info) {
        state = info;
    }

    @Override
    public final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        height = bounds.height();
        width = bounds.width();
        // startX and endX are the gradient's y coordinates, and reversed flips which end sits at
        // gradientOffset: offset 25 gives y 25 to 0, or 0 to 25 when reversed.
        if (!state.reversed) {
            startX = state.gradientOffset;
            endX = 0.0f;
        } else {
            endX = state.gradientOffset;
            startX = 0.0f;
        }
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT, matching the partially transparent overlay.
        return -3;
    }

    @Override
    public final void draw(Canvas canvas) {
        Paint bgPaint = new Paint(1);
        Paint fgPaint = new Paint(1);
        Rect localRect = new Rect(0, 0, width, height);
        RectF rect = new RectF(localRect);
        ShimmerState info = state;
        float floatAlpha = info.shimmerAlpha;
        // Scales shimmerAlpha from 0..1 to 0..255: 0.3 gives 76.5, cast to 76. Values at or above
        // 1 stay 255, and any negative value, detected by its sign bit, becomes 0.
        float boundedAlpha = floatAlpha * 100.0f * 255.0f / 100.0f;
        int alpha = 255;
        if(boundedAlpha >= 255f) {
        } else if (Float.floatToIntBits(floatAlpha) < 0) {
            alpha = 0;
        } else {
            alpha = (int) boundedAlpha;
        }
         if (info.smoothGradient) {
            // Without a smooth gradient, both stops at 0.5 give a hard edge at the midpoint
            // instead of a blend; REPEAT tiles the pattern across the bounds.
            gradient = new LinearGradient(info.gradientWidth, startX, 0.0f, endX, info.startColor, info.endColor, Shader.TileMode.REPEAT);
        } else {
            gradient = new LinearGradient(info.gradientWidth, startX, 0.0f, endX, new int[]{info.startColor, info.endColor}, new float[]{0.5f, 0.5f}, Shader.TileMode.REPEAT);
        }
        bgPaint.setColor(info.baseColor);
        float baseCorner = info.cornerRadius;
        float cornersX = baseCorner;
        float cornersY = baseCorner;
        canvas.drawRoundRect(rect, cornersX, cornersY, bgPaint);
        if (info.shimmering) {
            fgPaint.setAlpha(alpha);
            fgPaint.setShader(gradient);
            canvas.drawRoundRect(rect, cornersX, cornersY, fgPaint);
        }
        // startAnimation returns at once if the animator is already running, so calling it on
        // every draw is cheap.
        if (animating) {
            startAnimation();
        } else {
            state.shimmering = false;
        }
    }

    @Override
    public final void setAlpha(int alpha) {
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        boolean changed = super.setVisible(visible, restart);
        if (!visible && animator != null) {
            boolean wasAnimating = animating;
            // animating is kept as it was before the cancel, so becoming visible again restarts
            // the shimmer.
            animator.cancel();
            animating = wasAnimating;
        } else if (visible && animating) {
            startAnimation();
        }
        return changed;
    }

    public final void startAnimation() {
        ValueAnimator current = animator;
        boolean isStarted = false;
        if (current != null && current.isStarted()) {
            isStarted = true;
        }
        if (isStarted) {
            return;
        } else {
            animating = true;
            if (animator == null) {
                animator = ValueAnimator.ofInt(new int[]{0, 1});
                animator.setDuration(state.duration);
                // -1 is ValueAnimator.INFINITE. The 0-to-1 values go unread, because the animator
                // serves only as a repeating timer for the color swap.
                animator.setRepeatCount(-1);
                ShimmerAnimatorListener listener = new ShimmerAnimatorListener(this);
                animator.addListener(listener);
            }
            animator.start();
            ShimmerState info = state;
            info.shimmering = true;
            invalidateSelf();
        }
    }
}
