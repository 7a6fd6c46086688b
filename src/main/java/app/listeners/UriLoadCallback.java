/*
 * Observes the work that yields a saved image's Uri for PhotoClubActivity. onStart shows the
 * loading frame. onNext and onError hide it and show the erase button again. A non-null Uri
 * becomes a Media record plus a UserData describing the chosen background, and both are passed
 * with this observer to a ShareAfterAdListener2 given to the ad manager's showAd.
 */
package app.listeners;

import android.view.View;
import io.reactivex.rxjava3.observers.DisposableObserver;

import android.content.ContentUris;
import android.net.Uri;

import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.media.Media;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

// Receives the Uri of the saved image, builds the user data for it and shows an ad before continuing.
public final class UriLoadCallback extends DisposableObserver<Object> {
    public final PhotoClubActivity activity;

    public UriLoadCallback(PhotoClubActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        this.activity.loadingFrame.setVisibility(View.GONE);
        this.activity.eraseButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onNext(Object data) {
        // The observer is typed Object, so each item is cast to Uri outside the try; an item of
        // another type throws ClassCastException.
        Uri uri = (Uri) data;
        PhotoClubActivity activity = this.activity;
        try {
            activity.loadingFrame.setVisibility(View.GONE);
            activity.eraseButton.setVisibility(View.VISIBLE);
            // A null Uri still restores the UI above, but no ad or share step follows.
            if (uri != null) {
                UserData userData = new UserData();
                userData.setBackgroundPath(activity.selectedPath);
                userData.setFrameType(activity.categoryName);
                userData.setBackgroundRootPath(activity.currentFolder);
                userData.setEffectType(activity.screenName);
                userData.setGalleryImageCount(activity.remoteIndex);
                Media media = new Media();
                media.path = uri.toString();
                // The name is the activity's lastActionTime followed by .jpg; for example, 12345
                // gives 12345.jpg.
                media.name = activity.lastActionTime + ".jpg";
                // parseId reads the Uri's last path segment as a number (for example, .../media/42
                // gives 42); a non-numeric segment throws, and the catch prints it before showAd
                // runs.
                media.timestamp = ContentUris.parseId(uri);
                BackgroundChangerApplication.instance.adsManager.showAd(new ShareAfterAdListener2(this, media, userData), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStart() {
        this.activity.loadingFrame.setVisibility(View.VISIBLE);
    }
}
