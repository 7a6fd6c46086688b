/*
 * Hides the comments activity's progress layout when a task fails; the exception is not logged or
 * shown, and nothing else on the screen changes.
 */
package app.listeners;

import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;

public final class CommentsFailureListener implements OnFailureListener {
    public final CommentsActivity activity;

    public CommentsFailureListener(CommentsActivity commentsActivity) {
        this.activity = commentsActivity;
    }

    @Override
    public final void onFailure(Exception exc) {
        this.activity.progressLayout.setVisibility(View.GONE);
    }
}
