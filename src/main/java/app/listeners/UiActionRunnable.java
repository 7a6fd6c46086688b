/*
 * Runs one of several UI actions on a target chosen by `kind`: 0 shows a "Bitmap null" toast on
 * MainActivity, 1 finishes a ShowCreationsActivity, and 2 finishes the activity held in a
 * one-element array. Any other kind lays out PipEditActivity's square capture area and loads its
 * photo, frame, mask and background images. A PIP frame can come from a user upload (a file path
 * or a resource id kept as text), from built-in resource arrays, or from downloaded files indexed
 * after the built-ins.
 */
package app.listeners;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.activities.ShowCreationsActivity;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

public final class UiActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    /**
     * `target` must match the type the chosen kind casts to, and for kind 2 must be an Activity
     * array.
     */
    public UiActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;

        switch (kind) {
            case 0:
                Context context = (MainActivity) target;
                Bitmap bitmap = MainActivity.sharedBitmap;
                Toast.makeText(context.getApplicationContext(), "Bitmap null", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                ((ShowCreationsActivity) target).finish();
                break;
            case 2:
                ((Activity[]) target)[0].finish();
                ((Activity[]) target)[0] = null;
                break;
            default:
                PipEditActivity activity = (PipEditActivity) target;
                Integer[] pipResIds = activity.pipResIds;

                try {
                    int measuredHeight = activity.mainLayout.getMeasuredHeight();
                    DisplayMetrics displayMetrics = activity.displayMetrics;
                    // The capture area is a square sized to the smaller of the screen width and
                    // the screen height left after mainLayout; e.g. 1080x2340 with a 900 px
                    // mainLayout gives min(1080, 1440) = 1080.
                    activity.baseSize = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels - measuredHeight);

                    int size;
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size = activity.baseSize, size);
                    layoutParams.addRule(13);
                    activity.captureLayout.setLayoutParams(layoutParams);
                    activity.photoView.setImageBitmap(activity.sourceBitmap);
                    activity.photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    activity.photoView.enabled = false;
                    if (activity.isUserUpload) {
                        try {
                            Bitmap bitmap2;
                            // A frame path containing '/' is read as a file; otherwise both frame
                            // and mask paths are parsed as resource ids, and non-numeric text
                            // throws NumberFormatException, which is caught below.
                            if (activity.selectedFramePath.contains("/")) {
                                Bitmap frame = BitmapFactory.decodeFile(activity.selectedFramePath);
                                // decodeFile returns null for an unreadable file, in which case
                                // the frame view keeps its previous image.
                                if (frame != null) {
                                    activity.pipImageView.setImageBitmap(frame);
                                }

                                bitmap2 = BitmapFactory.decodeFile(activity.selectedMaskPath);
                            } else {
                                activity.pipImageView.setImageResource(Integer.parseInt(activity.selectedFramePath));
                                bitmap2 = BitmapFactory.decodeResource(activity.getResources(), Integer.parseInt(activity.selectedMaskPath));
                            }

                            activity.frameBitmap = bitmap2;
                            // With zero blur the unblurred photo is masked; otherwise a blurred
                            // copy is used only when isBgBlurBackground is false, and when it is
                            // true the background views are left unchanged.
                            if (activity.blurSeekBar.getProgress() == 0) {
                                activity.backgroundImageView.setImageBitmap(PipEditActivity.maskBitmap(activity.sourceBitmap, activity.frameBitmap));
                                activity.backgroundImageView1.setImageBitmap(activity.sourceBitmap);
                            } else if (!activity.isBgBlurBackground) {
                                Bitmap blurred = PipEditActivity.blurBitmap(activity.sourceBitmap, activity.blurSeekBar.getProgress());
                                activity.backgroundImageView.setImageBitmap(PipEditActivity.maskBitmap(blurred, activity.frameBitmap));
                                activity.backgroundImageView1.setImageBitmap(blurred);
                            }

                            // The first four entries are parsed as left, top, right and bottom
                            // margins in frame pixels; fewer entries or non-numeric text throw and
                            // are caught.
                            activity.layoutMarginLeft = Integer.parseInt(activity.layoutParamsList.get(0));
                            activity.layoutMarginTop = Integer.parseInt(activity.layoutParamsList.get(1));
                            activity.layoutMarginRight = Integer.parseInt(activity.layoutParamsList.get(2));
                            activity.layoutMarginBottom = Integer.parseInt(activity.layoutParamsList.get(3));
                            // Each margin is scaled from frame width to the on-screen square,
                            // multiplying before dividing to keep integer precision; e.g. margin
                            // 50, frame width 500, baseSize 1080 gives 1080*50/500 = 108 px. All
                            // four sides divide by the frame width.
                            activity.paddingLeft = activity.baseSize * activity.layoutMarginLeft / activity.userData.getFrameWidth();
                            activity.paddingTop = activity.baseSize * activity.layoutMarginTop / activity.userData.getFrameWidth();
                            activity.paddingRight = activity.baseSize * activity.layoutMarginRight / activity.userData.getFrameWidth();
                            activity.paddingBottom = activity.baseSize * activity.layoutMarginBottom / activity.userData.getFrameWidth();
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
                            params.setMargins(activity.paddingLeft, activity.paddingTop, activity.paddingRight, activity.paddingBottom);
                            activity.photoRelativeLayout.setLayoutParams(params);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Frames on this path are taken as 500 px wide.
                        activity.frameWidth = 500;
                        int index = activity.currentItemIndex;
                        // Indices below iconResIds.length select built-in resources; higher ones
                        // are shifted into the downloaded file lists, e.g. with 12 built-ins,
                        // index 14 selects file entry 2.
                        if (index < activity.iconResIds.length) {
                            activity.frameBitmap = BitmapFactory.decodeResource(activity.getResources(), activity.maskResIds[activity.currentItemIndex]);

                            try {
                                activity.pipImageView.setImageResource(pipResIds[activity.currentItemIndex]);
                            } catch (OutOfMemoryError oom) {
                                Bitmap sampled = activity.decodeResourceSampled(pipResIds[activity.currentItemIndex], 1);
                                activity.pipImageView.setImageBitmap(sampled);
                                oom.printStackTrace();
                            }

                            // This path blurs with the stored blurProgress instead of the seek bar
                            // and has no zero-blur case.
                            if (!activity.isBgBlurBackground) {
                                Bitmap bmp = PipEditActivity.blurBitmap(activity.sourceBitmap, activity.blurProgress);
                                activity.backgroundImageView.setImageBitmap(PipEditActivity.maskBitmap(bmp, activity.frameBitmap));
                                activity.backgroundImageView1.setImageBitmap(bmp);
                            }

                            // Built-in frames pass an empty name; downloaded frames below pass the
                            // mask file name after its last '/'.
                            activity.setLayoutMargins(activity.currentItemIndex, "");
                        } else {
                            index -= activity.iconResIds.length;
                            activity.frameBitmap = BitmapFactory.decodeFile(activity.maskFilePaths.get(index));
                            if (activity.blurSeekBar.getProgress() == 0) {
                                activity.backgroundImageView.setImageBitmap(PipEditActivity.maskBitmap(activity.sourceBitmap, activity.frameBitmap));
                                activity.backgroundImageView1.setImageBitmap(activity.sourceBitmap);
                            } else if (!activity.isBgBlurBackground) {
                                Bitmap blurred = PipEditActivity.blurBitmap(activity.sourceBitmap, activity.blurSeekBar.getProgress());
                                activity.backgroundImageView.setImageBitmap(PipEditActivity.maskBitmap(blurred, activity.frameBitmap));
                                activity.backgroundImageView1.setImageBitmap(blurred);
                            }

                            activity.pipImageView.setImageBitmap(BitmapFactory.decodeFile(activity.frameFilePaths.get(index)));
                            activity.setLayoutMargins(index, activity.maskFilePaths.get(index).substring(activity.maskFilePaths.get(index).lastIndexOf('/') + 1));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
}
