package app.listeners2;

import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;
import com.velradex.backgroundchanger.eraser.fragments.TrendingFragment;

/**
 * Failure callback used by {@link TrendingCategoryClickListener}: hides the
 * progress layout when the category query fails.
 */
public final class TrendingLoadingHider implements OnFailureListener {
    public final TrendingFragment fragment;

    public TrendingLoadingHider(TrendingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Exception e) {
        // This hides the progress layout that TrendingCategoryClickListener shows before starting
        // its query.
        fragment.progressLayout.setVisibility(View.GONE);
    }
}
