/*
 * Handles two unrelated clicks, chosen by the mode fixed at construction. Mode 0 casts host to
 * ShowCreationsActivity and callback to a Dialog, then confirms deletion of the media in
 * deleteMediaList. Any other mode casts host to PipEditActivity and callback to a LinearLayout,
 * then opens the sticker picker. Both casts sit outside the try blocks, so a host or callback that
 * does not match the mode fails with ClassCastException. Results of the launched screens and
 * intent senders come back to the host's onActivityResult under the request codes used here.
 */
package app.listeners;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.base.BaseActivity;
import tasks.TaskRunner;
import app.imaging.MediaStoreHelper;
import app.imaging.PermissionChecker;

import com.velradex.backgroundchanger.eraser.activities.ShowCreationsActivity;
import com.velradex.backgroundchanger.eraser.activities.ShowCreationsDeleteFilesTask;
import com.velradex.backgroundchanger.eraser.activities.ShowCreationsSingleDeleteTask;
import com.velradex.backgroundchanger.eraser.activities.StickersActivity;
import com.velradex.backgroundchanger.eraser.media.Media;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

import java.util.ArrayList;

/**
 * Click handler for the creations delete dialog and the PiP sticker button; {@code mode} selects the action.
 */
public final class ActionClickListener implements android.view.View.OnClickListener {

    /**
     * All three are set once in the constructor. callback is typed only as KeyEvent.Callback, so
     * either a Dialog or a View such as a LinearLayout can be passed.
     */
    public final int mode; public final BaseActivity host; public final KeyEvent.Callback callback;

    public ActionClickListener(BaseActivity host, KeyEvent.Callback callback, int mode) {
        this.mode = mode;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public void onClick(View view) {
        switch (mode) {
            case 0: {
                ShowCreationsActivity activity = (ShowCreationsActivity) host;
                Dialog dialog = (Dialog) callback;
                activity.getClass();

                try {
                    // Selection mode is cleared before any deletion starts, so it is off even when
                    // the list is empty or a later step fails.
                    activity.selectionMode = false;
                    IntentSender intentSender;
                    if (activity.deleteMediaList != null && activity.deleteMediaList.size() == 1) {
                        // With a single item, a null sender from deleteMediaList leads to a
                        // ShowCreationsSingleDeleteTask run by TaskRunner. A non-null sender is
                        // launched for a result instead.
                        intentSender = MediaStoreHelper.deleteMedia(activity.getApplicationContext(), activity.deleteMediaList.get(0));
                        if (intentSender == null) {
                            try {
                                // pendingCallback works as a guard: while a task is stored there,
                                // another tap starts no second task.
                                if (activity.pendingCallback == null) {
                                    activity.pendingCallback = new ShowCreationsSingleDeleteTask(activity);
                                    TaskRunner.execute(activity.pendingCallback);
                                }
                            } catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        } else {
                            // Request code 10036 identifies this single-item case when its outcome
                            // reaches the activity's onActivityResult.
                            activity.startIntentSenderForResult(intentSender, 10036, null, 0, 0, 0, null);
                        }
                    } else if (activity.deleteMediaList != null && activity.deleteMediaList.size() > 1) {
                        // With several items on Android 11 and above, one
                        // MediaStore.createDeleteRequest covers them all in a single system
                        // prompt. Below that, a ShowCreationsDeleteFilesTask is run instead.
                        if (PermissionChecker.isAndroid11OrAbove()) {
                            intentSender = null;

                            try {
                                ArrayList<Uri> uriList = new ArrayList<>();

                                for (Object item : activity.deleteMediaList) {
                                    // Each Media.path is parsed as a Uri, so it must hold a
                                    // MediaStore content Uri string for createDeleteRequest to
                                    // accept it.
                                    Uri uri = Uri.parse(((Media) item).path);
                                    uriList.add(uri);
                                }

                                PendingIntent intent = MediaStore.createDeleteRequest(activity.getApplicationContext().getContentResolver(), uriList);
                                intentSender = intent.getIntentSender();
                            } catch (Exception e) {
                                // If building the request throws, intentSender stays null and
                                // nothing is launched. The dialog is still dismissed below.
                                e.printStackTrace();
                            }

                            if (intentSender != null) {
                                // Request code 10055 marks the multi-item request for
                                // onActivityResult.
                                activity.startIntentSenderForResult(intentSender, 10055, null, 0, 0, 0, null);
                            }
                        } else {
                            try {
                                if (activity.pendingCallback == null) {
                                    ArrayList<String> list = new ArrayList<>();
                                    activity.pendingCallback = new ShowCreationsDeleteFilesTask(activity, list);
                                    TaskRunner.execute(activity.pendingCallback);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Reached after every branch, including a null or empty deleteMediaList, where
                    // nothing is deleted and only the dialog closes.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            }
            default: {
                // Here callback must be the LinearLayout that was tapped. It is animated with
                // buttonAnim before the panels are hidden and StickersActivity is opened under
                // request code 1000.
                PipEditActivity activity = (PipEditActivity) host;
                LinearLayout frameFilesLayout = (LinearLayout) callback;
                activity.getClass();

                try {
                    frameFilesLayout.startAnimation(activity.buttonAnim);
                    // 0 is View.VISIBLE, so each panel is hidden only if it is currently shown.
                    if (activity.framesRecyclerLayout.getVisibility() == 0) {
                        activity.framesRecyclerLayout.setVisibility(View.INVISIBLE);
                    }

                    if (activity.blurRelLayout.getVisibility() == 0) {
                        activity.blurRelLayout.setVisibility(View.INVISIBLE);
                    }

                    activity.startActivityForResult(new Intent(activity.getApplicationContext(), StickersActivity.class), 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
