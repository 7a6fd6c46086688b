/*
 * Chains the second step of posting a comment: once the comment write succeeds, the photo's
 * document is updated with a server-side FieldValue.increment, so two posts that arrive together
 * both count. Success of that update passes the same activity, comment data and key to
 * CommentAddedListener, and failure goes to HideViewOnFailureListener.
 */
package app.listeners;

import com.google.firebase.firestore.FieldValue;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;
import com.velradex.backgroundchanger.eraser.pojo.CommentsData;

/** Once the comment is stored, raises the photo's comment_count by one in "users". */
public final class CommentsSuccessListener implements OnSuccessListener
{
    public final CommentsActivity activity;
    public final CommentsData data;
    public final String commentKey;

    public CommentsSuccessListener(CommentsActivity activity, CommentsData data, String commentKey) {
        this.activity = activity;
        this.data = data;
        this.commentKey = commentKey;
    }

    @Override
    public final void onSuccess(final Object obj) {
        Void unused = (Void) obj;
        final CommentsActivity commentsActivity = this.activity;
        final CommentsData commentsData = this.data;
        final String commentKey = this.commentKey;

        // The document id is the photo's key; a Firestore update fails when that document does not
        // exist, which routes to the failure listener.
        commentsActivity.firestore.collection("users").document(commentsActivity.photo.getKey()).update("comment_count", FieldValue.increment(1L))
                .addOnSuccessListener(new CommentAddedListener(commentsActivity, commentsData, commentKey)).addOnFailureListener(new HideViewOnFailureListener(commentsActivity));

    }
}
