/*
 * Firestore success callback that copies a fresh comment count onto a photo already shown in the
 * favourites list, then redraws a row. It reads the snapshot only if the document exists, maps it
 * to Photo, and takes just comment_count, so the other fields of the existing photo stay as they
 * were.
 */
package app.listeners;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.activities.FavoritesActivity;
import com.velradex.backgroundchanger.eraser.pojo.Photo;


public final class CommentCountListener implements OnSuccessListener {
    public final FavoritesActivity activity;
    public final Photo photo;

    public CommentCountListener(FavoritesActivity activity, Photo photo) {
        this.activity = activity;
        this.photo = photo;
    }

    @Override
    public final void onSuccess(Object object) {
        Photo photo = this.photo;
        DocumentSnapshot snapshot = (DocumentSnapshot) object;
        FavoritesActivity activity = this.activity;
        if (snapshot.exists()) {
            try {
                // A mapping failure in toObject is caught and printed, and the count is left
                // unchanged.
                Photo p = snapshot.toObject(Photo.class);
                if (p != null) {
                    photo.setComment_count(p.getComment_count());
                    // Redraws the row at selectedPosition, not a row found from photo. The new
                    // count shows only if selectedPosition still points at this photo's row when
                    // the callback arrives.
                    activity.adapter.notifyItemChanged(activity.selectedPosition);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
