/*
 * Drives StickersActivity's loading UI from an Rx stream whose emitted values are ignored; only
 * subscription, completion and error matter. After the pager is rebuilt it also asks the shared
 * AdsManager for a native banner.
 */
package app.listeners;

import io.reactivex.rxjava3.observers.DisposableObserver;

import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.StickersActivity;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;

/**
 * onStart() shows the progress dialog; onComplete() dismisses it and rebuilds the pager and tabs.
 */
public final class StickersCallback extends DisposableObserver<Object> {
    public final StickersActivity activity;

    public StickersCallback(StickersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        StickersActivity stickersActivity = this.activity;
        try {
            // The null and isShowing checks leave dismissal harmless when the dialog was never
            // created or is already gone, which matters because onError also lands here.
            if (stickersActivity.progressDialog != null && stickersActivity.progressDialog.isShowing()) {
                stickersActivity.progressDialog.dismiss();
            }
            // Clearing the map first means setupPager starts from an empty fragmentsByPosition.
            stickersActivity.fragmentsByPosition.clear();
            
            StickersActivity.setupPager(stickersActivity, stickersActivity.viewPager);
            
            // Tabs are bound only after setupPager, then made visible, and the first page is
            // selected.
            stickersActivity.tabLayout.setupWithViewPager(stickersActivity.viewPager);
            
            stickersActivity.tabLayout.setVisibility(View.VISIBLE);
            stickersActivity.viewPager.setCurrentItem(0);
            
            AdsManager adsManager = BackgroundChangerApplication.instance.adsManager;
            boolean hasNativeBanner = adsManager.nativeBanner != null;
            
            // A banner load starts only when none is held and none is in flight, so repeated
            // completions do not start duplicate loads.
            if (!hasNativeBanner && !adsManager.nativeBannerLoading) {
                adsManager.loadNativeBanner();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNext(Object obj) {
        // Emitted values are cast to String and discarded.
        String s = (String) obj;
    }

    @Override
    public final void onStart() {
        StickersActivity stickersActivity = this.activity;
        try {
            if (stickersActivity.progressDialog != null && !stickersActivity.progressDialog.isShowing()) {
                stickersActivity.progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On error the progress dialog is dismissed and the pager and tabs are built as on completion.
     */
    @Override
    public final void onError(Throwable th) {
        th.printStackTrace();
        onComplete();
    }
}
