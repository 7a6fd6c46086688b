/*
 * Observer that ends a processing step. On a value, it hides the loading frame, restores the card
 * corner radius given to the constructor, shows the erase, filter and effect icons outside upload
 * mode, and asks the application's ad manager to show an ad whose continuation receives the
 * emitted string. An error restores the radius and icons the same way.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.view.View;
import io.reactivex.rxjava3.observers.DisposableObserver;

import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;

import app.listeners.AdContinueAction;

public final class ResultCallback extends DisposableObserver {
    public final float cornerRadius;
    public final MainActivity mainActivity;

    public ResultCallback(MainActivity mainActivity, float f) {
        this.mainActivity = mainActivity;
        this.cornerRadius = f;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onNext(Object obj) {
        // The emitted value must be a String; any other type throws here, outside the try.
        String str = (String) obj;
        MainActivity mainActivity = this.mainActivity;
        try {
            mainActivity.loadingFrame.setVisibility(View.GONE);
            mainActivity.cardView.setRadius(this.cornerRadius);
            if (!mainActivity.userUpload) {
                mainActivity.eraseIcon.setVisibility(View.VISIBLE);
                mainActivity.filtersIcon.setVisibility(View.VISIBLE);
                mainActivity.effectsIcon.setVisibility(View.VISIBLE);
            }
            BackgroundChangerApplication.instance.adsManager.showAd(new AdContinueAction(0, str, this), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike onNext, this path leaves loadingFrame as it is and shows no ad.
     */
    @Override
    public final void onError(Throwable th) {
        th.printStackTrace();
        MainActivity mainActivity = this.mainActivity;
        mainActivity.cardView.setRadius(this.cornerRadius);
        if (!mainActivity.userUpload) {
            mainActivity.eraseIcon.setVisibility(View.VISIBLE);
            mainActivity.filtersIcon.setVisibility(View.VISIBLE);
            mainActivity.effectsIcon.setVisibility(View.VISIBLE);
        }
    }
}
