package runnables;

import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.ShowCreationsActivity;
import com.velradex.backgroundchanger.eraser.activities.ShowCreationsSingleDeleteTask;

/**
 * Posted to the main thread with a position. Kind 3: a creation deleted by
 * ShowCreationsSingleDeleteTask leaves the grid; with none left, the empty view shows.
 */
public final class DelayedRunnable implements Runnable {
    public final int index;
    public final int kind;
    public final Object target;

    public DelayedRunnable(int index, int kind, Object target) {
        this.index = index;
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        ShowCreationsActivity activity = ((ShowCreationsSingleDeleteTask) target).activity;
        try {
            activity.adapter.removeItem(index);
            activity.adapter.notifyItemRangeChanged(index, activity.mediaList.size());
            if (activity.mediaList.isEmpty()) {
                activity.noImagesView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
