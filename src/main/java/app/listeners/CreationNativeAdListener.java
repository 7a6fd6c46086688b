/*
 * Handles a loaded native ad for CreationShareActivity. If the activity is going away, the ad is
 * destroyed. Otherwise it is stored on the activity and shown in the given view, after a
 * one-second delay when it carries video.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;

public final class CreationNativeAdListener implements app.ads.util.NativeAdLoadListener {
    public final CreationShareActivity activity;
    public final int index;
    public final View view;

    public CreationNativeAdListener(CreationShareActivity creationShareActivity, View view, int i) {
        this.activity = creationShareActivity;
        this.view = view;
        this.index = i;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        boolean hasVideoContent;
        int i = CreationShareActivity.T;
        CreationShareActivity creationShareActivity = this.activity;
        creationShareActivity.getClass();
        try {
            // No view will show the ad once the activity is destroyed, finishing or being
            // recreated, so it is released here.
            if (creationShareActivity.isDestroyed() || creationShareActivity.isFinishing() || creationShareActivity.isChangingConfigurations()) {
                nativeAd.destroy();
            } else {
                creationShareActivity.nativeAd = nativeAd;
                // Without media content the ad stays stored in nativeAd but is not populated.
                if (nativeAd.getMediaContent() == null) {
                    return;
                }
                hasVideoContent = creationShareActivity.nativeAd.getMediaContent().hasVideoContent();
                try {
                    View view = this.view;
                    int i2 = this.index;
                    if (hasVideoContent) {
                        // The delayed task runs on the main thread 1000 ms later with the same
                        // view and index.
                        new Handler(Looper.getMainLooper()).postDelayed(new DelayedPopulateTask(creationShareActivity, view, i2), 1000L);
                    } else {
                        creationShareActivity.populateAd(creationShareActivity.nativeAd, creationShareActivity.nativeAdView, view, i2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
