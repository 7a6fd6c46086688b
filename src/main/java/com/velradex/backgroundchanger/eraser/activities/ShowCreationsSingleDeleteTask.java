/*
 * Handles the deletion of a single selected creation. doInBackground looks up the first selected
 * item, starts a media scanner on its path and posts a DelayedRunnable with its index to the main
 * thread. onPostExecute restores the toolbar views and shows the empty state if needed.
 * pendingCallback is cleared on completion, cancellation or failure.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.view.View;
import android.widget.Toast;

import app.background.MediaScanner;
import tasks.TaskRunner;
import runnables.DelayedRunnable;

import java.util.ArrayList;

public final class ShowCreationsSingleDeleteTask extends TaskRunner.BackgroundTask {
    public final ShowCreationsActivity activity;

    public ShowCreationsSingleDeleteTask(ShowCreationsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
        activity.pendingCallback = null;
    }

    @Override
    public final void onFailure(Throwable e) {
        super.onFailure(e);
        activity.pendingCallback = null;
    }

    @Override
    public final Object doInBackground() {
        ShowCreationsActivity activity = this.activity;

        // Only the first selected item is handled, so at least one item must be selected, or
        // get(0) throws IndexOutOfBoundsException.
        int index = activity.mediaList.indexOf(activity.deleteMediaList.get(0));

        if (index > -1) {
            String path = activity.mediaList.get(index).path;
            new MediaScanner(activity.getApplicationContext(), path);

            // The lists and the adapter change on the main thread, so the removed index is handed
            // to DelayedRunnable through runOnUiThread.
            activity.runOnUiThread(new DelayedRunnable(index, 3, this));
        }

        // The selection is cleared even when the item was not found in mediaList.
        activity.deleteMediaList.clear();
        activity.selectionMode = false;
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        Boolean bool = (Boolean) result;
        ShowCreationsActivity activity = this.activity;
        try {
            activity.pendingCallback = null;
            activity.deleteView.setVisibility(View.GONE);
            activity.deleteCountView.setVisibility(View.GONE);
            activity.cancelView.setVisibility(View.GONE);
            activity.creationTextView.setVisibility(View.VISIBLE);
            activity.backFrameLayout.setVisibility(View.VISIBLE);
            // This task does not remove the item itself. The emptiness check reads mediaList as it
            // stands when onPostExecute runs.
            ArrayList mediaList = activity.mediaList;
            if (mediaList.size() == 0) {
                activity.noImagesView.setVisibility(View.VISIBLE);
            }
            Toast.makeText(activity.getApplicationContext(), "Deleted successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
