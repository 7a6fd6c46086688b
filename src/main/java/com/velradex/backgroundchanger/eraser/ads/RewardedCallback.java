package com.velradex.backgroundchanger.eraser.ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * The rewarded ad's callback: a shown rewarded ad is used up, so it is dropped and the next one
 * requested.
 */
public final class RewardedCallback extends FullScreenContentCallback {
    public final AdsManager adsManager;

    public RewardedCallback(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        try {
            adsManager.rewardedAd = null;
            adsManager.loadRewardedAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        adsManager.rewardedAd = null;
    }
}
