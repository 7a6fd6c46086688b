/*
 * Handles keyboard editor actions for two screens, chosen by kind. Kind 0 turns the Done action
 * into a click on a given ImageView. Any other kind starts a search on SearchActivity when the
 * Search action fires. The method returns true only in the search branch for the Search action, so
 * the keyboard's default handling runs in every other case.
 */
package app.listeners;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.SearchActivity;

import tasks.UiTask;

import java.util.Locale;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;
    /**
     * An ImageView for kind 0 and a SearchActivity otherwise; both Views and Activities implement
     * KeyEvent.Callback.
     */
    public final KeyEvent.Callback owner;

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        int kind = this.kind;
        boolean handled = false;
        KeyEvent.Callback owner = this.owner;
        switch (kind) {
            case 0:
                ImageView imageView = (ImageView) owner;

                int defaultIndex = BlendingActivity.MODE_DEFAULT;
                // IME_ACTION_DONE
                if (actionId == 6) {
                    // The click runs the image view's own listener, but handled stays false, so
                    // the editor still applies its default Done behaviour.
                    imageView.performClick();
                }
                break;
            default:
                SearchActivity activity = (SearchActivity) owner;

                int resultNone = SearchActivity.SEARCH_RESULT_NONE;
                activity.getClass();
                // IME_ACTION_SEARCH
                if (actionId != 3) {
                    break;
                }
                try {
                    // Only whether the trimmed text is empty matters here: "   " trims to length 0
                    // and takes the else branch.
                    if (activity.queryInput.getText().toString().toLowerCase(Locale.US).trim().length() > 0) {
                        activity.loadingButton.setVisibility(View.VISIBLE);
                        activity.loadingButton.start();

                        try {
                            // A failure to hide the keyboard is only logged, so the search still
                            // starts.
                            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }

                        activity.loadResults(1);

                    } else {
                        // An empty query runs UiTask kind 3 on the UI thread instead of loading
                        // results.
                        activity.runOnUiThread(new UiTask(activity, 3));

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reported as handled even if an exception was caught above, since the Search
                // action was recognised.
                handled = true;

                break;

        }
        return handled;
    }

    public SearchEditorActionListener(KeyEvent.Callback owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }
}
