package pipedit;

import android.content.Intent;
import android.os.Bundle;

import com.velradex.backgroundchanger.eraser.activities.ShareActivity;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.media.Media;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

/**
 * After the PIP save and its ad: the share screen gets the saved media under "media_object" and
 * the re-edit data under "user_data", as the other editors' save callbacks do.
 */
public final class SaveResultCallback implements AdsManager.AdCloseCallback {

    public final PipEditActivity activity;
    public final Media media;
    public final UserData userData;

    public SaveResultCallback(PipEditActivity activity, Media media, UserData userData) {
        this.activity = activity;
        this.media = media;
        this.userData = userData;
    }

    @Override
    public final void onAdClosed() {
        try {
            Intent intent = new Intent(activity.getApplicationContext(), ShareActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("media_object", media);
            bundle.putParcelable("user_data", userData);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
