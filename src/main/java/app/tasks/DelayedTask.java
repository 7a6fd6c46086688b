package app.tasks;

import android.view.View;

import app.listeners.LauncherCallback;

import com.velradex.backgroundchanger.eraser.activities.CreationShareActivity;
import com.velradex.backgroundchanger.eraser.activities.ShareActivity;

/**
 * Runnables posted with a delay; kind selects the action and what target is.
 * Kind 1: Launcher's LoadTask observer, 400 ms after the seasonal item is set up: the bottom
 * navigation, kept hidden while it is rebuilt, is shown.
 * Kind 3: the creation screen's Facebook card shares the creation to Facebook (shareTarget 1).
 * Kind 4: the share screen's WhatsApp card shares the image to WhatsApp (shareTarget 2).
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
            case 3: {
                // The creation screen's Facebook card (app.listeners.CloseClickListener kind 0).
                CreationShareActivity creationShareActivity = (CreationShareActivity) target;
                creationShareActivity.shareTarget = 1;
                creationShareActivity.shareToTarget();
                return;
            }
            case 4: {
                // The share screen's WhatsApp card (UseFrameClickListener kind 6).
                ShareActivity shareActivity = (ShareActivity) target;
                shareActivity.shareTarget = 2;
                shareActivity.shareToTarget();
                return;
            }
            default:
                return;
        }
    }
}
