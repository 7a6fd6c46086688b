/*
 * Turns the slider value into a shadow offset and applies it to the preview text. The resulting
 * shadow values are copied into currentTextData, then applied to currentSticker before stickerView
 * is redrawn.
 */
package app.listeners;

import app.background.ShadowSettings;
import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.activities.Echo;

/**
 * Applies the slider value as the shadow offset of the echo text.
 */
public final class ShadowSliderListener implements Slider.OnChangeListener {

    public final Echo echo;

    public ShadowSliderListener(Echo echo) {
        this.echo = echo;
    }

    @Override
    public void onValueChange(Slider slider, float value, boolean fromUser) {
        Echo activity = this.echo;
        activity.getClass();
        // The slider value is divided by ten, so 25 gives an offset of 2.5 on both x and y, while
        // the radius stays fixed at 1.5.
        float shadowOffSet = value / 10.0F;

        try {
            activity.shadowOffset = shadowOffSet;
            activity.previewText.setShadowLayer(1.5F, shadowOffSet, shadowOffSet, activity.shadowColor);
            // Radius and offsets are read back from previewText, so the sticker gets the same
            // geometry the preview shows. Its color, however, comes from
            // currentTextData.shadowColor.
            activity.currentTextData.shadowRadius = activity.previewText.getShadowRadius();
            activity.currentTextData.shadowDx = activity.previewText.getShadowDx();
            activity.currentTextData.shadowDy = activity.previewText.getShadowDy();
            activity.currentTextData.shadowOffset = activity.shadowOffset;
            ShadowSettings shadowData = activity.currentTextData;
            activity.currentSticker.setShadowLayer(shadowData.shadowRadius, shadowData.shadowDx, shadowData.shadowDy, shadowData.shadowColor);
            // The sticker is refreshed before the container view is invalidated, so the redraw
            // picks up the new shadow.
            activity.currentSticker.refresh();
            activity.stickerView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
