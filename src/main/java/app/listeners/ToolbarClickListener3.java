/*
 * Dispatches a toolbar click to one of eleven behaviours by the action code given at construction,
 * casting target to the matching screen or fragment type. Codes 0 to 9 are explicit, and any other
 * value goes to the SuperFragment branch, so a target whose type does not match the code throws
 * ClassCastException on click. The branches show text-styling panels, open a text dialog for
 * editing or entering text, share by a plain-text intent, check permissions, confirm typed text,
 * finish a screen and switch collage panels. Most branches catch and log failures after the cast.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.OthersActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.activities.SeasonalOnlineFramesActivity;
import com.velradex.backgroundchanger.eraser.collage.ClassicFragment;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.collage.SuperFragment;

import app.permission.PermissionHelper;
import app.photo.PhotoTaskHandler;
import app.startup.UiTask;

public final class ToolbarClickListener3 implements View.OnClickListener {
    /**
     * Set once at construction; it selects the branch and so fixes the type that target must have.
     */
    public final int action;
    public final Object target;

    public ToolbarClickListener3(Object target,int action) {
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
                    // Opens the decorate card on its size page and hides the colour and font
                    // pages.
                    activity.textDecorateCard.setVisibility(View.VISIBLE);
                    activity.textColorLayout.setVisibility(View.GONE);
                    activity.textSizeLayout.setVisibility(View.VISIBLE);
                    activity.textFontLayout.setVisibility(View.GONE);

                    // Restore values from stickerState
                    activity.shadowSlider.setValue(activity.currentTextData.shadowOffset * 10);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 1:{
                Echo activity = (Echo) target;
                activity.filtersLayout.setVisibility(View.VISIBLE);
                // INVISIBLE rather than GONE keeps the main layout's space reserved.
                activity.mainLayout.setVisibility(View.INVISIBLE);
                break;
            }
            case 2:{
                FiltersActivity activity = (FiltersActivity) target;
                int i5 = FiltersActivity.DEFAULT_MODE;
                try {
                    // Follows the same edit-text sequence as the BlendingActivity branch of
                    // ActionClickListener7: no sticker selected, decorate card hidden, dialog
                    // shown if needed, and existing text loaded with the cursor at its end.
                    activity.stickerView.setLocked(false);
                    activity.stickerView.handlingSticker = null;

                    activity.textDecorateCard.setVisibility(View.GONE);
                    activity.inTextMode = true;

                    if (activity.textDialog != null && !activity.textDialog.isShowing()) {
                        activity.textDialog.show();
                    }

                    activity.textEditor.setText(activity.textSticker.text);
                    activity.textEditor.setCursorVisible(true);
                    CharSequence currentText = activity.textSticker.text;
                    if (currentText != null) {
                        activity.textEditor.setSelection(currentText.length());
                    }

                    try {
                        // The follow-up step runs 200 ms later. If posting fails, the
                        // RuntimeException is caught and logged by the outer handler.
                        activity.textEditor.postDelayed(new UiTask(activity, 2), 200);

                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 3:{
                FramesActivity activity = (FramesActivity) target;
                int i = FramesActivity.DEFAULT_TAG;
                try {
                    // Prepares an empty text entry: the editing flags are reset and the input is
                    // cleared, unlike the edit path, which loads existing text.
                    activity.addTextContainer.startAnimation(activity.buttonAnim);
                    try {
                        // Has its own try, so a failure on the image sticker still lets the dialog
                        // open.
                        if (activity.activeImageSticker != null) {
                            activity.activeImageSticker.setInEdit(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    activity.isEditingText = false;
                    activity.textModified = false;
                    if (activity.stickerView != null) {
                        activity.stickerView.setLocked(false);
                        activity.stickerView.handlingSticker = null;
                    }
                    // 0 is View.VISIBLE. The frames list is hidden behind the dialog.
                    if (activity.framesListLayout.getVisibility() == 0) {
                        activity.framesListLayout.setVisibility(View.INVISIBLE);
                    }
                    if (activity.textDialog != null && !activity.textDialog.isShowing()) {
                        activity.textDialog.show();
                    }
                    // Clearing the editable empties the field without replacing its Editable
                    // object.
                    if (activity.textInput.getText() != null) {
                        activity.textInput.getText().clear();
                    }

                    try {
                        activity.textInput.postDelayed(new app.listeners.PostedUiRunnable(activity, 4), 200);

                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 4:{
                Launcher activity = (Launcher) target;
                boolean z = Launcher.permissionsGranted;
                try {
                    // Builds a plain-text ACTION_SEND intent with a fixed subject and body, then
                    // wraps it in a chooser so the user picks the receiving app each time.
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    String ShareSub = "Photo Frames";
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, ShareSub);
                    String ShareBody = "\nTry this application\n\nhttps://play.google.com/store/apps/details?id=com.velradex.backgroundchanger.eraser\n\n";
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, ShareBody);
                    activity.startActivity(Intent.createChooser(sharingIntent, "choose one"));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning here has the same effect as the break below.
                    return;
                }
                break;
            }
            case 5:{
                OthersActivity activity = (OthersActivity) target;
                int i = OthersActivity.DEFAULT_INT;
                PermissionHelper.checkPermissions(activity, new PhotoTaskHandler(activity,5));
                break;
            }
            case 6:{
                PhotoClubActivity activity = (PhotoClubActivity) target;
                // A null editable skips the whole branch silently.
                if (activity.textEditor.getText() != null) {
                    try {
                        String t = activity.textEditor.getText().toString().trim();
                        // The text is trimmed first, so "   " counts as empty and only shows the
                        // toast.
                        if (t.length() == 0) {
                            Toast.makeText(activity.getApplicationContext(), "Please enter some text", Toast.LENGTH_SHORT).show();
                        } else {
                            // There are three outcomes. Changed and modified applies the preview
                            // with false, then calls showTextEditor(true). Changed but not
                            // modified calls showTextEditor(false) and returns. Unchanged applies
                            // the preview with true, then calls showTextEditor(true).
                            if (activity.isTextChanged) {
                                if (activity.isTextModified) {
                                    activity.applyTextPreview(false);
                                } else {
                                    activity.showTextEditor(false);
                                    return;
                                }
                            } else {
                                activity.applyTextPreview(true);
                            }
                            activity.showTextEditor(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 7:{
                SeasonalOnlineFramesActivity activity = (SeasonalOnlineFramesActivity) target;
                activity.finish();
                break;
            }
            case 8:{
                ClassicFragment activity = (ClassicFragment) target;
                int i = ClassicFragment.DEFAULT_STYLE;
                // Reports position 1 through the fragment's callback.
                activity.sendCallbackPosition(1);
                break;
            }
            case 9:{
                PhotoCollageEditActivity activity = (PhotoCollageEditActivity) target;
                int i = PhotoCollageEditActivity.DEFAULT_INDEX;
                try {
                    // Unlike the layout-tab branch of ActionClickListener7, the current mode is
                    // not checked. Every tap therefore prepares the change, hides the main toolbar
                    // and enters mode 6 with the background panel shown.
                    activity.prepareModeChange();
                    activity.mainToolsBar.setVisibility(View.INVISIBLE);
                    activity.currentMode = 6;
                    activity.backgroundPanel.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:{
                SuperFragment activity = (SuperFragment) target;
                int i = SuperFragment.DEFAULT_INDEX;
                try {
                    // Dismisses only a dialog that exists and is showing, so a second tap does
                    // nothing.
                    if (activity.deleteDialog != null && activity.deleteDialog.isShowing()) {
                        activity.deleteDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
