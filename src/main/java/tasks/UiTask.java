package tasks;

import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.SearchActivity;

/**
 * UI work posted by the search screen's editor listener. Kind 3 (the only kind used) answers an
 * empty query: the loading button stops and invalid_query is shown.
 */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;

    public UiTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        SearchActivity activity = (SearchActivity) target;
        try {
            activity.loadingButton.setVisibility(View.INVISIBLE);
            activity.loadingButton.stop();
            Toast.makeText(activity.getApplicationContext(), R.string.invalid_query, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
