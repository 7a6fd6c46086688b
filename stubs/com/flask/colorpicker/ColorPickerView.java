// Stand-in for com.flask.colorpicker.ColorPickerView (QuadFlask colorpicker, not served). Instead of the
// library's wheel it draws a grid of density x density swatches: hue across, and down the rows from pale to
// full to dark; WHEEL_TYPE.CIRCLE draws round swatches, FLOWER square ones. Tapping a swatch selects its
// colour (outlined) and tells the OnColorSelectedListeners.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    public enum WHEEL_TYPE { FLOWER, CIRCLE }

    private final List<OnColorSelectedListener> listeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int density = 10;
    private WHEEL_TYPE wheelType = WHEEL_TYPE.FLOWER;
    private int selectedColor = Color.WHITE;
    private int selectedIndex = -1;

    public ColorPickerView(Context context) {
        super(context);
        init();
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(4f * getResources().getDisplayMetrics().density);
        outline.setColor(Color.BLACK);
    }

    /** The colour of swatch (column, row). */
    private int swatch(int column, int row) {
        float hue = 360f * column / density;
        float t = density <= 1 ? 0.5f : (float) row / (density - 1);
        float s;
        float v;
        if (t < 0.5f) {
            s = 0.15f + t * 1.7f;
            v = 1f;
        } else {
            s = 1f;
            v = 1f - (t - 0.5f) * 1.6f;
        }
        return Color.HSVToColor(new float[]{hue, Math.min(1f, s), Math.max(0f, v)});
    }

    public void setDensity(int density) {
        this.density = Math.max(2, density);
        invalidate();
    }

    public void setRenderer(WHEEL_TYPE wheelType) {
        this.wheelType = wheelType;
        invalidate();
    }

    public void setInitialColor(int color, boolean updateViews) {
        selectedColor = color;
        selectedIndex = -1;
        invalidate();
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    public Integer[] getAllColors() {
        return new Integer[]{selectedColor};
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        if (w == 0) {
            w = (int) (280 * getResources().getDisplayMetrics().density);
        }
        int h = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : w;
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cw = (float) getWidth() / density;
        float ch = (float) getHeight() / density;
        for (int row = 0; row < density; row++) {
            for (int col = 0; col < density; col++) {
                paint.setColor(swatch(col, row));
                float l = col * cw;
                float t = row * ch;
                if (wheelType == WHEEL_TYPE.CIRCLE) {
                    canvas.drawCircle(l + cw / 2, t + ch / 2, Math.min(cw, ch) * 0.42f, paint);
                } else {
                    canvas.drawRect(l + 1, t + 1, l + cw - 1, t + ch - 1, paint);
                }
                if (row * density + col == selectedIndex) {
                    canvas.drawRect(l + 2, t + 2, l + cw - 2, t + ch - 2, outline);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0) {
            int col = Math.max(0, Math.min(density - 1, (int) (event.getX() * density / getWidth())));
            int row = Math.max(0, Math.min(density - 1, (int) (event.getY() * density / getHeight())));
            selectIndex(row * density + col);
            performClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** Selects swatch index (row * density + column) as a tap does. */
    public void selectIndex(int index) {
        selectedIndex = index;
        selectedColor = swatch(index % density, index / density);
        invalidate();
        for (OnColorSelectedListener l : new ArrayList<>(listeners)) {
            l.onColorSelected(selectedColor);
        }
    }
}
