/*
 * When a banner ad loads and the activity is still live, swaps the activity's ad container
 * contents for its banner and slides the banner in.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.google.android.gms.ads.AdListener;
import com.velradex.backgroundchanger.eraser.R;

public final class StickersActivityAdListener extends AdListener
{

	public final StickersActivity activity;

	public StickersActivityAdListener(StickersActivity activity)
	{
		super();

		this.activity = activity;
	}

	@Override
	public final void onAdLoaded()
	{
		super.onAdLoaded();

		// An ad can finish loading after the activity starts finishing, is destroyed or is
		// recreated; the view work is skipped in each of those cases.
		if (!activity.isDestroyed() && !activity.isChangingConfigurations() && !activity.isFinishing())
		{
			activity.adContainer.removeAllViews();

			Animation bottomUp = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.banner_slide_down);

			activity.adView.setVisibility(View.INVISIBLE);

			activity.adContainer.addView(activity.adView);

			activity.adView.setVisibility(View.VISIBLE);

			activity.adView.startAnimation(bottomUp);
		}
	}
}
