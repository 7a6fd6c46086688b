package app.listeners;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.StickersActivity;
import com.velradex.backgroundchanger.eraser.activities.StickersActivityAdListener;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;

/**
 * An app runnable that (switch on kind). kind 5: StickersActivity's
 * banner, posted on the container once it is laid out: without a banner size the container hides;
 * otherwise it takes the banner's height and the AdView loads, StickersActivityAdListener moving it
 * in when an ad arrives. (kind 4 is the Launcher's, posted by app.listeners.CloseClickListener.)
 */
public final class PostedLayoutRunnable implements Runnable {

    public final Object target;
    public final int kind;

    public PostedLayoutRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                // The creation screen's Twitter card (ClickDispatcher4 kind 0): shareTarget 3.
                CreationShareActivity creationShareActivity = (CreationShareActivity) target;
                creationShareActivity.shareTarget = 3;
                creationShareActivity.shareToTarget();
                return;
            }
            case 4: {
                // The launcher drawer's "home" entry (app.listeners.CloseClickListener kind 2,
                // 300 ms after the tap): closes the drawer, leaving the home screen in view.
                Launcher launcher = (Launcher) target;
                try {
                    launcher.drawerLayout.closeDrawer(launcher.drawerScrollView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 5: {
                StickersActivity activity = (StickersActivity) target;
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
                    activity.adView.setAdListener(new StickersActivityAdListener(activity));
                    activity.adView.loadAd(new AdRequest.Builder().build());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default:
                return;
        }
    }
}
