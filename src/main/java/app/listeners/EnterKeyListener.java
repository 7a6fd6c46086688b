/*
 * Makes the keyboard's Done action behave like a tap on the given image view, so pressing Done
 * runs that view's click handler.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;

public final class EnterKeyListener implements TextView.OnEditorActionListener {

    public final ImageView imageView;

    public EnterKeyListener(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        int imm = PhotoClubActivity.lockCounter;
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            imageView.performClick();
        }
        // Returning false leaves the event unconsumed, so the system's default Done handling still
        // runs after the click.
        return false;
    }
}
