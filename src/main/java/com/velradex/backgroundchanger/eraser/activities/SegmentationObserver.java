/*
 * Takes the erased bitmap from an Rx stream, rebuilds the frame views and frame list for the
 * activity's current mode, then starts an asynchronous image segmentation of that bitmap. The mode
 * is chosen in order: a user upload redraws the saved background and foreground, seasonal data
 * reloads the seasonal frame with a new FrameAdapter, and otherwise the built-in or downloaded
 * frame at selectedPosition is shown with a BackgroundAdapter. onStart makes the loading frame
 * visible, and nothing in this class hides it. onComplete and onError do nothing. The segmentation
 * listeners are built with this observer and reach the activity through its public field.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.graphics.Bitmap;
import android.view.View;

import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;

import java.util.ArrayList;

import com.huawei.hmf.tasks.Task;
import adapters.BackgroundAdapter;
import eraser.dispatch.TaskDispatcher;
import androidx.recyclerview.widget.LinearSnapHelper;
import app.listeners.FailureCallback;
import app.listeners.ProcessResultListener;

public final class SegmentationObserver extends io.reactivex.rxjava3.observers.DisposableObserver<Object> {

    public final FramesActivity activity;

    public SegmentationObserver(FramesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNext(Object obj) {
        // The cast is outside the try, so a non-Bitmap emission throws out of onNext and skips all
        // view updates.
        Bitmap newImage = (Bitmap) obj;
        try {
            if (activity.isUserUpload) {
                try {
                    // Only foregroundPath is checked: a "/" marks file paths to decode, and
                    // anything else is parsed as a drawable id. An example is the
                    // String.valueOf(resId) written by the built-in branch below. A non-numeric
                    // background path throws NumberFormatException, which is caught just below.
                    if (activity.foregroundPath.contains("/")) {
                        Bitmap background = FramesActivity.decodeScaledBitmap(activity.backgroundPath);
                        Bitmap foreground = FramesActivity.decodeScaledBitmap(activity.foregroundPath);
                        // A bitmap that decodes to null is skipped, so that view keeps its
                        // previous image.
                        if (background != null) {
                            activity.backgroundView.setImageBitmap(background);
                        }
                        if (foreground != null) {
                            activity.foregroundView.setImageBitmap(foreground);
                        }
                    } else {
                        activity.backgroundView.setImageResource(Integer.parseInt(activity.backgroundPath));
                        activity.foregroundView.setImageResource(Integer.parseInt(activity.foregroundPath));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (activity.seasonalData != null) {
                activity.loadSeasonalFrame();
                // The adapter is created after loadSeasonalFrame runs and is bound to this
                // activity as an inner-class instance.
                activity.frameAdapter = activity.new FrameAdapter();
                activity.framesRecycler.setAdapter(activity.frameAdapter);
            } else {
                try {
                    // Built-in positions index foregroundResIds and backgroundResIds. An index
                    // past either array throws and is caught just below, leaving the views
                    // unchanged.
                    if (activity.selectedPosition < activity.builtInResIds.length) {
                        try {
                            // The ids are stored as decimal strings, which the user-upload branch
                            // can later parse back with Integer.parseInt.
                            activity.foregroundPath = String.valueOf(activity.foregroundResIds[activity.selectedPosition]);
                            activity.backgroundPath = String.valueOf(activity.backgroundResIds[activity.selectedPosition]);
                            activity.backgroundView.setImageResource(activity.backgroundResIds[activity.selectedPosition]);
                            activity.foregroundView.setImageResource(activity.foregroundResIds[activity.selectedPosition]);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    } else {
                        // Positions past the built-in frames index into the downloaded frame paths
                        int modifiedPos2 = activity.selectedPosition - activity.builtInResIds.length;
                        ArrayList<String> forePaths = activity.overlayPaths;
                        Bitmap foregroundBitmap = null;
                        Bitmap backgroundBitmap = null;
                        try {
                            // Each list is bounds-checked on its own, so a missing entry leaves
                            // only that view and its stored path unchanged.
                            if (forePaths.size() > modifiedPos2) {
                                foregroundBitmap = FramesActivity.decodeScaledBitmap(forePaths.get(modifiedPos2));
                                activity.foregroundPath = forePaths.get(modifiedPos2);
                            }
                            ArrayList<String> bgPaths = activity.stickerPaths;
                            if (bgPaths.size() > modifiedPos2) {
                                backgroundBitmap = FramesActivity.decodeScaledBitmap(bgPaths.get(modifiedPos2));
                                activity.backgroundPath = bgPaths.get(modifiedPos2);
                            }
                            if (backgroundBitmap != null) {
                                activity.backgroundView.setImageBitmap(backgroundBitmap);
                            }
                            if (foregroundBitmap != null) {
                                activity.foregroundView.setImageBitmap(foregroundBitmap);
                            }
                        } catch (OutOfMemoryError e5) {
                            e5.printStackTrace();
                        }
                    }
                    // The frame list is replaced only in this branch. The listener is taken from
                    // stickerListenerRef after the adapter is built.
                    activity.colorAdapter = new BackgroundAdapter(activity.contextRef.get(), activity.builtInResIds, activity.cachePaths, activity.frameThumbList, "download_previous");
                    activity.colorAdapter.listener = activity.stickerListenerRef.get();
                    activity.framesRecycler.setAdapter(activity.colorAdapter);
                } catch (Exception e6) {
                    try {
                        e6.printStackTrace();
                    } catch (Exception e7) {
                        e7.printStackTrace();
                    }
                }
            }
            // The filter list and snap helper are attached in all three modes, before the bitmap
            // is stored.
            activity.filtersRecycler.setAdapter(activity.backgroundMaker);
            new LinearSnapHelper().attachToRecyclerView(activity.filtersRecycler);
            activity.erasedBitmap = newImage;

            // A null bitmap skips segmentation, and no listener is registered.
            if (activity.erasedBitmap != null) {
                MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory().setAnalyzerType(0).setExact(true).create();
                MLImageSegmentationAnalyzer analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
                MLFrame mlFrame = new MLFrame.Creator().setBitmap(activity.erasedBitmap).create();
                // Analysis runs asynchronously. Its outcome is handled only by the listeners
                // attached next; the first three receive this observer and the last stops the analyzer.
                Task<MLImageSegmentation> task = analyzer.asyncAnalyseFrame(mlFrame);

                task.addOnSuccessListener(new ProcessResultListener(this, 1));
                task.addOnFailureListener(new FailureCallback(this, 1));
                task.addOnCompleteListener(new TaskDispatcher(this, 4));
                task.addOnCompleteListener(new app.listeners.AnalyzerStopListener<>(analyzer));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable e) {
    }

    @Override
    public final void onStart() {
        try {
            // Showing the loading frame on subscription means it is visible before the first
            // onNext runs.
            activity.loadingFrame.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
