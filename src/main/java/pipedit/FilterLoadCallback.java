/*
 * Observes the String stream that applies a PIP filter. onSubscribe shows the progress bar and
 * resets the four adjustment sliders together with the image. onNext ignores its values. Under the
 * RxJava contract, the stream ends with one of onError or onComplete. Both hide the progress bar,
 * and onError also restores the previous filter and shows a toast.
 */
package pipedit;

import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.AllImageView1;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * PIP filter load: the progress bar shows and the adjustments reset while the filtered photo
 * loads; on failure the filter strip goes back to the previous filter.
 */
public final class FilterLoadCallback implements Observer<String> {

    public final PipEditActivity activity;
    public final AllImageView1 view;

    public FilterLoadCallback(PipEditActivity activity, AllImageView1 view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onSubscribe(@NonNull Disposable disposable) {
        try {
            activity.loadingProgressBar.setVisibility(View.VISIBLE);
            // Sliders and image are reset together: brightness 0.1, the rest 0.
            activity.brightnessSeekBar.setValue(0.1f);
            // Each slider value is paired with the matching setter on the image view, so the
            // sliders and the picture start from the same state.
            view.setBright(0.1f);
            activity.contrastSeekBar.setValue(0.0f);
            view.setContrast(0.0f);
            activity.saturationSeekBar.setValue(0.0f);
            view.setSaturation(0.0f);
            activity.hueSeekBar.setValue(0.0f);
            view.setHue(0.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNext(@NonNull String s) {
    }

    @Override
    public final void onError(@NonNull Throwable t) {
        try {
            activity.loadingProgressBar.setVisibility(View.GONE);
            // Both positions are read before the selection moves back, so the failed row can still
            // be redrawn afterwards.
            int previous = activity.filterAdapter.previousPosition;
            int selected = activity.filterAdapter.selectedPosition;
            activity.filterAdapter.setSelectedPosition(previous);
            // The restored row regains its highlight and the failed row loses it.
            activity.filterAdapter.notifyItemChanged(previous);
            activity.filterAdapter.notifyItemChanged(selected);
            // Reapplies the previous filter to the image, so the picture matches the restored
            // selection.
            PipEditActivity.setFilterType(activity, view, previous);
            // A NullPointerException or OutOfMemoryError gets the memory message; any other error
            // gets the generic one.
            Toast.makeText(activity.getApplicationContext(),
                    (t instanceof NullPointerException || t instanceof OutOfMemoryError)
                            ? "Less memory to process." : "Undetermined operation", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onComplete() {
        try {
            activity.loadingProgressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
