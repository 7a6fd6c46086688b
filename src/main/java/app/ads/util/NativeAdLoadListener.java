/*
 * Callback contract for receiving a native ad once it has loaded.
 */
package app.ads.util;

import com.google.android.gms.ads.nativead.NativeAd;

public interface NativeAdLoadListener {
    void onNativeAdLoaded(NativeAd nativeAd);
}
