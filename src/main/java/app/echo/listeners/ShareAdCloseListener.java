/*
 * Runs when the ad shown after saving is closed. It builds an intent for ShareActivity carrying
 * the saved media and user data as Parcelables, and starts it from host.activity. A failure is
 * printed and no screen opens.
 */
package app.echo.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.media.Media;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

/**
 * Opens the share screen with the saved media once the ad is closed.
 */
public final class ShareAdCloseListener implements AdsManager.AdCloseCallback {

    public final EchoActivity.SaveImageTask host;
    public final Media media;
    public final UserData userData;

    public ShareAdCloseListener(EchoActivity.SaveImageTask host, Media media, UserData userData) {
        this.host = host;
        this.media = media;
        this.userData = userData;
    }

    @Override
    public void onAdClosed() {
        Context context = host.activity;
        try {
            // The intent's component is resolved with the application context, but the activity is
            // started from host.activity.
            Intent intent = new Intent(context.getApplicationContext(), ShareActivity.class);
            Bundle extras = new Bundle();
            // The two objects travel under the keys "media_object" and "user_data", which the
            // share screen must read back under the same names.
            extras.putParcelable("media_object", media);
            extras.putParcelable("user_data", userData);
            intent.putExtras(extras);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
