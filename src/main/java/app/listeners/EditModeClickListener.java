/*
 * Click handler whose behaviour is fixed by the mode given at construction: mode 0 drives a
 * BlendingActivity, mode 1 a PhotoClubActivity, and any other value a PhotoCollageEditActivity, so
 * the target must be of the matching class or the cast throws ClassCastException. Modes 0 and 1
 * run the same add-text sequence on their screen: end editing of the current sticker, reset the
 * text flags, unlock the sticker view, show the text dialog with an emptied editor and post a
 * follow-up runnable. The default mode switches the collage editor to its mode 4 filter panel.
 * Each branch prints and swallows its exceptions so none escapes onClick.
 */
package app.listeners;

import android.app.Dialog;
import android.view.View;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;

import runnables.DelayedRunnable2;
import sticker.StickerView;

public final class EditModeClickListener implements View.OnClickListener {

    /**
     * Selects the switch branch in onClick; 0 and 1 are explicit, and every other value falls to
     * the collage branch.
     */
    public final int mode;
    public final app.base.BaseActivity target;

    public EditModeClickListener(app.base.BaseActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    public void onClick(View view) {
        switch (mode) {
            case 0:
                BlendingActivity activity = (BlendingActivity) target;
                int DEFAULT_FLAG = BlendingActivity.MODE_DEFAULT;
                // The whole add-text sequence sits in one try, so the first failure stops the
                // remaining steps and is only printed.
                try {
                    activity.addTextLayout.startAnimation(activity.buttonAnimation);
                    try {
                        // Taken out of edit mode in its own try, so a failure here does not stop
                        // the dialog from opening.
                        if (activity.currentImageSticker != null) {
                            activity.currentImageSticker.setInEdit(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.isEditingText = false;
                    activity.isTextChanged = false;
                    StickerView sticker = activity.stickerView;
                    // Unlocking and clearing handlingSticker leaves no sticker selected while the
                    // new text is composed; this is skipped when the view is absent.
                    if (sticker != null) {
                        sticker.setLocked(false);
                        activity.stickerView.handlingSticker = null;
                    }
                    Dialog dialog = activity.textDialog;
                    // Checked first so a dialog already on screen is not shown a second time.
                    if (dialog != null && !dialog.isShowing()) {
                        activity.textDialog.show();
                    }
                    if (activity.textEditText.getText() != null) {
                        activity.textEditText.getText().clear();
                    }
                    try {
                        // Runs DelayedRunnable2 with code 3 about 200 ms later, after the dialog
                        // has been shown; the rethrown RuntimeException is caught by the outer
                        // catch and printed.
                        activity.textEditText.postDelayed(new DelayedRunnable2(activity, 3), 200L);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                PhotoClubActivity activity1 = (PhotoClubActivity) target;
                int DEFAULT_FILTER = PhotoClubActivity.lockCounter;
                try {
                    // Panel state 1 means the background list is open: it is animated out, hidden
                    // and moved to state 3 before text editing starts.
                    if (activity1.panelState == 1) {
                        activity1.bgRecycler.startAnimation(activity1.zoomOutAnim);
                        activity1.bgRecycler.setVisibility(View.INVISIBLE);
                        activity1.panelState = 3;
                        activity1.panelVisible = false;
                    }
                    activity1.saveButton.setVisibility(View.INVISIBLE);
                    try {
                        if (activity1.activeOverlay != null) {
                            activity1.activeOverlay.setInEdit(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity1.isTextChanged = false;
                    activity1.isTextModified = false;
                    StickerView clubSticker = activity1.stickerView1;
                    if (clubSticker != null) {
                        clubSticker.setLocked(false);
                        activity1.stickerView1.handlingSticker = null;
                    }
                    Dialog clubDialog = activity1.textDialog;
                    if (clubDialog != null && !clubDialog.isShowing()) {
                        activity1.textDialog.show();
                    }
                    if (activity1.textEditor.getText() != null) {
                        activity1.textEditor.getText().clear();
                    }
                    try {
                        // Same delayed step as mode 0, but through PostedUiRunnable with code 5.
                        activity1.textEditor.postDelayed(new app.listeners.PostedUiRunnable(activity1, 5), 200L);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                PhotoCollageEditActivity activity2 = (PhotoCollageEditActivity) target;
                int DEFAULT_COLOR = PhotoCollageEditActivity.DEFAULT_INDEX;
                try {
                    // Runs before currentMode is read, so the branches below see the mode as it
                    // stands after this call.
                    activity2.prepareModeChange();
                    int i = activity2.currentMode;
                    // Only modes 2 and 11 get their tab label reset and panel hidden; mode 4
                    // returns without the switch below, so a repeat tap changes nothing more; any
                    // other mode goes straight to the switch without clearing its own tab.
                    if (i == 2) {
                        activity2.tab2Label.setTextColor(activity2.getResources().getColor(R.color.bg_color));
                        activity2.layoutPanel.setVisibility(View.GONE);
                    } else if (i == 11) {
                        activity2.tab11Label.setTextColor(activity2.getResources().getColor(R.color.bg_color));
                        activity2.opacityLayout.setVisibility(View.INVISIBLE);
                    } else if (i == 4) {
                        return;
                    }

                    // Example: from mode 11, tab 11 turns bg_color and the opacity layout hides,
                    // then tab 4 turns clickColor and the filter panel appears with currentMode 4.
                    activity2.currentMode = 4;
                    activity2.tab4Label.setTextColor(activity2.getResources().getColor(R.color.clickColor));
                    activity2.filterPanel.setVisibility(View.VISIBLE);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
