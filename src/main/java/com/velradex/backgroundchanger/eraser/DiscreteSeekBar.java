/*
 * Adapts SeekBar's three-argument callbacks to OnProgressChangeListener. The bar registers itself
 * as its own change listener and forwards each event to progressListener. Events that arrive while
 * no listener is set are dropped.
 */
package com.velradex.backgroundchanger.eraser;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A SeekBar with whole-number steps whose listener gets the progress alone and the bar itself
 * when the drag ends (the blur and opacity bars act on the stop).
 */
public class DiscreteSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener {

    /**
     * Only onProgressChanged must be implemented; both touch callbacks default to doing nothing.
     */
    public interface OnProgressChangeListener {
        void onProgressChanged(int progress);

        default void onStartTrackingTouch() {
        }

        default void onStopTrackingTouch(DiscreteSeekBar seekBar) {
        }
    }

    public OnProgressChangeListener progressListener;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This class does not override setOnSeekBarChangeListener, so a caller who sets a
        // different listener replaces this forwarding.
        super.setOnSeekBarChangeListener(this);
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        this.progressListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (progressListener != null) {
            progressListener.onProgressChanged(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (progressListener != null) {
            progressListener.onStartTrackingTouch();
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (progressListener != null) {
            // The bar itself is passed so the listener can read the final getProgress() when the
            // drag stops.
            progressListener.onStopTrackingTouch(this);
        }
    }
}
