package ads;

import android.widget.FrameLayout;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;

import app.listeners.CreationNativeAdListener;
import app.listeners.ShareNativeAdListener;

/**
 * Posted 500 ms after a share screen is created: loads the native ad for its ad slot. Kind 1 is
 * the share screen (ShareNativeAdListener), kind 2 the creation screen (CreationNativeAdListener);
 * the listener fills layout with the ad once one arrives.
 */
public final class AdLoadRunnable implements Runnable {
    public final int kind;
    public final ShareActivity activity;
    public final FrameLayout layout;

    public AdLoadRunnable(int kind, ShareActivity activity, FrameLayout layout) {
        this.kind = kind;
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public final void run() {
        try {
            String adUnitId = activity.getString(R.string.main_native_id);
            if (kind == 2) {
                BackgroundChangerApplication.instance.adsManager.loadNativeAd(adUnitId,
                        new CreationNativeAdListener((CreationShareActivity) activity, layout, layout.getHeight()));
            } else {
                BackgroundChangerApplication.instance.adsManager.loadNativeAd(adUnitId,
                        new ShareNativeAdListener(activity, layout, layout.getHeight()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
