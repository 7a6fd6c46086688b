/*
 * Receives the DocumentSnapshot read by a FavoriteTask and, when the document exists, converts it
 * to a Photo and hands it with the row position to the controller's listener through
 * onPhotoFavorited.
 */
package app.background;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.pojo.Photo;


public final class FavoritePhotoSuccessListener implements OnSuccessListener {
    public final FavoriteTask owner;
    public final int position;

    public FavoritePhotoSuccessListener(FavoriteTask owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onSuccess(Object obj) {
        DocumentSnapshot snapshot = (DocumentSnapshot) obj;
        FavoriteTask task = this.owner;
        task.getClass();
        // A missing document reports nothing, so the row keeps its old state.
        if (snapshot.exists()) {

            var photo = snapshot.toObject(Photo.class);
            task.adapter.listener.onPhotoFavorited(position, photo);
        }
    }
}
