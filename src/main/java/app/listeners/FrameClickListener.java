/*
 * Handles a tap on a tile in the online frames grid. Positions at or beyond count need
 * downloading: the position and boundary are stored on the activity, and a download starts if the
 * network is up, otherwise a "No Internet" toast shows. Lower positions are local frames; they are
 * mapped past the ad slots to a frame index and then opened in photo selection. The adapter's
 * corner label is hidden before either path runs.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.activities.OnlineFramesActivity;

import app.ads.util.NetworkChecker;

public final class FrameClickListener implements View.OnClickListener {
    public final OnlineFramesActivity.FrameAdapter holder;
    public final int position;
    /**
     * Boundary between local frames, at positions below it, and frames that must still be
     * downloaded.
     */
    public final int count;

    public FrameClickListener(OnlineFramesActivity.FrameAdapter frameAdapter, int i, int i2) {
        this.holder = frameAdapter;
        this.position = i;
        this.count = i2;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        OnlineFramesActivity.FrameAdapter frameAdapter = this.holder;
        frameAdapter.getClass();
        try {
            // 0 is View.VISIBLE. If reading or hiding the label throws, the tap is dropped
            // entirely.
            if (frameAdapter.gridHolder.cornerLabel.getVisibility() == 0) {
                frameAdapter.gridHolder.cornerLabel.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        int i = this.position;
        int i2 = this.count;
        OnlineFramesActivity onlineFramesActivity = frameAdapter.activity;
        if (i >= i2) {
            try {
                // The values are stored on the activity first, and the download call then reads
                // them back from there.
                onlineFramesActivity.downloadPosition = i;
                onlineFramesActivity.downloadBoundary = i2;
                if (NetworkChecker.isNetworkAvailable(onlineFramesActivity.getApplicationContext())) {
                    OnlineFramesActivity.startFrameDownload(onlineFramesActivity, onlineFramesActivity.downloadPosition, onlineFramesActivity.downloadBoundary);
                } else {
                    Toast.makeText(onlineFramesActivity.getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Clicking the last local item (count - 1) while the state is downloaded_latest
                // switches it to downloaded_previously and redraws that position.
                if (frameAdapter.downloadState.equals("downloaded_latest") && i == i2 - 1) {
                    frameAdapter.downloadState = "downloaded_previously";
                    frameAdapter.notifyItemChanged(i);
                }
                // Skip the ad slots when mapping the adapter position to a frame index
                if (frameAdapter.getItemCount() == 32 && i >= onlineFramesActivity.firstAdPosition) {
                    i = i < onlineFramesActivity.secondAdPosition ? i - 1 : i - 2;
                }
                onlineFramesActivity.selectedPosition = i;
                OnlineFramesActivity.openPhotoSelection(onlineFramesActivity);
            } catch (Exception e) {
                try {
                    // If the mapping fails, photo selection still opens, using whatever
                    // selectedPosition was last stored.
                    OnlineFramesActivity.openPhotoSelection(onlineFramesActivity);
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
                e.printStackTrace();
            }
        }
    }
}
