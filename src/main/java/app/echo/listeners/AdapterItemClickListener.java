package app.echo.listeners;

import android.view.View;

import com.velradex.backgroundchanger.eraser.echo.EchoActivity;

import java.util.ArrayList;

/**
 * Routes a tap on an image of the image adapter to the activity.
 * Tapping the last item while the adapter is in "download_latest" mode
 * clears the mode and refreshes that item first.
 */
public final class AdapterItemClickListener implements View.OnClickListener {

    public final EchoActivity.ImageAdapter adapter;
    public final int position;

    public AdapterItemClickListener(EchoActivity.ImageAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        try {
            Integer[] localImages    = this.adapter.localImageIds;
            ArrayList<String> onlineImages = this.adapter.onlineUrls;

            // This is the index of the last item, not a count, e.g. 4 local and 6 online gives 9;
            // with both lists empty it is -1 and never matches.
            int totalCount = localImages.length + onlineImages.size() - 1;

            if (this.position == totalCount) {
                // The mode is cleared before that item is refreshed.
                if (this.adapter.mode.equals("download_latest")) {
                    this.adapter.mode = "";
                    this.adapter.notifyItemChanged(
                            localImages.length + onlineImages.size() - 1);
                }
            }

            // Every tap reaches the activity, including a tap on the last item.
            this.adapter.activity.onImageSelected(
                    this.position,
                    onlineImages.size());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
