/*
 * Click handler for one tile of MainActivity's background grid, whose positions cover the bundled
 * images followed by the local files. It records the tile as selected and applies it as the
 * background. Depending on the activity's flags, it first clears a tint or re-lays the canvas.
 */
package app.listeners;

import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.MainActivity;

public final class TileClickListener implements View.OnClickListener {
    public final MainActivity.BackgroundAdapter adapter;
    public final int position;

    public TileClickListener(MainActivity.BackgroundAdapter adapter, int i) {
        this.adapter = adapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        int i = this.position;
        MainActivity.BackgroundAdapter backgroundAdapter = this.adapter;
        Integer[] numArr = backgroundAdapter.bundledImages;
        MainActivity mainActivity = backgroundAdapter.outer;
        try {
            backgroundAdapter.selectedIndex = i;
            // A tinted image takes an early path: the tint is removed, the background applied and
            // the flag cleared, skipping the imageSet and download-state steps.
            if (mainActivity.imageTinted) {
                if (mainActivity.backgroundView != null) {
                    mainActivity.backgroundView.setImageTintList(null);
                }
                mainActivity.applyBackground(i, backgroundAdapter.localFiles.size());
                mainActivity.imageTinted = false;
                return;
            }
            if (mainActivity.imageSet) {
                mainActivity.imageSet = false;
                mainActivity.layoutCanvas();
            }
            // The last tile sits at bundled count plus local count minus 1; with 10 images and 3
            // files that is 12, and tapping it in the "download_latest" state clears that state
            // and redraws the tile.
            if (i == (numArr.length + backgroundAdapter.localFiles.size()) - 1 && backgroundAdapter.downloadState.equals("download_latest")) {
                backgroundAdapter.downloadState = "";
                backgroundAdapter.notifyItemChanged((numArr.length + backgroundAdapter.localFiles.size()) - 1);
            }
            mainActivity.applyBackground(i, backgroundAdapter.localFiles.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
