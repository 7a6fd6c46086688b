package app.listeners;

import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;

/** Stops the segmentation analyzer made for one run once that run's task completes, either way. */
public final class AnalyzerStopListener<T> implements OnCompleteListener<T> {
    public final MLImageSegmentationAnalyzer analyzer;

    public AnalyzerStopListener(MLImageSegmentationAnalyzer analyzer) {
        this.analyzer = analyzer;
    }

    @Override
    public final void onComplete(Task<T> task) {
        try {
            analyzer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
