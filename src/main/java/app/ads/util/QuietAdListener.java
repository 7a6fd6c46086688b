/*
 * Ad listener that ignores load failures; every other event keeps AdListener's default behaviour.
 */
package app.ads.util;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

public final class QuietAdListener extends AdListener {
    @Override
    public final void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
