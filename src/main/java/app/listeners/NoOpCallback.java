package app.listeners;

import com.flask.colorpicker.OnColorSelectedListener;

/**
 * onColorSelected does nothing, so passing this makes the callback have no effect.
 */
public final class NoOpCallback implements OnColorSelectedListener {
    @Override
    public final void onColorSelected(int selectedColor) {
    }
}
