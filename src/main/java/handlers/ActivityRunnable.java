package handlers;

import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.activities.OnlineFramesActivity;

/**
 * Runnables posted to an activity's UI thread, one per kind. Kind 3: the frame grid could not open
 * the photo picker (OnlineFramesActivity.openPhotoSelection caught a NullPointerException), so the
 * user is told it failed.
 */
public final class ActivityRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ActivityRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                OnlineFramesActivity activity = (OnlineFramesActivity) target;
                try {
                    Toast.makeText(activity.getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }
}
