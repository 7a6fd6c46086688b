/*
 * Slider listener that passes the slider value, halved, to the EraseActivity's draw view as
 * feather progress.
 */
package app.listeners;

import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.activities.EraseActivity;

public final class EraseFeatherSliderListener implements Slider.OnChangeListener {

    public final EraseActivity activity;

    public EraseFeatherSliderListener(EraseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueChange(Slider slider, float value, boolean fromUser) {
        EraseActivity activity = this.activity;
        if (activity.drawView != null) {
            // Example: 10 gives 5 and 7.6 gives 3, since the value is cast to int before halving;
            // exactly 1 stays 1 rather than becoming 0.
            activity.drawView.setFeatherProgress(slider.getValue() == 1.0f ? 1 : (int) slider.getValue() / 2);
        }
    }
}
