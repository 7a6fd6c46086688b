/*
 * Handles a tap on the comment icon of one row in the user-upload list. With a network connection
 * it bounces the icon and then makes one of two choices. It refuses with a toast when the row's
 * photo belongs to the current user and is still unapproved or rejected. Otherwise it records the
 * row position on the fragment and opens CommentsActivity for a result, with the photo attached.
 * All state comes from the adapter and view holder passed in, and any exception during this work
 * is only printed.
 */
package app.listeners2;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.ads.util.NetworkChecker;

import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;
import com.velradex.backgroundchanger.eraser.fragments.MyUploadFragment;
import com.velradex.backgroundchanger.eraser.fragments.MyUploadFragment.UserUploadAdapter;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

public final class CommentClickListener implements View.OnClickListener {

    public final UserUploadAdapter holder;
    public final UserUploadAdapter.UserUploadViewHolder itemHolder;

    public CommentClickListener(UserUploadAdapter holder, UserUploadAdapter.UserUploadViewHolder itemHolder) {
        this.holder = holder;
        this.itemHolder = itemHolder;
    }

    @Override
    public final void onClick(View view) {
        UserUploadAdapter.UserUploadViewHolder itemHolder = this.itemHolder;
        UserUploadAdapter holder = this.holder;
        Context activity = holder.activity;
        if (NetworkChecker.isNetworkAvailable(activity)) {
            try {
                itemHolder.commentIcon.startAnimation(holder.bounceAnimation);
                Photo photo = holder.photos.get(itemHolder.getAdapterPosition());
                // Both conditions are needed to block: the photo must be the current user's own,
                // and its approved value must be "false" or "rejected" in any letter case. A photo
                // by another user, or an own photo with any other approved value such as "true",
                // opens the comments.
                if (photo.getUser().equals(holder.currentUser.getUid()) &&
                        (photo.getApproved().equalsIgnoreCase("false") ||
                        photo.getApproved().equalsIgnoreCase("rejected"))) {
                    Toast.makeText(
                            activity.getApplicationContext(),
                            "This operation cannot be performed now.",
                            Toast.LENGTH_SHORT
                    ).show();
                } else {
                    MyUploadFragment fragment = holder.fragment;
                    Photo photo2 = holder.photos.get(itemHolder.getAdapterPosition());
                    // PhotoCommentCountListener later notifies the adapter at this
                    // selectedPosition, so it is set before the activity starts.
                    fragment.selectedPosition = itemHolder.getAdapterPosition();
                    Intent intent = new Intent(fragment.getContext(), CommentsActivity.class);
                    intent.putExtra("post", photo2);
                    fragment.startActivityForResult(intent, 143);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(activity, "No Internet", Toast.LENGTH_SHORT).show();
        }
    }
}
