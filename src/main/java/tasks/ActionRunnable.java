package tasks;

import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.fragments.PreviousSeasonalFragment;

/**
 * Actions of the other-version frame screens that run once the interstitial step is over
 * (AdsManager.showAd), one per kind. Kind 20: PreviousSeasonalFragment opens the saved frames with
 * the photo picked for them. Kind 18: PresentSeasonalFragment opens the frame editor with it.
 * Kind 12: InstagramFramesActivity opens the frame editor with the picked photo and the chosen
 * Instagram frame (pendingPosition), passed as a user frame (user_upload / user_data: its
 * downloaded background and foreground files and its size), the way uploaded presets open it.
 */
public final class ActionRunnable implements Runnable, AdsManager.AdCloseCallback {
    public final int kind;
    public final Object target;
    public final Object arg;

    public ActionRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void onAdClosed() {
        run();
    }

    @Override
    public final void run() {
        switch (kind) {
            case 12: {
                com.velradex.backgroundchanger.eraser.activities.InstagramFramesActivity activity = (com.velradex.backgroundchanger.eraser.activities.InstagramFramesActivity) target;
                try {
                    int index = activity.pendingPosition;
                    String bgLink = activity.frameUrls[index];
                    String fgLink = adapters.FrameData.instagramForegroundUrls[index];
                    java.io.File background = new java.io.File(activity.backgroundDir, bgLink.substring(bgLink.lastIndexOf("/") + 1));
                    java.io.File foreground = new java.io.File(activity.foregroundDir, fgLink.substring(fgLink.lastIndexOf("/") + 1));
                    android.graphics.BitmapFactory.Options bounds = new android.graphics.BitmapFactory.Options();
                    bounds.inJustDecodeBounds = true;
                    android.graphics.BitmapFactory.decodeFile(background.getAbsolutePath(), bounds);
                    com.velradex.backgroundchanger.eraser.pojo.UserData userData = new com.velradex.backgroundchanger.eraser.pojo.UserData();
                    userData.setFrameType("Instagram");
                    userData.setBackgroundPath(background.getAbsolutePath());
                    userData.setForegroundPath(foreground.getAbsolutePath());
                    userData.setBackgroundRootPath(activity.backgroundDir.getAbsolutePath());
                    userData.setForegroundRootPath(activity.foregroundDir.getAbsolutePath());
                    // A 4:5 frame when the size cannot be read.
                    userData.setWidth(bounds.outWidth > 0 ? bounds.outWidth : 4);
                    userData.setHeight(bounds.outHeight > 0 ? bounds.outHeight : 5);
                    android.os.Bundle bundle = new android.os.Bundle();
                    bundle.putParcelable("user_data", userData);
                    android.content.Intent intent = new android.content.Intent(activity.getApplicationContext(), com.velradex.backgroundchanger.eraser.activities.FramesActivity.class);
                    intent.putExtra("img_uri", (String) arg);
                    intent.putExtra("user_upload", true);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 18: {
                com.velradex.backgroundchanger.eraser.fragments.PresentSeasonalFragment fragment = (com.velradex.backgroundchanger.eraser.fragments.PresentSeasonalFragment) target;
                try {
                    fragment.openFramesActivity((String) arg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 20: {
                PreviousSeasonalFragment fragment = (PreviousSeasonalFragment) target;
                try {
                    fragment.openSavedFrames((String) arg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }
}
