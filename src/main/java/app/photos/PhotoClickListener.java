/*
 * Routes a tap on an album image by the manager's mode flags, checked in a fixed order. Depending
 * on the flags it returns the image to the caller, opens the crop screen, adds it to the collage
 * selection, or shows an ad whose close callback opens an editor.
 */
package app.photos;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.ads.util.MultiCallback;
import app.listeners.AdClosedListener;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageActivity;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageOptions;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageView;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

/**
 * Each instance is bound to one adapter and one grid position; the position indexes albumImageUris
 * when the click arrives.
 */
public final class PhotoClickListener implements View.OnClickListener {
    public final GallerySelectionManager.AlbumImageAdapter actions;
    public final int position;

    public PhotoClickListener(GallerySelectionManager.AlbumImageAdapter albumImageAdapter, int i) {
        this.actions = albumImageAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        GallerySelectionManager.AlbumImageAdapter albumImageAdapter = this.actions;
        GallerySelectionManager gallerySelectionManager = albumImageAdapter.manager;
        try {
            int i = this.position;
            // allowDuplicates is checked first and wins over every other flag; the result carries
            // the image under path, image_uri and uri, plus galleryLimit as delete_position.
            if (gallerySelectionManager.allowDuplicates) {
                try {
                    String uri = gallerySelectionManager.albumImageUris.get(i).toString();
                    Intent intent = new Intent();
                    intent.putExtra("path", uri);
                    intent.putExtra("delete_position", gallerySelectionManager.galleryLimit);
                    intent.putExtra("image_uri", gallerySelectionManager.albumImageUris.get(i).toString());
                    // uri holds the Uri itself as a parcelable, whereas path and image_uri hold
                    // its string form.
                    intent.putExtra("uri", gallerySelectionManager.albumImageUris.get(i));
                    // -1 is Activity.RESULT_OK, and finishing the activity returns the intent to
                    // whoever started it for a result.
                    gallerySelectionManager.activity.setResult(-1, intent);
                    gallerySelectionManager.activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Single-select mode returns only the path extra, then finishes in the same way.
            if (gallerySelectionManager.isSingleSelect) {
                try {
                    String uri2 = gallerySelectionManager.albumImageUris.get(i).toString();
                    Intent intent2 = new Intent();
                    intent2.putExtra("path", uri2);
                    gallerySelectionManager.activity.setResult(-1, intent2);
                    gallerySelectionManager.activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Read once here because both the crop branch and the ad routing below depend on it.
            boolean hasUserData = gallerySelectionManager.hasUserData;
            // showHeader leads to a square crop, with guidelines on and a fixed 1:1 aspect ratio.
            if (gallerySelectionManager.showHeader) {
                try {
                    Uri uri3 = gallerySelectionManager.albumImageUris.get(i);
                    UserData userData = gallerySelectionManager.userData;
                    CropImageOptions cropImageOptions = new CropImageOptions();
                    cropImageOptions.guidelines = CropImageView.Guidelines.ON;
                    cropImageOptions.aspectRatioX = 1;
                    cropImageOptions.aspectRatioY = 1;
                    cropImageOptions.fixAspectRatio = true;
                    Activity activity = gallerySelectionManager.activity;
                    cropImageOptions.validate();
                    cropImageOptions.validate();
                    Intent intent3 = new Intent();
                    intent3.setClass(activity, CropImageActivity.class);
                    Bundle bundle = new Bundle();
                    // User data and the upload flag go into the crop bundle only when the manager
                    // has user data.
                    if (hasUserData) {
                        bundle.putParcelable("user_data", userData);
                        bundle.putBoolean("user_upload", true);
                    }
                    bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri3);
                    bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropImageOptions);
                    intent3.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                    // The crop result comes back to the activity's onActivityResult with request
                    // code 203.
                    activity.startActivityForResult(intent3, 203);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Photo collage and collage modes act the same way: the image is appended to the
            // selected adapter, and the counter is refreshed from that adapter's item count.
            if (gallerySelectionManager.isPhotoCollage) {
                try {
                    Uri uri4 = gallerySelectionManager.albumImageUris.get(i);
                    gallerySelectionManager.selectedAdapter.addImage(uri4);
                    gallerySelectionManager.activity.updateCounter(gallerySelectionManager.selectedAdapter.getItemCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            if (gallerySelectionManager.isCollageMode) {
                try {
                    Uri uri5 = gallerySelectionManager.albumImageUris.get(i);
                    gallerySelectionManager.selectedAdapter.addImage(uri5);
                    gallerySelectionManager.activity.updateCounter(gallerySelectionManager.selectedAdapter.getItemCount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            // Otherwise an ad is shown and an editor opens from its close callback, chosen by the
            // first true flag. showFrames gives echo, isCameraEnabled gives blending and
            // allowMultiple gives trending echo; after those, hasUserData splits on isEditMode
            // into main or frames.
            AdsManager adsManager;
            AdsManager.AdCloseCallback callback;
            if (gallerySelectionManager.showFrames) {
                adsManager = BackgroundChangerApplication.instance.adsManager;
                callback = new EchoLaunchCallback(albumImageAdapter, i);
            } else if (gallerySelectionManager.isCameraEnabled) {
                adsManager = BackgroundChangerApplication.instance.adsManager;
                callback = new BlendingLaunchCallback(albumImageAdapter, i);
            } else if (gallerySelectionManager.allowMultiple) {
                adsManager = BackgroundChangerApplication.instance.adsManager;
                callback = new app.photos.TrendingEchoLaunchCallback(albumImageAdapter, i);
            } else if (hasUserData) {
                if (gallerySelectionManager.isEditMode) {
                    adsManager = BackgroundChangerApplication.instance.adsManager;
                    callback = new MainLaunchCallback(albumImageAdapter, i);
                } else {
                    adsManager = BackgroundChangerApplication.instance.adsManager;
                    callback = new FramesLaunchCallback(albumImageAdapter, i);
                }
            } else if (gallerySelectionManager.frameCount == 0) {
                adsManager = BackgroundChangerApplication.instance.adsManager;
                callback = new MultiCallback(albumImageAdapter, i);
            } else {
                adsManager = BackgroundChangerApplication.instance.adsManager;
                callback = new AdClosedListener(albumImageAdapter, i, 1);
            }
            // Every branch uses the same application instance's adsManager, and 1 is passed to
            // showAd along with the callback.
            adsManager.showAd(callback, 1);
        } catch (Exception ignored) {
            // failures outside the guarded launches are dropped without logging
        }
    }
}
