/*
 * Handles the end of the album scan. On completion it lays out the picker if at least one album
 * was found; on error, or with zero albums, it shows a "No Photos" toast.
 */
package app.photos;

import android.util.Log;
import android.widget.Toast;

import io.reactivex.rxjava3.observers.DisposableObserver;

public final class NoPhotosObserver extends DisposableObserver {
    public final GallerySelectionManager picker;

    @Override
    public final void onNext(Object obj) {
        // Items are ignored; only the terminal events matter.
        String object = (String) obj;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onError(Throwable th) {
        Log.e("NoPhotosObserver", "Album scan failed", th);
        Toast.makeText(this.picker.activity.getApplicationContext(), "No Photos", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onComplete() {
        GallerySelectionManager gallerySelectionManager = this.picker;
        if (gallerySelectionManager.albums.size() > 0) {
            // Posting to mainCard runs the layout runnable on the UI thread after the view's
            // pending work.
            gallerySelectionManager.mainCard.post(new PickerLayoutRunnable(this, 1));
        } else {
            Toast.makeText(gallerySelectionManager.activity.getApplicationContext(), "No Photos", Toast.LENGTH_SHORT).show();
        }
    }

    public NoPhotosObserver(GallerySelectionManager gallerySelectionManager) {
        this.picker = gallerySelectionManager;
    }
}
