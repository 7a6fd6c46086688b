/*
 * Ad-close callback that opens the stored path on the frames activity, so the open only happens
 * once the ad is dismissed.
 */
package app.listeners;

import com.velradex.backgroundchanger.eraser.activities.SeasonalOnlineFramesActivity;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;

public final class AdCloseListener implements AdsManager.AdCloseCallback {
    public final SeasonalOnlineFramesActivity activity;
    public final String path;

    public AdCloseListener(SeasonalOnlineFramesActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public final void onAdClosed() {
        String path = this.path;
        int DEFAULT_POSITION = SeasonalOnlineFramesActivity.DEFAULT_POSITION;
        SeasonalOnlineFramesActivity activity = this.activity;
        try {
            // Any exception from open is printed and dropped, and the callback returns normally.
            activity.open(path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
