/*
 * Observes a frame download and keeps the activity's loading dialog and frame list in step with
 * it. onStart shows the dialog. onNext or onError closes it; a received bitmap is then applied as
 * the frame, and the frame list and its adapter are rebuilt and scrolled to the downloaded
 * position. A null bitmap or any error only shows a toast.
 */
package app.collage.listeners;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.LinearLayoutManagerWrapper;

import adapters.OverlayAdapter;
import io.reactivex.rxjava3.observers.DisposableObserver;

/**
 * on frame download
 */

public final class FrameDownloadCallback extends DisposableObserver<Object> {
    public final PhotoCollageEditActivity activity;

    public FrameDownloadCallback(PhotoCollageEditActivity photoCollageEditActivity) {
        this.activity = photoCollageEditActivity;
    }

    @Override
    public final void onNext(Object o) {
        final Bitmap bitmap = (Bitmap) o;
        try {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
            if (bitmap != null) {
                Toast.makeText(activity.getApplicationContext(), "Frame Downloaded", Toast.LENGTH_SHORT)
                        .show();
                try {
                    // OutOfMemoryError is an Error, not an Exception, so the outer catch would
                    // miss it. Catching it here lets applyFrame and the list rebuild still run.
                    activity.frameImage.setImageBitmap(bitmap);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
                activity.applyFrame();
                activity.loadFrameList();

                activity.frameRecycler.setLayoutManager(new LinearLayoutManagerWrapper());

                // The adapter is built after loadFrameList, so it reads the activity's icon and
                // flag lists as they stand after that call.
                final OverlayAdapter overlayAdapter = new OverlayAdapter(activity.contextRef.get(),
                        activity.frameIcons, activity.frameDownloadFlags, activity.framePremiumFlags, "download_latest");
                activity.frameRecycler.setAdapter(overlayAdapter);
                activity.frameRecycler.scrollToPosition(activity.downloadedFramePosition);
                // The selected position is set to the downloaded one, matching the scroll target.
                activity.selectedFramePosition = activity.downloadedFramePosition;
            } else {
                Toast.makeText(activity.getApplicationContext(), "No Internet", Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable throwable) {
        try {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
            // Every error shows the same "No Internet" toast, whatever its cause.
            Toast.makeText(activity.getApplicationContext(), "No Internet", Toast.LENGTH_SHORT)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStart() {
        try {
            if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                activity.loadingDialog.show();
                // The message is set only when this call shows the dialog; a dialog that is
                // already open keeps its text.
                activity.loadingDialog.setMessage("Downloading frame..");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
