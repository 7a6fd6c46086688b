package app.listeners2;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.velradex.backgroundchanger.eraser.fragments.TrendingFragment;

/**
 * Failure callback for the trending query. Shows a "Fail" toast with the
 * error message and hides the progress bar.
 */
public final class TrendingLoadFailureListener implements OnFailureListener {
    public final TrendingFragment fragment;

    public TrendingLoadFailureListener(TrendingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Exception e) {
        TrendingFragment fragment = this.fragment;
        // A null message shows as "Fail null".
        Toast.makeText(fragment.getContext(), "Fail " + e.getMessage(), Toast.LENGTH_SHORT).show();
        // Only progressBar is hidden; progressLayout is left unchanged.
        fragment.progressBar.setVisibility(View.GONE);
    }
}
