package t7;

import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;

/**
 * An app runnable that R8 placed in this package, posted 100 ms after the creation screen's Home
 * click (ActionClickListener9 kind 0): kind 2 goes back to Launcher (shareTarget 7).
 */
public final class a_2 implements Runnable {
    public final CreationShareActivity activity;
    public final int kind;

    public a_2(CreationShareActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        activity.shareTarget = 7;
        activity.shareToTarget();
    }
}
