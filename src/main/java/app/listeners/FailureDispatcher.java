/*
 * Task failure listener that, by action code, either hides the favourites progress layout (code 0)
 * or dismisses an upload adapter's delete progress dialog (any other code). The exception passed
 * in is ignored, and target must be of the type the code casts to.
 */
package app.listeners;

import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;
import com.velradex.backgroundchanger.eraser.activities.FavoritesActivity;
import com.velradex.backgroundchanger.eraser.fragments.MyUploadFragment;

public final class FailureDispatcher implements OnFailureListener {
    public final int action;
    public final Object target;

    public FailureDispatcher(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onFailure(Exception ex) {
        switch (action) {
            case 0: {
                FavoritesActivity activity = (FavoritesActivity)
                        target;
                activity.progressLayout.setVisibility(View.GONE);


                break;

            }

            default:
                // The cast has no try around it, so a target of the wrong type throws
                // ClassCastException from onFailure.
                MyUploadFragment.UserUploadAdapter adapter1 = (MyUploadFragment.UserUploadAdapter)
                        target;
                adapter1.deleteProgress.dismiss();


                break;

        }
    }
}
