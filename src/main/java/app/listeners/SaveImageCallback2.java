/*
 * Observes a save-to-gallery stream on FiltersActivity. onStart shows the loading frame. onNext
 * hides the frame and, for a non-null Uri, builds a Media record and shows an ad; the ad's
 * AdsShareCallback receives this observer, the record and the user data. onError and a null Uri
 * both hide the frame and show a retry toast.
 */
package app.listeners;

import io.reactivex.rxjava3.observers.DisposableObserver;

import android.content.ContentUris;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.media.Media;

public final class SaveImageCallback2 extends DisposableObserver<Object> {
    public final FiltersActivity activity;

    public SaveImageCallback2(FiltersActivity filtersActivity) {
        this.activity = filtersActivity;
    }

    @Override
    public final void onStart() {
        FiltersActivity filtersActivity = this.activity;
        // Unlike the other handlers here, this call has no try block, so a failure in it
        // propagates out of onStart.
        filtersActivity.loadingFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable th) {
        this.activity.loadingFrame.setVisibility(View.GONE);
        Toast.makeText(this.activity.contextRef.get(), "Not saved,try again.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onNext(Object obj) {
        Uri uri = (Uri) obj;
        FiltersActivity filtersActivity = this.activity;
        try {
            // The frame is hidden before the Uri is checked, so it is hidden on both outcomes.
            filtersActivity.loadingFrame.setVisibility(View.GONE);

            if (uri != null) {
                Media media = new Media();
                media.path = uri.toString();
                // The file name is the activity's lastTapTime followed by ".jpg"; for example,
                // 12345 gives "12345.jpg".
                media.name = filtersActivity.lastTapTime + ".jpg";
                // parseId reads the Uri's last path segment as a number, so a Uri ending in 42
                // gives 42. A non-numeric segment throws, the catch logs it and no ad is shown.
                long id = ContentUris.parseId(uri);
                media.timestamp = id;
                // The next step runs through the ad callback with kind 2, not directly in this
                // observer.
                BackgroundChangerApplication.instance.adsManager.showAd(new AdsShareCallback(this, media, filtersActivity.userData, 2), 1);
            } else {
                Toast.makeText(filtersActivity.contextRef.get(), "Not saved,try again.", Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
