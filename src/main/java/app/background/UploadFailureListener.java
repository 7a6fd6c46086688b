/*
 * Reports a failed upload by showing the exception's message, prefixed with "Effect Upload failed
 * with ", through the task's reporter, which must be an UploadDialogHolder.
 */
package app.background;

import com.google.android.gms.tasks.OnFailureListener;

public final class UploadFailureListener implements OnFailureListener {

    public final UploadTask task;

    public UploadFailureListener(UploadTask task) { this.task = task; }

    @Override
    public final void onFailure(Exception ex) {
        ((UploadDialog.UploadDialogHolder) this.task.reporter).showStatus("Effect Upload failed with " + ex.getMessage());
    }
}
