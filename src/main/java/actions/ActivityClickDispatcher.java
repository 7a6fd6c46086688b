/*
 * Opens FavoritesActivity from a LoginActivity when the view it is set on is clicked; target is
 * that activity, and every value of kind leads to the same branch.
 */
package actions;

import android.content.Intent;
import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.FavoritesActivity;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;

/**
 * Click listener that opens another screen; kind picks the source.
 * Kind 4: LoginActivity's "favourites" row opens FavoritesActivity.
 */
public final class ActivityClickDispatcher implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public ActivityClickDispatcher(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 4:
            default: {
                // The cast sits outside the try, so a target that is not a LoginActivity throws
                // ClassCastException out of onClick, while a failed startActivity is only logged.
                LoginActivity activity = (LoginActivity) target;
                try {
                    activity.startActivity(new Intent(activity, FavoritesActivity.class));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
