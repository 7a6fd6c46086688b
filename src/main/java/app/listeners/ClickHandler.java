/*
 * Dispatches clicks for five screens by the mode given at construction. Mode 0 deletes the current
 * user's comment in CommentsActivity, and 1 switches FramesActivity from frames to filters. Mode 2
 * opens LikesActivity from LoginActivity, and 3 sends PhotoClubActivity's selected bitmap to
 * EraseActivity. Any other mode opens the photo picker from PipEditActivity. host is cast to the
 * activity of its mode outside any try block, so a mismatched host fails with ClassCastException.
 */
package app.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.background.StickerView;
import app.base.BaseActivity;

import com.velradex.backgroundchanger.eraser.activities.CommentsActivity;
import com.velradex.backgroundchanger.eraser.activities.EraseActivity;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.LikesActivity;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

/**
 * Click handler shared by several activities; {@code mode} selects the action.
 */
public final class ClickHandler implements android.view.View.OnClickListener {

    public final int mode; public final BaseActivity host;

    public ClickHandler(BaseActivity host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                CommentsActivity activity = (CommentsActivity) host;
                // The edit sheet is dismissed only if it exists and is showing. A tap with no
                // sheet open still goes on to the delete.
                Dialog dialog = activity.editCommentSheet;
                if (dialog != null && dialog.isShowing()) {
                    activity.editCommentSheet.dismiss();
                }

                CommentsActivity.CreationShareActivityListener adapter = activity.commentActionListener;
                // The delete runs against the activity held by commentActionListener rather than
                // host. That adapter is also handed to both result listeners.
                CommentsActivity owner = adapter.activity;
                try {
                    // The progress view is shown before the request and is not hidden here. The
                    // success or failure listener is attached to handle the finished delete.
                    owner.progressLayout.setVisibility(View.VISIBLE);
                    // The document is keyed by the signed-in user's uid, so currentUser must be
                    // non-null. Otherwise the exception is only printed and the progress view
                    // stays visible.
                    owner.commentsRepository.document(owner.currentUser.getUid()).delete()
                            .addOnSuccessListener(new CommentCountSuccessListener(adapter))
                            .addOnFailureListener(new CommentsFailureListener3(adapter));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 1: {
                FramesActivity activity = (FramesActivity) host;
                activity.getClass();

                try {
                    // The frames list is hidden only when visible. Filters are shown and the tool bar
                    // hidden (4 is View.INVISIBLE) either way.
                    if (activity.framesListLayout.getVisibility() == 0) {
                        activity.framesListLayout.setVisibility(View.INVISIBLE);
                    }

                    activity.filtersLayout.setVisibility(View.VISIBLE);
                    activity.framesPanel.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            }
            case 2: {
                LoginActivity activity = (LoginActivity) host;
                activity.startActivity(new Intent(activity, LikesActivity.class));
                return;
            }
            case 3: {
                PhotoClubActivity activity = (PhotoClubActivity) host;
                activity.getClass();

                try {
                    StickerView sticker = activity.activeOverlay;
                    // Erasing requires the active overlay to be in edit mode and getIds() to
                    // return 1. Any other state shows a toast and returns.
                    if (!sticker.inEdit || sticker.getIds() != 1) {
                        Toast.makeText(activity.getApplicationContext(), "Please select gallery image to erase", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The bitmap travels through the static EraseActivity.pendingBitmap, not the
                    // intent; only its width and height go as extras. So pendingBitmap must be set
                    // before startActivityForResult.
                    EraseActivity.pendingBitmap = activity.selectedBitmap;
                    Intent intent = new Intent(activity.getApplicationContext(), EraseActivity.class);
                    intent.putExtra("bb_width", activity.selectedBitmap.getWidth());
                    intent.putExtra("bb_height", activity.selectedBitmap.getHeight());
                    // Request code 100 identifies the erase screen's result.
                    activity.startActivityForResult(intent, 100);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            }
            default: {
                PipEditActivity activity = (PipEditActivity) host;
                activity.getClass();

                try {
                    activity.changeBgLayout.startAnimation(activity.buttonAnim);
                    // Both panels are hidden only if visible (0 is View.VISIBLE) before the picker
                    // opens.
                    if (activity.framesRecyclerLayout.getVisibility() == 0) {
                        activity.framesRecyclerLayout.setVisibility(View.INVISIBLE);
                    }

                    if (activity.blurRelLayout.getVisibility() == 0) {
                        activity.blurRelLayout.setVisibility(View.INVISIBLE);
                    }

                    // pendingImageResult is set to true before the picker opens. from_main is
                    // passed as an extra, and the result returns under request code 600.
                    activity.pendingImageResult = true;
                    Intent intent = new Intent(activity.getApplicationContext(), PhotoSelectionActivity.class);
                    intent.putExtra("from_main", true);
                    activity.startActivityForResult(intent, 600);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
