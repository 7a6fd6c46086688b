/*
 * Click handler that routes an action code to one of eight reactions, each case casting the
 * BaseActivity target to its concrete subclass. The cases cover delayed share and layout
 * runnables, resetting a sticker edit, showing a delete-account dialog, switching the collage
 * editor to its effects panel, opening text editing with the keyboard, finishing an exit screen,
 * and, by default, loading the font list into a text decorate card. Several cases wrap their work
 * in try blocks that print and swallow exceptions, so a failure partway through leaves earlier
 * view changes applied.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.exitpage_new.ExitActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

public final class ClickDispatcher4 implements View.OnClickListener {
    public final int action;
    /**
     * Typed as BaseActivity, so each case relies on the caller passing the subclass that matches
     * the code.
     */
    public final BaseActivity target;

    public ClickDispatcher4(BaseActivity target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {

            case 0: {
                CreationShareActivity activity = (CreationShareActivity)
                        target;
                int REQUEST_TAG = activity.REQUEST_TAG;
                // PostedLayoutRunnable with selector 3 runs on the UI thread 100 ms after the
                // click.
                new Handler(Looper.getMainLooper()).postDelayed(new app.listeners.PostedLayoutRunnable
                        (activity, 3), 100);


                break;

            }

            case 1: {
                Echo activity = (Echo) target;
                int CLICK_NONE = activity.CLICK_NONE;

                activity.resetStickerEdit();


                break;

            }

            case 2: {
                LoginActivity dispatcher4 = (LoginActivity) target;
                // The dialog is whatever the activity already holds; this call has no try, so a
                // null dialog throws out of onClick.
                dispatcher4.deleteAccountDialog.show();


                break;

            }

            case 3: {

                ShareActivity activity = (ShareActivity) target;
                int SHARE_RESULT_NONE = activity.SHARE_RESULT_NONE;
                // TwitterShareRunnable with selector 4 runs on the main thread after a 100 ms
                // delay.
                new Handler(Looper.
                        getMainLooper()).postDelayed(new app.share.TwitterShareRunnable(activity, 4), 100);


                break;

            }

            case 4: {
                PhotoCollageEditActivity activity = (PhotoCollageEditActivity) target;
                int finalToastUtils = activity.finalToastUtils;

                try {
                    // prepareEffects runs before the selection check, so it runs even when only
                    // the toast is shown.
                    activity.prepareEffects();
                    // With selectedPhoto at 0, only the toast appears, and neither a panel nor
                    // currentMode changes.
                    if (activity.selectedPhoto == 0) {
                        Toast.makeText(activity.getApplicationContext(),
                                "Touch gallery image to apply color effects", Toast.LENGTH_SHORT).show();
                    } else {
                        activity.colorPanel.setVisibility(View.VISIBLE);
                        // The chain slides down the panel for the current mode: 2 layout, 9 ratio,
                        // 10 edit, 6 background, 4 filter, 3 sticker. The first four also drop to
                        // half alpha, while filter and sticker keep theirs.
                        if (activity.currentMode == 2) {
                            activity.layoutPanel.startAnimation(activity.slideDownAnimation);
                            activity.layoutPanel.setVisibility(View.GONE);
                            activity.layoutPanel.setAlpha(0.5f);
                        } else if (activity.currentMode == 9) {
                            activity.ratioPanel.startAnimation(activity.slideDownAnimation);
                            activity.ratioPanel.setVisibility(View.INVISIBLE);
                            activity.ratioPanel.setAlpha(0.5f);
                        } else if (activity.currentMode == 10) {
                            activity.editPanel.startAnimation(activity.slideDownAnimation);
                            activity.editPanel.setVisibility(View.INVISIBLE);
                            activity.editPanel.setAlpha(0.5f);
                        } else if (activity.currentMode == 6) {
                            activity.backgroundPanel.startAnimation(activity.slideDownAnimation);
                            activity.backgroundPanel.setVisibility(View.INVISIBLE);
                            activity.backgroundPanel.setAlpha(0.5f);
                        } else if (activity.currentMode == 4) {
                            activity.filterPanel.startAnimation(activity.slideDownAnimation);
                            activity.filterPanel.setVisibility(View.INVISIBLE);
                        } else if (activity.currentMode == 3) {
                            activity.stickerPanel.startAnimation(activity.slideDownAnimation);
                            activity.stickerPanel.setVisibility(View.INVISIBLE);
                        } else if (activity.currentMode == 8) {
                            // Mode 8 is the effects mode set below, so the handler returns without
                            // replaying the slide-in; colorPanel has already been made visible by
                            // this point.
                            return;
                        }
                        // A mode not listed above falls through with no panel hidden and still
                        // switches to mode 8.
                        activity.currentMode = 8;
                        activity.effectsPanel.startAnimation(activity.slideInAnimation);
                        activity.effectsPanel.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;

            }

            case 5: {
                EchoActivity activity = (EchoActivity) target;
                int MAX_LAYERS = activity.undoListIndex;

                try {

                    activity.stickerView.setLocked(false);
                    activity.stickerView.handlingSticker = null;
                    activity.decorateCard.setVisibility(View.GONE);
                    activity.isTextEditing = true;
                    // The dialog is shown only if it exists and is not already showing, so
                    // repeated clicks never show it twice.
                    if (activity.textDialog != null && !activity.textDialog.isShowing())
                        activity.textDialog.show();
                    activity.textInput.setText(activity.currentSticker.text);
                    activity.textInput.setCursorVisible(true);
                    if (activity.currentSticker.text != null) {
                        // The cursor is placed after the last character, for example "Hello" puts
                        // it at 5; null text skips this step.
                        activity.textInput.setSelection(activity.currentSticker.text.length());
                    }
                    // The keyboard is requested last, after the dialog and the text field are
                    // ready.
                    activity.showKeyboard();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;

            }

            case 6: {
                ExitActivity activity = (ExitActivity) target;
                int EXIT_CODE = activity.REQUEST_CODE;
                activity.finish();


                break;

            }

            default:
                // The default branch covers every code outside 0 to 6.
                PipEditActivity activity = (PipEditActivity) target;
                int defaultIndex = PipEditActivity.NO_FLAGS;
                try {
                    RecyclerView mRecyclerView = activity.findViewById(R.id.font_recycler_view);
                    // Each click creates a new layout manager and a new PipFontAdapter, replacing
                    // the previous fontAdapter on the activity.
                    mRecyclerView.setLayoutManager(new GridLayoutManagerWrapper());
                    activity.fontAdapter = activity.new PipFontAdapter();
                    mRecyclerView.setAdapter(activity.fontAdapter);
                    activity.textDecorateCard.setVisibility(View.VISIBLE);
                    activity.textColorLayout.setVisibility(View.GONE);
                    activity.textSizeLayout.setVisibility(View.GONE);
                    activity.textFontLayout.setVisibility(View.VISIBLE);
                    if (activity.fontAdapter != null) {
                        // fontIndex is copied from textSettings before the refresh, so the rows
                        // rebind with the stored index.
                        activity.fontIndex = activity.textSettings.fontIndex;
                        activity.fontAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

}
