/*
 * An OnFailureListener that discards the exception it receives; both switch branches on mode do
 * nothing, so no failure is handled or logged.
 */
package app.background;

import com.google.android.gms.tasks.OnFailureListener;

final public class FailureCallback implements OnFailureListener {
    public final int mode;

    public FailureCallback(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onFailure(Exception exc) {
        switch (mode) {
            case 0:
                break;
            default:
                break;
        }
    }
}
