/*
 * Prepares the photo club screen and then starts person segmentation. It sizes the capture area
 * from the display and the heights of mainLayout and the passed view. It then either loads the
 * bundled background categories into the recycler or restores the background saved in userData.
 * Next it shows loadingFrame and posts PostedActionRunnable with code 3. Finally it sends up to
 * four static MediaUtils bitmaps to one body-segmentation analyzer, and each result goes to a
 * SegmentationResultListener that carries the slot index and the three panels.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.background.BackgroundAssets;
import app.background.MediaUtils;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;

import java.util.concurrent.atomic.AtomicInteger;

public final class PhotoClubLoader implements Runnable {
    public final PhotoClubActivity activity;
    public final int panelWidth;
    public final View view;
    public final LinearLayout panelOne;
    public final LinearLayout panelTwo;
    public final LinearLayout panelThree;

    public PhotoClubLoader(PhotoClubActivity activity, View view, int width,
                           LinearLayout panelOne, LinearLayout panelTwo, LinearLayout panelThree) {
        this.activity = activity;
        this.view = view;
        this.panelWidth = width;
        this.panelOne = panelOne;
        this.panelTwo = panelTwo;
        this.panelThree = panelThree;
    }

    @Override
    public final void run() {
        PhotoClubActivity photoClubActivity = this.activity;
        
        try {
            // screenHeight receives the display width, and it serves as the cap on the capture
            // area's width below.
            photoClubActivity.screenHeight = photoClubActivity.displayMetrics.widthPixels;
            // Available height is the display height minus mainLayout's height and the passed
            // view's measured height; both read 0 before layout, which would leave the full
            // display height.
            int availableHeight = photoClubActivity.displayMetrics.heightPixels 
                    - photoClubActivity.mainLayout.getHeight() - this.view.getMeasuredHeight();
            
            float ratio = 0.80078125f;
            // Width follows height by the fixed ratio and is truncated: 1000 px of height gives
            // (int) 800.78 = 800 px.
            int layoutWidth = (int) (availableHeight * ratio);
            
            // Sizing failures are caught here so the background and segmentation steps still run.
            try {
                // If that width exceeds the cap, width becomes the cap and height is derived back
                // through the same ratio: a 720 px cap gives height (int) (720 / 0.80078125) =
                // 899.
                if (layoutWidth > photoClubActivity.screenHeight) {
                    layoutWidth = photoClubActivity.screenHeight;
                    availableHeight = (int) (layoutWidth / ratio);
                }
                
                RelativeLayout.LayoutParams layoutParams = 
                        new RelativeLayout.LayoutParams(layoutWidth, availableHeight);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                photoClubActivity.captureLayout.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // Square item params, panelWidth on both sides, are stored on the activity for its
            // item views.
            photoClubActivity.itemLayoutParams = new LinearLayout.LayoutParams(this.panelWidth, this.panelWidth);
            
            boolean isUserUploaded = photoClubActivity.userUploaded;
            
            try {
                // Without a user upload, the bundled backgrounds are shown: nature1 is set first,
                // then each category's files are scanned and its defaults loaded.
                if (!isUserUploaded) {
                    photoClubActivity.backgroundView.setImageResource(R.drawable.nature1);
                    
                    // The adapter below is built from naturePaths and natureDefaults as they stand
                    // after these scan and load calls.
                    photoClubActivity.scanNatureFiles();
                    photoClubActivity.scanSpringFiles();
                    photoClubActivity.scanWonderFiles();
                    photoClubActivity.scanZooFiles();
                    photoClubActivity.scanAbstractFiles();
                    photoClubActivity.scanBuildingFiles();
                    photoClubActivity.scanGlitterFiles();
                    photoClubActivity.scanHoliFiles();
                    photoClubActivity.scanLoveFiles();
                    photoClubActivity.scanLoveFiles();
                    photoClubActivity.scanMotoFiles();
                    
                    photoClubActivity.scanBirthdayFiles();
                    photoClubActivity.scanChristmasFiles();
                    photoClubActivity.scanFlowerFiles();
                    photoClubActivity.scanGalaxyFiles();
                    photoClubActivity.scanNeonFiles();
                    photoClubActivity.scanWallFiles();
                    
                    photoClubActivity.loadNatureDefaults();
                    photoClubActivity.loadSpringDefaults();
                    photoClubActivity.loadWonderDefaults();
                    photoClubActivity.loadZooDefaults();
                    photoClubActivity.loadAbstractDefaults();
                    photoClubActivity.loadBuildingDefaults();
                    photoClubActivity.loadGlitterDefaults();
                    photoClubActivity.loadHoliDefaults();
                    photoClubActivity.loadLoveDefaults();
                    photoClubActivity.loadMotoDefaults();
                    photoClubActivity.loadBirthdayDefaults();
                    photoClubActivity.loadChristmasDefaults();
                    photoClubActivity.loadFlowerDefaults();
                    photoClubActivity.loadGalaxyDefaults();
                    photoClubActivity.loadNeonDefaults();
                    photoClubActivity.loadWallDefaults();
                    
                    photoClubActivity.bgRecycler.setLayoutManager(photoClubActivity.gridLayoutManager);
                    
                    // The first adapter shows the nature category, pairing
                    // BackgroundAssets.natureIcons with the nature paths and defaults.
                    PhotoClubActivity.BackgroundAdapter adapter = photoClubActivity.new BackgroundAdapter(
                            BackgroundAssets.natureIcons, photoClubActivity.naturePaths, 
                            photoClubActivity.natureDefaults, "download_previous");
                    
                    photoClubActivity.backgroundAdapter = adapter;
                    photoClubActivity.bgRecycler.setAdapter(adapter);
                } else {
                    // With a user upload, the saved background path, frame type, root folder and
                    // effect type are copied from userData onto the activity.
                    photoClubActivity.selectedPath = photoClubActivity.userData.getBackgroundPath();
                    photoClubActivity.categoryName = photoClubActivity.userData.getFrameType();
                    photoClubActivity.currentFolder = photoClubActivity.userData.getBackgroundRootPath();
                    photoClubActivity.screenName = photoClubActivity.userData.getEffectType();
                    
                    // A path containing '/' is treated as a file and decoded; an unreadable file
                    // yields null and leaves the background as it was. Any other value is parsed
                    // as a drawable resource id, and a non-numeric value throws
                    // NumberFormatException into the catch below, again leaving the background
                    // unchanged.
                    boolean pathContainsSlash = photoClubActivity.selectedPath.contains("/");
                    if (pathContainsSlash) {
                        Bitmap bitmap = BitmapFactory.decodeFile(photoClubActivity.selectedPath);
                        if (bitmap != null) {
                            photoClubActivity.backgroundView.setImageBitmap(bitmap);
                        }
                    } else {
                        int resourceId = Integer.parseInt(photoClubActivity.selectedPath);
                        photoClubActivity.backgroundView.setImageResource(resourceId);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // loadingFrame is shown before segmentation starts; the posted runnable with code 3
            // runs on the main thread after 200 ms.
            photoClubActivity.loadingFrame.setVisibility(View.VISIBLE);
            new Handler(Looper.getMainLooper()).postDelayed(
                    new app.listeners.PostedActionRunnable(photoClubActivity, 3), 
                    200
            );

            // Body segmentation with exact mode set; one analyzer instance is shared by every
            // frame submitted below.
            MLImageSegmentationSetting mySetting = new MLImageSegmentationSetting.Factory()
                    .setAnalyzerType(MLImageSegmentationSetting.BODY_SEG)
                    .setExact(true)
                    .create();  

            MLImageSegmentationAnalyzer analyzer = MLAnalyzerFactory.getInstance()
                    .getImageSegmentationAnalyzer(mySetting);

            photoClubActivity.remoteIndex = photoClubActivity.photoCount;
            // Each slot starts with no frame and submits nothing when its source bitmap is missing
            MLFrame frame = null;
            // The shared analyzer is stopped once the last submitted frame completes.
            AtomicInteger pending = new AtomicInteger();
            
            // Only indexes 0 to 3 map to a bitmap, in the order original, mask, result,
            // background; with photoCount above 4 the extra slots submit nothing, and a null
            // bitmap skips its slot.
            for (int i = 0; i < photoClubActivity.photoCount; i++) {
                frame = null;
                if (i == 0) {
                    if (MediaUtils.originalBitmap != null) {
                        frame = new MLFrame.Creator().setBitmap(MediaUtils.originalBitmap).create();
                    }
                } else if (i == 1) {
                    if (MediaUtils.maskBitmap != null) {
                        frame = new MLFrame.Creator().setBitmap(MediaUtils.maskBitmap).create();
                    }
                } else if (i == 2) {
                    if (MediaUtils.resultBitmap != null) {
                        frame = new MLFrame.Creator().setBitmap(MediaUtils.resultBitmap).create();
                    }
                } else if (i == 3) {
                    if (MediaUtils.backgroundBitmap != null) {
                        frame = new MLFrame.Creator().setBitmap(MediaUtils.backgroundBitmap).create();
                    }
                }
                
                if (frame != null) {
                    com.huawei.hmf.tasks.Task<MLImageSegmentation> task = analyzer.asyncAnalyseFrame(frame);
                    // The success listener receives the slot index i, since asynchronous results
                    // may arrive in any order.
                    SegmentationResultListener successListener = new SegmentationResultListener(
                            photoClubActivity, i, this.panelOne, this.panelTwo, this.panelThree);
                    
                    task.addOnSuccessListener(successListener);
                    // Failures go to ProcessResultListener with code 4, while
                    // SegmentationLogListener and the counter listener run on every completion,
                    // success or failure.
                    task.addOnFailureListener(new ProcessResultListener(photoClubActivity, 4));
                    task.addOnCompleteListener(new app.listeners.SegmentationLogListener());
                    // The counter is raised just before its completion listener is attached, once
                    // per submitted frame.
                    pending.incrementAndGet();
                    task.addOnCompleteListener(completed -> {
                        if (pending.decrementAndGet() == 0) {
                            try {
                                analyzer.stop();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            // An exception outside the inner try blocks, such as one from the analyzer setup, ends
            // the run with only a printed stack trace.
            e.printStackTrace();
        }
    }
}
