/*
 * Maps a value range onto the padded width, less one thumb radius at each end, and back again. xOf
 * places values for drawing; valueAt turns a touch x into a stepped, clamped value. Touches go
 * through moveTo, which calls setValue only when the value differs, so listeners hear
 * onSeekChanged once per new value between onSeekStarted and onSeekStopped. setValue notifies too,
 * so values set from code also reach the listener.
 */
package com.velradex.backgroundchanger.eraser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A centre-zero seek bar: a thin grey track, a second, thicker line drawn from the base value to
 * the current value, and a round thumb. The editors use it for brightness, contrast, saturation
 * and hue with a range of -1000..1000 and divide the value by 10.
 */
public class TwoLineSeekBar extends View {

    /**
     * Start and stop have empty defaults, so a listener must implement only onSeekChanged.
     */
    public interface OnSeekChangeListener {
        default void onSeekStarted() {
        }

        void onSeekChanged(float value);

        default void onSeekStopped() {
        }
    }

    public float minValue = -1000.0f;
    public float maxValue = 1000.0f;
    public float baseValue = 0.0f;
    public float step = 1.0f;
    public float value = 0.0f;
    public int trackColor = Color.parseColor("#BDBDBD");
    public int highlightColor = Color.parseColor("#FF4081");
    public int thumbColor = Color.WHITE;
    public float thumbRadius;
    public float trackWidth;
    public float highlightWidth;
    /**
     * True from ACTION_DOWN until the next up or cancel. An up or cancel with no down before it is
     * ignored.
     */
    public boolean tracking;
    public OnSeekChangeListener listener;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TwoLineSeekBar(Context context) {
        this(context, null);
    }

    public TwoLineSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoLineSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts dp sizes to pixels. At density 3 this gives a 24 px thumb radius, a 6 px track
        // and a 12 px highlight.
        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 8.0f * density;
        trackWidth = 2.0f * density;
        highlightWidth = 4.0f * density;
    }

    // Range and base: -1000..1000 around 0, one unit a step; the value goes back to the base.
    public void setupTrack() {
        minValue = -1000.0f;
        maxValue = 1000.0f;
        baseValue = 0.0f;
        step = 1.0f;
        value = baseValue;
        invalidate();
    }

    // Look of the thumb and the two lines, in the view's density.
    public void setupThumb() {
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 8.0f * density;
        trackWidth = 2.0f * density;
        highlightWidth = 4.0f * density;
        invalidate();
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float newValue) {
        value = clamp(newValue);
        invalidate();
        if (listener != null) {
            listener.onSeekChanged(value);
        }
    }

    private float clamp(float v) {
        return Math.max(minValue, Math.min(maxValue, v));
    }

    private float left() {
        // The left end is inset by the thumb radius so the thumb circle at the end stays inside
        // the padding.
        return getPaddingLeft() + thumbRadius;
    }

    private float right() {
        // The right end is inset the same way, by one thumb radius inside the right padding.
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float xOf(float v) {
        // A zero range would divide by zero, so every value is then placed at the left end.
        if (maxValue == minValue) {
            return left();
        }
        // Linear map. With left 20, right 220 and range -1000..1000, value 500 lands at 20 + 200 *
        // 1500 / 2000 = 170.
        return left() + (right() - left()) * (v - minValue) / (maxValue - minValue);
    }

    private float valueAt(float x) {
        float width = right() - left();
        // Before layout, or when padding and thumb leave no width, a touch keeps the current
        // value.
        if (width <= 0) {
            return value;
        }
        // Touches past either end are held at the ends, so dragging off the bar gives the min or
        // the max.
        float fraction = Math.max(0.0f, Math.min(1.0f, (x - left()) / width));
        float v = minValue + fraction * (maxValue - minValue);
        if (step > 0) {
            // Snaps to a multiple of step; with step 1, 237.6 becomes 238. The clamp comes after
            // the rounding, because a range end that is not a multiple of step can round outside
            // the range.
            v = Math.round(v / step) * step;
        }
        return clamp(v);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height fits the thumb diameter plus vertical padding, rounded to the nearest pixel;
        // the width takes what the parent offers.
        int wanted = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom() + 0.5f);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2.0f;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(trackColor);
        paint.setStrokeWidth(trackWidth);
        canvas.drawLine(left(), cy, right(), cy, paint);
        paint.setColor(highlightColor);
        paint.setStrokeWidth(highlightWidth);
        // The highlight runs from the base to the value in either direction. It lies left of the
        // base for values below it and has no length at the base.
        canvas.drawLine(xOf(baseValue), cy, xOf(value), cy, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(thumbColor);
        canvas.drawCircle(xOf(value), cy, thumbRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(trackWidth);
        paint.setColor(highlightColor);
        // The thumb is filled first and then outlined, so the ring is drawn over the fill.
        canvas.drawCircle(xOf(value), cy, thumbRadius, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = true;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the touch once the drag has
                    // started.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (listener != null) {
                    listener.onSeekStarted();
                }
                // A tap jumps straight to the touched value, not only a drag.
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTo(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (tracking) {
                    moveTo(event.getX());
                    tracking = false;
                    if (listener != null) {
                        listener.onSeekStopped();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveTo(float x) {
        float v = valueAt(x);
        if (v != value) {
            setValue(v);
        }
    }
}
