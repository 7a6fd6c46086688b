/*
 * Waits for the ads manager's close callback and then opens ShareActivity. The intent carries the
 * media and user data as parcelable extras under "media_object" and "user_data". The activity is
 * started from the context held in adHost.activity, and any failure while building or starting the
 * intent is only logged.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.media.Media;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

/**
 * Opens ShareActivity with the media and user data once the ads callback fires.
 */
public final class ShareAfterAdListener2 implements AdsManager.AdCloseCallback {

    /**
     * Only its activity field is read, and it serves as the starting context.
     */
    public final UriLoadCallback adHost;
    public final Media media;
    public final UserData userData;

    public ShareAfterAdListener2(UriLoadCallback adHost, Media media, UserData userData) {
        this.adHost = adHost;
        this.media = media;
        this.userData = userData;
    }

    @Override
    public void onAdClosed() {
        Media media = this.media;
        // This read sits outside the try, so a null adHost throws out of onAdClosed, while a null
        // activity fails inside and is logged.
        Context context = adHost.activity;
        UserData userData = this.userData;

        try {
            Intent intent = new Intent(context.getApplicationContext(), ShareActivity.class);
            Bundle extras = new Bundle();
            // Null media or user data is stored as a null extra rather than rejected.
            extras.putParcelable("media_object", media);
            extras.putParcelable("user_data", userData);
            intent.putExtras(extras);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
