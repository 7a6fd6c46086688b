package app.listeners;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.velradex.backgroundchanger.eraser.activities.LikesActivity;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

import java.util.Iterator;

/**
 * The first step of a chained load. It appends liked photos, then starts the presets query for the
 * same user, whose listener takes over the animation view.
 */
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
        la.t_2 presetList = (la.t_2) obj;
        int i = LikesActivity.DEFAULT_INDEX;
        LikesActivity likesActivity = this.activity;
        likesActivity.getClass();
        // The presets query runs even when no photos were found.
        if (presetList.size() > 0) {
            Iterator<la.s_2> it = presetList.iterator();
            while (it.hasNext()) {
                la.s_2 next = it.next();
                Photo photo = (Photo) next.d(Photo.class);
                // Items are appended without clearing, so repeated runs accumulate entries.
                likesActivity.items.add(photo);
            }
        }
        // Then load the presets liked by this user
        likesActivity.firestore.a("presets").i(this.user.m(), "users_liked").a().addOnSuccessListener(new LikesLoadListener2(likesActivity, this.animationView)).addOnFailureListener(new LikesFailureListener(likesActivity));
    }
}
