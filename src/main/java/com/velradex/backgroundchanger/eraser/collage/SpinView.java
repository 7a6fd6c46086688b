/*
 * Spinner image that draws its loading icon rotated by the rotation field about its center and
 * posts a SpinRunnable each time it is attached to a window; attached mirrors whether it currently
 * is.
 */
package com.velradex.backgroundchanger.eraser.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.velradex.backgroundchanger.eraser.R;

import app.collage.listeners.SpinRunnable;

public class SpinView extends ImageView {
    public boolean attached;
    public float rotation;
    public int frameDelay;
    public SpinRunnable spinRunnable;

    public SpinView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        try {
            setImageResource(R.mipmap.loading_spinner);
            this.frameDelay = 83;
            this.spinRunnable = new SpinRunnable(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attached = true;
        post(this.spinRunnable);
    }

    @Override
    public final void onDetachedFromWindow() {
        this.attached = false;
        super.onDetachedFromWindow();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // Integer halving means a 101-pixel width pivots at 50.
        canvas.rotate(this.rotation, (float) (getWidth() / 2), (float) (getHeight() / 2));
        super.onDraw(canvas);
    }

    public void setAnimationSpeed(float f) {
        // frameDelay is 83 divided by the speed, truncated; e.g. speed 2 gives 41, and speed 0
        // gives Integer.MAX_VALUE because the float is infinite.
        this.frameDelay = (int) (83.0f / f);
    }
}
