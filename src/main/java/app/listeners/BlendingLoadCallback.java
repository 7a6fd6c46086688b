package app.listeners;

import androidx.recyclerview.widget.LinearSnapHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import app.grpc.ActionRunnable;

import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;

/**
 * Loading callback for the blending screen. f shows the loading frame and e fills the views with
 * the loaded result.
 */
public final class BlendingLoadCallback extends ng.a_2 {
    public final BlendingActivity activity;

    public BlendingLoadCallback(BlendingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
    }

    @Override
    public void f() {
        BlendingActivity host = activity;
        try {
            host.loadingFrame.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void e(Object result) {
        Bitmap inputBitmap = (Bitmap) result;
        BlendingActivity host = activity;
        try {
            // decodeFile returns null for a missing or undecodable file. In that case the view
            // keeps whatever image it had.
            Bitmap backgroundBitmap = BitmapFactory.decodeFile(host.fontPath);
            if (backgroundBitmap != null) {
                host.backgroundView.setImageBitmap(backgroundBitmap);
            }
            // The foreground layer is optional. A null or empty stickerPath leaves it untouched.
            if (host.stickerPath != null && host.stickerPath.length() > 0) {
                Bitmap frameBitmap = BitmapFactory.decodeFile(host.stickerPath);
                if (frameBitmap != null) {
                    host.foregroundView.setImageBitmap(frameBitmap);
                }
            }
            host.filtersRecycler.setAdapter(host.imageSegmenter);
            new LinearSnapHelper().attachToRecyclerView(host.filtersRecycler);

            Handler handler = new Handler(Looper.getMainLooper());
            // This is posted 200 ms later on the main looper, so it runs after this method returns
            // and after the recycler adapter has been set.
            handler.postDelayed(new ActionRunnable(BlendingLoadCallback.this, 3), 200);

            // Segmentation runs last, and only when there is a non-null input bitmap.
            if (inputBitmap != null) {
                BlendingActivity.segmentForeground(host, inputBitmap);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable throwable) {

    }
}
