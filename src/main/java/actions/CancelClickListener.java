package actions;

import android.content.Intent;
import android.view.View;

import app.permission.PermissionHelper;

import com.velradex.backgroundchanger.eraser.activities.EraseActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.OnlineFramesActivity;
import com.velradex.backgroundchanger.eraser.activities.OthersActivity;
import com.velradex.backgroundchanger.eraser.collage.ClassicFragment;

import eraser.dispatch.TaskDispatcher;

/**
 * Card taps; kind selects the card and what target is.
 * Kind 3: EraseActivity's cancel button: closes the eraser.
 * Kind 5: Launcher's collage card (card2): records pending action 2, then opens photo selection in
 * collage mode once storage access is granted.
 * Kind 6: OthersActivity's birthday card: opens the online frames of category 5 (birthday) once
 * storage access is granted.
 * Kind 7: ClassicFragment's cell 6 reports its position.
 */
public final class CancelClickListener implements View.OnClickListener, PermissionHelper.GrantedCallback {
    public final Object target;
    public final int kind;

    public CancelClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 3:
                // EraseActivity's cancel: the eraser closes without a result (RESULT_CANCELED).
                ((EraseActivity) target).finish();
                return;
            case 5: {
                Launcher launcher = (Launcher) target;
                // Set before the check, so a grant arriving later re-runs it through
                // runPendingAction.
                launcher.pendingAction = 2;
                PermissionHelper.checkPermissions(launcher, new TaskDispatcher(launcher, 0));
                return;
            }
            case 6:
                PermissionHelper.checkPermissions((OthersActivity) target, this);
                return;
            case 7:
                // Cell 6 of a ClassicFragment collage reports its position.
                ((ClassicFragment) target).sendCallbackPosition(6);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onGranted() {
        OthersActivity activity = (OthersActivity) target;
        try {
            Intent intent = new Intent(activity.getApplicationContext(), OnlineFramesActivity.class);
            intent.putExtra("current", 5);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
