/*
 * Carries out one toolbar button action on one of several screens, chosen by the kind given with
 * the target. Kind 1 opens the text editor for the current sticker, kind 2 undoes the last erase
 * stroke and kind 3 shows the filter panels. The permission kinds record state or pass a callback
 * and return. The default branch slides away the panel of the collage's current mode and opens the
 * sticker panel as mode 3. That pairs with ActivityClickListener's default branch, which opens the
 * edit panel as mode 10.
 */
package app.listeners;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;

import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.EraseActivity;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.OthersActivity;
import com.velradex.backgroundchanger.eraser.collage.ClassicFragment;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.collage.SuperFragment;

import app.background.DispatchRunnable;
import app.permission.PermissionHelper;

public final class ToolbarClickListener implements View.OnClickListener {

    // Selects which screen's toolbar action this listener performs.
    public final int kind;

    public final Object target;

    public ToolbarClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                BlendingActivity v = (BlendingActivity) target;
                Dialog dialog = v.deleteDialog;
                // The dialog is dismissed only when it exists and is showing; otherwise the click
                // does nothing.
                if (dialog != null && dialog.isShowing()) {

                    dialog.dismiss();
                }
                break;
            }
            case 1: {
                Echo v = (Echo) target;
                int index = Echo.CLICK_NONE;
                try {
                    boolean unlocked = false;
                    // The sticker view is unlocked and its handled sticker cleared before the text
                    // dialog opens, and isTextEditing tells Echo's confirm click to treat the text
                    // as an edit.
                    v.stickerView.setLocked(unlocked);
                    v.stickerView.handlingSticker = null;
                    v.decorateCard.setVisibility(View.GONE);
                    boolean editing = true;
                    v.isTextEditing = editing;
                    Dialog dialog = v.textDialog;
                    if (dialog != null && !dialog.isShowing()) {
                        dialog = v.textDialog;
                        dialog.show();
                    }
                    // The current text is copied into the input and the cursor moved to its end,
                    // so "Hello" selects position 5.
                    v.textInput.setText(v.currentSticker.text);
                    v.textInput.setCursorVisible(editing);
                    CharSequence text = v.currentSticker.text;
                    if (text != null) {
                        v.textInput.setSelection(text.length());
                    }

                    try {
                        long delayMillis = 200;
                        // View.postDelayed runs DispatchRunnable kind 3 on the UI thread about 200
                        // ms later. A failure while posting is rethrown, then caught and printed
                        // by the outer catch.
                        v.textInput.postDelayed(new DispatchRunnable(v, 3), delayMillis);
                    } catch (Exception e) {

                        RuntimeException error = new RuntimeException(e);
                        throw error;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 2: {
                EraseActivity v = (EraseActivity) target;
                Bitmap bitmap = EraseActivity.pendingBitmap;
                try {
                    v.drawView.undo();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 3: {
                FiltersActivity v = (FiltersActivity) target;
                int noOption = FiltersActivity.DEFAULT_MODE;
                try {
                    View editBarView = v.editBar;
                    // The raw values are Android's visibility constants: 4 is INVISIBLE, 0 is
                    // VISIBLE and 8 is GONE. The result matches ActivityClickListener kind 3: edit
                    // bar hidden, filters bar and list shown, edit layout removed.
                    int visibility = 4;
                    editBarView.setVisibility(visibility);
                    editBarView = v.filtersBar;
                    visibility = 0;
                    editBarView.setVisibility(visibility);
                    editBarView = v.filtersRecycler;

                    editBarView.setVisibility(visibility);
                    View editLayoutView = v.editLinearLayout;

                    int gone = 8;
                    editLayoutView.setVisibility(gone);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case 4: {
                Launcher v = (Launcher) target;
                int pendingAction = 3;
                // pendingAction 3 is stored before the permission check starts, so it is already
                // set when ImageDownloader kind 1 receives the outcome.
                v.pendingAction = pendingAction;
                ImageDownloader callback = new ImageDownloader(v, 1);
                PermissionHelper.checkPermissions(v, callback);
                break;

            }
            case 5: {
                OthersActivity v = (OthersActivity) target;
                int defaultInt = OthersActivity.DEFAULT_INT;
                MultiActionListener listener = new MultiActionListener(v, 3);
                // OthersActivity's permission outcome is handled by MultiActionListener kind 3,
                // not by the CallbackDispatcher used for kind 5 in ActivityClickListener.
                PermissionHelper.checkPermissions(v, listener);
                break;
            }
            case 6: {
                SuperFragment v = (ClassicFragment) target;
                int defaultStyle = ClassicFragment.DEFAULT_STYLE;
                // Position 7 is reported here, while the matching click in ActivityClickListener
                // reports 5.
                int position = 7;
                v.sendCallbackPosition(position);
                break;
            }
            default: {
                PhotoCollageEditActivity v = (PhotoCollageEditActivity) target;
                int DEFAULT_TYPE = PhotoCollageEditActivity.DEFAULT_INDEX;
                try {
                    v.resetEditMode();
                    View topButton = v.topBar;
                    int visible = View.VISIBLE;
                    topButton.setVisibility(visible);
                    // Hide the panel of the mode that is being left.
                    int mode = v.currentMode;
                    // Modes 2, 10, 9 and 6 also drop their panel's alpha to 0.5, and opening code
                    // must restore it. Modes 4 and 8 only change visibility. The layout panel
                    // becomes GONE, while the others become INVISIBLE and keep their space.
                    if (mode == 2) {
                        v.layoutPanel.startAnimation(v.slideDownAnimation);
                        int gone = View.GONE;
                        v.layoutPanel.setVisibility(gone);
                        v.layoutPanel.setAlpha(0.5F);
                    } else if (mode == 10) {
                        v.editPanel.startAnimation(v.slideDownAnimation);
                        int invisible = View.INVISIBLE;
                        v.editPanel.setVisibility(invisible);
                        v.editPanel.setAlpha(0.5F);
                    } else if (mode == 9) {
                        v.ratioPanel.startAnimation(v.slideDownAnimation);
                        int invisible = View.INVISIBLE;
                        v.ratioPanel.setVisibility(invisible);
                        v.ratioPanel.setAlpha(0.5F);
                    } else if (mode == 6) {
                        v.backgroundPanel.startAnimation(v.slideDownAnimation);
                        int invisible = View.INVISIBLE;
                        v.backgroundPanel.setVisibility(invisible);
                        v.backgroundPanel.setAlpha(0.5F);
                    } else if (mode == 4) {
                        v.filterPanel.startAnimation(v.slideDownAnimation);
                        int invisible = View.INVISIBLE;
                        v.filterPanel.setVisibility(invisible);
                    } else if (mode == 8) {
                        v.effectsPanel.startAnimation(v.slideDownAnimation);
                        int invisible = View.INVISIBLE;
                        v.effectsPanel.setVisibility(invisible);
                    }

                    int currentMode = v.currentMode;
                    int photoMode = 3;
                    // When the mode is already 3, no panel above was hidden and the sticker panel
                    // is not animated again. From any other mode the sticker panel slides in and
                    // mode becomes 3.
                    if (currentMode != photoMode) {
                        v.currentMode = photoMode;
                        Animation animation = v.slideInAnimation;
                        v.stickerPanel.startAnimation(animation);
                        v.stickerPanel.setVisibility(visible);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
        }
    }
}
