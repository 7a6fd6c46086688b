package app.share;

import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;

import app.grpc.ActionRunnable;

/**
 * Posted 100 ms after the creation screen's delete click (ActionClickListener7 kind 1): kind 2 runs
 * the screen's pending action 3, the delete confirm (ActionRunnable kind 4).
 */
public final class ShareDelayTask implements Runnable {
    public final CreationShareActivity activity;
    public final int kind;

    public ShareDelayTask(CreationShareActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        new ActionRunnable(activity, 4).run();
    }
}
