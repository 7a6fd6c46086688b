package app.listeners2;

import com.google.android.gms.tasks.OnFailureListener;

// Failure callback that ignores the failure.
public final class UserUploadNoOpFailureListener implements OnFailureListener {
    /**
     * The failure is dropped, with no UI change and no signal to the caller.
     */
    @Override
    public final void onFailure(Exception e) {
    }
}
