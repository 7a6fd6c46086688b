/*
 * Failure listener that removes the progress layout from one of three screens: kind 0 the comments
 * screen, kind 1 the likes screen, and any other value the preset fragment. It only hides the
 * view; the exception is not shown, logged or retried.
 */
package app.listeners;

import android.view.View;
import com.google.android.gms.tasks.OnFailureListener;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;
import com.velradex.backgroundchanger.eraser.activities.LikesActivity;
import com.velradex.backgroundchanger.eraser.fragments.PresetFragment;

/** Hides the progress view of the host chosen by {@code kind} when a task fails. */
public final class FailureHider implements OnFailureListener {
    public final int kind;
    public final Object target;

    public FailureHider(Object obj, int i2) {
        this.kind = i2;
        this.target = obj;
    }

    @Override
    public final void onFailure(Exception exc) {
        int i2 = this.kind;
        Object obj = this.target;
        switch (i2) {
            case 0:
                ((CommentsActivity) obj).progressLayout.setVisibility(View.GONE);
                return;
            case 1:
                ((LikesActivity) obj).progressLayout.setVisibility(View.GONE);
                return;
            // Any kind other than 0 or 1 ends up here, so the target must then be a
            // PresetFragment.
            default:
                ((PresetFragment) obj).progressLayout.setVisibility(View.GONE);
                return;
        }
    }
}
