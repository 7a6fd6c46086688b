package app.echo.listeners;

import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;

/**
 * Listens for changes of the shadow slider and applies the value, divided by
 * 10, as shadow offset to the text preview and the current sticker.
 */
public final class ShadowSliderListener implements Slider.a_2 {

    public final EchoActivity activity;

    public ShadowSliderListener(EchoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Slider slider, float value) {
        // The slider value is scaled down by ten, e.g. 25 gives an offset of 2.5 on both axes.
        float offset = value / 10.0f;
        try {
            activity.confidenceThreshold = offset;
            // The radius is fixed at 1.5; only the offset follows the slider.
            activity.statusText.setShadowLayer(1.5f, offset, offset, activity.shadowColor);
            // The settings copy the values back from the preview so the sticker matches it
            // exactly.
            activity.textSettings.shadowRadius = activity.statusText.getShadowRadius();
            activity.textSettings.shadowDx = activity.statusText.getShadowDx();
            activity.textSettings.shadowDy = activity.statusText.getShadowDy();
            activity.textSettings.shadowOffset = activity.confidenceThreshold;
            activity.textSticker.setShadow(activity.textSettings.shadowRadius, activity.textSettings.shadowDx,
                    activity.textSettings.shadowDy, activity.textSettings.shadowColor);
            activity.textSticker.refresh();
            // The sticker is refreshed and the view invalidated so the new shadow is drawn at
            // once.
            activity.stickerView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
