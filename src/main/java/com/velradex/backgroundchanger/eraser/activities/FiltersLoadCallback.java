/*
 * Handles a background bitmap load for FiltersActivity, showing the loading dialog and then
 * setting up the overlay picker. onStart shows the dialog. onNext dismisses it and, for a non-null
 * bitmap, displays the image and builds the overlay list. onError dismisses the dialog and shows a
 * "No Internet" toast, and a null bitmap in onNext shows the same toast. Every step runs inside
 * try/catch, so a failure only prints a stack trace.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.layoutManager.LinearLayoutManagerWrapper;

import app.background.BackgroundAssets;
import io.reactivex.rxjava3.observers.DisposableObserver;

public final class FiltersLoadCallback extends DisposableObserver<Object> {

    public final FiltersActivity activity;

    public FiltersLoadCallback(FiltersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNext(Object o) {
        Bitmap originalDrawable = (Bitmap) o;
        try {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }

            if(originalDrawable != null) {
                activity.overlayImage.setImageBitmap(originalDrawable);
                activity.getApplicationContext();
                // A fresh layout manager is created and attached each time a bitmap arrives.
                activity.overlayLayoutManager = new LinearLayoutManagerWrapper();
                activity.overlayRecycler.setLayoutManager(activity.overlayLayoutManager);
                // Both overlay lists must be filled before the adapter is built, because the
                // adapter takes localOverlayPaths and downloadableOverlays as arguments.
                activity.loadLocalOverlays();
                activity.loadDownloadableOverlays();

                FiltersActivity.OverlayAdapter overlayAdapter = activity
                        .new OverlayAdapter(BackgroundAssets.overlayIds, activity.localOverlayPaths, activity.downloadableOverlays, "download_latest");
                activity.overlayRecycler.setAdapter(overlayAdapter);
                // The list scrolls to index downloadOffset - 1; for example, downloadOffset 5
                // scrolls to position 4.
                activity.overlayRecycler.scrollToPosition(activity.downloadOffset - 1);
            }else {
                Toast.makeText(activity.getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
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
        throwable.printStackTrace();
        try {
            if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
                activity.loadingDialog.dismiss();
            }
            Toast.makeText(activity.getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStart() {
        try {
            // onStart runs on subscription, before any item arrives. The isShowing check keeps a
            // dialog that is already up from being shown twice.
            if (activity.loadingDialog != null && !activity.loadingDialog.isShowing()) {
                activity.loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
