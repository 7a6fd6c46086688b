/*
 * Shows the Launcher's bottom navigation at once when loading failed or frames are off. Otherwise
 * it sets a menu icon from mainIconLink and seasonTitle, selects the duplicate item and schedules
 * two follow-up tasks on the main thread. onError takes the same path as the fallback: it only
 * makes the bottom navigation visible.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.Launcher;

import app.dorveto.ActionRunner;
import app.tasks.DelayedTask;

import io.reactivex.rxjava3.observers.DisposableObserver;

/**
 * The observer of Launcher's "LoadTask" chain. Only onNext and onError act; onStart and onComplete do nothing.
 */
public final class LauncherCallback extends DisposableObserver<Object> {
    public final Launcher launcher;

    public LauncherCallback(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public final void onStart() {}

    @Override
    public final void onError(Throwable throwable) {
        launcher.bottomNavigation.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onNext(Object result) {
        // The cast comes before the try, so an emitted value that is not a String throws out of
        // onNext.
        String fileName = (String) result;
        // Both conditions must hold: dataLoadFailed is false and showFrames is true. Otherwise the
        // navigation bar is simply made visible.
        if (!launcher.dataLoadFailed && launcher.showFrames) {
            try {
                launcher.bottomNavigation.setMenuItemIcon(launcher.mainIconLink, launcher.seasonTitle);

                int duplicateMenuItemId = R.id.duplicate;

                launcher.bottomNavigation.setSelectedItemId(duplicateMenuItemId);

                Looper mainLooper = Looper.getMainLooper();
                Handler handler = new Handler(mainLooper);

                Runnable immediateTask = new ActionRunner(this, 5);
                // Even with a zero delay the ActionRunner runs on a later pass of the main loop,
                // after onNext returns. The DelayedTask follows about 400 ms later, so
                // ActionRunner kind 5 always runs first.
                handler.postDelayed(immediateTask, 0L);

                Runnable delayedTask = new DelayedTask(this, 1);
                Looper mainLooper2 = Looper.getMainLooper();
                Handler handler2 = new Handler(mainLooper2);

                handler2.postDelayed(delayedTask, 400L);

            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            launcher.bottomNavigation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onComplete() {}
}
