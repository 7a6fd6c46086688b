package app.listeners;

import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;

/**
 * An app runnable that, posted 100 ms after the creation screen's Home
 * click (ActionClickListener9 kind 0): kind 2 goes back to Launcher (shareTarget 7).
 */
public final class CreationHomeRunnable implements Runnable {
    public final CreationShareActivity activity;
    public final int kind;

    public CreationHomeRunnable(CreationShareActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.shareTarget = 7;
        activity.shareToTarget();
    }
}
