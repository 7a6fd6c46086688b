package app.listeners;

import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.ShowCreationsActivity;

/**
 * Posted by My Creations' cancel button (ActivityClickListener kind 7): kind 0 leaves selection
 * mode, as a back press does there: the picks are cleared and the title bar comes back.
 */
public final class DelayedActivityTask implements Runnable {
    public final ShowCreationsActivity activity;
    public final int kind;

    public DelayedActivityTask(ShowCreationsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (activity.selectionMode) {
            activity.onBackPressed();
        }
    }
}
