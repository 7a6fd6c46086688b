/*
 * Observer for a save started on the frames screen. onStart shows the loading frame, and onNext or
 * onError hides it. A null Uri or an error ends with a "Not saved" toast. A real Uri becomes a
 * UserData record describing the saved foreground/background edit plus a Media entry for the file,
 * and both are handed to an ad listener through the application's ads manager. onComplete does
 * nothing.
 */
package app.listeners;

import android.content.ContentUris;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.media.Media;
import com.velradex.backgroundchanger.eraser.pojo.SeasonalData;
import com.velradex.backgroundchanger.eraser.pojo.UserData;


public final class SaveOutputCallback extends io.reactivex.rxjava3.observers.DisposableObserver<Object> {
    public final FramesActivity activity;

    public SaveOutputCallback(FramesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        activity.loadingFrame.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onNext(Object object) {
        FramesActivity activity = this.activity;
        Uri uri = (Uri) object;
        try {
            activity.loadingFrame.setVisibility(View.GONE);
            if (uri == null) {
                Toast.makeText(activity.contextRef.get(), "Not saved,try again.", Toast.LENGTH_SHORT).show();
            } else {
                // lastPath is set here and copied into effectType below, so every record saved
                // through this path gets the effect type foreground_background.
                activity.lastPath = "foreground_background";
                UserData userData = new UserData();
                userData.setForegroundPath(activity.foregroundPath);
                userData.setBackgroundPath(activity.backgroundPath);
                SeasonalData seasonalData = activity.seasonalData;
                // When a seasonal set is loaded, the links come from its lists at selectedPosition
                // and the frame name is forced to Seasonal. With no set but a name already equal
                // to Seasonal, the links are copied from the activity's existing userData.
                // Otherwise they stay unset.
                if (seasonalData != null) {
                    activity.selectedName = "Seasonal";
                    userData.setForegroundDownloadLink((String) seasonalData.getForegroundList().get(activity.selectedPosition));
                    userData.setBackgroundDownloadLink((String) activity.seasonalData.getBackgroundList().get(activity.selectedPosition));
                } else if (activity.selectedName.equalsIgnoreCase("Seasonal")) {
                    userData.setForegroundDownloadLink(activity.userData.getForegroundDownloadLink());
                    userData.setBackgroundDownloadLink(activity.userData.getBackgroundDownloadLink());
                }
                userData.setFrameType(activity.selectedName);
                userData.setForegroundRootPath(activity.selectedUri);
                userData.setBackgroundRootPath(activity.selectedFile);
                userData.setEffectType(activity.lastPath);
                // Saturation is copied only for user uploads with a non-empty value. An empty
                // string leaves it unset.
                if (activity.isUserUpload &&
                        activity.userData.getSaturation() != null &&
                        activity.userData.getSaturation().length() > 0) {
                    userData.setSaturation(activity.userData.getSaturation());
                }
                Media media = new Media();
                media.path = uri.toString();
                media.name = activity.timestamp + ".jpg";
                // parseId reads the Uri's numeric last path segment, for example 42 from a Uri
                // ending in /42. If that segment is not a number it throws, and the catch absorbs
                // it before any ad is shown.
                media.timestamp = ContentUris.parseId(uri);
                // The media entry and the record travel on only through ShareAfterAdListener3,
                // which also receives this observer.
                BackgroundChangerApplication.instance.adsManager.showAd(new ShareAfterAdListener3(this, media, userData), 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(Throwable throwable) {
        // Failures end the same way as a null Uri: the loader is hidden and the "Not saved" toast
        // is shown.
        throwable.printStackTrace();
        activity.loadingFrame.setVisibility(View.GONE);
        Toast.makeText(activity.contextRef.get(), "Not saved,try again.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onComplete() {
    }
}
