/*
 * Handles a loaded native ad for ShareActivity. The ad is destroyed if the activity is destroyed,
 * finishing or changing configuration. Otherwise it is stored as previousNativeAd and shown in the
 * given view, delayed by one second when it has video content.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;

public final class ShareNativeAdListener implements app.ads.util.NativeAdLoadListener {
    public final ShareActivity activity;
    public final int index;
    public final View view;

    public ShareNativeAdListener(ShareActivity shareActivity, View view, int i) {
        this.activity = shareActivity;
        this.view = view;
        this.index = i;
    }

    @Override
    public final void onNativeAdLoaded(NativeAd nativeAd) {
        boolean hasVideoContent;
        int i = ShareActivity.SHARE_RESULT_NONE;
        ShareActivity shareActivity = this.activity;
        shareActivity.getClass();
        try {
            // No view can show the ad in these states, so its resources are released.
            if (shareActivity.isDestroyed() || shareActivity.isFinishing() || shareActivity.isChangingConfigurations()) {
                nativeAd.destroy();
            } else {
                shareActivity.previousNativeAd = nativeAd;
                // Without media content the ad is kept in previousNativeAd but not populated.
                if (nativeAd.getMediaContent() == null) {
                    return;
                }
                hasVideoContent = shareActivity.previousNativeAd.getMediaContent().hasVideoContent();
                try {
                    View view = this.view;
                    int i2 = this.index;
                    if (hasVideoContent) {
                        // The posted task runs on the main thread after 1000 ms with the same view
                        // and index.
                        new Handler(Looper.getMainLooper()).postDelayed(new ActivityLayoutTask(shareActivity, view, i2, 0), 1000L);
                    } else {
                        shareActivity.populateAd(shareActivity.previousNativeAd, shareActivity.nativeAdView, view, i2);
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
