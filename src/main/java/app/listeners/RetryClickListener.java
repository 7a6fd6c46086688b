/*
 * Handles a tap on one cell of the photo club background grid. If the tapped cell is the last one
 * and the adapter is in "download_latest" mode, it clears that mode; then it asks the activity to
 * select that background.
 */
package app.listeners;

import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;

import java.util.ArrayList;

public final class RetryClickListener implements View.OnClickListener {
    public final PhotoClubActivity.BackgroundAdapter adapter;
    public final int position;

    public RetryClickListener(PhotoClubActivity.BackgroundAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        PhotoClubActivity.BackgroundAdapter adapter = this.adapter;
        Integer[] assetIcons = adapter.assetIds;
        ArrayList<String> filePaths = adapter.localPaths;

        try {
            // The last index counts the asset icons followed by the local file paths, so 10 icons
            // and 3 paths give 12.
            int lastPos = assetIcons.length + filePaths.size() - 1;
            int currentPos = this.position;
            try {
                if (currentPos == lastPos && adapter.mode.equals("download_latest")) {
                    adapter.mode = "";
                    adapter.notifyItemChanged(assetIcons.length + filePaths.size() - 1);
                }
                // Selection runs for every cell, with the number of local paths passed alongside
                // the position.
                adapter.activity.selectBackground(currentPos, filePaths.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
