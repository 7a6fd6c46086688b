/*
 * Keeps the image placed by a matrix built from three inputs: the fit scale, the zoom factor and a
 * drag offset. Pinches change currentZoom through the ScaleGestureDetector, one-finger drags
 * change translation, and both end in refreshImage. refreshImage also runs again when the drawable
 * or the view size changes. Dragging works only once the zoom is above 1x, and going back to 1x
 * recentres the image.
 */
package com.velradex.backgroundchanger.eraser;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An ImageView that fits its image to the view and lets the user pinch-zoom (1x to 4x) and drag
 * it. currentZoom is the zoom on top of the fitted size; refreshImage re-applies it after it is
 * changed from outside.
 */
public class TouchImageView extends AppCompatImageView {
    public static final float MIN_ZOOM = 1.0f;
    public static final float MAX_ZOOM = 4.0f;

    public float currentZoom = 1.0f;
    // Offset of the image from its centred position, in view pixels.
    public final PointF translation = new PointF();
    public final Matrix drawMatrix = new Matrix();
    public final PointF lastTouch = new PointF();
    public ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        // With the MATRIX scale type the view draws with the matrix set in refreshImage instead of
        // its own fit.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Multiplies by the gesture's factor for this event and clamps the result. For
                // example, 3.5 * 1.5 = 5.25 is held at 4.
                currentZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, currentZoom * detector.getScaleFactor()));
                refreshImage();
                return true;
            }
        });
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    public PointF getTransForm() {
        // Returns a new point, so changing it does not move the image.
        return new PointF(translation.x, translation.y);
    }

    /**
     * Rebuilds the image matrix from the view size, currentZoom and the drag offset. At zoom 1 the
     * image is fitted and centred.
     */
    public void refreshImage() {
        Drawable drawable = getDrawable();
        // Before layout the size is 0, and some drawables have no intrinsic size; the fit scale
        // would then divide by zero. Nothing changes until a later call.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        if (currentZoom <= MIN_ZOOM) {
            // At 1x the fitted image fills its slot exactly, so any drag offset is dropped and the
            // image returns to the centre.
            translation.set(0f, 0f);
        }
        float imageWidth = drawable.getIntrinsicWidth();
        float imageHeight = drawable.getIntrinsicHeight();
        // The fit scale for a 1000x500 image in a 500x500 view is min(0.5, 1.0) = 0.5. At zoom 2
        // the scale is 1.0, and dx = (500 - 1000) / 2 = -250 plus the drag offset.
        float fit = Math.min(getWidth() / imageWidth, getHeight() / imageHeight);
        float scale = fit * currentZoom;
        float dx = (getWidth() - imageWidth * scale) / 2f + translation.x;
        float dy = (getHeight() - imageHeight * scale) / 2f + translation.y;
        drawMatrix.reset();
        // The scale is applied first and the offset after it, so dx and dy are in view pixels, not
        // image pixels.
        drawMatrix.postScale(scale, scale);
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        refreshImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        refreshImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first so it can track a pinch across the whole gesture.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger and outside a pinch, so a pinch does not also drag the
                // image.
                if (!scaleDetector.isInProgress() && event.getPointerCount() == 1 && currentZoom > MIN_ZOOM) {
                    translation.offset(event.getX() - lastTouch.x, event.getY() - lastTouch.y);
                    refreshImage();
                }
                // lastTouch is updated on every move, even when not panning, so a pan starts from
                // the current point instead of jumping.
                lastTouch.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, the anchor moves to the finger that stays, so the
                // next move does not jump. If index 0 leaves, index 1 stays.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastTouch.set(event.getX(remaining), event.getY(remaining));
                break;
            default:
                break;
        }
        // Always consumes the event so the view keeps getting the rest of the gesture.
        return true;
    }
}
