/*
 * Called when a Play Services task fails: hides the likes screen's progress layout and ignores the
 * exception itself.
 */
package app.listeners;

import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;
import com.velradex.backgroundchanger.eraser.activities.LikesActivity;

public final class LikesFailureListener implements OnFailureListener {

    public final LikesActivity activity;

    public LikesFailureListener(LikesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception e) {
        activity.progressLayout.setVisibility(View.GONE);
    }
}
