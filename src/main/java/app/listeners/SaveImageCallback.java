/*
 * RxJava observer for saving an image: onStart shows the loading frame and onNext hides it again.
 * A non-null Uri is turned into UserData and Media records, which are passed with this observer to
 * AdsShareCallback while an ad is shown. A null Uri, which onError also produces, gives a "Not
 * saved,try again." toast.
 */
package app.listeners;

import android.view.View;
import android.content.ContentUris;
import android.net.Uri;
import android.widget.Toast;

import io.reactivex.rxjava3.observers.DisposableObserver;

import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.media.Media;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

public final class SaveImageCallback extends DisposableObserver<Object> {
    /**
     * Screen whose loading frame, texts and context this observer reads and updates.
     */
    public final Echo activity;

    public SaveImageCallback(Echo echo) {
        super();
        this.activity = echo;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable target) {
        target.printStackTrace();
        // A failed save is handled like a null Uri: hide the loading frame and ask to retry.
        onNext(null);
    }

    @Override
    public final void onStart() {
        // Runs once on subscription, before any result arrives.
        this.activity.loadingFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onNext(Object target) {
        Uri uri = (Uri) target;

        final Echo activity = this.activity;
        try {
            activity.loadingFrame.setVisibility(View.GONE);
            if (uri != null) {

                try {
                    final UserData data = new UserData();
                    data.setBackgroundPath(activity.pendingText);
                    data.setFrameType(activity.savedText);
                    data.setBackgroundRootPath(activity.lastText);
                    data.setEffectType(activity.effectType);
                    final Media media = new Media();
                    media.path = uri.toString();
                    // The saved file is named from the activity's lastUpdateTime plus ".jpg".
                    media.name = activity.lastUpdateTime + ".jpg";
                    // parseId reads the numeric id at the end of the Uri and throws if that
                    // segment is not a number; the inner catch then absorbs it and no ad is shown.
                    media.timestamp = ContentUris.parseId(uri);
                    BackgroundChangerApplication.instance.adsManager.showAd
                            (new AdsShareCallback(this, media, data, 0), 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // The context comes from a reference held by the activity.
                Toast.makeText(activity.contextRef.get(), "Not saved,try again."
                        , Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
