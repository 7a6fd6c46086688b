package app.listeners;

import android.graphics.Point;
import android.view.WindowManager;

import com.velradex.backgroundchanger.eraser.erase.AutoMainActivity;

/**
 * App runnable that. Kind 29 is AutoMainActivity's pending fill, run
 * 100 ms after beginFloodFill blocked touches: the region of similar colour around the touched
 * pixel is cleared, the fill becomes a history entry when it cleared anything, and touches and
 * the threshold bar come back.
 */
public final class FloodFillRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public FloodFillRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        AutoMainActivity activity = (AutoMainActivity) target;
        try {
            int x = Math.min(activity.touchX, activity.workingBitmap.getWidth() - 1);
            int y = Math.min(activity.touchY, activity.workingBitmap.getHeight() - 1);
            int color = activity.workingBitmap.getPixel(x, y);
            AutoMainActivity.floodFill(activity, activity.workingBitmap, new Point(x, y), color);
            if (activity.erasedPoints.size() != 0) {
                activity.hasSelection = true;
                if (activity.redoPaths.size() > 0) {
                    activity.clearRedo();
                }
                activity.pushHistory();
            }
            activity.imageView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
            activity.thresholdBar.setEnabled(true);
            activity.thresholdLayout.setVisibility(android.view.View.VISIBLE);
        }
    }
}
