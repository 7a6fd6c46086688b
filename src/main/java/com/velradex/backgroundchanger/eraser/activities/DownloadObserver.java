/*
 * Handles the result of a frame download, which arrives as one Boolean, using fields of the
 * FramesActivity it holds. onStart shows the activity's progress dialog and onNext dismisses it.
 * onNext then either records savedFile as a downloaded frame or deletes the partial files and
 * shows a "No Internet" toast. savedFile, tempFile and cacheFile must be set before the result
 * arrives, because every call to onNext clears them. onComplete and onError do nothing.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.widget.Toast;

import app.models.FrameItem;

public final class DownloadObserver extends io.reactivex.rxjava3.observers.DisposableObserver<Object> {

    public final FramesActivity activity;

    public DownloadObserver(FramesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable e) {
    }

    @Override
    public final void onStart() {
        try {
            // The dialog is shown only if it exists and is not already showing; any exception from
            // show is printed and not passed on.
            if (activity.permissionHelper.dialog != null && !activity.permissionHelper.dialog.isShowing()) {
                activity.permissionHelper.dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNext(Object obj) {
        // A true result means the download failed
        boolean failed = (Boolean) obj;

        if (activity.permissionHelper.dialog != null && activity.permissionHelper.dialog.isShowing()) {
            activity.permissionHelper.dialog.dismiss();
        }

        if (!failed) {
            // If the download succeeded but savedFile is null, nothing is recorded, though the
            // file fields are still cleared below.
            if (activity.savedFile != null) {
                try {
                    Toast.makeText(activity.getApplicationContext(), "Downloaded Successfully", Toast.LENGTH_SHORT).show();
                    String path = activity.savedFile.getAbsolutePath();
                    // The position list and the path list are appended together, so they grow in
                    // step; downloading the same position twice adds a second pair.
                    activity.downloadedPositions.add(activity.selectedPosition);
                    activity.downloadedPaths.add(path);
                    // Without compositeDisposable the activity is restarted; otherwise the downloaded item
                    // is updated in place.
                    if (activity.compositeDisposable == null) {
                        FramesActivity.restartWithState(activity);
                    } else {
                        try {
                            // The item at selectedPosition is rewritten in place: its source
                            // becomes the saved path and its label becomes "New".
                            activity.newFrameDownloaded = true;
                            activity.frameAdapter.itemIndex = activity.selectedPosition;
                            FrameItem frameItem = activity.frameItems.get(activity.selectedPosition);
                            frameItem.source = path;
                            frameItem.label = "New";
                            FramesActivity.FrameAdapter adapter = activity.frameAdapter;
                            int position = activity.selectedPosition;
                            try {
                                activity.frameItems.set(position, frameItem);
                                adapter.notifyItemChanged(position);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // This refresh runs again outside the inner try, so the row is redrawn
                            // even if set or the first notify threw.
                            activity.frameAdapter.notifyItemChanged(activity.selectedPosition);
                            activity.loadSeasonalFrame();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        } else {
            try {
                // A file field that is null throws here, and the catch also skips the remaining
                // deletes and the toast.
                if (activity.savedFile.exists()) {
                    activity.savedFile.delete();
                }
                if (activity.tempFile.exists()) {
                    activity.tempFile.delete();
                }
                if (activity.cacheFile.exists()) {
                    activity.cacheFile.delete();
                }
                Toast.makeText(activity.getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
            } catch (Exception e4) {
                e4.printStackTrace();
            }
        }
        // These are cleared on both paths, so the next download cannot reuse stale files.
        activity.cacheFile = null;
        activity.tempFile = null;
        activity.savedFile = null;
    }
}
