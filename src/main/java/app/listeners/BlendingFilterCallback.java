/*
 * RxJava observer for a filter job on BlendingActivity. Subscribing shows the progress bar and
 * resets the adjustment sliders, and completion hides the bar. An error hides the bar, restores
 * the previous filter and shows a toast. Each callback wraps its work, so a UI exception is
 * printed rather than thrown back into the stream.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.AllImageView1;
import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public final class BlendingFilterCallback implements Observer<String> {
    public final BlendingActivity activity;
    public final AllImageView1 view;

    public BlendingFilterCallback(BlendingActivity blendingActivity, AllImageView1 allImageView1) {
        this.activity = blendingActivity;
        this.view = allImageView1;
    }

    @Override
    public final void onComplete() {
        BlendingActivity blendingActivity = this.activity;
        try {
            blendingActivity.loadingProgressBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(Throwable th) {
        // On failure the filter state is rolled back so the view shows prevFilter again.
        // The selection is set back to prevFilter before both updateFilter calls.
        BlendingActivity blendingActivity = this.activity;
        try {
            blendingActivity.loadingProgressBar.setVisibility(View.GONE);
            // The current position is read before setSelectedPosition overwrites it, so both rows
            // can be redrawn; with selected 4 and previous 1, rows 4 and 1 refresh and filter 1 is
            // applied.
            int currentFilter = blendingActivity.filterAdapter.selectedPosition;
            int prevFilter = blendingActivity.filterAdapter.previousPosition;
            blendingActivity.filterAdapter.setSelectedPosition(prevFilter);
            blendingActivity.filterAdapter.notifyItemChanged(currentFilter);
            blendingActivity.filterAdapter.notifyItemChanged(prevFilter);
            BlendingActivity.setFilterType(blendingActivity, this.view, prevFilter);
            // NullPointerException or OutOfMemoryError gives the low-memory message; any other
            // error gives the generic one.
            Toast.makeText(blendingActivity.getApplicationContext(), (!(th instanceof NullPointerException) && !(th instanceof OutOfMemoryError)) ? "Undetermined operation" : "Less memory to process.", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNext(String obj) {
        String str = (String) obj;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        BlendingActivity blendingActivity = this.activity;
        try {
            blendingActivity.loadingProgressBar.setVisibility(View.VISIBLE);
            // Each slider and the view are set together so they stay in step; brightness goes to
            // 0.1 while contrast, saturation and hue go to 0.
            blendingActivity.brightnessSeekBar.setValue(0.1f);
            this.view.setBright(0.1f);
            blendingActivity.contrastSeekBar.setValue(0.0f);
            this.view.setContrast(0.0f);
            blendingActivity.saturationSeekBar.setValue(0.0f);
            this.view.setSaturation(0.0f);
            blendingActivity.hueSeekBar.setValue(0.0f);
            this.view.setHue(0.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
