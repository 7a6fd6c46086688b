/*
 * Drives the loading view from the load's events: onStart shows it, and the first onNext hides it
 * and builds the grid. Errors and completion change nothing on screen.
 */
package base;

import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.InstagramFramesActivity;

import io.reactivex.rxjava3.observers.DisposableObserver;

/**
 * Main-thread end of InstagramFramesActivity's item load (DataLoadListener kind 0): the loading
 * view shows while it runs, then the grid is set up.
 */
public final class DownloadListener extends DisposableObserver<Object> {
    public final InstagramFramesActivity activity;
    public final int kind;

    public DownloadListener(InstagramFramesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onStart() {
        try {
            activity.loadingFrame.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNext(Object result) {
        // The emitted value itself is never read; only its arrival matters.
        try {
            activity.loadingFrame.setVisibility(View.GONE);
            // Each onNext calls setupRecycler again with the same tag, so the grid is rebuilt once
            // per emission.
            activity.setupRecycler("downloaded_previously");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(Throwable e) {
    }

    @Override
    public final void onComplete() {
    }
}
