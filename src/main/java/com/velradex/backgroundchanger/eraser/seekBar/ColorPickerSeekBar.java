/*
 * Maps seek progress to a colour by blending linearly between neighbouring stops of COLORS. The
 * bar registers itself as its own SeekBar listener and forwards each event, turned into a colour,
 * to the single colour listener. Whenever its size changes it repaints its track as a gradient of
 * the same stops.
 */
package com.velradex.backgroundchanger.eraser.seekBar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar that picks a colour: the track runs black, red, yellow, green, cyan, blue, magenta,
 * white in 256 steps between neighbours, and each progress change reports the colour under the
 * thumb. The editors keep the progress next to the colour to restore the thumb later.
 */
public class ColorPickerSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    /**
     * Only onColorChanged must be implemented; the tracking callbacks default to doing nothing.
     */
    public interface OnColorSeekBarChangeListener {
        void onColorChanged(SeekBar seekBar, int color);

        default void onStartTrackingTouch() {
        }

        default void onStopTrackingTouch() {
        }
    }

    public static final int[] COLORS = {Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN,
            Color.BLUE, Color.MAGENTA, Color.WHITE};
    /**
     * Each of the 7 segments between 8 stops has 256 steps, so the maximum progress is 1792.
     */
    public static final int STEPS = 256;

    public OnColorSeekBarChangeListener colorListener;

    public ColorPickerSeekBar(Context context) {
        this(context, null);
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public ColorPickerSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMax((COLORS.length - 1) * STEPS);
        // The bar must stay its own listener; a later setOnSeekBarChangeListener call would
        // replace it and stop colour reports.
        super.setOnSeekBarChangeListener(this);
    }

    public void setOnColorSeekBarChangeListener(OnColorSeekBarChangeListener listener) {
        this.colorListener = listener;
    }

    public int getColor() {
        return colorAt(getProgress());
    }

    public static int colorAt(int progress) {
        int max = (COLORS.length - 1) * STEPS;
        // Out-of-range progress is clamped to 0..1792.
        int p = Math.max(0, Math.min(max, progress));
        int index = p / STEPS;
        // Only p equal to the maximum reaches index 7, which has no next stop, so it returns
        // white.
        if (index >= COLORS.length - 1) {
            return COLORS[COLORS.length - 1];
        }
        // The fraction divides by 255, so t reaches 1 at the last step of a segment. For progress
        // 384: index 1 (red to yellow), t = 128/255, giving about (255, 128, 0).
        float t = (p % STEPS) / (float) (STEPS - 1);
        int from = COLORS[index];
        int to = COLORS[index + 1];
        // The cast truncates each blended channel toward zero.
        int r = (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * t);
        int g = (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * t);
        int b = (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t);
        return Color.rgb(r, g, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        try {
            // The track shows the colours it picks from.
            ShapeDrawable track = new ShapeDrawable(new RectShape());
            // The gradient spans the padded width, at least 1 pixel. With null positions its stops
            // are evenly spaced, matching the equal-length segments.
            int width = Math.max(1, w - getPaddingLeft() - getPaddingRight());
            track.getPaint().setShader(new LinearGradient(0, 0, width, 0, COLORS, null, Shader.TileMode.CLAMP));
            // The track is a quarter of the view's height, at least 1 pixel.
            track.setIntrinsicHeight(Math.max(1, h / 4));
            setProgressDrawable(track);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so programmatic setProgress calls report a colour as well.
        if (colorListener != null) {
            colorListener.onColorChanged(seekBar, colorAt(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (colorListener != null) {
            colorListener.onStartTrackingTouch();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (colorListener != null) {
            colorListener.onStopTrackingTouch();
        }
    }
}
