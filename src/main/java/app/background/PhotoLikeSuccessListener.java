/*
 * Handles the photo document fetched after a like toggle. It maps the snapshot to a Photo and may
 * send an alert to the photo's creator. It then gives the position and the fresh Photo to the
 * controller's listener. The liked flag comes from PhotoLikeTask.doInBackground, so alerts are
 * only considered for a like, never for an unlike. No alert goes out when the liker is the creator
 * or the creator field is empty.
 */
package app.background;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

import java.util.Random;

public final class PhotoLikeSuccessListener implements OnSuccessListener {
    public final PhotoLikeTask owner;
    public final Boolean liked;
    public final Photo photo;
    public final int position;

    @Override
    public final void onSuccess(Object documentSnapshot) {
        DocumentSnapshot snapshot = (DocumentSnapshot) documentSnapshot;
        PhotoLikeTask photoLikeTask = this.owner;
        photoLikeTask.getClass();

        // When snapshot.exists() is false nothing runs, not even onPhotoLiked.
        if (snapshot.exists()) {
            Photo result = (Photo) snapshot.toObject(Photo.class);
            boolean booleanValue = this.liked.booleanValue();
            FavoriteController favoriteController = photoLikeTask.owner;
            Photo likedPhoto = this.photo;

            // notify the creator on the first like and on every tenth one
            if (booleanValue && result != null && !favoriteController.user.getUid().equals(likedPhoto.getUser()) && !likedPhoto.getUser().equals("")) {
                // The count comes from the fetched document, not the photo passed in.
                int likes = result.getLikes();
                String message;

                if (likes == 1) {
                    message = favoriteController.user.getDisplayName() + " Liked your creation \ud83d\udc96";
                } else if (likes % 10 == 0) {
                    // For example, 20 likes picks a random praise and appends 20, while 15 likes
                    // leaves message null and sends nothing; nextInt needs a non-empty praises
                    // list.
                    message = ((String) favoriteController.praises.get(new Random().nextInt(favoriteController.praises.size()))) + "! Your creation received \ud83d\udc96" + likes + " likes";
                } else {
                    message = null;
                }

                if (message != null) {
                    // A failure to build or send the alert is printed and swallowed, so
                    // onPhotoLiked still runs.
                    try {
                        new NotificationAlertSender().sendAlert(message, likedPhoto.getPhoto(), likedPhoto.getUser());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            favoriteController.listener.onPhotoLiked(this.position, result);
        }
    }

    public PhotoLikeSuccessListener(PhotoLikeTask photoLikeTask, Boolean liked, Photo photo, int position) {
        this.owner = photoLikeTask;
        this.liked = liked;
        this.photo = photo;
        this.position = position;
    }
}
