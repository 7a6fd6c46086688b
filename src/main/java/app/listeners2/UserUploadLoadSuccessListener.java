/*
 * Builds UserUploadFragment's first page of photos from a Firestore result. The fragment's photos
 * list is cleared and refilled, and the result count and last document are stored on the fragment.
 * Both the progress layout and the Lottie view are hidden once the adapter has the list. The
 * progress layout and Lottie view are the only views it toggles. An empty result hides the
 * progress layout and shows the Lottie view.
 */
package app.listeners2;

import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.DocumentSnapshot;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.fragments.UserUploadFragment;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

import java.util.Iterator;

import app.background.MediaUtils;

/**
 * Success callback for the user-uploaded gallery list query. Maps each
 * result into a {@link Photo}, lays out the cell and pushes the resulting
 * list to the gallery adapter.
 */
public final class UserUploadLoadSuccessListener implements OnSuccessListener {
    public final UserUploadFragment fragment;
    /**
     * Shown only for an empty result and hidden after a successful fill.
     */
    public final LottieAnimationView loadingView;

    public UserUploadLoadSuccessListener(UserUploadFragment fragment, LottieAnimationView loadingView) {
        this.fragment = fragment;
        this.loadingView = loadingView;
    }

    @Override
    public final void onSuccess(Object result) {
        QuerySnapshot documentSnapshots = (QuerySnapshot) result;
        UserUploadFragment fragment = this.fragment;
        if (documentSnapshots.size() > 0) {
            try {
                // The size check above ensures scrollOffset - 1 is a valid index, so helper is the
                // last document of this result.
                fragment.scrollOffset = documentSnapshots.size();
                fragment.helper = (DocumentSnapshot) documentSnapshots.getDocuments().get(fragment.scrollOffset - 1);
                // Clearing makes this load replace earlier photos. The paging dispatcher appends
                // instead.
                fragment.photos.clear();
                Iterator<QueryDocumentSnapshot> it = documentSnapshots.iterator();
                while (it.hasNext()) {
                    Photo photo = it.next().toObject(Photo.class);
                    String formatCount = MediaUtils.formatCount(photo.getLikes());
                    String formatCount2 = MediaUtils.formatCount(photo.getViews());
                    String formatCount3 = MediaUtils.formatCount(photo.getComment_count());
                    photo.setTotalLikes(formatCount);
                    photo.setTotalViews(formatCount2);
                    photo.setTotalCommentCount(formatCount3);
                    // The cell width is the column width and the height is scaled by the photo's
                    // height-to-width ratio. Unlike the trending listener, the width is not cast
                    // to float here.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) fragment.columnWidth, (int) ((fragment.columnWidth / photo.getWidth()) * photo.getHeight()));
                    // The bottom margin uses fragment.padding to space the cells vertically.
                    layoutParams.setMargins(0, 0, 0, fragment.padding);
                    // 13 is RelativeLayout.CENTER_IN_PARENT.
                    layoutParams.addRule(13);
                    photo.setImageLayoutParams(layoutParams);
                    fragment.photos.add(photo);
                }
                fragment.progressLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                fragment.photoAdapter.setPhotos(fragment.photos);
                // The return keeps a filled grid from falling through to the empty-state lines
                // below.
                return;
            } catch (Exception e) {
                e.printStackTrace();
                // After a mapping failure the method returns with the progress layout and Lottie
                // view unchanged, and photos may be partly filled.
                return;
            }
        }
        // Reached only when the query returned no documents.
        fragment.progressLayout.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }
}
