package app.background;

import android.graphics.Bitmap;

import com.velradex.backgroundchanger.eraser.AllImageView;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;

/**
 * Forwards every callback to the delegate except results. Results go straight to the view, so the
 * delegate never receives them.
 */
public final class ImageCallbackDelegate implements ag.d_2 {

    public final AllImageView view;

    public final ag.d_2 delegate;

    public ImageCallbackDelegate(AllImageView allImageView, FiltersActivity.FilterObserver filterObserver) {
        this.view = allImageView;
        this.delegate = filterObserver;
    }

    @Override
    public final void a() {
        delegate.a();
    }

    @Override
    public final void b(cg.b_2 subscription) {
        delegate.b(subscription);
    }

    @Override
    public final void e(Object result) {
        Bitmap bitmap = (Bitmap) result;
        view.setImageBitmap(bitmap);
    }

    @Override
    public final void onError(Throwable error) {
        delegate.onError(error);
    }
}
