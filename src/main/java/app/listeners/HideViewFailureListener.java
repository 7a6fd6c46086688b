/*
 * Failure callback that only hides a progress overlay and ignores the exception: kind 0 reaches it
 * through a CommentsActivity.CreationShareActivityListener's activity, any other kind on a
 * MyUploadFragment. The target must match the kind or the cast throws.
 */
package app.listeners;

import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;
import com.velradex.backgroundchanger.eraser.fragments.MyUploadFragment;

public final class HideViewFailureListener implements OnFailureListener {
    public final int kind;
    public final Object target;

    public HideViewFailureListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public void onFailure(Exception e) {
        switch (kind) {
            case 0:
                ((CommentsActivity.CreationShareActivityListener) target).activity.progressLayout.setVisibility(View.GONE);
                break;
            default:
                ((MyUploadFragment) target).progressLayout.setVisibility(View.GONE);
                break;
        }
    }
}
