// Part of the Google Mobile Ads stand-in (no real counterpart): fails a full-screen ad load with no-fill.
package com.google.android.gms.ads.interstitial;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

public final class NoFillBridge {

    private NoFillBridge() {
    }

    public static <T> void fail(final AdLoadCallback<T> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", MobileAds.ERROR_DOMAIN, null));
            }
        });
    }
}
