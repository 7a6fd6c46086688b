/*
 * Observer that takes a bitmap, keeps it as erasedBitmap on FramesActivity and starts an
 * asynchronous segmentation task on it. The task's outcome flows to four listeners: a
 * TaskDispatcher on success, a TaskAdapter on failure, a completion listener bound to this
 * callback and one holding the analyzer. onComplete does nothing, so of this class's handlers only
 * onError hides the loading frame.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.view.View;

import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;

import app.dorveto.TaskDispatcher;

/**
 * Stores the received bitmap on the activity and starts image segmentation on it. onStart shows
 * the loading frame first.
 */
public final class SegmentationCallback extends io.reactivex.rxjava3.observers.DisposableObserver<Object> {

    public final FramesActivity activity;

    public SegmentationCallback(FramesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onNext(Object res) {
        // The cast runs before the try, so a non-Bitmap value throws ClassCastException out of
        // onNext.
        Bitmap bmap = (Bitmap) res;
        FramesActivity activity = this.activity;
        try {
            activity.erasedBitmap = (bmap);
            // The setting uses analyzer type 0 with exact mode on, and a new analyzer is built for
            // every emitted bitmap.
            MLImageSegmentationSetting setting = new MLImageSegmentationSetting.
                    Factory()
                    .setAnalyzerType(0)
                    .setExact(true)
                    .create();
            MLImageSegmentationAnalyzer analyzer
                    = MLAnalyzerFactory.getInstance().
                    getImageSegmentationAnalyzer(setting);
            // The frame reads the erasedBitmap just stored, so the field and the analysed frame
            // hold the same bitmap.
            MLFrame frame = new MLFrame.Creator()
                    .setBitmap(activity.erasedBitmap)
                    .create();
            com.huawei.hmf.tasks.Task<MLImageSegmentation> task = analyzer.asyncAnalyseFrame(frame);
            task.addOnSuccessListener(new TaskDispatcher(this, 3));
            task.addOnFailureListener(new TaskAdapter(this, 1));
            task.addOnCompleteListener(new app.listeners.SegmentationCompleteListener(this));
            // Completion listeners fire after both success and failure, so the analyzer is handed
            // to a listener that runs whatever the outcome.
            task.addOnCompleteListener(new AnalyzerStopListener<>(analyzer));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onError(Throwable throwable) {
        // The error is printed before the UI step, so it is logged even if hiding the frame fails.
        throwable.printStackTrace();
        try {
            activity.loadingFrame.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStart() {
        try {
            activity.loadingFrame.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
