/*
 * Reports the result of an RxJava frame download to OnlineFramesActivity. onStart shows the
 * progress dialog, and onNext hides it and then branches on the emitted value. A non-null Bitmap
 * refreshes the grid with the newest frames, while null removes the frame's files and reports no
 * connection. onError prints the error and hands null to onNext, so failures and empty results
 * share one cleanup path. onComplete does nothing.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.activities.OnlineFramesActivity;

import app.dialog.LoadingDialog;

import java.io.File;

public final class FrameDownloadCallback extends io.reactivex.rxjava3.observers.DisposableObserver<Object> {

    public final OnlineFramesActivity activity;

    public FrameDownloadCallback(OnlineFramesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onStart() {
        OnlineFramesActivity framesActivity = this.activity;

        try {
            LoadingDialog dialog = framesActivity.progressDialog;

            // The dialog is shown only when it exists and is not already showing, so a repeated
            // start does not call show() twice.
            if (dialog != null && !dialog.isShowing()) {
                framesActivity.progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onNext(Object result) {
        // The value is cast before any try block, so an emission that is neither null nor a Bitmap
        // throws here and the dialog stays visible.
        Bitmap bitmap = (Bitmap) result;
        OnlineFramesActivity framesActivity = this.activity;

        try {
            LoadingDialog dialog = framesActivity.progressDialog;

            if (dialog != null && dialog.isShowing()) {
                framesActivity.progressDialog.dismiss();
            }

            try {
                if (bitmap != null) {
                    Toast.makeText(framesActivity.getApplicationContext(), "Frame Downloaded Successfully",
                            Toast.LENGTH_SHORT).show();
                    // After the grid is rebuilt for the latest frames, the list scrolls to the
                    // index before downloadBoundary. For example, a boundary of 12 scrolls to item
                    // 11.
                    framesActivity.setupGrid("downloaded_latest");
                    framesActivity.framesView.scrollToPosition(framesActivity.downloadBoundary - 1);
                } else {
                    // The download failed, so remove any partially written files.
                    File backgroundFile = new File(framesActivity.backgroundDir, framesActivity.tag);
                    if (backgroundFile.exists()) {
                        backgroundFile.delete();
                    }

                    // Each of the three files is built from its folder field and a name field, and
                    // is deleted only if it exists. The boolean that delete() returns is ignored.
                    File iconFile = new File(framesActivity.iconsDir, framesActivity.defaultFolder);
                    if (iconFile.exists()) {
                        iconFile.delete();
                    }

                    File foregroundFile = new File(framesActivity.foregroundDir, framesActivity.defaultName);
                    if (foregroundFile.exists()) {
                        foregroundFile.delete();
                    }

                    // The message says "No Internet" for every null result, including one that
                    // comes from onError.
                    Toast.makeText(framesActivity.getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onError(Throwable error) {
        error.printStackTrace();
        // A failed stream is handled like a null result: dismiss the dialog, clean up and notify.
        onNext(null);
    }
}
