/*
 * Failure listener for Google Play services tasks that stores a mode number at construction;
 * onFailure switches on that mode, and every branch, mode 0 included, returns without doing
 * anything.
 */
package app.background;

import com.google.android.gms.tasks.OnFailureListener;

public final class FailureHandler implements OnFailureListener {
    public final int mode;
    public FailureHandler(final int mode) {
        this.mode = mode;
    }
    @Override
    public final void onFailure(final Exception ex) {
        switch (this.mode) {
            case 0: {
                break;
            }
            default: {
                break;
            }
        }
    }
}
