/*
 * Turns a shadow slider value into a shadow offset by dividing it by 10, so a value of 25 gives
 * 2.5 px on both x and y. It applies that offset to the preview text with radius 1.5 and
 * activity.shadowColor. It copies the resulting radius and offsets into currentTextData, then
 * applies them to currentSticker using the data's own shadowColor, and redraws.
 */
package app.echo.listeners;

import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;

/**
 * Listens for changes of the shadow slider and applies the value, divided by
 * 10, as shadow offset to the text preview and the current sticker.
 */
public final class ShadowSliderListener implements Slider.OnChangeListener {

    public final EchoActivity activity;

    public ShadowSliderListener(EchoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(Slider slider, float value, boolean fromUser) {
        float offset = value / 10.0f;
        try {
            activity.shadowOffset = offset;
            activity.previewText.setShadowLayer(1.5f, offset, offset, activity.shadowColor);
            activity.currentTextData.shadowRadius = activity.previewText.getShadowRadius();
            activity.currentTextData.shadowDx = activity.previewText.getShadowDx();
            activity.currentTextData.shadowDy = activity.previewText.getShadowDy();
            activity.currentTextData.shadowOffset = activity.shadowOffset;
            // The sticker takes its colour from currentTextData, not activity.shadowColor. If
            // there is no current sticker or data, the preview still keeps its new shadow.
            activity.currentSticker.setShadowLayer(activity.currentTextData.shadowRadius, activity.currentTextData.shadowDx,
                    activity.currentTextData.shadowDy, activity.currentTextData.shadowColor);
            activity.currentSticker.refresh();
            activity.stickerView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
