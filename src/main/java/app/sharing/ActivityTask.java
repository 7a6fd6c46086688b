package app.sharing;

import com.velradex.backgroundchanger.eraser.activities.ShareActivity;

/**
 * Posted 100 ms after a share-screen card click (app.listeners.CloseClickListener kind 4): kind 1
 * shares the image to Facebook (shareTarget 1).
 */
public final class ActivityTask implements Runnable {
    public final ShareActivity activity;
    public final int kind;

    public ActivityTask(ShareActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.shareTarget = 1;
        activity.shareToTarget();
    }
}
