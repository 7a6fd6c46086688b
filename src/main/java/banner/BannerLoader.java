package banner;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.BannerAdListener;
import com.velradex.backgroundchanger.eraser.activities.CreationsLoadCallback;
import com.velradex.backgroundchanger.eraser.activities.ShowCreationsActivity;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;

/**
 * Posted on My Creations' ad container once the creations are shown (kind 1): when the screen was
 * asked to show a banner and a banner size is known, the container takes the banner's height and
 * an AdView loads; BannerAdListener moves it in when an ad arrives. Otherwise the container hides.
 */
public final class BannerLoader implements Runnable {
    public final CreationsLoadCallback callback;
    public final int kind;

    public BannerLoader(CreationsLoadCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ShowCreationsActivity activity = callback.activity;
        try {
            AdSize adSize = BackgroundChangerApplication.instance.adsManager.bannerSize;
            if (!activity.showBannerAd || adSize == null) {
                activity.adContainer.setVisibility(View.GONE);
                return;
            }
            ViewGroup.LayoutParams params = activity.adContainer.getLayoutParams();
            params.height = adSize.getHeightInPixels(activity.getApplicationContext());
            activity.adContainer.setLayoutParams(params);
            activity.adView = new AdView(activity.getApplicationContext());
            activity.adView.setAdUnitId(activity.getString(R.string.banner_id));
            activity.adView.setAdSize(adSize);
            activity.adView.setAdListener(new BannerAdListener(callback));
            activity.adView.loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
