/*
 * Reacts to an album switch. SelectClickListener subscribes it to a one-item stream delivered on
 * the main thread, and that item resets the grid and empty-text views.
 */
package app.photos;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

import io.reactivex.rxjava3.observers.DisposableObserver;

public final class LoadObserver extends DisposableObserver {
    public final GallerySelectionManager picker;

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onNext(Object obj) {
        // The emitted string carries nothing used here; the emission only triggers the view
        // update.
        String object = (String) obj;
        GallerySelectionManager gallerySelectionManager = this.picker;
        View view;
        try {
            view = gallerySelectionManager.noImagesText;
        } catch (Exception error) {
            error.printStackTrace();
            return;
        }
        View gridView = gallerySelectionManager.selectedList;
        try {
            // The views are first put in the non-empty state, and the grid runnable is posted 50
            // ms later on the main looper even when the list turns out empty.
            view.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);
            new Handler(Looper.getMainLooper()).postDelayed(new app.photos.AlbumGridRunnable(this, 3), 50L);
            ArrayList<Uri> photos = gallerySelectionManager.albumImageUris;
            // A null or empty albumImageUris flips back to the empty state; INVISIBLE hides the
            // grid but keeps its layout space.
            if (photos != null && photos.size() != 0) {
                return;
            }
            gallerySelectionManager.noImagesText.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.INVISIBLE);
        } catch (Exception error2) {
            error2.printStackTrace();
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onError(Throwable th) {
    }

    public LoadObserver(GallerySelectionManager gallerySelectionManager) {
        this.picker = gallerySelectionManager;
    }
}
