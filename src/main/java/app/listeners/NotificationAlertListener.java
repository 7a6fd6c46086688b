package app.listeners;

import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;

/**
 * App success listener; kind picks
 * the target. Kind 1: LoginActivity's notification alerts were stored as on, so the switch is
 * checked and NOTIFICATION_ALERT is kept as true (the counterpart of NotificationResetListener).
 */
public final class NotificationAlertListener implements OnSuccessListener<Object> {
    public final Object target;
    public final int kind;

    public NotificationAlertListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 1:
            default: {
                LoginActivity activity = (LoginActivity) target;
                activity.notificationSwitch.setChecked(true);
                activity.prefsEditor.putBoolean("NOTIFICATION_ALERT", true);
                activity.prefsEditor.apply();
                break;
            }
        }
    }
}
