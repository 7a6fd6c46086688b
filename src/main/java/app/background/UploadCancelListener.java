/*
 * Reports a cancelled upload by showing the fixed status "UploadCanceled" through the task's
 * reporter, which must be an UploadDialogHolder.
 */
package app.background;

import com.google.android.gms.tasks.OnCanceledListener;

public final class UploadCancelListener implements OnCanceledListener {
    public final UploadTask task;

    public UploadCancelListener(UploadTask task) {
        this.task = task;
    }

    @Override
    public final void onCanceled() {
        ((UploadDialog.UploadDialogHolder) task.reporter).showStatus("UploadCanceled");
    }
}
