/*
 * Observer that, on a value, makes pendingBitmap the current image, sets up the background behind
 * it, and sends the image to the ML SDK's image segmentation. Outside upload mode, it gives the
 * grids their layout managers, attaches a Nature BackgroundAdapter and shows a bundled nature
 * drawable. In upload mode, it picks in order userData's colour, a checker pattern when
 * customBgPath is set, a saved file when selectedBgId holds a path, and otherwise the drawable
 * whose id selectedBgId holds. onStart shows the loading frame.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.view.View;
import io.reactivex.rxjava3.observers.DisposableObserver;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.velradex.backgroundchanger.eraser.R;

import app.background.BackgroundAssets;

import app.listeners.MultiActionListener;

public final class SegmentationCallback extends DisposableObserver {
    public final MainActivity mainActivity;

    public SegmentationCallback(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable th) {
    }

    @Override
    public final void onStart() {
        try {
            this.mainActivity.loadingFrame.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNext(Object obj) {
        MainActivity mainActivity = this.mainActivity;
        String str = (String) obj;
        try {
            // Copied first, so segmentation below uses the new image even if the background setup
            // fails.
            mainActivity.currentBitmap = mainActivity.pendingBitmap;
            try {
                if (!mainActivity.userUpload) {
                    mainActivity.bgRecyclerView.setLayoutManager(mainActivity.bgLayoutManager);
                    mainActivity.onlineRecyclerView.setLayoutManager(mainActivity.onlineLayoutManager);
                    MainActivity mainActivity2 = mainActivity;
                    // download_previous keeps the newest-file badge hidden.
                    mainActivity2.bgAdapter = mainActivity2.new BackgroundAdapter(BackgroundAssets.natureIcons, mainActivity.natureFiles, mainActivity.natureDefaults, "download_previous");
                    mainActivity.bgRecyclerView.setAdapter(mainActivity.bgAdapter);
                    mainActivity.imageContainer.setBackgroundResource(R.drawable.nature1);
                } else if (mainActivity.backgroundColor != 0) {
                    mainActivity.imageContainer.setBackgroundColor(mainActivity.backgroundColor);
                } else if (mainActivity.customBgPath != null) {
                    mainActivity.imageContainer.setBackgroundResource(R.drawable.checker_bg);
                } else if (mainActivity.selectedBgId.contains("/")) {
                    Bitmap decodeFile = BitmapFactory.decodeFile(mainActivity.selectedBgId);
                    if (decodeFile != null) {
                        mainActivity.imageContainer.setBackground(new BitmapDrawable(mainActivity.getResources(), decodeFile));
                    }
                } else {
                    // Turns the decimal string written by applyBackground back into a drawable
                    // resource id.
                    mainActivity.imageContainer.setBackgroundResource(Integer.parseInt(mainActivity.selectedBgId));
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            // ML Kit segmentation of currentBitmap. The result and failure listeners are attached
            // to the returned Task, and the analyzer is stopped once the task completes.
            MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory().setAnalyzerType(0).setExact(true).create();
            MLImageSegmentationAnalyzer analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
            Task<MLImageSegmentation> task = analyzer.asyncAnalyseFrame(new MLFrame.Creator().setBitmap(mainActivity.currentBitmap).create());
            task.addOnSuccessListener(new app.listeners.SegmentationSuccessListener(this));
            task.addOnFailureListener(new MultiActionListener(this, 2));
            task.addOnCompleteListener(new app.listeners.AnalyzerStopListener<>(analyzer));
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
}
