/*
 * After an ad closes, opens the next editing screen, and mode decides which screen that is. Mode 0
 * builds a UserData record from the main screen's background choice and sends it with the saved
 * image path to FiltersActivity. Any other mode sends the saved image from the crop screen to
 * PipEditActivity and then closes the crop screen. Errors while building or starting the intent
 * are printed and dropped.
 */
package app.listeners;

import android.content.Intent;
import android.os.Bundle;

import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.activities.ResultCallback;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageActivity;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

public final class AdContinueAction implements AdsManager.AdCloseCallback {
    /**
     * 0 leads to the filters screen, and any other value leads to the picture-in-picture editor.
     */
    public final int mode;
    /**
     * Typed as Object because the class it must have depends on mode, and it is cast only when the
     * ad closes.
     */
    public final Object target;
    public final String savedImagePath;

    public AdContinueAction(int mode, String savedImagePath, Object target) {
        this.mode = mode;
        this.target = target;
        this.savedImagePath = savedImagePath;
    }

    @Override
    public void onAdClosed() {
        // Mode 0 needs an activities.ResultCallback target and any other mode needs a
        // CropImageActivity. A mismatched target throws ClassCastException before the try block.
        switch (mode) {

            case 0:
                ResultCallback callback = (ResultCallback) target;
                MainActivity host = callback.mainActivity;
                try {
                    UserData userData = new UserData();
                    // A tint takes priority over a gallery background, because imageSet is checked
                    // only when imageTinted is false. Only the last branch copies the background
                    // id, category name and folder path.
                    if (host.imageTinted) {
                        userData.setFrameType("Auto Background Changer");
                        userData.setBackgroundColor(host.backgroundColor);
                    } else if (host.imageSet) {
                        userData.setFrameType("Auto Background Changer");
                        userData.setGalleryBackground("yes");
                    } else {
                        userData.setBackgroundPath(host.selectedBgId);
                        userData.setFrameType(host.bgCategoryName);
                        userData.setBackgroundRootPath(host.bgFolderPath);
                    }
                    userData.setEffectType("Background Changer");
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(host.getApplicationContext(), FiltersActivity.class);
                    intent.putExtra("saved_image_path", savedImagePath);
                    bundle.putParcelable("user_data", userData);
                    intent.putExtras(bundle);
                    host.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;


            default:
                CropImageActivity cropHost = (CropImageActivity) target;
                try {
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent(cropHost.getApplicationContext(), PipEditActivity.class);
                    intent.putExtra("Uri", savedImagePath);
                    // If isUserUpload is false, the bundle stays empty, so the editor gets neither
                    // the upload flag nor any user data.
                    if (cropHost.isUserUpload) {
                        intent.putExtra("user_upload", true);
                        bundle.putParcelable("user_data", cropHost.userData);
                    }
                    intent.putExtras(bundle);
                    cropHost.startActivity(intent);
                    // If startActivity throws, finish is skipped and the crop screen stays open.
                    cropHost.finish();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                break;
        }
    }
}
