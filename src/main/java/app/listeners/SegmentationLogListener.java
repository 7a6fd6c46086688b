package app.listeners;

import android.util.Log;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;

/**
 * App completion listener: it ends
 * one PhotoClub segmentation request, whatever its outcome; success and failure are handled by
 * SegmentationResultListener and ProcessResultListener kind 4. Only a failure is logged here.
 */
public final class SegmentationLogListener implements OnCompleteListener {
    @Override
    public final void onComplete(Task task) {
        if (task != null && !task.isSuccessful()) {
            Log.d("PhotoClubLoader", "segmentation failed", task.getException());
        }
    }
}
