// Part of the Google Mobile Ads stand-in (no real counterpart; public for the interstitial/rewarded packages): every ad load fails, after the load call has
// returned, on the main thread, with the SDK's no-fill error (code 3), so the app takes its own no-ad paths.
// Under the setting -Dads.fill=true (default false), interstitial and rewarded loads succeed instead (load).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class NoFill {

    private NoFill() {
    }

    static LoadAdError error() {
        return new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN, null);
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** Tells an AdLoadCallback (interstitial / rewarded) that nothing filled. */
    public static <T> void fail(final AdLoadCallback<T> callback) {
        if (callback == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(error());
            }
        });
    }

    /** Tells an AdLoadCallback (interstitial / rewarded) that the ad filled when -Dads.fill is true, else that nothing filled. */
    public static <T> void load(final AdLoadCallback<T> callback, final T ad) {
        if (callback == null || !Boolean.getBoolean("ads.fill")) {
            fail(callback);
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(ad);
            }
        });
    }

    /** Tells an AdListener (banner / native loader) that nothing filled. */
    static void fail(final AdListener listener) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(error());
            }
        });
    }
}
