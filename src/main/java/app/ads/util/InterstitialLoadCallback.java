/*
 * Stores the result of an interstitial load on the AdsManager: a loaded ad replaces its
 * interstitialAd field.
 */
package app.ads.util;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final AdsManager adsManager;

    public InterstitialLoadCallback(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
        // Clearing the field on failure means no ad from an earlier load is left in place to be
        // shown.
        this.adsManager.interstitialAd = null;
    }

    @Override
    public final void onAdLoaded(InterstitialAd interstitialAd) {
        this.adsManager.interstitialAd = interstitialAd;
    }
}
