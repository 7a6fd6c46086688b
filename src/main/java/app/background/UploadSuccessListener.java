/*
 * Handles a completed upload write by switching the upload dialog to its done state, then loading
 * the user's record from Firestore and handing it to PhotoAddedListener. The task's reporter must
 * be an UploadDialogHolder for the casts to succeed.
 */
package app.background;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velradex.backgroundchanger.eraser.R;


public final class UploadSuccessListener implements OnSuccessListener {
    /**
     * Document id read from the users collection after success.
     */
    public final String userId;
    public final FirebaseFirestore firestore;
    public final UploadTask task;

    public UploadSuccessListener(UploadTask task, FirebaseFirestore firestore, String userId) {
        this.task = task;
        this.firestore = firestore;
        this.userId = userId;
    }

    @Override
    public final void onSuccess(Object result) {

        Void aVoid = (Void) result;
        final StatusReporter reporter = (StatusReporter)this.task.reporter;
        UploadDialog dialog = ((UploadDialog.UploadDialogHolder)reporter).dialog;
        // View changes run inside try, so a failure in them is printed and the record fetch below
        // still starts.
        try {
            TextView statusText = dialog.statusText;
            LottieAnimationView animationView = dialog.animationView;
            statusText.setTextSize(15f);
            statusText.setText(dialog.context.getString(R.string.image_uploaded));
            statusText.setGravity(Gravity.CENTER_HORIZONTAL);
            // The done animation loops without end, and the progress bar is hidden in favor of the
            // done layout.
            animationView.setRepeatCount(LottieDrawable.INFINITE);
            animationView.setAnimation(R.raw.done);
            animationView.playAnimation();
            dialog.doneLayout.setVisibility(View.VISIBLE);
            dialog.progressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Loads the uploaded record and posts it as a newly added photo
        firestore.collection("users").document(this.userId).get().addOnSuccessListener(new PhotoAddedListener());
    }
}
