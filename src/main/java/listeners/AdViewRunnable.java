package listeners;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.pip.BannerAdListener;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

/**
 * Posted on the banner container once it is laid out. kind 1: PipEditActivity's banner. Without a
 * banner size the container hides; otherwise it takes the banner's height and the AdView loads,
 * BannerAdListener moving it in when an ad arrives.
 */
public final class AdViewRunnable implements Runnable {

    public final Object target;
    public final int kind;

    public AdViewRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        PipEditActivity activity = (PipEditActivity) target;
        try {
            AdSize adSize = BackgroundChangerApplication.instance.adsManager.bannerSize;
            if (adSize == null) {
                activity.adContainer.setVisibility(View.GONE);
                return;
            }
            ViewGroup.LayoutParams params = activity.adContainer.getLayoutParams();
            params.height = adSize.getHeightInPixels(activity.getApplicationContext());
            activity.adContainer.setLayoutParams(params);
            activity.adView = new AdView(activity.getApplicationContext());
            activity.adView.setAdUnitId(activity.getString(R.string.banner_id));
            activity.adView.setAdSize(adSize);
            activity.adView.setAdListener(new BannerAdListener(activity));
            activity.adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
