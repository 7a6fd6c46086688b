/*
 * Receives a Huawei ML Kit image segmentation result for one photo slot of a PhotoClubActivity,
 * with the slot chosen by index. The foreground cut-out is shown in that slot's view, trimmed of
 * transparent edges, stored in a static MediaUtils bitmap and added as an overlay, and the view is
 * then hidden. After every non-null result, the bitmaps drawn in the four slot views are copied
 * into activity fields. When photoCount is 2, 3 or 4 and that many leading slots hold a bitmap,
 * the edit panels are revealed. A null result shows a short failure toast.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;

import app.background.MediaUtils;

/**
 * Index 0 to 2 pick slots one to three, and any other index, negative ones included, picks the
 * fourth slot.
 */
public final class SegmentationResultListener implements com.huawei.hmf.tasks.OnSuccessListener {
    public final PhotoClubActivity activity;
    public final int index;
    public final LinearLayout toolbar;
    public final LinearLayout panel;
    public final LinearLayout bottomBar;

    @Override
    public final void onSuccess(Object o) {
        MLImageSegmentation segmentation = (MLImageSegmentation) o;
        if (segmentation != null) {
            // A null foreground skips all four slot branches but still reaches the readiness check
            // below.
            Bitmap foreground = segmentation.getForeground();
            if (index == 0 && foreground != null) {
                activity.photo1View.setImageBitmap(foreground);
                // The cut-out is read back from the view's drawable, which relies on
                // setImageBitmap having installed a BitmapDrawable. If trimTransparent returns
                // null, the slot keeps showing the untrimmed foreground and stays visible.
                Bitmap tempbmp = activity.trimTransparent(((BitmapDrawable) activity.photo1View.getDrawable()).getBitmap());
                if (tempbmp != null) {
                    try {
                        MediaUtils.originalBitmap = tempbmp;
                        MediaUtils.originalBitmap = Bitmap.createScaledBitmap(tempbmp, tempbmp.getWidth(),
                                MediaUtils.originalBitmap.getHeight(), true);
                        MediaUtils.originalBitmap = Bitmap.createScaledBitmap(tempbmp, tempbmp.getWidth(),
                                tempbmp.getHeight(), true);
                        activity.photo1View.setImageBitmap(MediaUtils.originalBitmap);
                        // The overlay receives the stored bitmap and the slot view, and the view
                        // is then made INVISIBLE; INVISIBLE keeps both its layout space and its
                        // drawable, which the copy step below still reads.
                        activity.addOverlay(0, MediaUtils.originalBitmap, activity.photo1View);

                        activity.photo1View.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (index == 1 && foreground != null) {
                // Same steps as slot one, but the result is stored in MediaUtils.maskBitmap.
                activity.photo2View.setImageBitmap(foreground);
                Bitmap tempbmp = activity.trimTransparent(((BitmapDrawable) activity.photo2View.getDrawable()).getBitmap());
                if (tempbmp != null) {
                    try {
                        MediaUtils.maskBitmap = tempbmp;
                        MediaUtils.maskBitmap = Bitmap.createScaledBitmap(tempbmp, tempbmp.getWidth(),
                                MediaUtils.maskBitmap.getHeight(), true);
                        MediaUtils.maskBitmap = Bitmap.createScaledBitmap(tempbmp, tempbmp.getWidth(),
                                tempbmp.getHeight(), true);
                        activity.photo2View.setImageBitmap(MediaUtils.maskBitmap);
                        activity.addOverlay(0, MediaUtils.maskBitmap, activity.photo2View);

                        activity.photo2View.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (index == 2 && foreground != null) {
                // Same steps as slot one, but the result is stored in MediaUtils.resultBitmap.
                activity.photo3View.setImageBitmap(foreground);
                Bitmap tempbmp = activity.trimTransparent(((BitmapDrawable) activity.photo3View.getDrawable()).getBitmap());
                if (tempbmp != null) {
                    try {
                        MediaUtils.resultBitmap = tempbmp;
                        MediaUtils.resultBitmap = Bitmap.createScaledBitmap(tempbmp, tempbmp.getWidth(),
                                MediaUtils.resultBitmap.getHeight(), true);
                        MediaUtils.resultBitmap = Bitmap.createScaledBitmap(tempbmp, tempbmp.getWidth(),
                                tempbmp.getHeight(), true);
                        activity.photo3View.setImageBitmap(MediaUtils.resultBitmap);
                        activity.addOverlay(0, MediaUtils.resultBitmap, activity.photo3View);

                        activity.photo3View.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (foreground != null) {
                // Same steps as slot one, but the result is stored in MediaUtils.backgroundBitmap.
                activity.photo4View.setImageBitmap(foreground);
                Bitmap tempbmp = activity.trimTransparent(((BitmapDrawable) activity.photo4View.getDrawable()).getBitmap());
                if (tempbmp != null) {
                    try {
                        MediaUtils.backgroundBitmap = tempbmp;
                        MediaUtils.backgroundBitmap = Bitmap.createScaledBitmap(tempbmp, tempbmp.getWidth(),
                                MediaUtils.backgroundBitmap.getHeight(), true);
                        MediaUtils.backgroundBitmap = Bitmap.createScaledBitmap(tempbmp, tempbmp.getWidth(),
                                tempbmp.getHeight(), true);
                        activity.photo4View.setImageBitmap(MediaUtils.backgroundBitmap);
                        activity.addOverlay(0, MediaUtils.backgroundBitmap, activity.photo4View);
                        activity.photo4View.setVisibility(View.INVISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // These reads run on every non-null result, so each field reflects what its slot view
            // currently holds, including slots filled by earlier calls. Each drawable present is
            // cast to BitmapDrawable.
            if (activity.photo1View.getDrawable() != null) {
                activity.cachedBitmap = ((BitmapDrawable) activity.photo1View.getDrawable()).getBitmap();
            }
            if (activity.photo2View.getDrawable() != null) {
                activity.rawBitmap = ((BitmapDrawable) activity.photo2View.getDrawable()).getBitmap();

            }
            if (activity.photo3View.getDrawable() != null) {
                activity.previewBitmap = ((BitmapDrawable) activity.photo3View.getDrawable()).getBitmap();

            }
            if (activity.photo4View.getDrawable() != null) {
                activity.backgroundBitmap = ((BitmapDrawable) activity.photo4View.getDrawable()).getBitmap();

            }
            // Only reveal the controls once every photo slot has its cut-out
            if (activity.photoCount == 4 &&
                    ((activity.cachedBitmap != null) && (activity.rawBitmap != null) && (activity.previewBitmap != null) && (activity.backgroundBitmap != null))) {
                // With userUploaded set the toolbar is left as it is, but the panel, bottom bar
                // and erase button below are still shown.
                if (!activity.userUploaded) {
                    toolbar.setVisibility(View.VISIBLE);
                }
            } else if (activity.photoCount == 3 &&
                    ((activity.cachedBitmap != null) && (activity.rawBitmap != null) && (activity.previewBitmap != null))) {
                if (!activity.userUploaded) {
                    toolbar.setVisibility(View.VISIBLE);
                }
            } else if (activity.photoCount == 2 &&
                    ((activity.cachedBitmap != null) && (activity.rawBitmap != null))) {
                if (!activity.userUploaded) {
                    toolbar.setVisibility(View.VISIBLE);
                }
            } else {

                // Too few slots are ready, or photoCount is not 2, 3 or 4, so no view changes and
                // a later call for another slot repeats the check. Example: with photoCount 3 and
                // only slots one and two filled, each call returns here until slot three arrives.
                return;
            }
            panel.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);

            // The loading frame is hidden only on this ready path, so it stays visible after every
            // call that returned above.
            activity.loadingFrame.setVisibility(View.GONE);
            activity.eraseButton.setVisibility(View.VISIBLE);
        } else {
            // A null result gives only a fixed toast, and the slots and the loading frame are left
            // unchanged.
            Toast.makeText(activity.getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
        }
    }

    public SegmentationResultListener(PhotoClubActivity activity, int index, LinearLayout toolbar, LinearLayout panel, LinearLayout bottomBar) {
        this.activity = activity;
        this.index = index;
        this.toolbar = toolbar;
        this.panel = panel;
        this.bottomBar = bottomBar;
    }
}
