/*
 * Deletes the selected creations from the media store on a worker thread and replays the removals
 * in the grid on the main thread. doInBackground walks deleteMediaList against a copy of mediaList
 * and records each removed index. onPostExecute then removes those positions through the adapter
 * and restores the normal toolbar views. The activity's pendingCallback is cleared when the task
 * finishes, is cancelled or fails.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.view.View;
import android.widget.Toast;

import app.background.MediaScanner;
import app.imaging.MediaStoreHelper;
import com.velradex.backgroundchanger.eraser.media.Media;
import tasks.TaskRunner;

import java.util.ArrayList;
import java.util.Iterator;

public final class ShowCreationsDeleteFilesTask extends TaskRunner.BackgroundTask {
    public final ShowCreationsActivity activity;
    /**
     * Each index is relative to the list after the earlier removals. For example, deleting the
     * items at positions 2 and 5 of a 7-item list records 2, then 4, because the second item has
     * shifted down by one. Removing in recorded order therefore reaches the same items.
     */
    public final ArrayList deletedIndices;

    public ShowCreationsDeleteFilesTask(ShowCreationsActivity activity, ArrayList deletedIndices) {
        this.activity = activity;
        this.deletedIndices = deletedIndices;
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
        try {
            // The lists the grid shows change only on the main thread (adapter.removeItem in
            // onPostExecute); here removals are worked out on a copy.
            ArrayList<Media> remaining = new ArrayList<>(activity.mediaList);
            for (int j = 0; j < activity.deleteMediaList.size(); j++) {
                ArrayList<Media> mediaList;
                mediaList = remaining;
                int index = mediaList.indexOf(activity.deleteMediaList.get(j));
                // A null return from deleteMedia is treated as success. An index is recorded only
                // when that succeeds and the item was found in the copy.
                if (MediaStoreHelper.deleteMedia(activity.getApplicationContext(), activity.deleteMediaList.get(j)) == null && index > -1) {
                    deletedIndices.add(index);
                    String path = mediaList.get(index).path;
                    mediaList.remove(index);
                    // A scanner is started on the deleted file's path so the media index learns of
                    // its removal.
                    new MediaScanner(activity.getApplicationContext(), path);
                }
            }
            // The selection is cleared and selection mode is left while still on the worker
            // thread.
            activity.deleteMediaList.clear();
            activity.selectionMode = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object result) {
        Boolean bool = (Boolean) result;
        ShowCreationsActivity activity = this.activity;
        ArrayList indices = deletedIndices;
        try {
            activity.pendingCallback = null;
            Iterator iterator = indices.iterator();
            while (iterator.hasNext()) {
                ArrayList<Media> mediaList = activity.mediaList;
                Integer position = (Integer) iterator.next();
                activity.adapter.removeItem(position);
                // Each position is removed in recorded order, and the rows from that position
                // onward are rebound because their positions shifted.
                activity.adapter.notifyItemRangeChanged(position, mediaList.size());
            }
            activity.deleteView.setVisibility(View.GONE);
            activity.deleteCountView.setVisibility(View.GONE);
            activity.cancelView.setVisibility(View.GONE);
            activity.creationTextView.setVisibility(View.VISIBLE);
            activity.backFrameLayout.setVisibility(View.VISIBLE);
            ArrayList<Media> mediaList = activity.mediaList;
            // An empty list after removal shows the "no images" view.
            if (mediaList.size() == 0) {
                activity.noImagesView.setVisibility(View.VISIBLE);
            }
            // The index list is cleared after replay, so positions from this run are not applied
            // again.
            indices.clear();
            Toast.makeText(activity.getApplicationContext(), "Deleted successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
