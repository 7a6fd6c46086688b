/*
 * Shows a loaded banner ad inside PipEditActivity: the activity's adView replaces whatever
 * adContainer held and slides in with the banner_slide_down animation. The listener holds the
 * activity and reaches into its adContainer and adView fields directly.
 */
package com.velradex.backgroundchanger.eraser.pip;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.gms.ads.AdListener;
import com.velradex.backgroundchanger.eraser.R;

public final class BannerAdListener extends AdListener {
    public final PipEditActivity activity;

    public BannerAdListener(PipEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        PipEditActivity activity = this.activity;
        // Skip showing the banner once the activity is going away.
        if (activity.isDestroyed() || activity.isChangingConfigurations() || activity.isFinishing()) {
            return;
        }

        // Emptying the container also detaches adView if it is already there, which addView needs,
        // since it throws for a view that still has a parent.
        activity.adContainer.removeAllViews();
        Animation loadAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.banner_slide_down);
        activity.adView.setVisibility(View.INVISIBLE);
        activity.adContainer.addView(activity.adView);
        activity.adView.setVisibility(View.VISIBLE);
        activity.adView.startAnimation(loadAnimation);
    }
}
