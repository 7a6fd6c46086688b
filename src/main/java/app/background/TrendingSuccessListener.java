/*
 * Success callback for Firestore tasks chosen by `mode`. Mode 0 sets an `AtomicBoolean`. Any other
 * mode loads the first page of trending photos into a `TrendingFragment`, replacing its list. For
 * each photo it formats the counts, sizes the image to the column width, stores paging state and
 * updates the adapter. The progress layout is hidden on every path.
 */
package app.background;

import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.DocumentSnapshot;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.fragments.TrendingFragment;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class TrendingSuccessListener implements OnSuccessListener {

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
     * @param mode Method to be invoked
     * @param object Target object
     */
    public TrendingSuccessListener(Object object, int mode) {
        this.mode = mode;
        this.target = object;
    }

    @Override
    public final void onSuccess(Object x2) {

        // Lambda method implementation
        int mode = this.mode;
        Object target = this.target;
        // `target` must be an `AtomicBoolean` for mode 0 and a `TrendingFragment` otherwise, or
        // the cast throws.
        switch (mode) {
            case 0:
                AtomicBoolean b = (AtomicBoolean) target;
                b.set(true);
                break;
            default:
                TrendingFragment trendingFragment = (TrendingFragment) target;
                QuerySnapshot queryDocumentSnapshots = (QuerySnapshot) x2;
                if (queryDocumentSnapshots.size() > 0) {
                    try {
                        // Records the page size and the page's last document, for example the
                        // document at index 19 for 20 results.
                        trendingFragment.scrollOffset = queryDocumentSnapshots.size();
                        trendingFragment.helper = (DocumentSnapshot) queryDocumentSnapshots.getDocuments().get(trendingFragment.scrollOffset - 1);
                        List<Photo> loaded = new ArrayList<>();
                        for (QueryDocumentSnapshot snapshot : queryDocumentSnapshots) {
                            Photo photo = snapshot.toObject(Photo.class);
                            String likes = MediaUtils.formatCount(photo.getLikes());
                            String views = MediaUtils.formatCount(photo.getViews());
                            String commentCount = MediaUtils.formatCount(photo.getComment_count());
                            photo.setTotalLikes(likes);
                            photo.setTotalViews(views);
                            photo.setTotalCommentCount(commentCount);
                            // The height follows the photo's aspect ratio. A 400x300 photo in a
                            // 200-wide column gets a height of 150.
                            int calculatedHeight = (int) (trendingFragment.columnWidth / photo.getWidth() * photo.getHeight());
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) trendingFragment.columnWidth, calculatedHeight);
                            layoutParams.setMargins(0, 0, 0, trendingFragment.tagSpacing);
                            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                            photo.setImageLayoutParams(layoutParams);
                            loaded.add(photo);
                        }
                        // The fragment's list is cleared before the new page is added, so earlier
                        // photos are dropped.
                        trendingFragment.photos.clear();
                        trendingFragment.photos.addAll(loaded);
                        // The progress layout is hidden once the page is processed, and also
                        // when an exception is thrown earlier in the block.
                        trendingFragment.progressLayout.setVisibility(View.GONE);
                        trendingFragment.photoAdapter.setPhotos(trendingFragment.photos);
                    } catch (Exception e2) {
                        // A failure anywhere while building the page still removes the progress
                        // layout.
                        trendingFragment.progressLayout.setVisibility(View.GONE);
                        e2.printStackTrace();
                    }
                } else {
                    // An empty result leaves the current list and adapter untouched.
                    trendingFragment.progressLayout.setVisibility(View.GONE);
                }
                break;
        }
    }
}
