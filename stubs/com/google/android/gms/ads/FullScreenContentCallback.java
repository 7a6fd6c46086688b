// Stand-in for com.google.android.gms.ads.FullScreenContentCallback: events of a shown full-screen ad (shown only under -Dads.fill=true, see NoFill).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
