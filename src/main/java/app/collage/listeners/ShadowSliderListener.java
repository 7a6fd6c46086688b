/*
 * Maps the shadow slider to a shadow offset and applies it first to the preview text. It then
 * copies the preview's resulting shadow into textSettings and onto the current text sticker, so
 * preview, settings and sticker share one shadow.
 */
package app.collage.listeners;

import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;


/**
 * on shadow offset value changed
 */

public final class ShadowSliderListener implements Slider.OnChangeListener {
    public final PhotoCollageEditActivity activity;

    public ShadowSliderListener(PhotoCollageEditActivity textEditor) {
        this.activity = textEditor;
    }

    @Override
    public final void onValueChange(Slider slider, float v, boolean fromUser) {
        try {
            // The slider value is divided by ten and used for both x and y offsets; a slider value
            // of 25 gives a 2.5 offset on each axis.
            activity.shadowOffset = v / 10f;
            // The radius is fixed at 1.5 whatever the slider reads.
            activity.previewText.setShadowLayer(1.5f,
                    activity.shadowOffset, activity.shadowOffset, activity.shadowColor);
            // Radius and offsets are read back from the preview, so textSettings holds exactly
            // what the preview applied.
            activity.textSettings.shadowRadius = activity.previewText.getShadowRadius();
            activity.textSettings.shadowDx = activity.previewText.getShadowDx();
            activity.textSettings.shadowDy = activity.previewText.getShadowDy();
            activity.textSettings.shadowOffset = activity.shadowOffset;
            // The sticker takes its colour from textSettings, not the activity field the preview
            // used.
            activity.textSticker.setShadowLayer(activity.textSettings.shadowRadius, activity.textSettings.shadowDx,
                    activity.textSettings.shadowDy, activity.textSettings.shadowColor);
            activity.textSticker.refresh();
            activity.stickerCanvas.invalidate();
        } catch (Exception e) {e.printStackTrace();}
    }
}
