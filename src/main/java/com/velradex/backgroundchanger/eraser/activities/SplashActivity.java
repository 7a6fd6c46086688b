/*
 * Shows the entry screen, starts ad set-up and runs a one-second ticker until Launcher opens.
 * onCreate first drops a duplicate launcher entry, then initialises the shared AdsManager and
 * preloads if enabled before starting the Timer. onPause cancels the timer. onResume schedules a
 * new one only after a pause, and elapsedSeconds carries over between timers. openLauncher starts
 * Launcher and then posts a UiTask two seconds later.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.startup.SplashTickRunnable;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;

import app.base.BaseActivity;
import app.startup.UiTask;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Splash screen with a one-second ticker. elapsedSeconds counts ticks, and each tick posts SplashTickRunnable to
 * the UI thread.
 */
public class SplashActivity extends BaseActivity {
    public int elapsedSeconds = 0;
    public boolean paused;
    public Timer timer = new Timer();

    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;

        String action;
        // A MAIN/LAUNCHER intent that is not the task root means the app is already running
        // beneath. Finishing returns the user to that task instead of stacking a second splash.
        if (!isTaskRoot()) {
            intent = getIntent();
            action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null
                    && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

        setContentView(R.layout.activity_splash);

        // init() must run before preloadEnabled is read and preload() is called.
        BackgroundChangerApplication.instance.adsManager.init();
        AdsManager adsManager = BackgroundChangerApplication.instance.adsManager;
        if (adsManager.preloadEnabled) {
            adsManager.preload();
        }

        try {
            // The first tick fires immediately and then repeats every 1000 ms on the Timer's own
            // thread. The first tick makes elapsedSeconds 1, and the UI-thread runnable reads the
            // counter that this thread writes.
            timer.schedule((new TimerTask() {
                @Override
                public final void run() {
                    try {
                        ++elapsedSeconds;
                        runOnUiThread(new SplashTickRunnable(SplashActivity.this, 3));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }), 0L, 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // The system UI flags are reapplied each time the window regains focus.
            getWindow().getDecorView().setSystemUiVisibility(7428);
        }

    }

    public final void openLauncher() {
        try {
            Context applicationContext = getApplicationContext();
            Intent launcher = new Intent(applicationContext, Launcher.class);
            startActivity(launcher);
            // UiTask runs on the main thread 2000 ms after Launcher is started.
            new Handler(Looper.getMainLooper()).postDelayed(new UiTask(this, 3), 2000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPause() {
        super.onPause();

        try {
            // The paused flag lets onResume tell a return from a pause apart from the first resume
            // after onCreate, which must not start a second timer.
            paused = true;
            if (timer != null) {
                // A cancelled Timer cannot schedule again and throws IllegalStateException, which
                // is why onResume builds a new one.
                timer.cancel();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (paused) {
            try {
                if (timer != null) {
                    timer = new Timer();
                }

                if (timer != null) {
                    // The ticker restarts with no delay, so counting continues from the old
                    // elapsedSeconds right after resuming.
                    timer.schedule((new TimerTask() {
                        @Override
                        public final void run() {
                            try {
                                ++elapsedSeconds;
                                runOnUiThread(new SplashTickRunnable(SplashActivity.this, 3));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }), 0L, 1000L);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
