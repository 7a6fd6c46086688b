/*
 * Slider listener that turns the slider value into a text shadow offset for the filters screen. It
 * applies the offset to the preview text, copies the resulting shadow values into shadowSettings
 * and mirrors them onto the text sticker.
 */
package app.listeners;

import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;

public final class ShadowSliderListener2 implements Slider.OnChangeListener {
    public final FiltersActivity activity;

    public ShadowSliderListener2(FiltersActivity filtersActivity) {
        this.activity = filtersActivity;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        FiltersActivity filtersActivity = this.activity;
        try {
            // The offset is value / 10, used for both dx and dy with a fixed radius of 1.5: a
            // value of 25 gives a 2.5 px shadow. Programmatic changes apply too, since fromUser is
            // not checked.
            filtersActivity.shadowOffset = value / 10.0f;
            filtersActivity.previewText.setShadowLayer(1.5f, filtersActivity.shadowOffset, filtersActivity.shadowOffset, filtersActivity.shadowColor);
            filtersActivity.shadowSettings.shadowRadius = filtersActivity.previewText.getShadowRadius();
            filtersActivity.shadowSettings.shadowDx = filtersActivity.previewText.getShadowDx();
            filtersActivity.shadowSettings.shadowDy = filtersActivity.previewText.getShadowDy();
            filtersActivity.shadowSettings.shadowOffset = filtersActivity.shadowOffset;
            // The sticker takes the shadow values read back from previewText, but its colour comes
            // from shadowSettings.shadowColor, while the preview uses the activity's shadowColor.
            filtersActivity.textSticker.setShadowLayer(filtersActivity.shadowSettings.shadowRadius, filtersActivity.shadowSettings.shadowDx, filtersActivity.shadowSettings.shadowDy, filtersActivity.shadowSettings.shadowColor);
            filtersActivity.textSticker.refresh();
            filtersActivity.stickerView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
