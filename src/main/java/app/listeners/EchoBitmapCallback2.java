/*
 * Observes an RxJava stream that emits a Bitmap for the Echo screen. onStart shows the loading
 * frame, and onNext hands each non-null bitmap to Echo.segmentImage. onError logs the throwable
 * and hides the frame again. onComplete does nothing.
 */
package app.listeners;

import io.reactivex.rxjava3.observers.DisposableObserver;

import android.graphics.Bitmap;
import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.Echo;

/**
 * Async callback that receives a Bitmap for the Echo screen; showProgress shows loadingFrame, and
 * it is hidden again only when the load fails.
 */
public final class EchoBitmapCallback2 extends DisposableObserver<Object> {
    public final Echo activity;

    public EchoBitmapCallback2(Echo echo) {
        this.activity = echo;
    }

    @Override
    public final void onStart() {
        // Errors while showing the frame are only logged, so the subscription still goes ahead.
        Echo echo = activity;
        try {
            echo.loadingFrame.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable th) {
        th.printStackTrace();
        try {
            activity.loadingFrame.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNext(Object result) {
        Bitmap bitmap = (Bitmap) result;
        Echo echo = activity;
        // A null emission is skipped with no UI change, so the frame stays as onStart left it.
        if (bitmap != null) {
            try {
                // Exceptions thrown by segmentImage are caught here and are not passed to onError,
                // so that path does not hide the frame.
                Echo.segmentImage(echo, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
