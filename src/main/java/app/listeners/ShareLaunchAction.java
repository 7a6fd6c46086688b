/*
 * After an ad closes, opens the share screen with the saved media and its user data, using the
 * activity held by the BlendingSaveCallback as the context. Both objects travel as Parcelables in
 * one bundle, under "media_object" and "user_data". A failure to start the screen is printed, and
 * the user stays where they are.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.media.Media;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

public final class ShareLaunchAction implements AdsManager.AdCloseCallback {
    public final Media media;
    public final UserData userData;
    public final BlendingSaveCallback host;

    public ShareLaunchAction(BlendingSaveCallback host, Media media, UserData userData) {
        this.host = host;
        this.media = media;
        this.userData = userData;
    }

    @Override
    public void onAdClosed() {
        Media mediaObject = media;
        UserData userData = this.userData;
        Context ctx = host.activity;
        try {
            Intent intent = new Intent(ctx.getApplicationContext(), ShareActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("media_object", mediaObject);
            bundle.putParcelable("user_data", userData);
            intent.putExtras(bundle);
            ctx.startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
