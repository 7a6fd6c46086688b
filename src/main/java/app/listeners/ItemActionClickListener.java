/*
 * Handles two kinds of click, chosen by actionId, with untyped host and target objects that each
 * branch casts. Id 0 serves FramesActivity: it animates the clicked block, hides the frames list
 * if it is visible, and starts StickersActivity for a result. Any other id serves an item in the
 * user-uploads adapter. That branch checks the network first, then looks up the clicked photo by
 * adapter position. It refuses the user's own photo while its approval is "false" or "rejected";
 * otherwise it creates an EffectProcessor for the photo.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.ads.util.NetworkChecker;
import app.background.EffectProcessor;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.StickersActivity;
import com.velradex.backgroundchanger.eraser.fragments.MyUploadFragment;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

/**
 * Click listener for the sticker button in FramesActivity and for items in the user's uploads list.
 */
public final class ItemActionClickListener implements View.OnClickListener {

    /**
     * Only 0 picks the frames branch. Every other value, including negatives, falls to the upload
     * branch unchecked.
     */
    public final int actionId;
    /**
     * With id 0 this must be a FramesActivity and target a LinearLayout; otherwise a
     * UserUploadAdapter and its UserUploadViewHolder. The casts sit outside each try, so a
     * mismatch throws out of onClick.
     */
    public final Object host;
    public final Object target;

    public ItemActionClickListener(int actionId, Object host, Object target) {
        this.actionId = actionId;
        this.host = host;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        int id = actionId;
        switch (id) {
            case 0:
                FramesActivity activity = (FramesActivity) host;
                LinearLayout frameBlock = (LinearLayout) target;

                try {
                    frameBlock.startAnimation(activity.buttonAnim);
                    // A value of 0 is View.VISIBLE, so the list is hidden only when it is showing.
                    // INVISIBLE keeps its layout space.
                    if (activity.framesListLayout.getVisibility() == 0) {
                        activity.framesListLayout.setVisibility(View.INVISIBLE);
                    }

                    Context appContext = activity.getApplicationContext();
                    Intent intent = new Intent(appContext, StickersActivity.class);
                    // Request code 1000 labels the result that returns to this activity.
                    activity.startActivityForResult(intent, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                MyUploadFragment.UserUploadAdapter downloadAdapter =
                        (MyUploadFragment.UserUploadAdapter) host;
                MyUploadFragment.UserUploadAdapter.UserUploadViewHolder holder =
                        (MyUploadFragment.UserUploadAdapter.UserUploadViewHolder) target;
                // The adapter's activity field is the context for the network check and both
                // toasts.
                Context ctx = downloadAdapter.activity;

                if(NetworkChecker.isNetworkAvailable(ctx)) {
                    try {
                        // getAdapterPosition returns -1 while the holder has no bound position.
                        // get(-1) then throws, the exception is caught and logged, and nothing
                        // else happens.
                        Photo photo = downloadAdapter.photos.get(holder.getAdapterPosition());
                        String userId = photo.getUser();
                        String currentId = downloadAdapter.currentUser.getUid();
                        String approval = photo.getApproved();

                        // The case-insensitive match blocks only the owner's pending or rejected
                        // photos. For example, owner uid equal to the current uid with approval
                        // "REJECTED" gives the toast, while another user's photo always proceeds.
                        // A null user or approval throws and is logged.
                        if(userId.equals(currentId) && (approval.equalsIgnoreCase("false") || approval.equalsIgnoreCase("rejected"))) {
                            Toast.makeText(ctx.getApplicationContext(), "This operation cannot be performed now.", Toast.LENGTH_SHORT).show();
                        } else {
                            // The instance is not kept; this branch relies on construction alone.
                            new EffectProcessor(ctx, photo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // When offline, the photo lookup and ownership check are skipped entirely.
                    Toast.makeText(ctx, "No Internet", Toast.LENGTH_SHORT).show();
                }
        }
    }
}
