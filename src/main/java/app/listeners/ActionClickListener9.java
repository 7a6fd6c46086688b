/*
 * Click handler that picks one of five UI reactions by the action code fixed at construction,
 * casting the stored target to the class that branch expects. Codes 0 and 1 post a runnable to the
 * main thread after 100 ms. Code 2 either opens the collage edit panel at once or hides the
 * current panel and posts a runnable after 400 ms. Code 3 shows the text colour controls, and any
 * other code shows a search dialog on a fragment. The casts sit outside the try blocks, so a
 * target that does not match its code makes onClick throw ClassCastException.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.fragments.PresetFragment;

/**
 * The pair (target, action) must agree: each case casts target to one concrete class, so whoever
 * builds this listener chooses the code that matches the object passed in.
 */
public final class ActionClickListener9 implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ActionClickListener9(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {

            case 0: {
                CreationShareActivity activity = (CreationShareActivity) target;
                int REQUEST_TAG = activity.REQUEST_TAG;
                // A Handler on the main looper runs the runnable on the UI thread 100 ms after the
                // click; the runnable receives the activity and selector 2.
                new Handler(Looper.getMainLooper()).
                        postDelayed(new app.listeners.CreationHomeRunnable(activity, 2),
                                100);
            }


            break;

            case 1: {
                ShareActivity activity = (ShareActivity) target;
                int SHARE_RESULT_NONE = activity.SHARE_RESULT_NONE;
                new Handler(Looper.
                        getMainLooper()).postDelayed(new app.share.ShareActionRunnable(activity, 3), 100);


                break;

            }

            case 2: {
                PhotoCollageEditActivity activity = (PhotoCollageEditActivity) target;
                int finalToastUtils = activity.finalToastUtils;
                // prepareEffects runs before the branch, so it happens on both the crop-mode path
                // and the delayed path.
                activity.prepareEffects();
                if (activity.isCropMode) {
                    try {
                        // Mode 10 is the value that case 4 of ClickDispatcher4 pairs with
                        // editPanel, so a later switch to effects slides this panel away again.
                        activity.currentMode = 10;
                        activity.bottomPanel.setVisibility(View.GONE);
                        activity.colorPanel.setVisibility(View.GONE);
                        activity.effectPanel.setVisibility(View.VISIBLE);
                        activity.effectPanel.startAnimation(activity.slideInAnimation);
                        activity.seekPanel.setVisibility(View.INVISIBLE);
                        activity.canvasView.setLayoutParams(activity.canvasLayoutParams);
                        activity.filterPanel.setVisibility(View.GONE);
                        activity.editPanel.setVisibility(View.VISIBLE);
                        activity.editPanel.setAlpha(1f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Only modes 8 and 3 get their panel hidden here; any other mode leaves its
                    // panel as it is until the delayed runnable runs.
                    if (activity.currentMode == 8) {
                        activity.effectsPanel.setVisibility(View.INVISIBLE);
                    } else if (activity.currentMode == 3) {
                        activity.stickerPanel.setVisibility(View.INVISIBLE);
                    }
                    // EditPanelRunnable with selector 1 runs on the main thread 400 ms after the
                    // click, not at once.
                    new Handler(Looper.
                            getMainLooper()).postDelayed(new app.collage.listeners.EditPanelRunnable(activity, 1), 400);
                }


                break;

            }

            case 3: {
                EchoActivity activity = (EchoActivity) target;
                int MAX_LAYERS = activity.undoListIndex;

                try {
                    activity.decorateCard.setVisibility(View.VISIBLE);
                    activity.textColorLayout.setVisibility(View.VISIBLE);
                    activity.textSizeLayout.setVisibility(View.GONE);
                    activity.textFontLayout.setVisibility(View.GONE);
                    // The seek bars take their positions from currentTextData; if that is null,
                    // the catch swallows the error and the visibility changes above stay applied.
                    activity.textColorSeekBar.setProgress(activity.currentTextData.textColorProgress);
                    activity.shadowColorSeekBar.setProgress(activity.currentTextData.shadowColorProgress);
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;

            }

            default:
                // The default branch covers every code outside 0 to 3.
                PresetFragment fragment2 = (PresetFragment) target;
                fragment2.searchDialog.show();


                break;
        }
    }


}
