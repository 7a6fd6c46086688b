package listeners;

import com.google.android.gms.ads.nativead.NativeAd;
import com.velradex.backgroundchanger.eraser.activities.OnlineFramesActivity;

import app.ads.util.NativeAdLoadListener;

/**
 * The native ad loaded for OnlineFramesActivity's grid. With replacePlaceholders the grid holds
 * null placeholders at both ad slots (no cached ad was at hand), and the new ad fills both.
 * Otherwise the cached ad already fills the slots and the new one takes the second slot. The new
 * ad is kept in secondNativeAd, which onDestroy destroys.
 */
public final class NativeAdLoadCallback implements NativeAdLoadListener {
    public final OnlineFramesActivity activity;
    public final boolean replacePlaceholders;

    public NativeAdLoadCallback(OnlineFramesActivity activity, boolean replacePlaceholders) {
        this.activity = activity;
        this.replacePlaceholders = replacePlaceholders;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        OnlineFramesActivity activity = this.activity;
        try {
            if (activity.isDestroyed() || activity.isFinishing()) {
                nativeAd.destroy();
                return;
            }
            activity.secondNativeAd = nativeAd;
            if (replacePlaceholders && activity.items.size() > activity.firstAdPosition) {
                activity.items.set(activity.firstAdPosition, nativeAd);
                activity.adapter.notifyItemChanged(activity.firstAdPosition);
            }
            if (activity.items.size() > activity.secondAdPosition) {
                activity.items.set(activity.secondAdPosition, nativeAd);
                activity.adapter.notifyItemChanged(activity.secondAdPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
