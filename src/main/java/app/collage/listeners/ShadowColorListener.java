package app.collage.listeners;

import android.widget.SeekBar;

import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.seekBar.ColorPickerSeekBar;

/**
 * on shadow color picked
 */
public final class ShadowColorListener  implements ColorPickerSeekBar.OnColorChangeListener {
    public final PhotoCollageEditActivity activity;

    public ShadowColorListener(PhotoCollageEditActivity photoCollageEditActivity) {
        this.activity = photoCollageEditActivity;
    }

    @Override
    public final void onStartTracking() {
    }

    @Override
    public final void onStopTracking() {
    }

    @Override
    public final void onColorChanged(SeekBar seekbar, int i) {
        try {
            // The color and seek position are kept both on the activity and in the settings.
            activity.shadowColor = i;
            activity.shadowColorProgress = seekbar.getProgress();
            activity.textSettings.shadowColor = activity.shadowColor;
            activity.textSettings.shadowColorProgress = activity.shadowColorProgress;
            // Radius and offsets are reused from the settings, so only the color changes. They
            // come from the offset slider or the last applied edit.
            activity.textSticker.setShadow(activity.textSettings.shadowRadius, activity.textSettings.shadowDx,
                    activity.textSettings.shadowDy, activity.shadowColor);
            activity.stickerCanvas.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
