/*
 * Reacts to the shadow colour seek bar by storing the colour and bar position in the activity and
 * textSettings. It then reapplies the current text sticker's shadow with only the colour changed,
 * and redraws the canvas.
 */
package app.collage.listeners;

import android.widget.SeekBar;

import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.seekBar.ColorPickerSeekBar;

/**
 * on shadow color picked
 */
public final class ShadowColorListener  implements ColorPickerSeekBar.OnColorSeekBarChangeListener {
    public final PhotoCollageEditActivity activity;

    public ShadowColorListener(PhotoCollageEditActivity photoCollageEditActivity) {
        this.activity = photoCollageEditActivity;
    }

    @Override
    public final void onStartTrackingTouch() {
    }

    @Override
    public final void onStopTrackingTouch() {
    }

    @Override
    public final void onColorChanged(SeekBar seekbar, int i) {
        try {
            activity.shadowColor = i;
            activity.shadowColorProgress = seekbar.getProgress();
            // The activity value is written first, and textSettings copies it, so both hold the
            // same colour.
            activity.textSettings.shadowColor = activity.shadowColor;
            activity.textSettings.shadowColorProgress = activity.shadowColorProgress;
            // Radius and offsets come from textSettings unchanged, so moving this bar never alters
            // the shadow's size or position.
            activity.textSticker.setShadowLayer(activity.textSettings.shadowRadius, activity.textSettings.shadowDx,
                    activity.textSettings.shadowDy, activity.shadowColor);
            // Without invalidate, the new shadow colour appears only at the canvas's next redraw.
            activity.stickerCanvas.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
