/*
 * On every slider change, sets the eraser stroke width in EraseActivity's draw view to the slider
 * value truncated to an int plus 2.
 */
package app.listeners;

import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.activities.EraseActivity;

/**
 * Slider listener that sets the eraser stroke width from the slider value.
 */
public final class StrokeWidthSliderListener implements Slider.OnChangeListener {

    public final EraseActivity editor;

    public StrokeWidthSliderListener(EraseActivity editor) {
        this.editor = editor;
    }

    @Override
    public void onValueChange(Slider slider, float value, boolean fromUser) {
        // The value is read back from the slider instead of the parameter, and fromUser is
        // ignored, so programmatic changes apply too. For example, 7.8 becomes 7 + 2 = 9, and 0
        // gives 2.
        float selectedValue = slider.getValue();
        int stroke = (int) selectedValue + 2;
        editor.drawView.setStrokeWidth(stroke);
    }
}
