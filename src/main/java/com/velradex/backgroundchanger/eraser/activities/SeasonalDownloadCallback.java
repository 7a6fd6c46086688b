/*
 * Observes the download of one seasonal frame and applies the result to
 * SeasonalOnlineFramesActivity. The frames loader dialog is shown when the subscription starts and
 * dismissed when the result arrives. If the activity's disposables is null, the activity restarts
 * itself without animation and carries its data, list state and item position in the intent.
 * Otherwise the emitted Boolean marks failure. On success the item at itemPosition is pointed at
 * the downloaded icon file and labelled "New"; on failure the three downloaded files are deleted.
 * onComplete and onError do nothing.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.pojo.SeasonalData;
import app.models.FrameItem;

public final class SeasonalDownloadCallback extends io.reactivex.rxjava3.observers.DisposableObserver<Object> {
    public final SeasonalOnlineFramesActivity activity;

    public SeasonalDownloadCallback(SeasonalOnlineFramesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        try {
            Dialog dialog = activity.framesLoader.dialog;
            // The dialog is shown only when it is not already on screen, so a repeated start does
            // not call show twice.
            if (dialog != null && !dialog.isShowing()) dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNext(Object o) {
        // A true value means the download failed, as the else branch below shows.
        Boolean error = (Boolean) o;
        SeasonalOnlineFramesActivity activity = this.activity;
        Dialog dialog = activity.framesLoader.dialog;
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (activity.disposables == null) {
            // Restart the activity without animation, keeping the list state
            try {
                Bundle restoreBundle = new Bundle();
                if (activity.seasonalData != null) {
                    restoreBundle.putParcelable("seasonalData", activity.seasonalData);
                }
                // The list's layout state is saved under "rPosition" so the restarted activity can
                // return to the same scroll place.
                restoreBundle.putParcelable("rPosition", activity.layoutManager.onSaveInstanceState());
                Intent intent = activity.getIntent();
                intent.putExtra("restart", true);
                // The position of the item being downloaded travels with the restart intent.
                intent.putExtra("downloadImagePosition", activity.itemPosition);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putExtras(restoreBundle);
                // The activity finishes and then starts with its own intent.
                // overridePendingTransition(0, 0) around startActivity suppresses both the exit
                // and the enter animation, which makes the restart look seamless.
                activity.finish();
                activity.overridePendingTransition(0, 0);
                activity.startActivity(intent);
                activity.overridePendingTransition(0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            boolean failed = error;
            try {
                if (!failed) {
                    Toast.makeText(activity.getApplicationContext(), "Downloaded Successfully", Toast.LENGTH_SHORT).show();
                    if (activity.iconFile != null) {
                        try {
                            String filePath = activity.iconFile.getAbsolutePath();

                            // The selection moves to the downloaded item before its data is
                            // replaced, and notifyItemChanged then rebinds only that row.
                            activity.adapter.selectedPosition = activity.itemPosition;
                            FrameItem item = activity.items.get(activity.itemPosition);
                            item.source = filePath;
                            item.label = "New";

                            activity.adapter.replaceItem(activity.itemPosition, item);
                            activity.adapter.notifyItemChanged(activity.itemPosition);
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                    }
                } else {
                    // On failure, each of the background, foreground and icon files that exists is
                    // deleted, so no partial download stays on disk.
                    if (activity.backgroundFile.exists()) activity.backgroundFile.delete();
                    if (activity.foregroundFile.exists()) activity.foregroundFile.delete();
                    if (activity.iconFile.exists()) activity.iconFile.delete();
                    Toast.makeText(activity.getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The file fields are cleared after either outcome, so the next download starts
            // without stale files.
            activity.iconFile = null;
            activity.foregroundFile = null;
            activity.backgroundFile = null;
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable e) {
    }
}
