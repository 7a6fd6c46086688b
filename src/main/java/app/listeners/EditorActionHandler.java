/*
 * Lets pressing Done on the soft keyboard trigger the same action as tapping a given image button;
 * both kinds do the same thing.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;

/**
 * {@link TextView.OnEditorActionListener} for {@link FiltersActivity} and {@link FramesActivity}:
 * clicks the given ImageView on IME Done (action id 6).
 */
public final class EditorActionHandler implements TextView.OnEditorActionListener {

    public final ImageView view;
    public final int kind;

    public EditorActionHandler(int kind, ImageView view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        View view = this.view;
        switch (kind) {
            case 0: {
                int i2 = FiltersActivity.DEFAULT_MODE;
                if (actionId == 6) {
                    view.performClick();
                }
                // Returning false leaves the event unconsumed, so the system's own Done handling
                // still runs after the click.
                return false;
            }
            default: {
                int i3 = FramesActivity.DEFAULT_TAG;
                if (actionId == 6) {
                    view.performClick();
                }
                // Same rule as kind 0: the click fires only for Done, and false is returned for
                // every action.
                return false;
            }
        }
    }
}
