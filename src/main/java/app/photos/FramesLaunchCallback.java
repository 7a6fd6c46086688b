/*
 * Starts the frames screen for a chosen album image when an ad closes; PhotoClickListener only
 * builds it when hasUserData is true and isEditMode is false.
 */
package app.photos;

import android.content.Intent;
import android.os.Bundle;

import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;

public final class FramesLaunchCallback implements AdsManager.AdCloseCallback {
    public final GallerySelectionManager.AlbumImageAdapter actions;
    public final int position;

    public FramesLaunchCallback(GallerySelectionManager.AlbumImageAdapter albumImageAdapter, int i) {
        this.actions = albumImageAdapter;
        this.position = i;
    }

    @Override
    public final void onAdClosed() {
        // Position is resolved against albumImageUris at close time; any failure while building or
        // starting the intent is caught and printed.
        int i = this.position;
        GallerySelectionManager gallerySelectionManager = this.actions.manager;
        try {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(gallerySelectionManager.activity, FramesActivity.class);
            intent.putExtra("img_uri", gallerySelectionManager.albumImageUris.get(i).toString());
            // Unlike the blending and echo callbacks, user_upload and user_data are added
            // unconditionally here, matching the hasUserData check made by the caller.
            intent.putExtra("user_upload", true);
            bundle.putParcelable("user_data", gallerySelectionManager.userData);
            intent.putExtras(bundle);
            gallerySelectionManager.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
