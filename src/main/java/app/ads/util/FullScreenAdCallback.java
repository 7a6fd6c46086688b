/*
 * Keeps the AdsManager's full-screen ad state in step with the ad's lifecycle. When the ad is
 * dismissed, it clears the current ad and the showing flag, requests a fresh ad and records the
 * dismissal time in preferences. When the ad fails to show, it only clears the flag and resets
 * state.
 */
package app.ads.util;

import android.content.SharedPreferences;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;

import java.util.Date;

public final class FullScreenAdCallback extends FullScreenContentCallback {
    public final AdsManager adsManager;

    public FullScreenAdCallback(AdsManager adsManager) {
        this.adsManager = adsManager;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        try {
            // The ad and the showing flag are cleared before loadAd runs, so the new request
            // starts with no ad marked as showing.
            this.adsManager.resetAdState();
            this.adsManager.fullScreenAd = null;
            this.adsManager.isShowingAd = false;
            this.adsManager.loadAd();
            SharedPreferences.Editor edit = this.adsManager.preferences.edit();
            // The time is in milliseconds. An exception in any earlier step jumps to the catch, so
            // this time is then not stored.
            edit.putLong("fullScreenAdsShownTime", new Date().getTime());
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        try {
            this.adsManager.isShowingAd = false;
            this.adsManager.resetAdState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing needs updating when the ad appears; the showing flag is set elsewhere.
     */
    @Override
    public final void onAdShowedFullScreenContent() {
    }
}
