/*
 * RxJava observer for a blending save. onStart shows the loading frame, and onNext receives the
 * saved Uri, builds a UserData and a Media record from activity fields and asks the app's
 * AdsManager to show an ad with a ShareLaunchAction carrying both. A null Uri, or a call to
 * onError, hides the loader and shows a "Not saved" toast instead. onComplete does nothing, so all
 * success work lives in onNext.
 */
package app.listeners;

import android.content.ContentUris;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import io.reactivex.rxjava3.observers.DisposableObserver;

import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.media.Media;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

public final class BlendingSaveCallback extends DisposableObserver<Object> {
    public final BlendingActivity activity;

    public BlendingSaveCallback(BlendingActivity activity) {

        this.activity = activity;
    }

    @Override
    public final void onStart() {
        activity.loadingFrameLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onNext(Object o) {
        // The emitted value must be a Uri or null; any other type throws ClassCastException here,
        // before the try.
        Uri destinationUri = (Uri) o;
        BlendingActivity activity = this.activity;
        try {
            // The loader is hidden first, so it disappears on both the success path and the null
            // path.
            activity.loadingFrameLayout.setVisibility(View.GONE);
            if (destinationUri != null) {

                try {
                    UserData userData = new UserData();
                    userData.setBackgroundPath(activity.backgroundPath);
                    // The foreground paths are set only when stickerPath is non-null and
                    // non-empty; otherwise UserData keeps its defaults for them.
                    if (activity.stickerPath != null
                            && activity.stickerPath.length() > 0) {
                        userData.setForegroundPath(activity.stickerPath);
                        userData.setForegroundRootPath(activity.textSizeLabel);
                    }
                    userData.setFrameType(activity.textBackup);
                    userData.setBackgroundRootPath(activity.textColorHex);
                    userData.setPlacement(activity.userData.getPlacement());
                    userData.setEffectType(activity.textFontName);
                    Media media = new Media();
                    media.path = (destinationUri.toString());
                    // The file name is lastClickTime followed by ".jpg", for example 42 gives
                    // "42.jpg".
                    media.name = (activity.lastClickTime + ".jpg");
                    // parseId reads the Uri's last path segment as a number, for example a Uri
                    // ending in /57 gives 57. A non-numeric segment throws NumberFormatException,
                    // which the catch below swallows, so no ad or share follows.
                    media.timestamp = ContentUris.
                            parseId(destinationUri);
                    // ShareLaunchAction holds this callback, the media and the user data, so the
                    // share step continues from the ad call; the 1 is passed straight to showAd.
                    BackgroundChangerApplication.instance.adsManager.showAd(
                            new ShareLaunchAction
                                    (this, media
                                            , userData),
                            1);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {
                Toast.makeText(activity.contextRef.get(), "Not saved,try again.",
                        Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable e) {
        activity.loadingFrameLayout.setVisibility(View.GONE);
        Toast.makeText(activity.contextRef.get(), "Not saved,try again.",
                Toast.LENGTH_SHORT).show();
    }
}
