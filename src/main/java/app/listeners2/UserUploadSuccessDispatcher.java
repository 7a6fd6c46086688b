/*
 * Finishes two different follow-up requests, chosen by kind. For kind 0, the documents are added
 * to the fragment's existing photos list without clearing it, and the cursor fields and
 * loadingMore flag are updated. For every other kind, the result is ignored and only a preference
 * flag is written.
 */
package app.listeners2;

import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.DocumentSnapshot;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.fragments.UserUploadFragment;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

import app.background.MediaUtils;
import app.signin.AuthManager;

/**
 * Success callback shared by two callers, chosen by {@code kind}:
 *
 * <ul>
 *   <li>kind 0 — the target is a {@link UserUploadFragment}: appends the
 *                loaded page of photos, with formatted like/view/comment
 *                counts and layout params, and hands the list to the
 *                adapter.</li>
 *   <li>any other kind — the target is an {@link AuthManager}: stores the
 *                notification alert flag.</li>
 * </ul>
 */
public final class UserUploadSuccessDispatcher implements OnSuccessListener {
    /**
     * Only 0 is tested. Every other value, negative ones included, takes the AuthManager branch,
     * and target is cast to match the branch.
     */
    public final int kind;
    public final Object target;

    public UserUploadSuccessDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 0: {
                UserUploadFragment fragment = (UserUploadFragment) target;
                QuerySnapshot documentSnapshots = (QuerySnapshot) result;
                try {
                    // An empty result leaves scrollOffset, helper, photos and loadingMore
                    // unchanged; only the progress bar is hidden.
                    if (documentSnapshots.size() != 0) {
                        fragment.scrollOffset = documentSnapshots.size();
                        // scrollOffset holds this page's count, not the running total. A second
                        // page of 20 after a first of 20 still sets it to 20, and helper becomes
                        // that page's last document.
                        fragment.helper = (DocumentSnapshot) documentSnapshots.getDocuments().get(fragment.scrollOffset - 1);
                        // Documents are added after the ones already shown. With 20 shown and 20
                        // loaded, the adapter receives 40.
                        for (QueryDocumentSnapshot documentSnapshot : documentSnapshots) {
                            Photo photo = documentSnapshot.toObject(Photo.class);
                            String formatCount = MediaUtils.formatCount(photo.getLikes());
                            String formatCount2 = MediaUtils.formatCount(photo.getViews());
                            String formatCount3 = MediaUtils.formatCount(photo.getComment_count());
                            photo.setTotalLikes(formatCount);
                            photo.setTotalViews(formatCount2);
                            photo.setTotalCommentCount(formatCount3);
                            // The cell is sized like the first page: column width across, with the
                            // height scaled by the photo's height-to-width ratio.
                            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) fragment.columnWidth, (int) ((fragment.columnWidth / photo.getWidth()) * photo.getHeight()));
                            layoutParams.setMargins(0, 0, 0, fragment.padding);
                            // 13 is RelativeLayout.CENTER_IN_PARENT.
                            layoutParams.addRule(13);
                            photo.setImageLayoutParams(layoutParams);
                            fragment.photos.add(photo);
                        }
                        fragment.photoAdapter.setPhotos(fragment.photos);
                        // loadingMore is reset only after a non-empty page reaches the adapter. An
                        // exception in the loop skips this line.
                        fragment.loadingMore = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This line is outside the try, so the progress bar is hidden for every kind-0
                // result: a filled page, an empty one, or a caught exception.
                fragment.progressBar.setVisibility(View.GONE);
                return;
            }
            default:
                SharedPreferences.Editor prefsEditor = ((AuthManager) target).prefsEditor;
                // The query result is not read. Any success writes NOTIFICATION_ALERT as true.
                prefsEditor.putBoolean("NOTIFICATION_ALERT", true);
                // apply() commits to memory at once and writes to disk in the background.
                prefsEditor.apply();
                return;
        }
    }
}
