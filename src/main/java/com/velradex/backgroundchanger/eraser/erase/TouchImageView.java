/*
 * Fits the drawable into the view, centred and with its aspect ratio kept, through one matrix that
 * is rebuilt from scratch whenever the drawable or the view's size changes. Both triggers go
 * through fitImage, so the matrix always matches the latest drawable and size together.
 */
package com.velradex.backgroundchanger.eraser.erase;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view of AutoMainActivity's picture. The picture is fitted and centred with an image
 * matrix; getCurrentZoom and getTransForm expose that matrix's scale and translation, which the
 * screen uses to map touches onto the picture's pixels.
 */
public class TouchImageView extends AppCompatImageView {
    public final Matrix fitMatrix = new Matrix();

    public TouchImageView(Context context) {
        super(context);
        // MATRIX scale type makes the view draw with the matrix given to setImageMatrix instead of
        // scaling the image itself.
        setScaleType(ScaleType.MATRIX);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public float getCurrentZoom() {
        float[] values = new float[9];
        fitMatrix.getValues(values);
        // A zero scale falls back to 1, so the returned zoom is never zero; after a reset the
        // scale is 1 anyway.
        return values[Matrix.MSCALE_X] == 0 ? 1.0f : values[Matrix.MSCALE_X];
    }

    public PointF getTransForm() {
        float[] values = new float[9];
        fitMatrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    public void fitImage() {
        Drawable drawable = getDrawable();
        // Resetting first means a missing drawable or an unmeasured view gets the identity matrix;
        // a drawable set before layout stays unscaled until onSizeChanged refits it.
        fitMatrix.reset();
        if (drawable != null && getWidth() > 0 && getHeight() > 0
                && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, getWidth(), getHeight());
            // CENTER scales uniformly by the smaller ratio and centres the rest: a 1000x500 image
            // in a 500x500 view gets scale 0.5 and translation (0, 125).
            fitMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(fitMatrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }
}
