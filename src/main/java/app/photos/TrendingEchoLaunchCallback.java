package app.photos;

import android.content.Intent;
import android.os.Bundle;

import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;

/**
 * After-ad launcher that, used by the picker in trending-echo mode
 * (`from_trending_echo`): opens the trending echo editor (activities.Echo) for the tapped photo,
 * with the upload flag and the user data it was started with, the three extras that editor reads.
 */
public final class TrendingEchoLaunchCallback implements AdsManager.AdCloseCallback {
    public final GallerySelectionManager.AlbumImageAdapter actions;
    public final int position;

    public TrendingEchoLaunchCallback(GallerySelectionManager.AlbumImageAdapter albumImageAdapter, int i) {
        this.actions = albumImageAdapter;
        this.position = i;
    }

    @Override
    public final void onAdClosed() {
        // The position is resolved against albumImageUris when the ad closes; an index past the
        // end throws and is only logged.
        int i = this.position;
        GallerySelectionManager gallerySelectionManager = this.actions.manager;
        try {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(gallerySelectionManager.activity, Echo.class);
            intent.putExtra("img_uri", gallerySelectionManager.albumImageUris.get(i).toString());
            intent.putExtra("user_upload", true);
            bundle.putParcelable("user_data", gallerySelectionManager.userData);
            intent.putExtras(bundle);
            gallerySelectionManager.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
