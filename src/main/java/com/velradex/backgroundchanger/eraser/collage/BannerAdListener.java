/*
 * Ad callback for the collage editor's banner: once an ad loads, it moves the banner view into the
 * activity's container and slides it in, but only while the activity is still alive.
 */
package com.velradex.backgroundchanger.eraser.collage;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.gms.ads.AdListener;
import com.velradex.backgroundchanger.eraser.R;

public final class BannerAdListener extends AdListener {
    public final PhotoCollageEditActivity activity;

    public BannerAdListener(PhotoCollageEditActivity photoCollageEditActivity) {
        this.activity = photoCollageEditActivity;
    }

    @Override
    public final void onAdLoaded() {
        super.onAdLoaded();
        PhotoCollageEditActivity photoCollageEditActivity = this.activity;
        // Destroyed, finishing or reconfiguring activities are skipped so views being torn down
        // are not touched.
        if (!photoCollageEditActivity.isDestroyed() && !photoCollageEditActivity.isChangingConfigurations() && !photoCollageEditActivity.isFinishing()) {
            // The container is emptied first because a view can have only one parent, and
            // re-adding bannerAdView on a later load would throw if it were still attached.
            photoCollageEditActivity.bannerContainer.removeAllViews();
            Animation loadAnimation = AnimationUtils.loadAnimation(photoCollageEditActivity.getApplicationContext(), R.anim.banner_slide_down);
            photoCollageEditActivity.bannerAdView.setVisibility(View.INVISIBLE);
            photoCollageEditActivity.bannerContainer.addView(photoCollageEditActivity.bannerAdView);
            photoCollageEditActivity.bannerAdView.setVisibility(View.VISIBLE);
            photoCollageEditActivity.bannerAdView.startAnimation(loadAnimation);
        }
    }
}
