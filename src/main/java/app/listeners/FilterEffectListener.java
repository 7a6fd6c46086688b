/*
 * Observes a filter-application stream on the Echo screen. onSubscribe shows the progress bar and
 * resets the four adjustment sliders, and the image view's matching properties, to their starting
 * values. onComplete hides the bar. onError rolls the filter adapter's selection back to the
 * previous item, reapplies that filter and shows a toast. Emitted strings are ignored, so only the
 * subscribe and terminal events change anything.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import app.filters.FilterAdapter;

import com.velradex.backgroundchanger.eraser.AllImageView1;
import com.velradex.backgroundchanger.eraser.activities.Echo;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

public final class FilterEffectListener implements Observer<String> {
    public final AllImageView1 view;
    public final Echo echo;

    public FilterEffectListener(Echo echo, AllImageView1 view) {
        this.echo = echo;
        this.view = view;
    }

    @Override
    public final void onNext(String obj) {


    }

    @Override
    public final void onComplete() {


        try {
            this.echo.loadingProgressBar.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    @Override
    public final void onSubscribe(Disposable baseFilter) {

        AllImageView1 imageView = view;
        Echo echo = this.echo;
        try {
            echo.loadingProgressBar.setVisibility(View.VISIBLE);
            // Each slider is set together with the matching view property, so the control and the
            // rendered image agree. Brightness starts at 0.1 while contrast, saturation and hue
            // start at 0.
            echo.brightnessSeekBar.setValue(0.1F);
            imageView.setBright(0.1F);
            echo.contrastSeekBar.setValue(0.0F);
            imageView.setContrast(0.0F);
            echo.saturationSeekBar.setValue(0.0F);
            imageView.setSaturation(0.0F);
            echo.hueSeekBar.setValue(0.0F);
            imageView.setHue(0.0F);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(Throwable th) {
        Echo echo = this.echo;

        try {
            echo.loadingProgressBar.setVisibility(View.GONE);
            // On error the selection is set back to the previous position, e is called for both the
            // selected and previous positions, and the previous filter is reapplied.
            FilterAdapter adapter = echo.filterAdapter;
            // Both positions are read before setSelectedPosition changes them. With selected 4 and
            // previous 2, the selection becomes 2, rows 4 and 2 are redrawn and filter 2 is
            // applied again.
            int selected = adapter.selectedPosition;
            int previous = adapter.previousPosition;
            adapter.setSelectedPosition(previous);
            echo.filterAdapter.notifyItemChanged(selected);
            echo.filterAdapter.notifyItemChanged(previous);
            Echo.applyFilterType(echo, view, previous);

            // NullPointerException and OutOfMemoryError get the memory message; any other
            // throwable gets the generic one.
            if ((th instanceof NullPointerException) || (th instanceof OutOfMemoryError)) {
                Toast.makeText(echo.getApplicationContext(), "Less memory to process.", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(echo.getApplicationContext(), "Undetermined operation", Toast.LENGTH_SHORT).show();

            }
        } catch (Exception e) {
            // An error raised while rolling back is only logged, so a toast may not appear.
            e.printStackTrace();
        }
    }
}
