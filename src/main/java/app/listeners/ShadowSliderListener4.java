/*
 * Applies the shadow slider to both the text preview and the current text sticker, turning the
 * slider value into a shadow offset and then redrawing the sticker view.
 */
package app.listeners;

import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import app.background.ShadowSettings;

public final class ShadowSliderListener4 implements Slider.OnChangeListener {
    public final BlendingActivity activity;

    public ShadowSliderListener4(BlendingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(Slider slider, float progress, boolean fromUser) {
        BlendingActivity activity = this.activity;

        // Offsets are a tenth of the slider value, so 25 shifts the shadow 2.5 px right and down,
        // with a fixed radius of 1.5.
        float offset = progress / 10.0F;

        try {
            activity.shadowOffset = offset;
            activity.previewTextView.setShadowLayer(1.5F, offset, offset, activity.shadowColor);
            // The preview's shadow values are copied into currentTextData, and the sticker takes
            // its shadow from there, with its color from currentTextData.shadowColor rather than
            // activity.shadowColor.
            activity.currentTextData.shadowRadius = activity.previewTextView.getShadowRadius();
            activity.currentTextData.shadowDx = activity.previewTextView.getShadowDx();
            activity.currentTextData.shadowDy = activity.previewTextView.getShadowDy();
            activity.currentTextData.shadowOffset = activity.shadowOffset;

            ShadowSettings shadow = activity.currentTextData;
            activity.currentTextSticker.setShadowLayer(shadow.shadowRadius, shadow.shadowDx, shadow.shadowDy, shadow.shadowColor);
            activity.currentTextSticker.refresh();
            activity.stickerView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
