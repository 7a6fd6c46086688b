package app.listeners;

import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.activities.EraseActivity;

public final class EraseOffsetSliderListener implements Slider.a_2 {

    public final EraseActivity activity;

    public EraseOffsetSliderListener(EraseActivity activity) {
        this.activity = activity;
    }

    public void a(Slider slider, float f) {
        EraseActivity eraserActivity = activity;
        if (eraserActivity.drawView != null) {
            // The value is scaled by 4 and shifted by -150: 50 gives 200 - 150 = 50, and 0 gives
            // -150. Fractions truncate.
            int i = (int) (slider.getValue() * 4.0f);
            eraserActivity.drawView.setXOffset(i - 150);
            eraserActivity.drawView.invalidate();
        }
    }

    @Override
    public void b(Object slider, float value, boolean fromUser) {
        ea.a_2.d(this, slider, value, fromUser);
    }
}
