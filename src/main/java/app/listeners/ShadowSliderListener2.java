package app.listeners;

import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;

public final class ShadowSliderListener2 implements Slider.a_2 {
    public final FiltersActivity activity;

    public ShadowSliderListener2(FiltersActivity filtersActivity) {
        this.activity = filtersActivity;
    }

    @Override
    public final void a(Slider slider, float value) {
        FiltersActivity filtersActivity = this.activity;
        try {
            // The slider value is divided by ten, e.g. 25 gives a 2.5 px offset on both axes. The
            // blur radius stays at 1.5.
            filtersActivity.shadowOffset = value / 10.0f;
            filtersActivity.previewText.setShadowLayer(1.5f, filtersActivity.shadowOffset, filtersActivity.shadowOffset, filtersActivity.shadowColor);
            // Values are read back from previewText after setShadowLayer, so the stored settings
            // hold exactly what the view applied.
            filtersActivity.textSettings.shadowRadius = filtersActivity.previewText.getShadowRadius();
            filtersActivity.textSettings.shadowDx = filtersActivity.previewText.getShadowDx();
            filtersActivity.textSettings.shadowDy = filtersActivity.previewText.getShadowDy();
            filtersActivity.textSettings.shadowOffset = filtersActivity.shadowOffset;
            filtersActivity.selectedSticker.setShadow(filtersActivity.textSettings.shadowRadius, filtersActivity.textSettings.shadowDx, filtersActivity.textSettings.shadowDy, filtersActivity.textSettings.shadowColor);
            filtersActivity.selectedSticker.refresh();
            filtersActivity.stickerView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void b(Object slider, float value, boolean fromUser) {
        ea.a_2.d(this, slider, value, fromUser);
    }
}
