/*
 * Routes a card tap by kind. For kind 5 it hands the tapped OthersActivity to PermissionHelper
 * with itself as the granted callback, and onGranted later starts OnlineFramesActivity from that
 * same target with an int extra "current" set to 1.
 */
package handlers;

import android.content.Intent;
import android.view.View;

import app.permission.PermissionHelper;

import com.velradex.backgroundchanger.eraser.activities.OnlineFramesActivity;
import com.velradex.backgroundchanger.eraser.activities.OthersActivity;

/**
 * Card taps; kind selects the card. Kind 5: OthersActivity's love card, which opens the online
 * frames of category 1 (love) once storage access is granted.
 */
public final class CardClickListener implements View.OnClickListener, PermissionHelper.GrantedCallback {
    public final Object target;
    public final int kind;

    public CardClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 5:
                // Nothing opens here; the screen starts from onGranted, and taps of any other kind
                // are ignored.
                PermissionHelper.checkPermissions((OthersActivity) target, this);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onGranted() {
        // The target must be an OthersActivity, as it is for kind 5.
        OthersActivity activity = (OthersActivity) target;
        try {
            Intent intent = new Intent(activity.getApplicationContext(), OnlineFramesActivity.class);
            intent.putExtra("current", 1);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
