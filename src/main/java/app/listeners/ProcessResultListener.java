/*
 * One class serves as several callbacks, with target cast to whatever host was passed in and kind
 * choosing between the two segmentation handlers. The colour picker click sets a solid background
 * colour on MainActivity, and onFailure shows a failure toast on PhotoClubActivity. apply, used as
 * an RxJava function, sets PresetFragment's cache path and downloads and parses the predefined
 * effects text. onGranted opens photo selection from Launcher once permission is granted.
 * onSuccess takes an image segmentation result and shows the cut-out foreground: fitted to the
 * layout height on Echo for kind 0, or saved and shown on FramesActivity for any other kind.
 */
package app.listeners;

import android.view.View;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Toast;

import app.background.MediaUtils;
import app.ads.util.NetworkChecker;

import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.activities.SegmentationObserver;
import com.velradex.backgroundchanger.eraser.fragments.PresetFragment;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;

import java.io.File;

public final class ProcessResultListener implements ColorPickerClickListener, com.huawei.hmf.tasks.OnSuccessListener, app.permission.PermissionHelper.GrantedCallback, com.huawei.hmf.tasks.OnFailureListener, io.reactivex.rxjava3.functions.Function {
    /**
     * Only onSuccess reads kind; the other callbacks depend on target alone.
     */
    public final int kind;
    public final Object target;

    public ProcessResultListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    /**
     * The colour picker's ok button (kind 3, target MainActivity.BackgroundAdapter): the picked
     * colour becomes the solid background, as a palette tile does. A set image is dropped first and
     * the canvas laid out again.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int color, Integer[] allColors) {
        MainActivity activity = ((MainActivity.BackgroundAdapter) this.target).outer;
        try {
            if (activity.imageSet) {
                activity.imageSet = false;
                activity.layoutCanvas();
            }
            if (activity.backgroundView != null) {
                activity.backgroundView.setImageBitmap(null);
            }
            // The flag and colour are stored even when backgroundView is null, so the activity's
            // state changes whether or not the view exists.
            activity.imageTinted = true;
            activity.backgroundColor = color;
            if (activity.backgroundView != null) {
                activity.backgroundView.setBackgroundColor(color);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFailure(Exception exception) {
        PhotoClubActivity activity = (PhotoClubActivity) this.target;
        int i = PhotoClubActivity.lockCounter;
        Toast.makeText(activity.getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final Object apply(Object obj) {
        // Returns an empty string in every case, including when offline or on failure, so its
        // results reach the fragment only through its fields.
        PresetFragment presetFragment = (PresetFragment) this.target;
        String str = (String) obj;
        int i = PresetFragment.DEFAULT_VALUE;
        // The cache path and File are set before the network check, so they are in place even when
        // no download happens.
        presetFragment.cachePath = MediaUtils.getStoragePath(presetFragment.getContext()) + "/Background Changer of Photos/.Predefined/predefined.txt";
        presetFragment.predefinedFile = new File(presetFragment.cachePath);
        try {
            if (NetworkChecker.isNetworkAvailable(presetFragment.requireContext())) {
                String content = http.HttpClient.fetchText("https://files.example/predefined_effects/predefined.txt");
                // A null download leaves the fragment's predefined data untouched; a parse error
                // is printed, and the function still returns normally.
                if (content != null) {
                    try {
                        presetFragment.parsePredefined(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return "";
    }

    @Override
    public final void onGranted() {
        Launcher launcher = (Launcher) this.target;
        // pendingAction is set to 1 before the activity starts, and the intent carries from_main
        // as false.
        launcher.pendingAction = 1;
        Intent intent = new Intent(launcher.getApplicationContext(), PhotoSelectionActivity.class);
        intent.putExtra("from_main", false);
        launcher.startActivity(intent);
    }

    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 0: {
                Echo echo = (Echo) this.target;
                MLImageSegmentation mLImageSegmentation = (MLImageSegmentation) obj;
                int i = Echo.CLICK_NONE;
                echo.getClass();
                // A null result shows a failure toast and hides the loading frame. A result with a
                // null foreground does nothing, so the loading frame stays visible.
                if (mLImageSegmentation != null) {
                    Bitmap foreground = mLImageSegmentation.getForeground();
                    if (foreground != null) {
                        try {
                            Bitmap cropTransparentBorders = echo.cropTransparentBorders(foreground);
                            int measuredHeight = echo.firstRelative.getMeasuredHeight();
                            // The crop is scaled to firstRelative's measured height with its
                            // aspect ratio kept, width = height × w / h in integer arithmetic. For
                            // example, a 400×800 crop in a 600 px tall layout becomes 300×600. A
                            // crop of zero height divides by zero, and the catch then ends the
                            // handler.
                            Bitmap scaledBitmap = echo.scaleBitmap(cropTransparentBorders, (measuredHeight * cropTransparentBorders.getWidth()) / cropTransparentBorders.getHeight(), measuredHeight);
                            echo.firstImageView.setImageBitmap(scaledBitmap);
                            echo.mainLayout.setVisibility(View.VISIBLE);
                            echo.loadingFrame.setVisibility(View.GONE);
                            // Drawing is posted to the image view's queue so that it runs after
                            // the new bitmap is set; it receives the unscaled crop.
                            echo.firstImageView.post(new app.echo.EchoDrawRunnable(3, echo, cropTransparentBorders));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        Toast.makeText(echo.getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
                        echo.loadingFrame.setVisibility(View.GONE);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
                break;
            }
            default: {
                SegmentationObserver segmentationObserver = (SegmentationObserver) this.target;
                MLImageSegmentation mLImageSegmentation2 = (MLImageSegmentation) obj;
                FramesActivity framesActivity = segmentationObserver.activity;
                try {
                    if (mLImageSegmentation2 != null) {
                        Bitmap foreground2 = mLImageSegmentation2.getForeground();
                        if (foreground2 != null) {
                            framesActivity.customImageView.setImageBitmap(foreground2);
                            // The bitmap is read back from the view's drawable. A drawable that is
                            // not a BitmapDrawable throws ClassCastException, which the outer
                            // catch handles.
                            Bitmap bitmap = ((BitmapDrawable) framesActivity.customImageView.getDrawable()).getBitmap();
                            if (bitmap != null) {
                                try {
                                    framesActivity.erasedBitmap = bitmap;
                                    int width = bitmap.getWidth();
                                    int height = framesActivity.erasedBitmap.getHeight();
                                    framesActivity.erasedBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                                    framesActivity.erasedBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
                                    if (framesActivity.erasedBitmap != null) {
                                        // The bitmap is saved before it is shown. Saturation is
                                        // dropped to -100 only for user uploads whose stored
                                        // saturation string is non-empty.
                                        framesActivity.saveBitmap(framesActivity.erasedBitmap);
                                        framesActivity.customImageView.setImageBitmap(framesActivity.erasedBitmap);
                                        if (framesActivity.isUserUpload && framesActivity.userData.getSaturation() != null && framesActivity.userData.getSaturation().length() > 0) {
                                            framesActivity.customImageView.setSaturation(-100.0f);
                                        }
                                        framesActivity.imageContainer.setVisibility(View.VISIBLE);
                                        framesActivity.loadingFrame.setVisibility(View.GONE);
                                    }
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // A null result shows the activity's failure toast and hides the loading
                        // frame; a null foreground leaves the loading frame up.
                        FramesActivity.showFailToast(framesActivity);
                        framesActivity.loadingFrame.setVisibility(View.GONE);
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        }
    }
}
