package app.listeners;

import android.view.View;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;

/**
 * App listener: when the frame editor's segmentation of a new photo
 * ends, successfully or not, the loading view is hidden.
 */
public final class SegmentationCompleteListener implements OnCompleteListener {
    public final SegmentationCallback callback;

    public SegmentationCompleteListener(SegmentationCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void onComplete(Task task) {
        FramesActivity activity = this.callback.activity;
        try {
            activity.loadingFrame.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
