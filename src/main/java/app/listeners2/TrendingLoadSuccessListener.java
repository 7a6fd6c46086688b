/*
 * Turns a photo query result into TrendingFragment's grid. Each document becomes a Photo with
 * display-formatted like, view and comment counts and a cell size fitted to the column width. The
 * list replaces the fragment's photos and is handed to the adapter. The fragment also keeps the
 * result count and the last document. An empty result hides the tags and shows the given Lottie
 * view as an empty state.
 */
package app.listeners2;

import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.DocumentSnapshot;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.fragments.TrendingFragment;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

import app.background.MediaUtils;

// Success callback of TrendingFragment's photo query.
public final class TrendingLoadSuccessListener implements OnSuccessListener {
    public final TrendingFragment fragment;
    /**
     * Lottie view hidden after a successful fill and shown only when the query returns no
     * documents.
     */
    public final LottieAnimationView loadingView;

    public TrendingLoadSuccessListener(TrendingFragment fragment, LottieAnimationView loadingView) {
        this.fragment = fragment;
        this.loadingView = loadingView;
    }

    @Override
    public final void onSuccess(Object result) {
        QuerySnapshot documentSnapshots = (QuerySnapshot) result;
        TrendingFragment fragment = this.fragment;
        if (documentSnapshots.size() > 0) {
            try {
                // size() > 0 was checked, so index scrollOffset - 1 always names the last
                // document.
                fragment.scrollOffset = documentSnapshots.size();
                fragment.helper = (DocumentSnapshot) documentSnapshots.getDocuments().get(fragment.scrollOffset - 1);
                // Cleared before the loop, so each result replaces the grid instead of adding to
                // it.
                fragment.photos.clear();
                for (QueryDocumentSnapshot documentSnapshot : documentSnapshots) {
                    Photo photo = documentSnapshot.toObject(Photo.class);
                    String totalLikes = MediaUtils.formatCount(photo.getLikes());
                    String totalViews = MediaUtils.formatCount(photo.getViews());
                    String totalComments = MediaUtils.formatCount(photo.getComment_count());
                    photo.setTotalLikes(totalLikes);
                    photo.setTotalViews(totalViews);
                    photo.setTotalCommentCount(totalComments);
                    // The width is the column width and the height keeps the photo's aspect ratio.
                    // A 300 px column and a 600x900 photo give 300 / 600 * 900 = 450 px high. The
                    // float cast avoids integer division.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) fragment.columnWidth, (int) ((fragment.columnWidth / ((float) photo.getWidth())) * ((float) photo.getHeight())));
                    layoutParams.setMargins(0, 0, 0, fragment.tagSpacing);
                    // 13 is RelativeLayout.CENTER_IN_PARENT.
                    layoutParams.addRule(13);
                    photo.setImageLayoutParams(layoutParams);
                    fragment.photos.add(photo);
                }
                // These view changes come after the loop, so if any document fails to map, the
                // catch leaves every loader and the tags as they were.
                fragment.progressLayout.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                fragment.tagsLayout.setVisibility(View.VISIBLE);
                fragment.photoAdapter.setPhotos(fragment.photos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            fragment.progressLayout.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            fragment.tagsLayout.setVisibility(View.GONE);
        }
    }
}
