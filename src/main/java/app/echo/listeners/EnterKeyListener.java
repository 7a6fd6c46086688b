package app.echo.listeners;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * When the user presses the "Done" key of the soft keyboard in the text box,
 * this listener clicks the given button so the same code path runs as a
 * normal tap.
 */
public final class EnterKeyListener implements TextView.OnEditorActionListener {

    /* The button we will programmatically click when Done is pressed */
    public final ImageView button;

    public EnterKeyListener(ImageView button) {
        this.button = button;
    }

    /**
     * Called by Android when a keyboard action key is pressed
     * while the text view has focus.
     *
     * @param v        The text view that fired the action
     * @param actionId Which action key was pressed
     * @param event    The key event
     * @return false, the event is not consumed
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the Done action clicks the button; any other action id is ignored.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            button.performClick();
        }
        // Even after the click the event stays unconsumed, so Android still runs its default Done
        // handling, such as hiding the soft keyboard.
        return false;
    }
}
