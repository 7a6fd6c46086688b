package app.share;

import com.velradex.backgroundchanger.eraser.activities.ShareActivity;

/**
 * An app runnable. Posted 100 ms after the share screen's Twitter
 * card click (ClickDispatcher4 kind 3): kind 4 shares the image to Twitter (shareTarget 3).
 */
public final class TwitterShareRunnable implements Runnable {
    public final ShareActivity activity;
    public final int kind;

    public TwitterShareRunnable(ShareActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.shareTarget = 3;
        activity.shareToTarget();
    }
}
