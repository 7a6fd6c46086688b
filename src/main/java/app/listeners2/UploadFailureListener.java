/*
 * Failure callback for a MyUploadFragment task: it shows a short toast of "Fail " followed by the
 * exception message, giving "Fail null" when the message is null, and hides the progress bar.
 */
package app.listeners2;

import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnFailureListener;
import com.velradex.backgroundchanger.eraser.fragments.MyUploadFragment;

public final class UploadFailureListener implements OnFailureListener {

    public final MyUploadFragment fragment;

    public UploadFailureListener(MyUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFailure(Exception e) {
        int u0 = MyUploadFragment.INITIAL_INDEX;
        MyUploadFragment fragment = this.fragment;
        Toast.makeText(fragment.getContext(), "Fail " + e.getMessage(), Toast.LENGTH_SHORT).show();
        fragment.progressBar.setVisibility(View.GONE);
    }
}
