/*
 * Firestore success listener with two jobs chosen by the action code. Code 0 takes a query of
 * Photo documents and, for each one, removes the current user's id from the users_favorite array
 * of the users document whose id is that photo's key. Any other code does the same comment-count
 * refresh as SuccessDispatcher, but for TrendingFragment, passing the count and key to the
 * user-upload and my-upload fragments. target and extra must be of the types each code casts them
 * to.
 */
package app.listeners;

import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;
import com.velradex.backgroundchanger.eraser.fragments.TrendingFragment;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

import app.background.MediaUtils;

public final class SuccessHandler implements OnSuccessListener {
    public final int action;
    public final Object target;
    public final Object extra;

    public SuccessHandler(int action, Object target, Object extra) {
        this.action = action;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onSuccess(Object res) {
        switch (action) {

            case 0: {
                LoginActivity activity2 = (LoginActivity)
                        target;
                FirebaseFirestore db = (FirebaseFirestore) extra;
                QuerySnapshot queryDocumentSnapshots = (QuerySnapshot) res;
                int DEFAULT_FLAG = activity2.DEFAULT_FLAG;

                if (queryDocumentSnapshots.size() > 0) {
                    for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {
                        // Each document has its own try, so one failing document is printed and
                        // the loop goes on to the next.
                        try {
                            Photo photo = documentSnapshot.toObject(Photo.class);
                            // arrayRemove removes every copy of the uid and leaves an array
                            // without it unchanged; the update runs asynchronously and its task is
                            // not observed here.
                            db.collection("users").document(photo.getKey())
                                    .update("users_favorite", FieldValue.arrayRemove(activity2.currentUser.getUid()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;

            }

            default:
                TrendingFragment fragment = (TrendingFragment) target;
                Photo photo1 = (Photo) extra;
                DocumentSnapshot snapshot = (DocumentSnapshot) res;
                int INITIAL_POSITION = fragment.INITIAL_POSITION;

                // A missing document skips all updates; an existing one that maps to null is
                // skipped by the check below.
                if (snapshot.exists()) {
                    try {
                        Photo upload = snapshot.toObject(Photo.class);
                        if (upload != null) {
                            photo1.setComment_count(upload.getComment_count());
                            photo1.setTotalCommentCount(MediaUtils.
                                    formatCount(upload.getComment_count()));
                            // Only the row at selectedPosition is redrawn, so it must be the row
                            // that holds photo1.
                            fragment.photoAdapter.notifyItemChanged(fragment.selectedPosition);
                            int commentCount = upload.getComment_count();
                            String key = upload.getKey();
                            Launcher launcher = (Launcher) fragment.host;
                            // If the user-upload update throws, the my-upload update is skipped,
                            // while the photo and row changes above stay applied.
                            try {
                                launcher.userUploadFragment.updateCommentCount(commentCount, key);
                                launcher.myUploadFragment.updateCommentCount(commentCount, key);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                break;

        }
    }
}
