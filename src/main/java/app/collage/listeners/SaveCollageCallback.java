/*
 * Handles the result of saving a collage. For a non-null Uri it records the collage's layout and
 * background choices in a UserData, wraps the Uri in a Media entry, and passes both to the ads
 * manager through an AdsShareCallback. A null Uri or an error only shows a "Not saved" toast.
 */
package app.collage.listeners;

import android.content.ContentUris;
import android.graphics.Color;
import android.net.Uri;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.media.Media;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

import app.listeners.AdsShareCallback;
import io.reactivex.rxjava3.observers.DisposableObserver;

/**
 * on saved
 */

public final class SaveCollageCallback extends DisposableObserver<Object> {
    public final PhotoCollageEditActivity activity;

    public SaveCollageCallback(PhotoCollageEditActivity photoCollageEditActivity) {
        this.activity = photoCollageEditActivity;
    }

    @Override
    public final void onNext(Object o) {
        final Uri uri = (Uri) o;
        try {
            if (uri != null) {
                final UserData session = new UserData();
                session.setFramePosition(activity.framePosition);
                session.setGalleryImageCount(activity.galleryImageCount);
                session.setFrameType("Collage");
                // With a gallery background, both position fields are stored as -1 and the
                // activity's own positions are ignored.
                if (activity.galleryBackground) {
                    session.setGalleryBackground("yes");
                    session.setColorPosition(-1);
                    session.setBgPosition(-1);
                } else {
                    session.setColorPosition(activity.colorPosition);
                    session.setBgPosition(activity.bgPosition);
                }
                // White is stored only when neither a colour nor a background is chosen and no
                // gallery image is used. For example, colorPosition -1, bgPosition -1 and
                // galleryBackground false gives both positions -1 and a white background. If
                // galleryBackground is true, no colour is set.
                if (activity.colorPosition == -1 &&
                        activity.bgPosition == -1 && !activity.galleryBackground) {
                    session.setBackgroundColor(Color.WHITE);
                }
                session.setEffectType("Collage");
                session.setMargin(activity.margin);
                session.setCornerRadius(activity.cornerRadius);
                session.setBlurProgress(activity.blurProgress);

                final Media media = new Media();
                media.path = uri.toString();
                // The name is the save timestamp with .jpg, as MediaStoreHelper names the file.
                media.name = activity.saveStartTime + ".jpg";
                // ContentUris.parseId reads the Uri's last path segment as a number. A non-numeric
                // segment throws, and the catch below then only logs, with no ad and no toast.
                media.timestamp = ContentUris.parseId(uri);

                // The callback gets this observer, the media entry and the session; nothing more
                // happens here after the call.
                BackgroundChangerApplication.instance.adsManager.showAd
                        (new AdsShareCallback(SaveCollageCallback.this, media, session, 1),
                                1);

            } else {
                Toast.makeText(activity.getApplicationContext(),
                        "Not saved,try again.", Toast.LENGTH_SHORT)
                        .show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onComplete() {
    }

    /**
     * Unlike onNext, this handler has no try block around the toast.
     */
    @Override
    public final void onError(Throwable throwable) {
        throwable.printStackTrace();
        Toast.makeText(activity.getApplicationContext(),
                "Not saved,try again.", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public final void onStart() {
    }
}
