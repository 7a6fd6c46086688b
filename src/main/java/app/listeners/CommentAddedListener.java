/*
 * Success callback for posting a comment: it puts the new comment at the top of the list, switches
 * the screen from the empty or input state to the list, and confirms with a toast. When the
 * commenter is not the photo's owner, it also sends the owner an alert naming the commenter and
 * quoting the text.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import app.background.NotificationAlertSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;
import com.velradex.backgroundchanger.eraser.pojo.CommentsData;

public final class CommentAddedListener implements OnSuccessListener {
    public final CommentsActivity activity;
    public final CommentsData comment;
    public final String text;

    public CommentAddedListener(CommentsActivity activity, CommentsData comment, String text) {
        this.activity = activity;
        this.comment = comment;
        this.text = text;
    }

    @Override
    public final void onSuccess(Object target) {
        CommentsData comment = this.comment;
        String text = this.text;
        Void result = (Void) target;
        int DEFAULT_POSITION = CommentsActivity.NO_RESULT;

        CommentsActivity activity = this.activity;
        try {
            // The comment goes in at index 0 and the adapter is told about index 0, so list and
            // adapter stay in step.
            activity.comments.add(0, comment);
            activity.commentsAdapter.notifyItemInserted(0);
            activity.noCommentsLayout.setVisibility(View.GONE);
            activity.commentBox.setVisibility(View.GONE);
            activity.commentsRecyclerView.setVisibility(View.VISIBLE);
            activity.progressLayout.setVisibility(View.GONE);
            Toast.makeText(activity.getApplicationContext(), "Comment Added Successfully", Toast.LENGTH_SHORT).show();
            // Own comments on one's own photo send no alert: the current user's uid is compared
            // with the photo's user field.
            if (!activity.currentUser.getUid().equals(activity.photo.getUser())) {
                (new NotificationAlertSender()).sendAlert(activity.currentUser.getDisplayName() + " Commented " +
                        text + " \t\ud83d\udcdd.", activity.photo.getPhoto(), activity.photo.getUser());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
