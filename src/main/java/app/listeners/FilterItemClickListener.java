/*
 * Handles a tap on one overlay row in FiltersActivity. It works out the last row's index from the
 * count of bundled asset ids plus downloaded local paths. If that last row is tapped while the
 * adapter is in "download_latest" mode, it clears the mode and redraws the row. It then passes the
 * tapped position and the local path count to the outer activity's selectOverlay.
 */
package app.listeners;

import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;

import java.util.ArrayList;

public final class FilterItemClickListener implements View.OnClickListener {
    public final FiltersActivity.OverlayAdapter adapter;
    public final int position;

    public FilterItemClickListener(FiltersActivity.OverlayAdapter overlayAdapter, int position) {
        this.adapter = overlayAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int lastIndex;

        FiltersActivity.OverlayAdapter overlayAdapter = adapter;
        Integer[] overlaysIcons = overlayAdapter.assetIds;
        ArrayList<String> overlayNames = overlayAdapter.localPaths;
        try {
            // With 10 asset ids and 3 local paths, lastIndex is 12. If either list is null, the
            // exception is logged and the click is ignored.
            lastIndex = (overlaysIcons.length + overlayNames.size()) - 1;
        } catch (Exception e) {
            e.printStackTrace();
            return;

        }
        int position = this.position;
        try {

            // The mode is cleared only for the last row and only once; later taps find "" and skip
            // this block.
            if (position == lastIndex && overlayAdapter.mode.equals("download_latest")) {
                overlayAdapter.mode = "";
                overlayAdapter.notifyItemChanged((overlaysIcons.length + overlayNames.size()) - 1);
            }
            // Runs for every position, including the last row after its mode is cleared.
            overlayAdapter.outer.selectOverlay(position, overlayNames.size());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
