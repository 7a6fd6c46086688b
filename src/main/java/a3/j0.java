package a3;

import com.velradex.backgroundchanger.eraser.activities.ShareActivity;

/**
 * An app runnable that R8 placed in this package. Posted 100 ms after the share screen's Twitter
 * card click (ClickDispatcher4 kind 3): kind 4 shares the image to Twitter (shareTarget 3).
 */
public final class j0 implements Runnable {
    public final ShareActivity activity;
    public final int kind;

    public j0(ShareActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.shareTarget = 3;
        activity.shareToTarget();
    }
}
