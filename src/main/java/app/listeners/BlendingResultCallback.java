package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;

import tasks.AsyncCallback;

/**
 * Shows the loading frame before the blending task runs and passes a non-null Bitmap result to
 * segmentForeground. Cancellation and errors do nothing here, so this class never hides the frame.
 */
public final class BlendingResultCallback extends AsyncCallback {
    public final BlendingActivity activity;

    public BlendingResultCallback(BlendingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancelled() {
    }

    @Override
    public final void onError(Throwable error) {
    }

    @Override
    public final void onPreExecute() {
        try {
            this.activity.loadingFrame.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        // The result must be a Bitmap or null. Any other type throws here, outside the try.
        Bitmap bitmap = (Bitmap) result;
        if (bitmap != null) {
            try {
                BlendingActivity.segmentForeground(this.activity, bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
