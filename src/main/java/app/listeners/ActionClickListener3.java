/*
 * Runs one of several screen actions on a click, chosen by the action code fixed at construction,
 * and casts the stored target to the type that code expects. Codes 0 to 7 each expect a fixed
 * target type, and any other code treats the target as a PipEditActivity. A mismatched pair fails
 * with a ClassCastException at click time, and no branch catches it because every cast sits before
 * its try. Most branches wrap their work in try/catch and only print failures. Code 0 hands the
 * save to an RxJava chain that runs on the io scheduler and reports back on the main thread, and
 * code 5 posts a delayed follow-up task to the text input.
 */
package app.listeners;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.activities.StickersActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

import app.dorveto.ActionRunner;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Holds no state beyond its two final fields, so an instance performs the same action on every
 * click, and the clicked view passed to onClick is ignored.
 */
public final class ActionClickListener3 implements View.OnClickListener {
    /**
     * Selects the switch branch: 0 to 7 have their own cases, and every other value, negative ones
     * included, reaches the default branch.
     */
    public final int action;
    /**
     * Receiver of the action; its runtime type must match the cast made by the branch for action.
     */
    public final Object target;

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                FiltersActivity act = (FiltersActivity) target;
                try {
                    // resetTextEdit runs before the save task is built. If it throws, nothing is
                    // subscribed and the error is only printed, with no message to the user.
                    act.resetTextEdit();
                    // The subscriber is added to the activity's CompositeDisposable, so disposing
                    // that container also disposes a save that is still running.
                    CompositeDisposable disposables = act.disposables;
                    // The single empty string is only a trigger that makes the map step run
                    // exactly once.
                    Observable<String> source = Observable.just("");
                    // Used as the map function, so its apply runs once on an io thread with the
                    // empty string as input.
                    MultiActionListener saveTask = new MultiActionListener(act, 1);
                    // Run the save work off the main thread and deliver the result on it
                    Observable<Object> observable = source.map(saveTask).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    SaveImageCallback2 saveCallback = new SaveImageCallback2(act);
                    // Subscribing is what starts the chain; no save work runs before this call.
                    observable.subscribe(saveCallback);
                    disposables.add(saveCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 1:
                FramesActivity act_frame = (FramesActivity) target;
                // The null check covers a dialog that was never created, and dismiss is only
                // called while the dialog is showing.
                if ((act_frame.deleteDialog != null) && (act_frame.deleteDialog.isShowing())) {
                    act_frame.deleteDialog.dismiss();
                }
                break;

            case 2:
                // Launcher is used only as a Context, both to start the store intent and to look
                // up the fallback message.
                Context link = (Launcher) target;
                try {
                    try {
                        // The market: link resolves only if some installed app handles it;
                        // otherwise startActivity throws ActivityNotFoundException and the catch
                        // below takes over.
                        String appPackageLink = "market://details?id=com.example.cards";
                        Uri uri = Uri.parse(appPackageLink);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        link.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        // Try the web store link once before giving up
                        try {
                            String appPackageLink = "https://play.google.com/store/apps/details?id=com.example.cards";
                            Uri uri = Uri.parse(appPackageLink);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            link.startActivity(intent);
                        } catch (ActivityNotFoundException e2) {
                            e2.printStackTrace();
                            // Reached only when no installed app handles either link; the toast is
                            // shown through the application context.
                            Toast.makeText(link.getApplicationContext(), link.getString(R.string.no_app_found), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 3:
                // Same two-step store fallback as code 2, but with ShareActivity as the Context
                // and a different package in both links.
                Context link_share = (ShareActivity) target;
                try {
                    try {
                        String appPackageLink = "market://details?id=com.example.notes";
                        Uri uri = Uri.parse(appPackageLink);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        link_share.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                        // Try the web store link once before giving up
                        try {
                            String appPackageLink = "https://play.google.com/store/apps/details?id=com.example.notes";
                            Uri uri = Uri.parse(appPackageLink);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            link_share.startActivity(intent);
                        } catch (ActivityNotFoundException e2) {
                            e2.printStackTrace();
                            Toast.makeText(link_share.getApplicationContext(), link_share.getString(R.string.no_app_found), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 4:
                Dialog act_show = (Dialog) target;
                try {
                    // Only a dialog that is showing is dismissed, and any exception is printed and
                    // swallowed.
                    if (act_show.isShowing())
                        act_show.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 5:
                PhotoCollageEditActivity act_collage = (PhotoCollageEditActivity) target;
                try {
                    // Edit mode and text and sticker selection are reset before the screen
                    // switches to text entry. The sticker canvas is unlocked and its handling sticker cleared so
                    // it no longer holds focus.
                    act_collage.resetEditMode();
                    act_collage.textSelected = false;
                    act_collage.stickerSelected = false;
                    if (act_collage.stickerCanvas != null) {
                        act_collage.stickerCanvas.setLocked(false);
                        act_collage.stickerCanvas.handlingSticker = null;
                    }
                    // The branch taken depends on currentMode: the matching panel slides down and
                    // is hidden. Only the layout panel is set to GONE while the others become
                    // INVISIBLE, and the filter, sticker and effects panels keep their alpha. Any
                    // other mode hides nothing.
                    if (act_collage.currentMode == 2) {
                        act_collage.layoutPanel.startAnimation(act_collage.slideDownAnimation);
                        act_collage.layoutPanel.setVisibility(View.GONE);
                        act_collage.layoutPanel.setAlpha(0.5f);
                    } else if (act_collage.currentMode == 10) {
                        act_collage.editPanel.startAnimation(act_collage.slideDownAnimation);
                        act_collage.editPanel.setVisibility(View.INVISIBLE);
                        act_collage.editPanel.setAlpha(0.5f);
                    } else if (act_collage.currentMode == 9) {
                        act_collage.ratioPanel.startAnimation(act_collage.slideDownAnimation);
                        act_collage.ratioPanel.setVisibility(View.INVISIBLE);
                        act_collage.ratioPanel.setAlpha(0.5f);
                    } else if (act_collage.currentMode == 6) {
                        act_collage.backgroundPanel.startAnimation(act_collage.slideDownAnimation);
                        act_collage.backgroundPanel.setVisibility(View.INVISIBLE);
                        act_collage.backgroundPanel.setAlpha(0.5f);
                    } else if (act_collage.currentMode == 4) {
                        act_collage.filterPanel.startAnimation(act_collage.slideDownAnimation);
                        act_collage.filterPanel.setVisibility(View.INVISIBLE);
                    } else if (act_collage.currentMode == 3) {
                        act_collage.stickerPanel.startAnimation(act_collage.slideDownAnimation);
                        act_collage.stickerPanel.setVisibility(View.INVISIBLE);
                    } else if (act_collage.currentMode == 8) {
                        act_collage.effectsPanel.startAnimation(act_collage.slideDownAnimation);
                        act_collage.effectsPanel.setVisibility(View.INVISIBLE);
                    }

                    // Set after the panel chain so that the chain sees the previous mode; a later
                    // run of this branch with mode 7 already set hides no panel.
                    act_collage.currentMode = 7;

                    // Showing the dialog only when it exists and is hidden avoids calling show on
                    // a dialog that is already visible.
                    if (act_collage.textDialog != null && (!act_collage.textDialog.isShowing())) {
                        act_collage.textDialog.show();
                    }

                    // Clears any text left from a previous entry before the dialog is used again.
                    if (act_collage.textInput.getText() != null) {
                        act_collage.textInput.getText().clear();
                    }

                    try {
                        // ActionRunner with code 8 runs on the main thread 200 ms after posting. A
                        // posting failure is rethrown here and then caught and printed by the
                        // outer catch.
                        act_collage.textInput.postDelayed(new ActionRunner(act_collage, 8), 200);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case 6:
                CropImageActivity act_crop = (CropImageActivity) target;
                try {
                    // Any failure while cropping is printed, and the click otherwise has no
                    // effect.
                    act_crop.cropImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 7:
                EchoActivity echoact = (EchoActivity) target;
                try {
                    // When columnCount is 2 the top panel flag is cleared and categoryRecycler
                    // hidden, and when it is 6 the bottom one is. Any other value leaves both
                    // panels alone before columnCount is set to 3.
                    if (echoact.columnCount == 2) {
                        echoact.topPanelOpen = false;
                        echoact.categoryRecycler.setVisibility(View.INVISIBLE);
                    } else if (echoact.columnCount == 6) {
                        echoact.bottomPanelOpen = false;
                        echoact.bottomRecycler.setVisibility(View.INVISIBLE);
                    }
                    echoact.columnCount = 3;
                    // Request code 1000 identifies this sticker pick when the result comes back to
                    // the activity's onActivityResult.
                    echoact.startActivityForResult(new Intent(echoact.getApplicationContext(),
                            StickersActivity.class),1000);
                } catch (Exception e) {
                   e.printStackTrace();
                }
                break;
            default:
                // There is no try here, so an exception from hideTextOptions propagates out of
                // onClick.
                PipEditActivity actions_act = (PipEditActivity) target;
                actions_act.hideTextOptions();
        }
    }

    /**
     * Takes the target first and then the action, the reverse of TabClickListener3's constructor
     * order.
     */
    public ActionClickListener3(Object target, int action) {
        this.action = action;
        this.target = target;
    }
}
