package creation;

import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;

/**
 * Posted 100 ms after the creation screen's "More" card click (ActionClickListener8 kind 0): kind 4
 * shares the creation through the system chooser (shareTarget 6).
 */
public final class CreationShareRunnable implements Runnable {
    public final CreationShareActivity activity;
    public final int kind;

    public CreationShareRunnable(CreationShareActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.shareTarget = 6;
        activity.shareToTarget();
    }
}
