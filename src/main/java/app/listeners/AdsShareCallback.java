/*
 * Runs when an ad closes and opens the share screen with the saved media and user data. The kind
 * code says which save callback host is, so that callback's activity can start the screen. Kind 0
 * expects a SaveImageCallback, kind 2 a SaveImageCallback2, and any other value a
 * SaveCollageCallback. All three branches build the same intent and print any failure.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.collage.listeners.SaveCollageCallback;

import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.media.Media;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

public final class AdsShareCallback implements AdsManager.AdCloseCallback {

    /**
     * Save callback whose class must match kind, since each branch casts it without checking.
     */
    public final Object host;
    public final Media media;
    public final UserData userData;
    public final int kind;

    public AdsShareCallback(Object host, Media media, UserData userData, int kind) {
        this.kind = kind;
        this.host = host;
        this.media = media;
        this.userData = userData;
    }

    @Override
    public final void onAdClosed() {
        switch (kind) {
            case 0: {
                SaveImageCallback callback = (SaveImageCallback) host;
                Context context = callback.activity;

                try {
                    // The application context only names the target class. The start itself goes
                    // through the callback's activity, so the new screen opens in that activity's
                    // task.
                    Intent intent = new Intent(context.getApplicationContext(), ShareActivity.class);
                    Bundle bundle = new Bundle();
                    // ShareActivity must read the same "media_object" and "user_data" keys.
                    bundle.putParcelable("media_object", media);
                    bundle.putParcelable("user_data", userData);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            case 2: {
                // Kind 2 is FiltersActivity's save (SaveImageCallback2).
                SaveImageCallback2 callback = (SaveImageCallback2) host;
                Context context = callback.activity;
                try {
                    Intent intent = new Intent(context.getApplicationContext(), ShareActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("media_object", media);
                    bundle.putParcelable("user_data", userData);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }

            default: {
                // Kind 1 and every unlisted kind land here.
                SaveCollageCallback callback = (SaveCollageCallback) host;
                Context context = callback.activity;
                try {
                    Intent intent = new Intent(context.getApplicationContext(), ShareActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("media_object", media);
                    bundle.putParcelable("user_data", userData);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
