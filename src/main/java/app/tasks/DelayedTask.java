package app.tasks;

import android.view.View;

import app.listeners.LauncherCallback;

/**
 * Runnables posted with a delay; kind selects the action and what target is.
 * Kind 1: Launcher's LoadTask observer, 400 ms after the seasonal item is set up: the bottom
 * navigation, kept hidden while it is rebuilt, is shown.
 */
public final class DelayedTask implements Runnable {
    public final Object target;
    public final int kind;

    public DelayedTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 1: {
                LauncherCallback callback = (LauncherCallback) target;
                try {
                    callback.launcher.bottomNavigation.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default:
                return;
        }
    }
}
