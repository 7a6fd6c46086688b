/*
 * setCount and setSelection only store their values and invalidate. onDraw then lays out count
 * dots centered across the width, with the dot at index selection painted white and the rest gray.
 */
package com.velradex.backgroundchanger.eraser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, with the selected page's dot filled: the creation pager's
 * indicator.
 */
public class PageIndicatorView extends View {
    public int count;
    public int selection;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        // Shrinking the count pulls the selection onto the last dot. For example, selection 4 with
        // count 3 becomes 2, and a count of 0 gives 0.
        if (selection >= count) {
            selection = Math.max(0, count - 1);
        }
        invalidate();
    }

    /**
     * The selection is not clamped, so an index outside the count leaves every dot gray.
     */
    public void setSelection(int selection) {
        this.selection = selection;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The radius is a quarter of the height, so each dot is half as tall as the view. The
        // spacing of three radii leaves one radius of gap between dots. For example, with width
        // 100, height 20 and count 3, the radius is 5, the step is 15, and the dots sit at x = 35,
        // 50 and 65.
        float radius = getHeight() / 4f;
        float step = radius * 3;
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++, x += step) {
            paint.setColor(i == selection ? Color.WHITE : Color.GRAY);
            canvas.drawCircle(x, getHeight() / 2f, radius, paint);
        }
    }
}
