/*
 * Slides the creations screen's banner into view once the ad has loaded. It reaches the activity
 * through the CreationsLoadCallback it was built with, so that callback's activity must already
 * have its adView and adContainer set.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.gms.ads.AdListener;
import com.velradex.backgroundchanger.eraser.R;

public final class BannerAdListener extends AdListener {
    public final CreationsLoadCallback callback;

    public BannerAdListener(CreationsLoadCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        CreationsLoadCallback loadCallback = callback;
        // The view work is skipped while the activity is being destroyed, recreated or finished,
        // so a late ad load never touches a dead screen.
        if(!loadCallback.activity.isDestroyed() && !loadCallback.activity.isChangingConfigurations() && !loadCallback.activity.isFinishing()) {
            loadCallback.activity.adContainer.removeAllViews();
            Animation slideDown = AnimationUtils.loadAnimation(loadCallback.activity.getApplicationContext(), R.anim.banner_slide_down);
            // The view is added hidden and made visible just before the animation starts, so it
            // first appears already sliding down.
            loadCallback.activity.adView.setVisibility(View.INVISIBLE);
            loadCallback.activity.adContainer.addView(loadCallback.activity.adView);
            loadCallback.activity.adView.setVisibility(View.VISIBLE);
            loadCallback.activity.adView.startAnimation(slideDown);
        }
    }
}
