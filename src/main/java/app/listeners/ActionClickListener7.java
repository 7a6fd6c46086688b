/*
 * Routes a click to one of eight behaviours, chosen by the action code given at construction, each
 * acting on a different screen object passed in as target. Codes 0 to 6 are handled explicitly,
 * and any other value falls through to the collage editor branch. The target's runtime type must
 * therefore match the code, or the cast throws ClassCastException when the view is clicked. Most
 * branches call straight into the target, while the text-edit and collage branches change several
 * of its fields in a set order and log failures after the cast.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.LikesActivity;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.activities.OthersActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;

import app.permission.PermissionHelper;
import app.share.ShareDelayTask;
import runnables.DelayedRunnable2;

public final class ActionClickListener7 implements View.OnClickListener {
    public final int action;
    /**
     * Screen object that onClick casts according to action; both are fixed for the listener's
     * lifetime.
     */
    public final Object target;

    public ActionClickListener7(Object target,int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action){
            case 0:{
                BlendingActivity activity = (BlendingActivity) target;
                int i = BlendingActivity.MODE_DEFAULT;
                try {
                    // Unlocking the sticker view and clearing the handled sticker leaves no
                    // sticker selected while the text dialog is open.
                    activity.stickerView.setLocked(false);
                    activity.stickerView.handlingSticker = null;

                    activity.textDecorateCard.setVisibility(View.GONE);
                    activity.isEditingText = true;


                    // The guard leaves a dialog that is already on screen as it is.
                    if (activity.textDialog != null && !activity.textDialog.isShowing()) {
                        activity.textDialog.show();
                    }

                    // Set existing text and move cursor to end
                    activity.textEditText.setText(activity.currentTextSticker.text);
                    activity.textEditText.setCursorVisible(true);
                    CharSequence currentText = activity.currentTextSticker.text;
                    if (currentText != null) {
                        // The selection is set after setText because the index must fall inside
                        // the new text; for "Hello" the cursor lands at 5. A null text skips this
                        // step.
                        activity.textEditText.setSelection(currentText.length());
                    }

                    try {
                        // The follow-up step runs 200 ms later on the text field's queue. If
                        // posting fails, the wrapping RuntimeException is caught by the outer
                        // handler, so the failure is only logged.
                        activity.textEditText.postDelayed(new DelayedRunnable2(activity, 3), 200);

                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
            }
            case 1:{
                CreationShareActivity.CreationShareHelper activity =(CreationShareActivity.CreationShareHelper) target;
                Handler h = new Handler(Looper.getMainLooper());
                // The share work is deferred by 100 ms on the main looper and receives the
                // helper's owner activity rather than the helper itself.
                h.postDelayed(new ShareDelayTask(activity.owner, 2), 100L);
                break;
            }
            case 2:{
                FiltersActivity activity = (FiltersActivity) target;
                int i5 = FiltersActivity.DEFAULT_MODE;
                activity.onBack(false);
                break;
            }
            case 3:{
                FramesActivity activity = (FramesActivity) target;
                int m =  FramesActivity.DEFAULT_TAG;
                activity.onBack(false);
                break;
            }
            case 4:{
                LikesActivity activity = (LikesActivity) target;
                int i = LikesActivity.DEFAULT_INDEX;
                activity.finish();
                break;
            }
            case 5:{
                MainActivity activity = (MainActivity) target;
                // Simulates a tap on the erase icon, so whatever click listener it has runs.
                activity.eraseIcon.performClick();
                break;
            }
            case 6:{
                OthersActivity activity = (OthersActivity) target;
                int i = OthersActivity.DEFAULT_INT;
                PermissionHelper.checkPermissions(activity, new LoginAndNavigationCallbacks(activity));
                break;
            }
            default:{
                PhotoCollageEditActivity activity = (PhotoCollageEditActivity) target;
                int i = PhotoCollageEditActivity.DEFAULT_INDEX;
                try {
                    // prepareModeChange runs before the current mode is inspected, even when the
                    // mode turns out to be 2 already.
                    activity.prepareModeChange();
                    // Leaving mode 4 hides the filter panel and returns its tab label to the
                    // inactive colour. Leaving mode 11 likewise resets its label and hides the
                    // opacity layout, and other modes need no cleanup here.
                    if (activity.currentMode == 4) {
                        activity.filterPanel.setVisibility(View.INVISIBLE);
                        activity.tab4Label.setTextColor(activity.getResources().getColor(R.color.bg_color));
                    } else {
                        if (activity.currentMode == 11) {
                            activity.tab11Label.setTextColor(activity.getResources().getColor(R.color.bg_color));
                            activity.opacityLayout.setVisibility(View.INVISIBLE);
                        } else if (activity.currentMode == 2) {
                            // When the mode is already 2, this break leaves the switch, so the tab
                            // is not re-highlighted and the layout panel is not touched again.
                            break;
                        }
                    }
                    // Example: from mode 4 the filter panel is hidden, then the mode becomes 2,
                    // tab 2 turns clickColor and the layout panel shows.
                    activity.currentMode = 2;
                    activity.tab2Label.setTextColor(activity.getResources().getColor(R.color.clickColor));
                    activity.layoutPanel.setVisibility(View.VISIBLE);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }
}
