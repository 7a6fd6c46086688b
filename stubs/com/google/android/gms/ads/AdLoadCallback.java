// Stand-in for com.google.android.gms.ads.AdLoadCallback: the load result of a full-screen ad (here always onAdFailedToLoad, no-fill).
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
