// Stand-in for com.google.android.gms.ads.AdLoadCallback: the load result of a full-screen ad (here onAdFailedToLoad, no-fill, unless -Dads.fill=true).
package com.google.android.gms.ads;

public abstract class AdLoadCallback<AdT> {

    public void onAdLoaded(AdT ad) {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
