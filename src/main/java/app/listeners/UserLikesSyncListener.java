/*
 * On a successful Firestore query, goes through the returned documents, reads each one as a Photo,
 * and removes the current user's uid from the users_liked array of users/<key>.
 */
package app.listeners;

import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

import java.util.Iterator;

public final class UserLikesSyncListener implements OnSuccessListener {
    public final LoginActivity activity;
    public final FirebaseFirestore firestore;

    public UserLikesSyncListener(LoginActivity activity, FirebaseFirestore firestore) {
        this.activity = activity;
        this.firestore = firestore;
    }

    @Override
    public final void onSuccess(Object snapshot) {
        FirebaseFirestore firestore = this.firestore;
        QuerySnapshot querySnapshot = (QuerySnapshot) snapshot;
        int i = LoginActivity.DEFAULT_FLAG;
        LoginActivity activity = this.activity;
        // An empty result skips the loop, so nothing is written.
        if (querySnapshot.size() > 0) {
            Iterator<QueryDocumentSnapshot> iterator = querySnapshot.iterator();
            while (iterator.hasNext()) {
                QueryDocumentSnapshot document = iterator.next();
                // Each document has its own try, so one whose conversion or update call throws is
                // skipped and the loop goes on.
                try {
                    // Updates the "users_liked" field of each returned photo for the current user
                    Photo photo = document.toObject(Photo.class);
                    // arrayRemove drops every copy of the uid and leaves the array unchanged when
                    // it is absent; the update task is started but not awaited.
                    firestore.collection("users").document(photo.getKey()).update("users_liked", FieldValue.arrayRemove(activity.currentUser.getUid()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
