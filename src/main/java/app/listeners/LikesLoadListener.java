/*
 * First step of filling the likes screen. Each photo document in the query result is converted to
 * a Photo and appended to the activity's items. A second query then looks for presets whose
 * users_liked array contains the current user's uid. Its result goes to LikesLoadListener2
 * together with the animation view and its failure to LikesFailureListener, so this listener fills
 * only the photo part of the list.
 */
package app.listeners;

import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.velradex.backgroundchanger.eraser.activities.LikesActivity;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

import java.util.Iterator;

public final class LikesLoadListener implements OnSuccessListener {
    public final LikesActivity activity;
    public final FirebaseUser user;
    public final LottieAnimationView animationView;

    public LikesLoadListener(LikesActivity likesActivity, FirebaseUser firebaseUser, LottieAnimationView lottieAnimationView) {
        this.activity = likesActivity;
        this.user = firebaseUser;
        this.animationView = lottieAnimationView;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        QuerySnapshot presetList = (QuerySnapshot) obj;
        int i = LikesActivity.DEFAULT_INDEX;
        LikesActivity likesActivity = this.activity;
        likesActivity.getClass();
        // An empty result adds nothing but still goes on to the preset query. items is appended to
        // and never cleared here, so a second run would add duplicates.
        if (presetList.size() > 0) {
            Iterator<QueryDocumentSnapshot> it = presetList.iterator();
            while (it.hasNext()) {
                QueryDocumentSnapshot next = it.next();
                Photo photo = (Photo) next.toObject(Photo.class);
                likesActivity.items.add(photo);
            }
        }
        // Then load the presets liked by this user
        likesActivity.firestore.collection("presets").whereArrayContains("users_liked", this.user.getUid()).get().addOnSuccessListener(new LikesLoadListener2(likesActivity, this.animationView)).addOnFailureListener(new LikesFailureListener(likesActivity));
    }
}
