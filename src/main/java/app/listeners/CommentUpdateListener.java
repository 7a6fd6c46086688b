/*
 * Reacts to a successful comment update by hiding the activity's progress layout, writing the new
 * text into the in-memory comment at the activity's selected position, refreshing that one adapter
 * row and showing a short confirmation toast.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;

/* Updates the edited comment in the list once the update has succeeded */
public final class CommentUpdateListener implements OnSuccessListener<Void> {
    public final String comment;
    
    public final CommentsActivity activity;
    
    public CommentUpdateListener(CommentsActivity activity, String comment) {
        
        this.activity = activity;
        
        this.comment = comment;
    }
    
    @Override
    public final void onSuccess(Void aVoid) {
        
        CommentsActivity host = activity;
        
        try {
            
            host.progressLayout.setVisibility(View.GONE);
    
            // The activity's selectedPosition must still point at the edited item; an out-of-range
            // index is caught below and only logged.
            host.comments.get(host.selectedPosition).setComment(comment);
    
            host.commentsAdapter.notifyItemChanged(host.selectedPosition);
    
            Toast.makeText(host.getApplicationContext(), "Comment Updated Successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            
            e.printStackTrace();
        }
    }
}
