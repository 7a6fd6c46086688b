/*
 * Completion listener for a task started from LoginActivity: it turns the task outcome into a
 * result Intent for the caller and then closes the activity.
 */
package app.listeners;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.velradex.backgroundchanger.eraser.activities.LoginActivity;

public final class AccountDeleteListener implements OnCompleteListener {
    public final LoginActivity activity;

    public AccountDeleteListener(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public final void onComplete(Task task) {
        int i = LoginActivity.DEFAULT_FLAG;
        Activity activity = this.activity;
        activity.getClass();
        // Both outcomes return RESULT_OK (-1): "delete_account" on success, "log_out" on failure,
        // which first signs the user out.
        boolean isSuccessful = task.isSuccessful();
        // Any exception from signOut, setResult or finish is only printed, so a failure here can
        // leave the activity open.
        try {
            Intent intent;
            if (isSuccessful) {
                intent = new Intent();
                intent.putExtra("delete_account", true);
            } else {
                FirebaseAuth.getInstance().signOut();
                intent = new Intent();
                intent.putExtra("log_out", true);
            }
            // setResult must come before finish, because a result set after finish is not
            // delivered to the caller.
            activity.setResult(-1, intent);
            activity.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
