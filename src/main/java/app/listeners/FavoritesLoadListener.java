/*
 * Handles the first Firestore query result for the favorites screen by converting each document to
 * a Photo and appending it to the screen's list. It then starts a second query for presets whose
 * users_favorite array holds the current user's id. The result of that query and any failure go to
 * dispatcher objects that are given the screen and the loading view.
 */
package app.listeners;

import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseUser;
import com.velradex.backgroundchanger.eraser.activities.FavoritesActivity;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

public final class FavoritesLoadListener implements OnSuccessListener {
    public final FirebaseUser user;
    public final LottieAnimationView loadingView;
    public final FavoritesActivity activity;

    public FavoritesLoadListener(FavoritesActivity activity, FirebaseUser user, LottieAnimationView loadingView) {
        this.activity = activity;
        this.user = user;
        this.loadingView = loadingView;
    }

    @Override
    public void onSuccess(Object result) {
        FirebaseUser authUser = user;
        LottieAnimationView spinner = loadingView;
        QuerySnapshot presetList = (QuerySnapshot) result;
        final int defaultValue = FavoritesActivity.DEFAULT_INDEX;
        FavoritesActivity host = activity;
        try {
            // An empty result adds nothing, but the presets query still runs. A document that
            // fails to convert stops the loop, and the photos already added stay in the list.
            if (presetList.size() > 0) {
                try {
                    for (QueryDocumentSnapshot item : presetList) {
                        Photo photo = item.toObject(Photo.class);
                        host.items.add(photo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            host.firestore.collection("presets").whereArrayContains("users_favorite", authUser.getUid()).get()
                    .addOnSuccessListener(new SuccessDispatcher(0, host, spinner))
                    .addOnFailureListener(new FailureDispatcher(host, 0));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
