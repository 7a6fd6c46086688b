package com.velradex.backgroundchanger.eraser;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The image view that holds the cut-out person in the blending and echo screens (left_view,
 * right_view, first_view), laid out but invisible: the screens size and place the drawing that
 * shows the person (cust_image) by it. The screens only use the ImageView API on it.
 * With adjustViewBounds (first_view) it takes the drawable's shape at the largest size that fits
 * the room its parent gives, scaled up or down.
 */
public class MyImageView1 extends AppCompatImageView {

    public MyImageView1(Context context) {
        super(context);
    }

    public MyImageView1(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable drawable = getDrawable();
        if (getAdjustViewBounds() && drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            float scale = Math.min((float) MeasureSpec.getSize(widthMeasureSpec) / drawable.getIntrinsicWidth(),
                    (float) MeasureSpec.getSize(heightMeasureSpec) / drawable.getIntrinsicHeight());
            setMeasuredDimension(Math.round(drawable.getIntrinsicWidth() * scale), Math.round(drawable.getIntrinsicHeight() * scale));
        }
    }
}
