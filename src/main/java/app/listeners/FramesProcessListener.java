/*
 * Observer that links a frame-processing stream to FramesActivity's controls and an AllImageView1.
 * Subscribing sets each adjustment bar and the matching view property to the same value, keeping
 * the two in step. An error rolls the backgroundMaker selection back, reapplies the previous
 * filter to the view and shows a toast chosen by the error's type. Each handler catches Exception
 * itself, so a failing view call is printed rather than passed back to the stream.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.AllImageView1;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;

/**
 * Processing callbacks for a frame. onSubscribe shows the loading bar and resets the adjustments;
 * onComplete and onError hide the bar; values passed to onNext are ignored.
 */
public final class FramesProcessListener implements io.reactivex.rxjava3.core.Observer<String> {
    public final FramesActivity activity;
    public final AllImageView1 view;

    public FramesProcessListener(FramesActivity activity, AllImageView1 view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void onNext(String s) {

    }

    @Override
    public final void onError(Throwable t) {

        FramesActivity activity = this.activity;
        try {
            activity.loadingBar.setVisibility(View.GONE);
            // previousIndex holds the filter selected before this one and backgroundIndex the one
            // that failed.
            int previousIndex = activity.backgroundMaker.previousPosition;
            int backgroundIndex = activity.backgroundMaker.selectedPosition;
            // Selection and filter move back to the previous filter, and both rows are redrawn.
            activity.backgroundMaker.setSelectedPosition(previousIndex);
            activity.backgroundMaker.notifyItemChanged(previousIndex);
            activity.backgroundMaker.notifyItemChanged(backgroundIndex);
            // The filter is reapplied after the adapter update, using the same previousIndex the
            // selection now holds.
            FramesActivity.setFilterType(activity, view, previousIndex);
            Toast msg = null;
            // NullPointerException and OutOfMemoryError both give the memory message; any other
            // Throwable gets the generic message.
            if (t instanceof NullPointerException
                    || t instanceof OutOfMemoryError) {
                msg = Toast.makeText(activity.getApplicationContext(),
                        "Less memory to process.", Toast.LENGTH_SHORT);
            } else {
                msg = Toast.makeText(activity.getApplicationContext(),
                        "Undetermined operation", Toast.LENGTH_SHORT);
            }
            msg.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onComplete() {

        try {
            activity.loadingBar.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSubscribe(io.reactivex.rxjava3.disposables.Disposable handle) {


        AllImageView1 imageView = this.view;
        FramesActivity activity = this.activity;
        try {
            activity.loadingBar.setVisibility(View.VISIBLE);
            // Brightness resets to 0.1 rather than 0, while contrast, saturation and hue reset to
            // 0.0, and each bar gets the same value as its view setter.
            activity.brightnessBar.setValue(0.1f);
            imageView.setBright(0.1f);
            activity.contrastBar.setValue(0.0f);
            imageView.setContrast(0.0f);
            activity.saturationBar.setValue(0.0f);
            imageView.setSaturation(0.0f);
            activity.hueBar.setValue(0.0f);
            imageView.setHue(0.0f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
