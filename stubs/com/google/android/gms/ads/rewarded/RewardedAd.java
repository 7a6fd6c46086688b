// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd: load fails (no-fill) through the callback on the main
// thread, so no instance is made and no reward earned; under -Dads.fill=true it succeeds there instead (see NoFill),
// and show() at once reports shown, the earned reward, then dismissed, with no UI.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.NoFill;

public abstract class RewardedAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        NoFill.load(loadCallback, new Filled(adUnitId));
    }

    public abstract String getAdUnitId();

    public abstract RewardItem getRewardItem();

    public abstract FullScreenContentCallback getFullScreenContentCallback();

    public abstract void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback);

    public abstract void show(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener);

    private static final class Filled extends RewardedAd {
        private final String adUnitId;
        private FullScreenContentCallback callback;

        Filled(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public RewardItem getRewardItem() {
            // This stub always gives the zero-amount default, while the SDK gives the reward set
            // up for the ad unit.
            return RewardItem.DEFAULT_REWARD;
        }

        @Override
        public FullScreenContentCallback getFullScreenContentCallback() {
            return callback;
        }

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
            this.callback = fullScreenContentCallback;
        }

        @Override
        public void show(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener) {
            // All three callbacks run before show returns and the activity goes unused, while the
            // SDK shows a full-screen ad and sends them later as the user watches and closes it.
            FullScreenContentCallback shown = callback;
            if (shown != null) {
                shown.onAdShowedFullScreenContent();
            }
            if (onUserEarnedRewardListener != null) {
                onUserEarnedRewardListener.onUserEarnedReward(getRewardItem());
            }
            if (shown != null) {
                shown.onAdDismissedFullScreenContent();
            }
        }
    }
}
