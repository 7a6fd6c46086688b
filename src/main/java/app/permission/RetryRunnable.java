/*
 * Posted by DismissAndRetryListener; reissues the request for the stored permission with code 33,
 * so its result takes PermissionHelper's single-permission path.
 */
package app.permission;

import androidx.core.app.ActivityCompat;

public final class RetryRunnable implements Runnable {
    public final DismissAndRetryListener owner;

    public RetryRunnable(DismissAndRetryListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        DismissAndRetryListener listener = owner;
        ActivityCompat.requestPermissions(listener.activity, new String[]{listener.permission}, 33);
    }
}
