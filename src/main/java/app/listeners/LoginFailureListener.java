/*
 * Failure callback that only copies LoginActivity.DEFAULT_FLAG into a local, changing no state.
 */
package app.listeners;

import com.google.android.gms.tasks.OnFailureListener;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;

public final class LoginFailureListener implements OnFailureListener {

    public void onFailure(Exception e) {
        int NAME = LoginActivity.DEFAULT_FLAG;
    }
}
