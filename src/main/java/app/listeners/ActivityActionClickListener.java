/*
 * Dispatches a click to one of seven handlers, chosen by the action code fixed at construction,
 * and casts target to the activity that action expects. Action 0 deletes the media item shown on
 * the pager, 1 closes a delete dialog, 2 opens an app listing, 3 signs the user out, 4 and the
 * default case open text dialogs, and 5 triggers back navigation. The only state is the two final
 * fields; each branch reads and writes the fields of its target activity directly.
 */
package app.listeners;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.auth.FirebaseAuth;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.media.Media;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;
import app.background.MediaScanner;
import app.dorveto.ActionRunner;
import app.ads.util.NetworkChecker;
import sticker.StickerView;
import app.imaging.MediaStoreHelper;
import app.keyboard.KeyboardTask;

// Click handler shared by several screens; `action` selects which screen's handling runs.
public final class ActivityActionClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; any value other than 0 to 5 falls to the default branch,
     * which expects a PipEditActivity.
     */
    public final int action;
    /**
     * Must be of the class that the chosen branch casts it to. Every cast sits outside the
     * branch's try, so a mismatch throws ClassCastException out of onClick.
     */
    public final app.base.BaseActivity target;

    public ActivityActionClickListener(app.base.BaseActivity target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0: {
                CreationShareActivity activity = (CreationShareActivity) this.target;
                try {
                    Dialog dialog = activity.deleteDialog;
                    if (dialog != null && dialog.isShowing()) {
                        activity.deleteDialog.dismiss();
                    }
                    // The list index of the page shown; a wrapped copy at either end counts as its item.
                    // Example: with the pager on item 3, mediaList[2] is deleted.
                    int position = activity.mediaPager.getIndicatorPosition();
                    // A negative indicator position is clamped to 0, so the lookup below reads the
                    // first item instead of failing.
                    if (position < 0) {
                        position = 0;
                    }
                    // The item is stored in selectedMedia and added to deletedMedia before the
                    // delete is attempted, so it is recorded even when the confirmation path is
                    // taken or deleteMedia throws.
                    Media media = activity.selectedMedia = activity.mediaList.get(position);
                    activity.deletedMedia.add(media);
                    IntentSender sender = MediaStoreHelper.deleteMedia(activity.getApplicationContext(), activity.selectedMedia);
                    if (sender == null) {
                        // The file could be deleted directly; update the list and pager.
                        try {
                            // The index is looked up again instead of reusing position; if indexOf
                            // returns -1, get throws and the catch prints it, leaving the list
                            // unchanged.
                            int indexOf = activity.mediaList.indexOf(activity.selectedMedia);
                            String path = activity.mediaList.get(indexOf).path;
                            activity.mediaList.remove(indexOf);
                            // The MediaScanner instance is not kept; it is only created with the
                            // removed file's path.
                            new MediaScanner(activity.getApplicationContext(), path);
                            activity.selectedMedia = null;
                            // If the deleted item was the last one, the pager returns to item 0.
                            // Example: with 3 items, deleting index 2 leaves size 2, so
                            // newPosition is 0.
                            int newPosition = position >= activity.mediaList.size() ? 0 : position;
                            activity.mediaPagerAdapter.setMediaList(activity.mediaList);
                            // With more than one item left, the pager index is shifted by one.
                            // Example: newPosition 1 with 3 items left selects pager item 2; with
                            // a single item left, item 0 is selected.
                            activity.mediaPager.setCurrentItem(newPosition + (activity.mediaList.size() > 1 ? 1 : 0));
                            // The count is read back from the pager after the adapter change, so
                            // the indicator matches the new list.
                            activity.pageIndicator.setCount(activity.mediaPager.getIndicatorCount());
                            if (activity.mediaList.size() == 0) {
                                // An empty list is reported to the activity, and the success toast
                                // still follows.
                                activity.onMediaListEmpty();
                            }
                            Toast.makeText(activity.getApplicationContext(), "Deleted successfully", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // The system has to confirm the deletion first.
                        activity.startIntentSenderForResult(sender, 10063, null, 0, 0, 0, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 1: {
                Echo echo = (Echo) this.target;
                Dialog dialog = echo.deleteDialog;
                if (dialog != null && dialog.isShowing()) {
                    echo.deleteDialog.dismiss();
                }
                return;
            }
            case 2: {
                // The store intent is tried first, then the web store link. The "no app found" toast
                // appears only when the second attempt also finds no handler. Other exceptions are only printed.
                Context context = (Launcher) this.target;
                try {
                    // The market scheme resolves only when an app store handler is installed;
                    // otherwise ActivityNotFoundException leads to the web link.
                    Uri uri = Uri.parse("market://details?id=com.velradex.funny.voice.changer");
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setData(uri);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    try {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.velradex.funny.voice.changer");
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(uri);
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e2) {
                        e2.printStackTrace();
                        Toast.makeText(context.getApplicationContext(), context.getString(R.string.no_app_found), Toast.LENGTH_SHORT).show();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 3: {
                LoginActivity activity = (LoginActivity) this.target;
                // The dialog is dismissed before the network check, so it closes even when
                // sign-out is skipped. logoutDialog must be non-null, because this call is outside
                // the try.
                activity.logoutDialog.dismiss();
                if (NetworkChecker.isNetworkAvailable(activity.getApplicationContext())) {
                    try {
                        FirebaseAuth.getInstance().signOut();
                        Intent intent = new Intent();
                        intent.putExtra("log_out", true);
                        // -1 is RESULT_OK, so the caller receives success with log_out set to
                        // true, and then the activity closes.
                        activity.setResult(-1, intent);
                        activity.finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity.getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 4: {
                PhotoCollageEditActivity activity = (PhotoCollageEditActivity) this.target;
                try {
                    // The canvas is unlocked and handlingSticker is cleared before the text dialog
                    // opens.
                    activity.stickerCanvas.setLocked(false);
                    activity.stickerCanvas.handlingSticker = null;
                    activity.bottomPanel.setVisibility(View.GONE);
                    activity.isTextEditing = true;
                    Dialog dialog = activity.textDialog;
                    // show() is called only when the dialog exists and is hidden, so a repeated
                    // click does not show it again.
                    if (dialog != null && !dialog.isShowing()) {
                        activity.textDialog.show();
                    }
                    // The input is prefilled with the current sticker text and the cursor is
                    // placed at its end; a null text skips setSelection.
                    activity.textInput.setText(activity.textSticker.text);
                    activity.textInput.setCursorVisible(true);
                    CharSequence text = activity.textSticker.text;
                    if (text != null) {
                        activity.textInput.setSelection(text.length());
                    }
                    try {
                        // ActionRunner runs 200 ms later on the input view. If posting throws, the
                        // RuntimeException is caught and printed by the outer catch, so nothing
                        // leaves onClick.
                        activity.textInput.postDelayed(new ActionRunner(activity, 8), 200L);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 5: {
                EchoActivity activity = (EchoActivity) this.target;
                // Delegates to the activity's back handling; nothing else changes here.
                activity.onBackPressed();
                return;
            }
            default: {
                PipEditActivity activity = (PipEditActivity) this.target;
                try {
                    // The button animation starts first, before any field access that could throw.
                    activity.addTextLayout.startAnimation(activity.buttonAnim);
                    app.background.StickerView currentEditView = activity.selectedPipView;
                    if (currentEditView != null) {
                        // A null selectedPipView is skipped; otherwise that view leaves edit mode.
                        currentEditView.setInEdit(false);
                    }
                    // Both text flags are reset to false before the dialog opens.
                    activity.isTextChanged = false;
                    activity.isTextEdited = false;
                    StickerView stickerView = activity.stickerView;
                    if (stickerView != null) {
                        stickerView.setLocked(false);
                        activity.stickerView.handlingSticker = null;
                    }
                    // 0 is View.VISIBLE. Each card is hidden only if it is currently visible, and
                    // INVISIBLE keeps its layout space.
                    if (activity.textDecorateCard.getVisibility() == 0) {
                        activity.textDecorateCard.setVisibility(View.INVISIBLE);
                    }
                    if (activity.textOptionsCard.getVisibility() == 0) {
                        activity.textOptionsCard.setVisibility(View.INVISIBLE);
                    }
                    Dialog dialog = activity.textDialog;
                    if (dialog != null && !dialog.isShowing()) {
                        activity.textDialog.show();
                    }
                    // Unlike action 4, the input is cleared rather than prefilled, so this branch
                    // starts an empty text.
                    if (activity.textEditText.getText() != null) {
                        activity.textEditText.getText().clear();
                    }
                    try {
                        // KeyboardTask runs 200 ms later; as in action 4, a failure to post ends
                        // up in the outer catch.
                        activity.textEditText.postDelayed(new KeyboardTask(activity, 7), 200L);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
    }
}
