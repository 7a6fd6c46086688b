/*
 * A Runnable whose run method picks one of two jobs by mode. Mode 0 handles a Launcher
 * options-menu item passed as argument. Any other mode finishes a full-screen ad by notifying the
 * AdCloseCallback and storing the time. target and argument are cast per mode, so their types must
 * match the mode given to the constructor.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.MenuItem;

import app.dorveto.TaskDispatcher;
import app.permission.PermissionHelper;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;

import java.util.Date;

/**
 * Deferred work for the launcher menu and the full screen ads; {@code mode} selects the action.
 */
public final class DeferredAction implements Runnable {

    public final int mode; public final Object target; public final Object argument;

    public DeferredAction(int mode, Object target, Object argument) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0: {
                Launcher activity = (Launcher) target;
                MenuItem menuItem = (MenuItem) argument;
                activity.getClass();
                PermissionHelper.GrantedCallback callback;
                // Rate runs at once. Seasonal and more first record pendingAction as 5 or 6, then
                // go through PermissionHelper.checkPermissions with their own callback. Any other
                // item id returns with no effect.
                switch (menuItem.getItemId()) {
                    case R.id.action_rate:
                        activity.rateApp();
                        return;
                    case R.id.action_seasonal:
                        activity.pendingAction = 5;
                        callback = new TaskDispatcher(activity, 4);
                        break;
                    case R.id.action_more:
                        activity.pendingAction = 6;
                        callback = new TaskAdapter(activity, 2);
                        break;
                    default:
                        return;
                }

                PermissionHelper.checkPermissions(activity, callback);
                return;
            }
            default: {
                AdsManager.FullScreenCallback adCallback = (AdsManager.FullScreenCallback) target;
                AdsManager.AdCloseCallback listener = (AdsManager.AdCloseCallback) argument;
                adCallback.getClass();
                // The listener is told first. Then the current time in milliseconds is saved under
                // fullScreenAdsShownTime in the outer preferences; apply writes it asynchronously.
                listener.onAdClosed();
                android.content.SharedPreferences.Editor editor = adCallback.outer.preferences.edit();
                editor.putLong("fullScreenAdsShownTime", (new Date()).getTime());
                editor.apply();
            }
        }
    }
}
