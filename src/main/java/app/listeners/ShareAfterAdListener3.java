/*
 * Opens the share screen once an ad is closed, passing the saved media and the user data as
 * parcelables under media_object and user_data.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.media.Media;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

public final class ShareAfterAdListener3 implements AdsManager.AdCloseCallback {
    public final SaveOutputCallback owner;
    public final Media media;
    public final UserData userData;

    public ShareAfterAdListener3(SaveOutputCallback owner, Media media, UserData userData) {
        this.owner = owner;
        this.media = media;
        this.userData = userData;
    }

    @Override
    public final void onAdClosed() {
        SaveOutputCallback saveOutputCallback = this.owner;
        Media finalFile = this.media;
        UserData finalUserData = this.userData;
        // The owner's activity field serves as the context. The intent's target is built from its
        // application context, but the launch itself goes through the activity.
        Context context = saveOutputCallback.activity;
        Intent shareIntent = new Intent(context.getApplicationContext(), ShareActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("media_object", finalFile);
        bundle.putParcelable("user_data", finalUserData);
        shareIntent.putExtras(bundle);
        context.startActivity(shareIntent);
    }


}
