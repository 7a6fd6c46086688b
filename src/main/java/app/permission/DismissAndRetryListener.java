/*
 * Click handler for the rationale dialog's Continue button; it holds the dialog, activity and
 * permission that RetryRunnable reads to issue the request again.
 */
package app.permission;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;

public final class DismissAndRetryListener implements View.OnClickListener {
    public final Dialog dialog;
    public final Activity activity;
    public final String permission;

    public DismissAndRetryListener(Dialog dialog, Activity activity, String permission) {
        this.dialog = dialog;
        this.activity = activity;
        this.permission = permission;
    }

    @Override
    public final void onClick(View view) {
        // the permission request is posted shortly after the dialog is dismissed
        try {
            dialog.dismiss();
        } finally {
            // In finally, so the retry is still posted if dismiss throws; the Handler binds to the
            // looper of the thread handling the click.
            new Handler().postDelayed(new RetryRunnable(this), 100L);
        }
    }
}
