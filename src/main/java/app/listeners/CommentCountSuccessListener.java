/*
 * Runs when a Firestore write succeeds. It marks the comments activity as edited, then atomically
 * lowers comment_count by one on the users document keyed by the photo's key. The success and
 * failure listeners chained on that update receive the same holder with kind 0.
 */
package app.listeners;

import com.google.firebase.firestore.FieldValue;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;

public final class CommentCountSuccessListener implements OnSuccessListener {
    public final CommentsActivity.CreationShareActivityListener holder;

    @Override
    public final void onSuccess(Object obj) {

        Void result = (Void) obj;
        CommentsActivity.CreationShareActivityListener listener = holder;
        CommentsActivity activity = listener.activity;
        // Set before the decrement is sent, so it is true even if the count update later fails.
        activity.commentEdited = true;
        activity.firestore.collection("users").document(activity.photo.getKey()).update("comment_count", FieldValue.increment(-1L)).addOnSuccessListener(new ResultSuccessListener2(listener, 0)).addOnFailureListener(new HideViewFailureListener(listener, 0));


    }

    public CommentCountSuccessListener(CommentsActivity.CreationShareActivityListener listener) {
        this.holder = listener;
    }
}
