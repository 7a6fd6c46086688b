/*
 * Called when a Play Services task fails: hides the comments screen's progress layout so the
 * spinner doesn't stay up, and ignores the exception itself.
 */
package app.listeners;

import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;

public final class CommentsFailureListener2 implements OnFailureListener {

    public final CommentsActivity activity;

    public CommentsFailureListener2(CommentsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(Exception e) {
        activity.progressLayout.setVisibility(View.GONE);
    }
}
