/*
 * Adapts one object to three callback interfaces, so a caller can pass it to RxJava, to a Tasks
 * continuation or to an HMS success listener. apply() casts target to the activity type that kind
 * selects, then saves a bitmap, checks the gallery for earlier saves, or reports a finished
 * collage save. onSuccess() and then() ignore kind. onSuccess() places a segmented foreground on a
 * blending screen, and then() chains a download-URL request after a storage task.
 */
package app.imageops;

import android.content.ClipData;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputContentInfo;
import android.widget.Toast;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;

import java.util.Objects;
import java.util.concurrent.Executor;

import app.background.StickerView;

import app.imaging.MediaStoreHelper;


import com.huawei.hmf.tasks.OnSuccessListener;

import io.reactivex.rxjava3.functions.Function;

import tasks.ViewUpdateTask;

// One class for several callbacks; kind selects which body apply() runs.
public final class MultiCallback implements Continuation, OnSuccessListener, Function {

    /**
     * Only apply() reads this; it picks the branch.
     */
    public final int kind;
    /**
     * Each callback casts this to its own expected type, so a target that doesn't match the kind
     * or the interface in use throws ClassCastException.
     */
    public final Object target;


    @Override
    public final Object apply(Object obj) {
        int kind = this.kind;
        Object target = this.target;
        Uri uri1 = null;
        switch (kind) {
            case 3: {

                FramesActivity framesActivity = (FramesActivity) target;
                String str = (String) obj;



                // Saves the activity's prepared bitmap with its stored timestamp and returns the
                // resulting Uri, or returns null when no bitmap has been set.
                return framesActivity.bitmap != null
                        ? MediaStoreHelper.saveBitmapWithOptions(framesActivity.getApplicationContext(), framesActivity.bitmap, framesActivity.timestamp, framesActivity.compositeDisposable)
                        : uri1;
            }
            case 4: {
                Launcher launcher = (Launcher) target;
                String str = (String) obj;
                launcher.getClass();
                try {
                    String[] bucketNames = {"Background Changer of Photos NL", "Background Changer of Photos", "Auto Background Changer"};
                    // Queries images in any of three album names, newest first. Only the row count
                    // matters: any rows at all turn on the launcher's banner-ad flag. A failed
                    // query is logged, and the branch returns 0 either way.
                    Cursor query = launcher.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id", "_display_name"}, "bucket_display_name=? OR bucket_display_name=? OR bucket_display_name=? ", bucketNames, "datetaken DESC");
                    if (query != null) {
                        if (query.getCount() > 0) launcher.showBannerAd = true;
                        query.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
            }
            case 5: {

                PhotoClubActivity photoClubActivity = (PhotoClubActivity) target;
                String str = (String) obj;

                View view = photoClubActivity.captureLayout;
                Bitmap bitmap2 = null;
                try {
                    // Takes the active overlay out of edit mode before the capture, so the view is
                    // drawn in its non-editing state.
                    StickerView stickerView = photoClubActivity.activeOverlay;
                    if (stickerView != null) {
                        stickerView.setInEdit(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (view != null) {
                    try {
                        try {
                            // ARGB_8888 takes 4 bytes per pixel, about 8.3 MB for 1080x1920. On
                            // OutOfMemoryError it retries with RGB_565, which takes 2 bytes per
                            // pixel (about 4.1 MB) and has no alpha.
                            bitmap2 = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                        } catch (OutOfMemoryError e) {
                            bitmap2 = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
                            e.printStackTrace();
                        }
                        view.draw(new Canvas(bitmap2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                System.gc();
                // The same timestamp is stored on the activity and passed to the save.
                photoClubActivity.lastActionTime = System.currentTimeMillis();
                if (bitmap2 != null) {
                    uri1 = MediaStoreHelper.saveBitmapWithOptions(photoClubActivity.getApplicationContext(), bitmap2, photoClubActivity.lastActionTime, photoClubActivity.disposables);
                }
                return uri1;
            }
            default: {
                // Any kind other than 3, 4 or 5 lands here. The saved Uri is ignored, the activity
                // is told the save finished, and an empty string is returned.
                PhotoCollageEditActivity photoCollageEditActivity = (PhotoCollageEditActivity) target;
                Uri savedUri = (Uri) obj;
                int defaultMode = PhotoCollageEditActivity.DEFAULT_INDEX;
                photoCollageEditActivity.onImageSaved();
                return "";
            }
        }
    }

    /**
     * A null segmentation result shows a failure toast. A null foreground returns at once and
     * leaves the loading frame visible, and so does any exception in the placement block.
     */
    @Override
    public final void onSuccess(Object obj) {


        BlendingActivity blendingActivity = (BlendingActivity) this.target;
        int defaultIndex = BlendingActivity.MODE_DEFAULT;
        blendingActivity.getClass();
        if (((MLImageSegmentation) obj) != null) {
            Bitmap foreground = ((MLImageSegmentation) obj).getForeground();
            if (foreground == null) return;
            try {

                // Transparent margins are cropped first, so both later sizes follow the subject's
                // own aspect ratio.
                Bitmap foreground_blank = blendingActivity.trimTransparent(foreground);

                int rightHeight = blendingActivity.rightLayout.getMeasuredHeight();
                // Keeps the aspect ratio with integer math: a 400x800 image and a 600 px measured
                // height give 300x600.
                Bitmap scaledForeground = blendingActivity.scaleBitmap(foreground_blank, foreground_blank.getWidth() * rightHeight / foreground_blank.getHeight(), rightHeight);

                blendingActivity.saveBitmap(scaledForeground);
                // The foreground goes to the side opposite the stored placement. Left fills the
                // right view, Right fills the left view, and any other value fills neither.
                if (blendingActivity.userData.getPlacement().equalsIgnoreCase("Left")) {
                    try {
                        blendingActivity.rightView.setImageBitmap(scaledForeground);
                        blendingActivity.rightView.post(new ViewUpdateTask(1, blendingActivity, scaledForeground));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (blendingActivity.userData.getPlacement().equalsIgnoreCase("Right")) {
                    try {
                        blendingActivity.leftView.setImageBitmap(scaledForeground);
                        blendingActivity.leftView.post(new ViewUpdateTask(2, blendingActivity, scaledForeground));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // preview is 1.25x the display height, or the display height if that would be too wide
                int displayHeight = blendingActivity.displayMetrics.heightPixels;
                int recentHeight = displayHeight + displayHeight / 4;
                // Example: on a 1080x1920 display the height is 2400. A 400x800 image would then
                // be 1200 wide, which exceeds 1080, so the height drops to 1920 and the width to
                // 960.
                int recentWidth = foreground_blank.getWidth() * recentHeight / foreground_blank.getHeight();
                if (recentWidth > blendingActivity.displayMetrics.widthPixels) {
                    recentHeight = blendingActivity.displayMetrics.heightPixels;
                    recentWidth = foreground_blank.getWidth() * recentHeight / foreground_blank.getHeight();
                }
                foreground = blendingActivity.scaleBitmap(foreground_blank, recentWidth, recentHeight);

                blendingActivity.userImageView.setImageBitmap(foreground);
                blendingActivity.userImageView.setAlpha(0.5f);
                blendingActivity.mainLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        } else {
            try {
                Toast.makeText(blendingActivity.getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        try {
            blendingActivity.loadingFrameLayout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On success, the task's own result is dropped and the reference's download-URL task is
     * returned. On failure, the task's exception is rethrown, and requireNonNull turns a missing
     * exception into a NullPointerException.
     */
    @Override
    public final Object then(Task task) throws Exception {
        com.google.firebase.storage.StorageReference storageRef = (com.google.firebase.storage.StorageReference) this.target;
        if (task.isSuccessful()) {
            storageRef.getClass();
            return storageRef.getDownloadUrl();
        }
        Exception exception = task.getException();
        Objects.requireNonNull(exception);
        throw exception;
    }

    /**
     * Arguments come in the order target, then kind.
     */
    public MultiCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
