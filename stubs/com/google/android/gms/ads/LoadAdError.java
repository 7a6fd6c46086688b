// Stand-in for com.google.android.gms.ads.LoadAdError: the error an ad load fails with (here always no-fill, code 3).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain, AdError cause) {
        super(code, message, domain, cause);
    }
}
