/*
 * Receives the input bitmap for the blending screen and sets the screen up around it. onStart
 * shows the loading layer, and onError prints the error and hides that layer. onNext loads the
 * background and optional sticker images from their paths, attaches the filter list with snapping,
 * queues a delayed action and then starts segmentation of the input.
 */
package app.listeners;

import androidx.recyclerview.widget.LinearSnapHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import io.reactivex.rxjava3.observers.DisposableObserver;

import app.grpc.ActionRunnable;

import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;

public final class BlendingLoadCallback extends DisposableObserver<Object> {
    public final BlendingActivity activity;

    public BlendingLoadCallback(BlendingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onStart() {
        BlendingActivity host = activity;
        try {
            host.loadingFrameLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNext(Object result) {
        Bitmap inputBitmap = (Bitmap) result;
        BlendingActivity host = activity;
        try {
            Bitmap backgroundBitmap = BitmapFactory.decodeFile(host.backgroundPath);
            // decodeFile yields null for a missing or unreadable file, and the view then keeps the
            // image it already had.
            if (backgroundBitmap != null) {
                host.backgroundImageView.setImageBitmap(backgroundBitmap);
            }
            if (host.stickerPath != null && host.stickerPath.length() > 0) {
                Bitmap frameBitmap = BitmapFactory.decodeFile(host.stickerPath);
                if (frameBitmap != null) {
                    host.foregroundImageView.setImageBitmap(frameBitmap);
                }
            }
            host.filtersRecyclerView.setAdapter(host.filterAdapter);
            new LinearSnapHelper().attachToRecyclerView(host.filtersRecyclerView);

            Handler handler = new Handler(Looper.getMainLooper());
            // Runs ActionRunnable action 3 with this callback on the main thread after 200 ms, and
            // it is queued before segmentation starts.
            handler.postDelayed(new ActionRunnable(BlendingLoadCallback.this, 3), 200);

            // A null result still sets up the images and the list, but segmentation is skipped.
            if (inputBitmap != null) {
                BlendingActivity.segmentImage(host, inputBitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        try {
            activity.loadingFrameLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
