/*
 * Opens the echo screen for the tapped album image after an ad closes; PhotoClickListener picks
 * this callback when the manager's showFrames flag is set.
 */
package app.photos;

import android.content.Intent;
import android.os.Bundle;

import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;

public final class EchoLaunchCallback implements AdsManager.AdCloseCallback {
    public final GallerySelectionManager.AlbumImageAdapter actions;
    public final int position;

    public EchoLaunchCallback(GallerySelectionManager.AlbumImageAdapter albumImageAdapter, int i) {
        this.actions = albumImageAdapter;
        this.position = i;
    }

    @Override
    public final void onAdClosed() {
        // The image is looked up by position at close time, so the URI list must still hold that
        // index; a miss throws and is printed by the catch below.
        int i = this.position;
        GallerySelectionManager gallerySelectionManager = this.actions.manager;
        try {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(gallerySelectionManager.activity, EchoActivity.class);
            intent.putExtra("img_uri", gallerySelectionManager.albumImageUris.get(i).toString());
            // Without user data the intent carries only img_uri; with it, user_upload and the
            // parcelable bundle are added too.
            if (gallerySelectionManager.hasUserData) {
                intent.putExtra("user_upload", true);
                bundle.putParcelable("user_data", gallerySelectionManager.userData);
                intent.putExtras(bundle);
            }
            gallerySelectionManager.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
