/*
 * RxJava observer that reflects a background blending job in BlendingActivity's UI by showing
 * loadingFrameLayout in onStart and hiding it in onError. onNext casts the result to Bitmap before
 * its try block, so a value of any other type throws out of onNext. onComplete leaves the loading
 * frame as it is.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;

import io.reactivex.rxjava3.observers.DisposableObserver;

/**
 * Shows the loading frame before the blending task runs and passes a non-null Bitmap result to
 * segmentForeground. An error hides the frame; cancellation does nothing here.
 */
public final class BlendingResultCallback extends DisposableObserver<Object> {
    public final BlendingActivity activity;

    public BlendingResultCallback(BlendingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable error) {
        error.printStackTrace();
        try {
            this.activity.loadingFrameLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStart() {
        try {
            this.activity.loadingFrameLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNext(Object result) {
        Bitmap bitmap = (Bitmap) result;
        if (bitmap != null) {
            try {
                BlendingActivity.segmentImage(this.activity, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
