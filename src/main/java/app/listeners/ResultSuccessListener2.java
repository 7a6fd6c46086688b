/*
 * Success callback with two uses chosen by kind. Kind 0 finishes deleting a comment in a
 * CommentsActivity: it hides progress, removes the selected comment from the list and adapter, and
 * swaps to the empty view when none remain. Any other kind loads a user's uploads into a
 * MyUploadFragment, replacing its photo list and recording how many documents came back and which
 * one was last.
 */
package app.listeners;

import java.util.Iterator;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.DocumentSnapshot;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;
import com.velradex.backgroundchanger.eraser.fragments.MyUploadFragment;
import com.velradex.backgroundchanger.eraser.pojo.CommentsData;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

import java.util.ArrayList;

/**
 * Kind 0 expects a CommentsActivity.CreationShareActivityListener target. Any other kind expects a
 * MyUploadFragment, with the result cast to QuerySnapshot.
 */
public final class ResultSuccessListener2 implements OnSuccessListener<Object> {

    public final int kind;
    public final Object target;

    public ResultSuccessListener2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public void onSuccess(Object result) {
        switch (kind) {
            case 0:
                CommentsActivity.CreationShareActivityListener self = (CommentsActivity.CreationShareActivityListener) target;
                CommentsActivity activity = self.activity;
                Throwable error;
                try {
                    // If hiding the overlay fails, the removal is abandoned: the error is printed
                    // and the comment list is left as it was.
                    activity.progressLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    error = e;
                    error.printStackTrace();
                    return;
                }
                ArrayList<CommentsData> comments = activity.comments;
                try {
                    // Removes by index; the range notification then refreshes comments.size() rows
                    // from that position so later rows rebind at their shifted positions. Example:
                    // 5 comments with selectedPosition 2 leave 4, and rows from 2 on are
                    // refreshed.
                    comments.remove(activity.selectedPosition);
                    activity.commentsAdapter.notifyItemRemoved(activity.selectedPosition);
                    activity.commentsAdapter.notifyItemRangeChanged(activity.selectedPosition, comments.size());

                    Toast.makeText(activity.getApplicationContext(), "Comment Removed Successfully",
                            Toast.LENGTH_SHORT).show();
                    if (comments.size() == 0) {
                        activity.noCommentsLayout.setVisibility(View.VISIBLE);
                        activity.commentsRecyclerView.setVisibility(View.GONE);
                    }
                    // The comment box is shown again whether or not comments remain.
                    activity.commentBox.setVisibility(View.VISIBLE);
                    return;
                } catch (Exception e) {
                    error = e;
                }
                error.printStackTrace();
                return;
            default:
                MyUploadFragment fragment = (MyUploadFragment) target;
                QuerySnapshot documentSnapshots = (QuerySnapshot) result;

                int NAME = MyUploadFragment.INITIAL_INDEX;
                // An empty result skips to the end, where progress is hidden and the empty-state
                // animation shown, leaving photos untouched.
                if (documentSnapshots.size() > 0) {
                    try {
                        // Example: 3 documents give previousTotal 3 and pendingCallback set to the
                        // document at index 2, the last one.
                        fragment.previousTotal = documentSnapshots.size();
                        fragment.pendingCallback = (DocumentSnapshot) documentSnapshots.getDocuments().get(fragment.previousTotal - 1);
                        ArrayList<Photo> photoUploads = fragment.photos;
                        // Cleared and refilled, so each call replaces the previous contents rather
                        // than appending to them.
                        photoUploads.clear();
                        Iterator<QueryDocumentSnapshot> iterator = (Iterator<QueryDocumentSnapshot>) documentSnapshots.iterator();
                        while (iterator.hasNext()) {
                            photoUploads.add(((QueryDocumentSnapshot) iterator.next()).toObject(Photo.class));
                        }

                        fragment.progressLayout.setVisibility(View.GONE);
                        fragment.animationView.setVisibility(View.GONE);
                        MyUploadFragment.UserUploadAdapter adapter = fragment.adapter;
                        // The adapter is pointed at the fragment's own list before the full
                        // refresh.
                        adapter.photos = photoUploads;
                        adapter.notifyDataSetChanged();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                fragment.progressLayout.setVisibility(View.GONE);
                fragment.animationView.setVisibility(View.VISIBLE);
                return;
        }
    }

}
