package app.listeners;

import app.background.ShadowSettings;
import app.slider.SliderDefaults;
import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.activities.Echo;

/**
 * Applies the slider value as the shadow offset of the echo text.
 */
public final class ShadowSliderListener implements Slider.a_2 {

    public final Echo echo;

    public ShadowSliderListener(Echo echo) {
        this.echo = echo;
    }

    /**
     * The slider value is divided by ten, e.g. 25 gives an offset of 2.5 on both x and y. The blur
     * radius stays fixed at 1.5.
     */
    @Override
    public void a(Slider slider, float value) {
        Echo activity = this.echo;
        activity.getClass();
        float shadowOffSet = value / 10.0F;

        try {
            activity.shadowOffset = shadowOffSet;
            activity.previewText.setShadowLayer(1.5F, shadowOffSet, shadowOffSet, activity.shadowColor);
            // Values are read back from previewText so the stored data matches what the TextView
            // applied. The sticker takes its colour from currentTextData.
            activity.currentTextData.radius = activity.previewText.getShadowRadius();
            activity.currentTextData.dx = activity.previewText.getShadowDx();
            activity.currentTextData.dy = activity.previewText.getShadowDy();
            activity.currentTextData.offset = activity.shadowOffset;
            ShadowSettings shadowData = activity.currentTextData;
            activity.currentSticker.setShadow(shadowData.radius, shadowData.dx, shadowData.dy, shadowData.color);
            activity.currentSticker.refresh();
            activity.stickerView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b(Object slider, float value, boolean fromUser) {
        // All other slider changes go to the shared default handling.
        SliderDefaults.onValueChange(this, slider, value, fromUser);
    }
}
