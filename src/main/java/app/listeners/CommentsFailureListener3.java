/*
 * On a failed task, hides the progress layout of the activity held by the owning comments
 * listener; the exception is neither logged nor shown.
 */
package app.listeners;

import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity.CreationShareActivityListener;

public final class CommentsFailureListener3 implements OnFailureListener {
   public final CreationShareActivityListener owner;

   @Override
   public final void onFailure(Exception error) {
      this.owner.activity.progressLayout.setVisibility(View.GONE);
   }

   public CommentsFailureListener3(CreationShareActivityListener owner) {
      this.owner = owner;
   }
}
