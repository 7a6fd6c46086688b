/*
 * On a successful task, turns the notification switch off and stores NOTIFICATION_ALERT as false,
 * so the saved preference matches the switch. apply() writes asynchronously and reports no
 * failure.
 */
package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;

public final class NotificationResetListener implements OnSuccessListener {
    public final LoginActivity activity;

    public NotificationResetListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object object) {
        LoginActivity activity = this.activity;
        activity.notificationSwitch.setChecked(false);
        activity.prefsEditor.putBoolean("NOTIFICATION_ALERT", false);
        activity.prefsEditor.apply();
    }
}
