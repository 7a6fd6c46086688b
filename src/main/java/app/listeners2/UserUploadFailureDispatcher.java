package app.listeners2;

import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;
import com.velradex.backgroundchanger.eraser.fragments.UserUploadFragment;

import app.signin.AuthManager;

/**
 * Failure callback shared by two callers, chosen by {@code kind}:
 *
 * <ul>
 *   <li>kind 0 — the target is a {@link UserUploadFragment}: hides its
 *                progress layout.</li>
 *   <li>any other kind — the target is an {@link AuthManager}: notifies its
 *                listener.</li>
 * </ul>
 */
public final class UserUploadFailureDispatcher implements OnFailureListener {
    public final int kind;
    public final Object fragment;

    public UserUploadFailureDispatcher(Object fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Exception e) {
        // The kind must match the target's type. A mismatch throws ClassCastException on failure.
        switch (kind) {
            case 0: {
                UserUploadFragment fragment = (UserUploadFragment) this.fragment;
                fragment.progressLayout.setVisibility(View.GONE);
                return;
            }
            default:
                ((AuthManager) fragment).listener.onRequestFailed();
                return;
        }
    }
}
