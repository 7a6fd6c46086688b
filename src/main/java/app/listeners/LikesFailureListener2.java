/*
 * On a failed task, hides the progress layout of the activity behind the owning likes adapter; the
 * exception is ignored.
 */
package app.listeners;

import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;
import com.velradex.backgroundchanger.eraser.activities.LikesActivity.LikesAdapter;

public final class LikesFailureListener2 implements OnFailureListener {
   public final LikesAdapter owner;

   @Override
   public final void onFailure(Exception error) {
      this.owner.activity.progressLayout.setVisibility(View.GONE);
   }

   public LikesFailureListener2(LikesAdapter owner) {
      this.owner = owner;
   }
}
