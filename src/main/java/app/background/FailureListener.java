/*
 * Failure callback for Google Play services tasks that takes no action for any kind: case 0, case
 * 1 and the default all leave without using the exception.
 */
package app.background;

import com.google.android.gms.tasks.OnFailureListener;

/**
 * Failure listener that ignores the failure for every kind.
 */
public final class FailureListener implements OnFailureListener {

    public final int kind;

    public FailureListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception exception) {
        switch (kind) {
            case 0:
                return;

            case 1:
                break;

            default:
                return;
        }
    }
}
