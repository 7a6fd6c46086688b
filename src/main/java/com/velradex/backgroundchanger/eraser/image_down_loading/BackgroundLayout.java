/*
 * Paints a LinearLayout with one solid rounded rectangle whose color and corner radius can be
 * changed after creation. The constructor starts from the loading_default_color resource with a
 * radius of 0. setCornerRadius and setBaseColor each store their value and rebuild the whole
 * background through updateBackground, passing in the other stored value so that neither change
 * undoes the other.
 */
package com.velradex.backgroundchanger.eraser.image_down_loading;

import util.ResponseCallback;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.velradex.backgroundchanger.eraser.R;

public class BackgroundLayout extends LinearLayout {
    public float cornerRadius;
    public int baseColor;

    public BackgroundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int bgColor = getContext().getResources().getColor(R.color.loading_default_color);
        baseColor = bgColor;
        updateBackground(cornerRadius, bgColor);
    }

    public void setCornerRadius(float radius) {
        Context context = getContext();
        // Display density is cached once and reused
        if (ResponseCallback.density == 0)
            ResponseCallback.density = context.getResources().getDisplayMetrics().density;
        // The argument is in dp and the field holds pixels, truncated by the int cast: 4 dp at
        // density 2.625 gives 10.5, which is stored as 10.
        cornerRadius = (int) (radius * ResponseCallback.density);
        updateBackground(cornerRadius, baseColor);
    }

    public final void updateBackground(float cornerRadius, int baselayoutBaseColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(baselayoutBaseColor);
        shape.setCornerRadius(cornerRadius);
        setBackground(shape);
    }

    public void setBaseColor(int baseColor) {
        this.baseColor = baseColor;
        updateBackground(cornerRadius, baseColor);
    }
}
