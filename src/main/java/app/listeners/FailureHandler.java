/*
 * Failure callback whose only work is reading a static constant chosen by kind: 0 reads one from
 * LikesActivity, 1 reads one from LoginActivity, and any other kind does nothing. The exception is
 * never logged.
 */
package app.listeners;

import com.google.android.gms.tasks.OnFailureListener;
import com.velradex.backgroundchanger.eraser.activities.LikesActivity;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;

public final class FailureHandler implements OnFailureListener {

    public final int kind;

    public FailureHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception exception) {
        switch (kind) {
            case 0:
                int ignored = LikesActivity.DEFAULT_INDEX;
                break;
            case 1:
                int ignored2 = LoginActivity.DEFAULT_FLAG;
                break;
        }
    }
}
