package com.velradex.backgroundchanger.eraser.ads;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.velradex.backgroundchanger.eraser.R;

import java.util.HashMap;

import app.ads.util.FullScreenAdCallback;
import app.ads.util.InterstitialLoadCallback;
import app.ads.util.MediaViewSizer;
import app.ads.util.MultiCallback;
import app.ads.util.NativeAdLoadListener;
import app.ads.util.QuietAdListener;
import app.callbacks.CallbackDispatcher;
import app.listeners.DeferredAction;
import app.listeners3.ForwardingListener;

/**
 * The application's one ad manager (BackgroundChangerApplication.instance.adsManager): it loads
 * and shows the interstitial between screens, the rewarded ad of the sticker packs, the native
 * ads of the frame lists and the stickers banner, and keeps track of the resumed activity that
 * full-screen ads are shown over.
 *
 * showAd(callback, kind) shows a loaded interstitial and runs the callback when the ad is closed;
 * when no ad is ready (none loaded, one already showing, the last one closed less than
 * MIN_AD_INTERVAL_MS ago, or ads removed by a purchase) the callback runs at once.
 */
public class AdsManager implements Application.ActivityLifecycleCallbacks {
    public static final String PREFERENCES_NAME = "ads_manager";
    public static final String KEY_SHOWN_TIME = "fullScreenAdsShownTime";
    public static final String KEY_PREMIUM_STATUS = "premiumStatus";
    public static final long MIN_AD_INTERVAL_MS = 30000L;

    /** Runs once the full-screen ad is closed, or at once when none is shown. */
    public interface AdCloseCallback {
        void onAdClosed();
    }

    /** Set by a screen that waits for a rewarded ad (the sticker download fragment). */
    public interface AdsListener {
    }

    /** A native ad kept for a screen, built with the kind of ad slot it serves. */
    public static final class Holder {
        public final int kind;
        public NativeAd ad;

        public Holder(int kind) {
            this.kind = kind;
        }
    }

    /** The interstitial's callback: after the close, the caller's callback runs and the close time is stored. */
    public static final class FullScreenCallback extends FullScreenContentCallback {
        public final AdsManager outer;
        public final AdCloseCallback closeCallback;

        public FullScreenCallback(AdsManager outer, AdCloseCallback closeCallback) {
            this.outer = outer;
            this.closeCallback = closeCallback;
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            try {
                outer.isShowingAd = false;
                outer.resetAdState();
                new Handler(Looper.getMainLooper()).post(new DeferredAction(1, this, closeCallback));
                outer.loadAd();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            try {
                outer.isShowingAd = false;
                outer.resetAdState();
                closeCallback.onAdClosed();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Clears the loading flag, then lets InterstitialLoadCallback keep or clear the ad. */
    public static final class LoadCallback extends InterstitialAdLoadCallback {
        public final AdsManager outer;
        public final InterstitialLoadCallback target;

        public LoadCallback(AdsManager outer) {
            this.outer = outer;
            this.target = new InterstitialLoadCallback(outer);
        }

        @Override
        public void onAdLoaded(InterstitialAd interstitialAd) {
            outer.interstitialLoading = false;
            target.onAdLoaded(interstitialAd);
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            outer.interstitialLoading = false;
            target.onAdFailedToLoad(loadAdError);
        }
    }

    /** Keeps rewardedAd matching the last rewarded load. */
    public static final class RewardedLoadCallback extends RewardedAdLoadCallback {
        public final AdsManager outer;

        public RewardedLoadCallback(AdsManager outer) {
            this.outer = outer;
        }

        @Override
        public void onAdLoaded(RewardedAd rewardedAd) {
            outer.rewardedAd = rewardedAd;
            outer.loadRequested = false;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            outer.rewardedAd = null;
            outer.loadRequested = false;
        }
    }

    /** The stickers banner: a native ad kept in nativeBanner. */
    public static final class NativeBannerListener extends AdListener implements NativeAd.OnNativeAdLoadedListener {
        public final AdsManager outer;

        public NativeBannerListener(AdsManager outer) {
            this.outer = outer;
        }

        @Override
        public void onNativeAdLoaded(NativeAd nativeAd) {
            outer.nativeBanner = nativeAd;
            outer.nativeBannerLoading = false;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            outer.nativeBannerLoading = false;
        }
    }

    public final Application application;
    public SharedPreferences preferences;
    public boolean preloadEnabled;
    public boolean exitAdPending;
    // The callback of the ad being shown; the launcher clears it when it is destroyed.
    public Object callback;
    public AdSize bannerSize;
    public InterstitialAd interstitialAd;
    public boolean interstitialLoading;
    // The ad shown on its own, without a caller waiting (the exit ad).
    public Object fullScreenAd;
    public boolean isShowingAd;
    public RewardedAd rewardedAd;
    public boolean loadRequested;
    public Activity activity;
    public AdsListener adsListener;
    public Holder nativeAdHolder;
    public Object nativeBanner;
    public boolean nativeBannerLoading;
    public final HashMap<Integer, NativeAd> nativeAds = new HashMap<>();
    public final HashMap<Integer, NativeAdLoadListener> positionListeners = new HashMap<>();

    public AdsManager(Application application) {
        this.application = application;
        this.preferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        application.registerActivityLifecycleCallbacks(this);
    }

    // 1 when a purchase removed the ads. Nothing in the app sells it, so this stays 0 (unpaid).
    public int getPremiumStatus() {
        return preferences.getInt(KEY_PREMIUM_STATUS, 0);
    }

    public boolean adsRemoved() {
        return getPremiumStatus() == 1;
    }

    public void init() {
        try {
            MobileAds.initialize(application);
            preloadEnabled = !adsRemoved();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The splash screen warms up the interstitial and the native ad the frame lists show first
    // (kept in nativeAdHolder by CallbackDispatcher).
    public void preload() {
        loadAd();
        try {
            if (adsRemoved()) {
                return;
            }
            new AdLoader.Builder(application, application.getString(R.string.main_native_id))
                    .forNativeAd(new CallbackDispatcher(this, 0))
                    .withAdListener(new QuietAdListener())
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Requests an interstitial unless one is loaded or loading.
    public void loadAd() {
        try {
            if (adsRemoved() || interstitialAd != null || interstitialLoading) {
                return;
            }
            interstitialLoading = true;
            InterstitialAd.load(application, application.getString(R.string.interstitial_id),
                    new AdRequest.Builder().build(), new LoadCallback(this));
        } catch (Exception e) {
            interstitialLoading = false;
            e.printStackTrace();
        }
    }

    // The shown interstitial is used up: it and its callback are dropped.
    public void resetAdState() {
        interstitialAd = null;
        callback = null;
    }

    public boolean canShowFullScreenAd() {
        if (adsRemoved() || isShowingAd || interstitialAd == null || activity == null) {
            return false;
        }
        long lastShown = preferences.getLong(KEY_SHOWN_TIME, 0L);
        return System.currentTimeMillis() - lastShown >= MIN_AD_INTERVAL_MS;
    }

    /**
     * Shows the interstitial over the resumed activity and runs closeCallback after it is closed;
     * kind 0 is the splash screen's call, the other kinds come from the editors. Without a ready
     * ad the callback runs at once (and a new ad is requested).
     */
    public void showAd(AdCloseCallback closeCallback, int kind) {
        try {
            if (!canShowFullScreenAd()) {
                closeCallback.onAdClosed();
                loadAd();
                return;
            }
            callback = closeCallback;
            isShowingAd = true;
            interstitialAd.setFullScreenContentCallback(new FullScreenCallback(this, closeCallback));
            interstitialAd.show(activity);
        } catch (Exception e) {
            e.printStackTrace();
            isShowingAd = false;
            resetAdState();
            closeCallback.onAdClosed();
        }
    }

    // The exit screen's ad: shown on its own when the exit screen comes up with an ad ready.
    public void showExitAd() {
        try {
            exitAdPending = false;
            if (!canShowFullScreenAd()) {
                return;
            }
            fullScreenAd = interstitialAd;
            isShowingAd = true;
            interstitialAd.setFullScreenContentCallback(new FullScreenAdCallback(this));
            interstitialAd.show(activity);
        } catch (Exception e) {
            e.printStackTrace();
            isShowingAd = false;
        }
    }

    public void loadRewardedAd() {
        try {
            if (adsRemoved()) {
                return;
            }
            loadRequested = true;
            RewardedAd.load(application, application.getString(R.string.rewarded_id),
                    new AdRequest.Builder().build(), new RewardedLoadCallback(this));
        } catch (Exception e) {
            loadRequested = false;
            e.printStackTrace();
        }
    }

    public void loadNativeAd(String adUnitId, NativeAdLoadListener listener) {
        try {
            if (adsRemoved()) {
                return;
            }
            new AdLoader.Builder(application, adUnitId)
                    .forNativeAd(new ForwardingListener(listener))
                    .withAdListener(new QuietAdListener())
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // A native ad for one slot of a list: the listener of that position gets it (addNativeAd).
    public void loadNativeAd(int position, String adUnitId, NativeAdLoadListener listener) {
        try {
            if (adsRemoved()) {
                return;
            }
            positionListeners.put(position, listener);
            new AdLoader.Builder(application, adUnitId)
                    .forNativeAd(new MultiCallback(this, position))
                    .withAdListener(new QuietAdListener())
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addNativeAd(NativeAd nativeAd, int position) {
        nativeAds.put(position, nativeAd);
        NativeAdLoadListener listener = positionListeners.remove(position);
        if (listener != null) {
            listener.onNativeAdLoaded(nativeAd);
        }
    }

    public void loadNativeBanner() {
        try {
            if (adsRemoved() || nativeBannerLoading) {
                return;
            }
            nativeBannerLoading = true;
            NativeBannerListener listener = new NativeBannerListener(this);
            new AdLoader.Builder(application, application.getString(R.string.main_native_id))
                    .forNativeAd(listener)
                    .withAdListener(listener)
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        } catch (Exception e) {
            nativeBannerLoading = false;
            e.printStackTrace();
        }
    }

    /**
     * Fills the native ad layout (ad_unified_material: headline, advertiser, body, icon, media,
     * call to action) and sizes the media view to fit `height` once the layout is measured.
     */
    public void populateNativeAdView(NativeAd nativeAd, NativeAdView adView, int height) {
        try {
            TextView headline = adView.findViewById(R.id.ad_headline);
            TextView body = adView.findViewById(R.id.ad_body);
            TextView advertiser = adView.findViewById(R.id.ad_advertiser);
            Button callToAction = adView.findViewById(R.id.ad_call_to_action);
            ImageView icon = adView.findViewById(R.id.ad_app_icon);
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            adView.setHeadlineView(headline);
            adView.setBodyView(body);
            adView.setAdvertiserView(advertiser);
            adView.setCallToActionView(callToAction);
            adView.setIconView(icon);
            adView.setMediaView(mediaView);
            if (headline != null) {
                headline.setText(nativeAd.getHeadline());
            }
            setTextOrHide(body, nativeAd.getBody());
            setTextOrHide(advertiser, nativeAd.getAdvertiser());
            setTextOrHide(callToAction, nativeAd.getCallToAction());
            if (icon != null) {
                if (nativeAd.getIcon() == null) {
                    icon.setVisibility(View.GONE);
                } else {
                    icon.setImageDrawable(nativeAd.getIcon().getDrawable());
                    icon.setVisibility(View.VISIBLE);
                }
            }
            if (mediaView != null) {
                mediaView.setMediaContent(nativeAd.getMediaContent());
                adView.post(new MediaViewSizer(nativeAdHolder, nativeAd, adView, height, mediaView));
            }
            adView.setNativeAd(nativeAd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void setTextOrHide(TextView view, String text) {
        if (view == null) {
            return;
        }
        if (text == null) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Activity created, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity started) {
    }

    @Override
    public void onActivityResumed(Activity resumed) {
        activity = resumed;
        if (exitAdPending && !isShowingAd) {
            showExitAd();
        }
    }

    @Override
    public void onActivityPaused(Activity paused) {
    }

    @Override
    public void onActivityStopped(Activity stopped) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity saved, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity destroyed) {
        if (activity == destroyed) {
            activity = null;
        }
    }
}
