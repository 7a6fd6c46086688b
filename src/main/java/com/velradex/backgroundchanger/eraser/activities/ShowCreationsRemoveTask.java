/*
 * Removes the selected creations from the grid without touching the files or the media store.
 * doInBackground works out the removed indices against a copy of mediaList, and onPostExecute
 * replays them on the adapter on the main thread and restores the normal toolbar views. The
 * activity's pendingCallback is cleared when the task finishes, is cancelled or fails.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.media.Media;
import tasks.TaskRunner;

import java.util.ArrayList;
import java.util.Iterator;

public final class ShowCreationsRemoveTask extends TaskRunner.BackgroundTask {
    public final ShowCreationsActivity activity;
    /**
     * Each index is taken after the earlier removals. For example, selecting the items at 1 and 3
     * of a 5-item list records 1, then 2, so removing them in the same order reaches both items.
     */
    public final ArrayList deletedIndices;

    public ShowCreationsRemoveTask(ShowCreationsActivity activity, ArrayList deletedIndices) {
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
                // Items not found in the copy are skipped and produce no index.
                if (index > -1) {
                    deletedIndices.add(index);
                    mediaList.remove(index);
                }
            }
            // The selection is cleared and selection mode is left before the grid is updated.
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
                // The rows from the removed position onward are rebound, because each removal
                // shifts the items after it.
                activity.adapter.notifyItemRangeChanged(position, mediaList.size());
            }
            activity.deleteView.setVisibility(View.GONE);
            activity.deleteCountView.setVisibility(View.GONE);
            activity.cancelView.setVisibility(View.GONE);
            activity.creationTextView.setVisibility(View.VISIBLE);
            activity.backFrameLayout.setVisibility(View.VISIBLE);
            ArrayList<Media> mediaList = activity.mediaList;
            // The "no images" view appears only when nothing is left.
            if (mediaList.size() == 0) {
                activity.noImagesView.setVisibility(View.VISIBLE);
            }
            // The indices are cleared after use, so a reused list starts empty.
            indices.clear();
            Toast.makeText(activity.getApplicationContext(), "Deleted successfully", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
