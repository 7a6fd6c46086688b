/*
 * Observer for a frame load. onStart shows loadingFrameLayout, and both onNext and onError hide it
 * and call setupGrid with downloaded_previously. The grid is therefore rebuilt whether the load
 * emitted a value or failed.
 */
package app.listeners;


import android.view.View;
import com.velradex.backgroundchanger.eraser.activities.OnlineFramesActivity;

/**
 * Shows the loading view while frames load and rebuilds the grid afterwards.
 */
public final class FramesLoadCallback extends io.reactivex.rxjava3.observers.DisposableObserver<Object> {

    public final OnlineFramesActivity activity;

    public FramesLoadCallback(OnlineFramesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(Object result) {
        String response = (String) result;
        OnlineFramesActivity frames = this.activity;

        try {
            // The loader is hidden before the grid is rebuilt, in the same order as onError.
            frames.loadingFrameLayout.setVisibility(View.GONE);
            frames.setupGrid("downloaded_previously");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onError(Throwable e) {
        // Errors are printed and then handled like a value, so the loading view never stays
        // visible after a failure.
        e.printStackTrace();
        try {
            this.activity.loadingFrameLayout.setVisibility(View.GONE);
            this.activity.setupGrid("downloaded_previously");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Runs before loading starts. onComplete does nothing.
     */
    @Override
    public void onStart() {
        try {
            this.activity.loadingFrameLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
