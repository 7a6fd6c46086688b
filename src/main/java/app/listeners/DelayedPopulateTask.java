package app.listeners;

import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;

/**
 * Fills the creation screen's native ad slot with its loaded ad, one second after a video ad
 * arrives (CreationNativeAdListener).
 */
public final class DelayedPopulateTask implements Runnable {
    public final CreationShareActivity activity;
    public final View view;
    public final int index;

    public DelayedPopulateTask(CreationShareActivity activity, View view, int index) {
        this.activity = activity;
        this.view = view;
        this.index = index;
    }

    @Override
    public final void run() {
        activity.populateAd(activity.nativeAd, activity.nativeAdView, view, index);
    }
}
