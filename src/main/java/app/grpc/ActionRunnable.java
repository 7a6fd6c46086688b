/*
 * Defers one of several unrelated UI updates into a Runnable: the constructor stores a target
 * object and an opcode, and run() casts the target and acts on it. Opcode 2 hides a task owner's
 * progress view, 3 records a view's window y position in shared static state, 4 makes a share
 * activity run pending action 3, and the rest set up or hide a banner ad on a collage screen. The
 * only state shared between instances is the static field that opcode 3 writes.
 */
package app.grpc;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.collage.BannerAdListener;

import app.background.MediaUtils;
import app.background.PhotoLikeTask;
import app.listeners.BlendingLoadCallback;

/**
 * Picks one action by opcode. The target must have the type that opcode casts it to, or run()
 * throws ClassCastException. Any opcode outside 2–4 runs the collage banner branch.
 */
public final class ActionRunnable implements Runnable {
    /**
     * Chooses the branch in run(); only 2, 3 and 4 have their own cases.
     */
    public final int opcode;
    /**
     * Cast in run() to PhotoLikeTask, BlendingLoadCallback, CreationShareActivity or
     * PhotoCollageEditActivity, according to opcode.
     */
    public final Object target;

    public ActionRunnable(Object target, int opcode) {
        this.opcode = opcode;
        this.target = target;
    }

    @Override
    public final void run() {
        int code = this.opcode;
        Object obj = this.target;
        switch (code) {
            case 2:
                View view2 = ((PhotoLikeTask) obj).owner.progressView;
                // The owner may have no progress view, and in that case this branch does nothing.
                if (view2 != null) {
                    view2.setVisibility(View.GONE);
                }
                return;
            case 3:
                BlendingLoadCallback callback = (BlendingLoadCallback) obj;
                int[] location = new int[2];
                // location[1] is the background view's y position in window coordinates, and it is stored
                // in the static MediaUtils.mode.
                callback.activity.backgroundImageView.getLocationInWindow(location);
                MediaUtils.mode = location[1];
                return;
            case 4:
                CreationShareActivity creationShareActivity = (CreationShareActivity) obj;
                // The field is assigned before runPendingAction is called, so that call finds 3 in
                // it.
                creationShareActivity.pendingAction = 3;
                creationShareActivity.runPendingAction();
                return;
            default:
                PhotoCollageEditActivity photoCollageEditActivity = (PhotoCollageEditActivity) obj;
                int ignoredMode = PhotoCollageEditActivity.DEFAULT_INDEX;
                AdSize adSize = BackgroundChangerApplication.instance.adsManager.bannerSize;
                // Without a banner size from the ads manager, no ad is created and the container
                // is hidden rather than left taking up space.
                if (adSize != null) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) photoCollageEditActivity.bannerContainer.getLayoutParams();
                    // The container's height is set to the banner height converted to pixels for
                    // this device, so the space is sized before the ad loads.
                    layoutParams.height = adSize.getHeightInPixels(photoCollageEditActivity.getApplicationContext());
                    photoCollageEditActivity.bannerContainer.setLayoutParams(layoutParams);
                    // The AdView is built on the application context. Its unit id and size are set
                    // before loadAd, which the Mobile Ads SDK requires, and its listener is bound
                    // to this activity.
                    AdView adView = new AdView(photoCollageEditActivity.getApplicationContext());
                    photoCollageEditActivity.bannerAdView = adView;
                    adView.setAdUnitId(photoCollageEditActivity.getString(R.string.banner_id));
                    photoCollageEditActivity.bannerAdView.setAdSize(adSize);
                    AdView adView2 = photoCollageEditActivity.bannerAdView;
                    BannerAdListener bannerAdListener = new BannerAdListener(photoCollageEditActivity);
                    adView2.setAdListener(bannerAdListener);
                    photoCollageEditActivity.bannerAdView.loadAd(new AdRequest.Builder().build());
                } else {
                    photoCollageEditActivity.bannerContainer.setVisibility(View.GONE);
                }
                return;
        }
    }
}
