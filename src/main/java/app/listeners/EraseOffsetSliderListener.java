/*
 * Slider listener that turns the slider value into a horizontal offset on the EraseActivity's draw
 * view and redraws it.
 */
package app.listeners;

import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.activities.EraseActivity;

public final class EraseOffsetSliderListener implements Slider.OnChangeListener {

    public final EraseActivity activity;

    public EraseOffsetSliderListener(EraseActivity activity) {
        this.activity = activity;
    }

    public void onValueChange(Slider slider, float f, boolean fromUser) {
        EraseActivity eraserActivity = activity;
        if (eraserActivity.drawView != null) {
            // Example: value 37.5 gives 150 and an offset of 0; value 0 gives -150, so the offset
            // is zero at 37.5.
            int i = (int) (slider.getValue() * 4.0f);
            eraserActivity.drawView.setXOffset(i - 150);
            eraserActivity.drawView.invalidate();
        }
    }
}
