/*
 * Firestore success listener whose action code picks one of two jobs. Code 0 appends every
 * PresetData from a query result to FavoritesActivity's list, then shows either the list or an
 * empty-state animation view. Any other code copies the comment count from a fetched Photo
 * document onto a held Photo, refreshes that row, and passes the count and key to two fragments of
 * the hosting Launcher. target and extra must be of the types each code casts them to.
 */
package app.listeners;

import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.DocumentSnapshot;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.activities.FavoritesActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.fragments.UserUploadFragment;
import com.velradex.backgroundchanger.eraser.pojo.Photo;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;

import app.background.MediaUtils;

public final class SuccessDispatcher implements OnSuccessListener {
    public final int action;
    public final Object target;
    public final Object extra;

    public SuccessDispatcher(int action, Object target, Object extra) {
        this.action = action;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (action) {

            case 0: {
                FavoritesActivity activity = (FavoritesActivity)
                        target;
                LottieAnimationView layout = (LottieAnimationView)
                        extra;
                QuerySnapshot documentSnapshots = (QuerySnapshot) result;
                int DEFAULT_INDEX = activity.DEFAULT_INDEX;

                try {
                    if (documentSnapshots.size() > 0) {
                        for (QueryDocumentSnapshot documentSnapshot : documentSnapshots) {
                            PresetData bean = documentSnapshot.toObject(PresetData.class);
                            // Items are appended to the activity's existing list, which is not
                            // cleared here, so entries from earlier loads remain.
                            activity.items.add(bean);
                        }
                    }
                    // The check is on the whole list, so an empty query still shows the list if
                    // earlier items exist.
                    if (activity.items.size() > 0) {
                        activity.progressLayout.setVisibility(View.GONE);
                        layout.setVisibility(View.GONE);
                        // The adapter is given the activity's own list object, so later additions
                        // to items are seen by the adapter after a refresh.
                        activity.adapter.items = activity.items;
                        activity.adapter.notifyDataSetChanged();

                    } else {
                        activity.progressLayout.setVisibility(View.GONE);
                        // With no items at all, the progress layout goes away and the animation
                        // view passed as extra is shown instead.
                        layout.setVisibility(View.VISIBLE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;

            }

            default:
                UserUploadFragment fragment = (UserUploadFragment) target;
                Photo photo1 = (Photo) extra;
                DocumentSnapshot snapshot = (DocumentSnapshot) result;
                int INITIAL_POSITION = UserUploadFragment.INITIAL_POSITION;

                // A missing document, or one that maps to null, leaves the photo and every view
                // unchanged.
                if (snapshot.exists()) {
                    Photo upload = snapshot.toObject(Photo.class);

                    if (upload != null) {
                        try {
                            photo1.setComment_count(upload.getComment_count());
                            // The raw count goes into comment_count and the text from formatCount
                            // into the display field.
                            photo1.setTotalCommentCount(MediaUtils.formatCount(upload.getComment_count()));
                            // Only the row at selectedPosition is redrawn, so it must be the row
                            // that holds photo1.
                            fragment.photoAdapter.notifyItemChanged(fragment.selectedPosition);
                            int commentCount = upload.getComment_count();
                            String key = upload.getKey();
                            Launcher launcher = (Launcher) fragment.host;
                            // A failure in the first fragment update skips the second, but the
                            // held photo and adapter row are already updated by then.
                            try {
                                launcher.trendingFragment.updateCommentCount(commentCount, key);
                                launcher.myUploadFragment.updateCommentCount(commentCount, key);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                break;

        }
    }
}
