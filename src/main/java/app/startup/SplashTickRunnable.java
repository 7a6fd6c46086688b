package app.startup;

import com.velradex.backgroundchanger.eraser.activities.SplashActivity;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;

import app.events.ActivityCallback;

/**
 * App runnable. Kind 3 is the splash tick, posted to the UI
 * thread once a second by SplashActivity's timer.
 */
public final class SplashTickRunnable implements Runnable {
    // Ticks the splash waits before it hands over (the first tick fires at once).
    public static final int SPLASH_SECONDS = 3;

    public final Object target;
    public final int kind;

    public SplashTickRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                SplashActivity activity = (SplashActivity) target;
                try {
                    if (activity.elapsedSeconds >= SPLASH_SECONDS) {
                        // Stops the ticks, then shows the splash ad; the ad's close callback
                        // (ActivityCallback, also run at once when no ad is ready) opens the
                        // launcher.
                        if (activity.timer != null) {
                            activity.timer.cancel();
                        }
                        BackgroundChangerApplication.instance.adsManager.showAd(new ActivityCallback(activity, 0), 0);
                    }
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
