/*
 * Success callback for Firestore tasks whose action is chosen by `mode`, applied to the object
 * held in `target`. Mode 0 only raises an `AtomicBoolean`. Mode 1 deletes each returned photo's
 * stored file and its document in the "users" collection. Any other mode adds one page of query
 * results to a `TrendingFragment`: it stores paging state, builds layout parameters for each photo
 * and hands the grown list to the adapter. The progress bar is hidden at the end.
 */
package app.background;

import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.DocumentSnapshot;
import android.view.View;
import android.widget.RelativeLayout;


import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velradex.backgroundchanger.eraser.fragments.TrendingFragment;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 
 * An OnSuccessListener that handles a result on a target object, selected by mode.
 * 
 */
public final class FirestoreSuccessListener implements OnSuccessListener { 

    /**
     * Parameter for lambda implementation to determine which method to invoke
     */
    public final int mode;

    /**
     * Object to be invoked
     */
    public final Object target;

    /**
     * Implements lambda facade for specified object calling the specified method
     * @param object Target object
     * @param mode Method to be invoked
     */
    public FirestoreSuccessListener(Object object, int mode) {
        this.mode = mode;
        this.target = object;
    }

    @Override
    public final void onSuccess(Object x2) { 

        // Lambda method implementation
        int mode = this.mode;
        Object target = this.target;
        // The cast of `target` in each branch must match `mode`, or a `ClassCastException` is
        // thrown.
        switch (mode) {
            case 0:
                AtomicBoolean b = (AtomicBoolean) target;
                b.set(true);
                break;
            case 1:
                // Mode 1 expects a `QuerySnapshot` result. An empty snapshot does nothing.
                FirebaseFirestore db = (FirebaseFirestore) target;
                QuerySnapshot querySnapshot = (QuerySnapshot) x2;
                if (querySnapshot.size() > 0) {
                    for (QueryDocumentSnapshot snapshot : querySnapshot) {
                        // Each document has its own try, so a failure on one photo does not stop
                        // deletion of the rest.
                        try {
                            Photo model = snapshot.toObject(Photo.class);
                            // The storage reference is built from the URL stored in the photo. The
                            // returned delete tasks are started but not awaited.
                            com.google.firebase.storage.StorageReference path = com.google.firebase.storage.FirebaseStorage.getInstance().getReferenceFromUrl(model.getPhoto());
                            path.delete();
                            // The document removed is the one in "users" whose id is the photo's
                            // key.
                            db.collection("users").document(model.getKey()).delete();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                } else {
                    break;
                }
            default:
                TrendingFragment trendingFragment = (TrendingFragment) target;
                QuerySnapshot queryDocumentSnapshots = (QuerySnapshot) x2;
                if (queryDocumentSnapshots.size() != 0) {
                    try {
                        // `scrollOffset` becomes this page's size, and `helper` holds this page's
                        // last document. For a page of 10, that is the document at index 9.
                        trendingFragment.scrollOffset = queryDocumentSnapshots.size();
                        trendingFragment.helper = (DocumentSnapshot) queryDocumentSnapshots.getDocuments().get(trendingFragment.scrollOffset - 1);
                        List<Photo> loaded = new ArrayList<>();
                        for (QueryDocumentSnapshot snapshot : queryDocumentSnapshots) {
                            Photo photo = snapshot.toObject(Photo.class);
                            // Each count is passed through `MediaUtils.formatCount`, and the
                            // result is stored in the matching total field.
                            String likes = MediaUtils.formatCount(photo.getLikes());
                            String views = MediaUtils.formatCount(photo.getViews());
                            String commentCount = MediaUtils.formatCount(photo.getComment_count());
                            photo.setTotalLikes(likes);
                            photo.setTotalViews(views);
                            photo.setTotalCommentCount(commentCount);
                            // The height keeps the photo's aspect ratio at column width. For
                            // example, a column width of 300 and a 600x900 photo give 450.
                            int calculatedHeight = (int) (trendingFragment.columnWidth / photo.getWidth() * photo.getHeight());
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) trendingFragment.columnWidth, calculatedHeight);
                            // Each image is centred, with a bottom margin of `tagSpacing`.
                            layoutParams.setMargins(0, 0, 0, trendingFragment.tagSpacing);
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            photo.setImageLayoutParams(layoutParams);
                            loaded.add(photo);
                        }
                        // The new page is appended to the photos already shown, not put in their
                        // place.
                        trendingFragment.photos.addAll(loaded);
                        trendingFragment.photoAdapter.setPhotos(trendingFragment.photos);
                        // Cleared after a non-empty page is processed, and also when it fails.
                        trendingFragment.loadingMore = false;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        trendingFragment.loadingMore = false;
                    }
                }
                // Hidden after every page, empty or not, and after a failure.
                trendingFragment.progressBar.setVisibility(View.GONE);
                break;
        }
    }
}
