package app.callbacks;

import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;

import app.listeners.FilterSetupTask;

/**
 * Runs once the screen is laid out (posted on midRelative). kind 2: FiltersActivity takes the
 * display metrics, then FilterSetupTask sizes the image area above the bottom toolbar, shows the
 * saved image and fills the filter strip.
 */
public final class LayoutRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public LayoutRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        FiltersActivity activity = (FiltersActivity) target;
        try {
            activity.displayMetrics = activity.getResources().getDisplayMetrics();
            new FilterSetupTask(activity, activity.mainLayout.getMeasuredHeight()).run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
