package share;

import com.velradex.backgroundchanger.eraser.activities.ShareActivity;

/**
 * Posted 100 ms after the share screen's "More" card click (ActionClickListener8 kind 3): kind 4
 * shares the image through the system chooser (shareTarget 6).
 */
public final class ShareRunnable implements Runnable {
    public final ShareActivity activity;
    public final int kind;

    public ShareRunnable(ShareActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.shareTarget = 6;
        activity.shareToTarget();
    }
}
