/*
 * Reacts to the text colour seek bar by storing the picked colour and its bar position in the
 * activity and its textSettings, then recolouring the current text sticker and redrawing the
 * canvas.
 */
package app.collage.listeners;

import android.widget.SeekBar;

import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.seekBar.ColorPickerSeekBar;

/**
 * on text color picked
 */

public final class ColorPickerListener implements ColorPickerSeekBar.OnColorSeekBarChangeListener {
    public final PhotoCollageEditActivity activity;

    public ColorPickerListener(PhotoCollageEditActivity photoCollageEditActivity) {
        this.activity = photoCollageEditActivity;
    }

    @Override
    public final void onStartTrackingTouch() {
    }

    @Override
    public final void onStopTrackingTouch() {
    }

    @Override
    public final void onColorChanged(SeekBar seekBar, int i) {
        try {
            // The colour goes to the activity first, and both textSettings fields are then copied
            // from the activity, so all three hold the same value.
            activity.textColor = i;
            activity.textColorProgress = seekBar.getProgress();
            activity.textSettings.textColor = activity.textColor;
            activity.textSettings.textColorProgress = activity.textColorProgress;
            activity.textSticker.setTextColor(activity.textColor);
            // Without invalidate, the new colour shows only at the canvas's next redraw.
            activity.stickerCanvas.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
