package app.layout;

import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.Echo;

import app.dorveto.TaskDispatcher;
import app.listeners.EchoBitmapCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Runs once the screen is laid out (posted on midLayout). kind 1: Echo sizes its image area from
 * the laid-out middle area, then starts the first load: TaskDispatcher kind 1 reads the
 * background and the photo on the io thread and EchoBitmapCallback shows them and starts the
 * segmentation.
 */
public final class ImageLayoutRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final View topView;

    public ImageLayoutRunnable(int kind, Object target, View topView) {
        this.kind = kind;
        this.target = target;
        this.topView = topView;
    }

    @Override
    public final void run() {
        Echo echo = (Echo) target;
        try {
            echo.maxWidth = echo.midLayout.getMeasuredWidth();
            echo.maxHeight = echo.midLayout.getMeasuredHeight();
            echo.updateImageLayout();
            EchoBitmapCallback callback = new EchoBitmapCallback(echo);
            Observable.just("")
                    .map(new TaskDispatcher(echo, 1))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
            echo.disposables.add(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
