package pipedit;

import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

/**
 * PIP text: the shadow slider's value, divided by 10, is the shadow offset of the preview text and
 * of the selected text sticker.
 */
public final class ShadowSliderListener implements Slider.OnChangeListener {

    public final PipEditActivity activity;

    public ShadowSliderListener(PipEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(Slider slider, float value, boolean fromUser) {
        try {
            // 25 gives an offset of 2.5 on both axes; the radius stays 1.5.
            activity.shadowOffset = value / 10f;
            activity.previewText.setShadowLayer(1.5f, activity.shadowOffset, activity.shadowOffset, activity.shadowColor);
            activity.textSettings.shadowRadius = activity.previewText.getShadowRadius();
            activity.textSettings.shadowDx = activity.previewText.getShadowDx();
            activity.textSettings.shadowDy = activity.previewText.getShadowDy();
            activity.textSettings.shadowOffset = activity.shadowOffset;
            activity.selectedSticker.setShadowLayer(activity.textSettings.shadowRadius, activity.textSettings.shadowDx,
                    activity.textSettings.shadowDy, activity.textSettings.shadowColor);
            activity.selectedSticker.refresh();
            activity.stickerView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
