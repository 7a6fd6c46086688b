/*
 * Receives a fetched document snapshot, maps it to a Photo and copies only its comment count into
 * the Photo object already on screen, then asks the adapter to redraw the row at the activity's
 * selectedPosition.
 */
package app.listeners;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.activities.LikesActivity;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

/** Copies the loaded comment count into the shown photo and refreshes its row. */
public final class LikesSuccessListener implements OnSuccessListener
{
    public final LikesActivity activity;
    public final Photo photo;

    public LikesSuccessListener(LikesActivity activity, Photo obj)
    {
        this.activity = activity;
        this.photo = obj;
    }

    @Override
    public final void onSuccess(Object o) {
        DocumentSnapshot docRef = (DocumentSnapshot) o;
        int i = LikesActivity.DEFAULT_INDEX;
        LikesActivity likesActivity  = this.activity;
        likesActivity.getClass();
        // A missing document or a failed mapping leaves the shown count and the row unchanged.
        if (docRef.exists()) {
            Photo photo = docRef.toObject(Photo.class);
            if (photo != null) {
                int comment_count = photo.getComment_count();
                this.photo.setComment_count(comment_count);
                // Only selectedPosition is redrawn, so it must still point at the row that shows
                // this photo.
                likesActivity.adapter.notifyItemChanged(likesActivity.selectedPosition);
            }
        }
    }
}
