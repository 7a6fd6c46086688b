/*
 * Copies each seek bar's progress into AutoMainActivity's brush state. Width and offset changes
 * redraw the brush preview at its current centre. Tolerance is only stored for the next fill.
 */
package listeners;

import android.widget.SeekBar;

import com.velradex.backgroundchanger.eraser.erase.AutoMainActivity;

/**
 * AutoMainActivity's seek bars. Kind 0 is the brush width (progress + 20, so the default 120
 * shows as 100), kind 1 the brush offset above the finger, kind 2 the colour tolerance of the
 * fill.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final AutoMainActivity activity;
    public final int kind;

    public SeekBarListener(AutoMainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        AutoMainActivity host = this.activity;
        try {
            switch (kind) {
                case 0:
                    // Progress 0 gives a brush of 20, so the width never drops below 20.
                    // strokeWidth is the same value truncated to int.
                    host.brushSize = progress + 20.0f;
                    host.strokeWidth = (int) host.brushSize;
                    // Redrawing at the brush view's own centre resizes the preview in place
                    // without moving it.
                    host.updateBrushView(host.brushView.centerX, host.brushView.centerY);
                    return;
                case 1:
                    host.offsetY = progress;
                    host.updateBrushView(host.brushView.centerX, host.brushView.centerY);
                    return;
                // Kind 2 and any unknown kind land here.
                default:
                    host.tolerance = progress;
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All work is done in onProgressChanged, so the tracking callbacks stay empty.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
