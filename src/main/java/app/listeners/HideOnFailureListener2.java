/*
 * Hides a progress layout when a Play services task fails. Kind 0 treats target as a
 * LikesActivity.LikesAdapter and hides its activity's layout; any other kind treats target as a
 * TrendingFragment. The exception passed in is not inspected.
 */
package app.listeners;

import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;
import com.velradex.backgroundchanger.eraser.activities.LikesActivity;
import com.velradex.backgroundchanger.eraser.fragments.TrendingFragment;

public final class HideOnFailureListener2 implements OnFailureListener {
    /**
     * Must match the runtime type of target, or the cast in onFailure throws ClassCastException.
     */
    public final int kind;
    public final Object target;

    public HideOnFailureListener2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFailure(Exception exception) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                LikesActivity.LikesAdapter adapter = (LikesActivity.LikesAdapter) target;

                adapter.activity.progressLayout.setVisibility(View.GONE);

                return;
            default:
                TrendingFragment fragment = (TrendingFragment) target;

                fragment.progressLayout.setVisibility(View.GONE);


        }
    }
}
