/*
 * Reports a failed user-upload query with a short "Fail " toast followed by the exception message,
 * then hides the fragment's progress bar.
 */
package app.listeners2;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.velradex.backgroundchanger.eraser.fragments.UserUploadFragment;

public final class UserUploadErrorToastListener implements OnFailureListener {
    public final UserUploadFragment fragment;

    public UserUploadErrorToastListener(UserUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Exception e) {
        // If getMessage() is null, the concatenation produces "Fail null".
        Toast.makeText(fragment.getContext(), "Fail " + e.getMessage(), Toast.LENGTH_SHORT).show();
        fragment.progressBar.setVisibility(View.GONE);
    }
}
