/*
 * Mirrors upload byte progress onto the upload dialog's progress bar and status text on each
 * progress event.
 */
package app.background;


public final class UploadProgressListener implements com.google.firebase.storage.OnProgressListener<com.google.firebase.storage.UploadTask.TaskSnapshot> {
    public final UploadTask task;

    public UploadProgressListener(UploadTask task) {
        this.task = task;
    }

    @Override
    public final void onProgress(com.google.firebase.storage.UploadTask.TaskSnapshot progressEvent) {
        com.google.firebase.storage.UploadTask.TaskSnapshot progressSnapshot = progressEvent;
        UploadTask uploadTask = this.task;
        long totalBytes = progressSnapshot.getTotalByteCount();
        long bytesTransferred = progressSnapshot.getBytesTransferred();
        // The percentage is halved, so the bar covers 0 to 50 during this upload: 3 MB of 6 MB
        // gives 50%, stored as progress 25 and shown as "Uploading...25%".
        double percentage = (double) bytesTransferred * 100.0D / (double) totalBytes;
        double normalized = percentage / 2.0D;
        StatusReporter reporter = (StatusReporter) uploadTask.reporter;
        UploadDialog dialog = ((UploadDialog.UploadDialogHolder)reporter).dialog;
        // The int cast truncates, so 99.9% halved shows 49.
        dialog.progress = (int) normalized;
        dialog.progressBar.setProgress(dialog.progress);
        StringBuilder stringBuilder = (new StringBuilder()).append("Uploading...");
        int progress = dialog.progress;
        String progressText = stringBuilder.append(progress).append("%").toString();
        dialog.statusText.setText(progressText);
    }
}
