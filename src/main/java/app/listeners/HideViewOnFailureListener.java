/*
 * Reacts to a failed task from Google Play services by hiding the progress layout of the comments
 * screen it was built with, with GONE so it takes no layout space.
 */
package app.listeners;

import android.view.View;
import com.google.android.gms.tasks.OnFailureListener;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;

public final class HideViewOnFailureListener implements OnFailureListener {
	public final CommentsActivity activity;

	@Override
	public final void onFailure(Exception exc) {
		this.activity.progressLayout.setVisibility(View.GONE);
	}

	public HideViewOnFailureListener(CommentsActivity commentsActivity) {
		this.activity = commentsActivity;
	}
}
