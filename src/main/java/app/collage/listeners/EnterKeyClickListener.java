/*
 * Turns the keyboard's Done action into a click on the given image view, so pressing Done runs
 * that view's click handler.
 */
package app.collage.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * on enter key clicked
 */

public final class EnterKeyClickListener implements TextView.OnEditorActionListener {
    public final ImageView imageView;

    public EnterKeyClickListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            imageView.performClick();
        }
        // Returning false marks the action as not consumed, so the editor's default handling still
        // runs after the click.
        return false;
    }
}
