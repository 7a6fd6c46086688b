package app.layout;

import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;

import app.dorveto.TaskDispatcher;
import app.listeners.BlendingLoadCallback;
import app.listeners.EchoBitmapCallback;
import app.listeners.MultiActionListener;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Runs once the screen is laid out (posted on midLayout). kind 1: Echo sizes its image area from
 * the laid-out middle area, then starts the first load: TaskDispatcher kind 1 reads the
 * background and the photo on the io thread and EchoBitmapCallback shows them and starts the
 * segmentation. The echo screen (EchoActivity) makes its one first load on its route instead
 * (ActivityLayoutTask starts ImageLoadTask). kind 3: BlendingActivity does the same with its
 * frame and first load.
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
        if (kind == 3) {
            // BlendingActivity: the frame is sized inside the middle area, then MultiActionListener
            // kind 0 builds the filter list on the io thread and BlendingLoadCallback shows the
            // background and foreground and starts the segmentation of the photo.
            BlendingActivity activity = (BlendingActivity) target;
            try {
                activity.maxWidth = activity.midLayout.getMeasuredWidth();
                activity.maxHeight = activity.midLayout.getMeasuredHeight();
                activity.resizeFrame();
                BlendingLoadCallback callback = new BlendingLoadCallback(activity);
                Observable.just("")
                        .map(new MultiActionListener(activity, 0))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(callback);
                activity.compositeDisposable.add(callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        Echo echo = (Echo) target;
        try {
            echo.maxWidth = echo.midLayout.getMeasuredWidth();
            echo.maxHeight = echo.midLayout.getMeasuredHeight();
            echo.updateImageLayout();
            if (echo instanceof EchoActivity) {
                return;
            }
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
