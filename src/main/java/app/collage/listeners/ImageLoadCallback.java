/*
 * Observes filtering of one collage photo. onSubscribe shows the spinner and resets the four
 * adjustment sliders and the curved view to their start values. onNext puts a bitmap from
 * MediaUtils into the collage slot chosen by activity.selectedPhoto. onComplete hides the spinner.
 * onError hides it too, rolls the filter list back to its previous choice and reapplies that
 * filter. The emitted value itself is never read.
 */
package app.collage.listeners;

import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.collage.CurvedImageView;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.collage.SpinView;

import app.background.MediaUtils;
import app.filters.FilterAdapter;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * on image filter apply
 */
public final class ImageLoadCallback implements Observer<Object> {
    public final PhotoCollageEditActivity activity;
    public final SpinView spinView;
    public final CurvedImageView curvedImageView;

    public ImageLoadCallback(PhotoCollageEditActivity paramActivity,
                             SpinView paramSpinView, CurvedImageView paramCurvedImageView) {
        this.activity = paramActivity;
        this.spinView = paramSpinView;
        this.curvedImageView = paramCurvedImageView;
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        try {
            if (spinView != null)
                spinView.setVisibility(View.VISIBLE);
            // Brightness restarts at 0.1 while contrast, saturation and hue restart at 0. Each
            // slider is set together with the matching property on the view, so the controls match
            // the image.
            activity.brightnessSlider.setValue(0.1f);
            curvedImageView.setBright(0.1f);
            activity.contrastSlider.setValue(0f);
            curvedImageView.setContrast(0f);
            activity.saturationSlider.setValue(0f);
            curvedImageView.setSaturation(0f);
            activity.hueSlider.setValue(0f);
            curvedImageView.setHue(0f);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }


    /**
     * Each slot number picks a fixed MediaUtils field; for example, selectedPhoto 3 stores
     * resultBitmap at index 2.
     */
    @Override
    public final void onNext(Object paramObject) {
        try {
            // image slots are numbered from 1, bitmap indexes from 0
            switch (activity.selectedPhoto)
            {
                // Any value outside 1 to 8, such as 0 or 9, returns without touching the collage.
                default:
                    return;
                case 1:
                    activity.setCollageBitmap(MediaUtils.originalBitmap, 0);
                    return;
                case 2:
                    activity.setCollageBitmap(MediaUtils.maskBitmap, 1);
                    return;
                case 3:
                    activity.setCollageBitmap(MediaUtils.resultBitmap, 2);
                    return;
                case 4:
                    activity.setCollageBitmap(MediaUtils.backgroundBitmap, 3);
                    return;
                case 5:
                    activity.setCollageBitmap(MediaUtils.foregroundBitmap, 4);
                    return;
                case 6:
                    activity.setCollageBitmap(MediaUtils.previewBitmap, 5);
                    return;
                case 7:
                    activity.setCollageBitmap(MediaUtils.thumbBitmap, 6);
                    return;
                // Case 8 is last, so it needs no return to end the switch.
                case 8:
                    activity.setCollageBitmap(MediaUtils.overlayBitmap, 7);

            }
        }catch (Exception localException){localException.printStackTrace();}
    }



    @Override
    public final void onComplete() {
        try {
            if (spinView != null)
                spinView.setVisibility(View.GONE);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    @Override
    public final void onError(Throwable paramThrowable) {
        try {
            if (spinView != null)
                spinView.setVisibility(View.GONE);
            // Positions are read before setSelectedPosition. Both the current and previous items
            // are then redrawn, and the previous filter is reapplied.
            final FilterAdapter filterAdapter = activity.filterAdapter;
            int selected = filterAdapter.selectedPosition;
            int previous = filterAdapter.previousPosition;
            filterAdapter.setSelectedPosition(previous);
            activity.filterAdapter.notifyItemChanged(selected);
            activity.filterAdapter.notifyItemChanged(previous);
            PhotoCollageEditActivity.applyFilter(activity, curvedImageView, previous);
            // A NullPointerException or OutOfMemoryError gives the memory message; any other
            // throwable gives the generic one. For example, an IllegalStateException shows
            // "Undetermined operation".
            Toast.makeText(activity.getApplicationContext(),
                    !(paramThrowable instanceof NullPointerException) &&
                            !(paramThrowable instanceof OutOfMemoryError)
                            ? "Undetermined operation" : "Less memory to process.", Toast.LENGTH_SHORT).show();

        } catch (Exception localException1) {
            localException1.printStackTrace();
        }
    }

}
