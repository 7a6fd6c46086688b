package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;

public final class CommentCountSuccessListener implements OnSuccessListener {
    public final CommentsActivity.CreationShareActivityListener holder;

    @Override
    public final void onSuccess(Object obj) {

        Void result = (Void) obj;
        CommentsActivity.CreationShareActivityListener listener = holder;
        CommentsActivity activity = listener.outer;
        activity.commentEdited = true;
        activity.firestore.a("users").k(activity.photo.getKey()).d(la.k_2.c(-1L), "comment_count").addOnSuccessListener(new CommentUpdateSuccessListener(listener, 0)).addOnFailureListener(new CommentUpdateFailureListener(listener, 0));


    }

    public CommentCountSuccessListener(CommentsActivity.CreationShareActivityListener listener) {
        this.holder = listener;
    }
}
