/*
 * Observer that sits between an Rx stream of bitmaps and a `FiltersActivity.FilterObserver`.
 * Subscribe, completion and error events are passed on to the wrapped observer.
 */
package app.background;

import android.graphics.Bitmap;

import com.velradex.backgroundchanger.eraser.AllImageView1;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public final class ImageCallbackDelegate implements Observer<Object> {

    public final AllImageView1 view;

    public final Observer<Object> delegate;

    public ImageCallbackDelegate(AllImageView1 allImageView, FiltersActivity.FilterObserver filterObserver) {
        this.view = allImageView;
        this.delegate = filterObserver;
    }

    @Override
    public final void onComplete() {
        delegate.onComplete();
    }

    @Override
    public final void onSubscribe(Disposable subscription) {
        delegate.onSubscribe(subscription);
    }

    /**
     * Emitted items are not forwarded. Each one is cast to `Bitmap` and shown directly in the
     * view.
     */
    @Override
    public final void onNext(Object result) {
        Bitmap bitmap = (Bitmap) result;
        view.setImageBitmap(bitmap);
    }

    @Override
    public final void onError(Throwable error) {
        delegate.onError(error);
    }
}
