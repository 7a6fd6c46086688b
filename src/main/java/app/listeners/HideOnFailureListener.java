/*
 * When a Play services Task fails, hides the progress layout of the FavoritesActivity that the
 * given adapter belongs to; the exception is not inspected.
 */
package app.listeners;

import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;
import com.velradex.backgroundchanger.eraser.activities.FavoritesActivity;

public final class HideOnFailureListener implements OnFailureListener {

    public final FavoritesActivity.FavoritesAdapter owner;

    public HideOnFailureListener(FavoritesActivity.FavoritesAdapter owner) {
        this.owner = owner;
    }

    @Override
    public final void onFailure(Exception error) {
        // The activity is reached through the adapter's activity field, which must be set before
        // any task fails.
        View viewToHide = owner.activity.progressLayout;
        int newVisibility = View.GONE;

        viewToHide.setVisibility(newVisibility);
    }
}
