/*
 * Sizes the main editing canvas, picks the starting background and then starts background work.
 * The background is the default nature drawable for a non-upload session. Otherwise it is the
 * stored colour, then a gallery image with a checker placeholder, then the saved background from
 * userData. The work emits on the io scheduler and delivers on the main thread to a
 * SegmentationCallback. That callback is held in the activity's CompositeDisposable, so clearing
 * the composite cancels it.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.ads.util.MultiCallback;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.activities.SegmentationCallback;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public final class MainBackgroundTask implements Runnable {

    public final MainActivity activity;
    public final int topInset;
    public final int bottomInset;
    public final ConstraintLayout container;
    public final int size;

    public MainBackgroundTask(MainActivity activity, int topInset, int bottomInset, ConstraintLayout container, int size) {
        this.activity = activity;
        this.topInset = topInset;
        this.bottomInset = bottomInset;
        this.container = container;
        this.size = size;
    }

    @Override
    public final void run() {
        int navigationBarSize;
        MainActivity activity = this.activity;
        // Vertical space reserved outside the canvas is the sum of the insets, or the container's
        // measured height for uploads.
        if (!activity.userUpload) {
            navigationBarSize = topInset + bottomInset;
        } else {
            navigationBarSize = container.getMeasuredHeight();
        }

        float pixelDensityXDPI = activity.getResources().getDisplayMetrics().xdpi;
        // 20 dp converted with horizontal dpi: xdpi 480 gives 480 / 160 × 20 = 60 px.
        int padding23dpi = Math.round(pixelDensityXDPI / 160f * 20);
        activity.canvasMargin = padding23dpi;

        activity.maxWidth = activity.displayMetrics.widthPixels - padding23dpi;
        // For example, with a height of 2400, reserved space 200, margin 60 and top bar 160, the
        // canvas gets 1980 px.
        activity.maxHeight = (activity.displayMetrics.heightPixels - navigationBarSize) - padding23dpi - activity.topView.getMeasuredHeight();

        if (!activity.userUpload) {
            activity.layoutCanvas();
            activity.backgroundView.setImageResource(R.drawable.nature1);
            // The resource id is stored as text. The restore path later tells ids from file paths
            // by the presence of "/".
            activity.selectedBgId = String.valueOf(R.drawable.nature1);
        } else {
            activity.customBgPath = activity.userData.getGalleryBackground();
            background: {
                try {
                    // A colour value of 0 counts as no colour, so the gallery or restore path is
                    // used instead.
                    if (activity.backgroundColor != 0) {
                        activity.imageTinted = true;
                        activity.layoutCanvas();
                        activity.backgroundView.setBackgroundColor(activity.backgroundColor);
                        // The labelled break skips the restore step below once a colour or gallery
                        // background is applied.
                        break background;
                    } else if (activity.customBgPath != null) {
                        activity.imageSet = true;
                        Bitmap placeholder = BitmapFactory.decodeResource(activity.getResources(), R.drawable.checker_bg);
                        activity.showBitmap(placeholder);
                        activity.backgroundView.setImageBitmap(placeholder);
                        break background;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A failure in either branch also skips the restore step, leaving the
                    // background unset.
                    break background;
                }
                // neither a colour nor a gallery image: restore the saved background
                try {
                    activity.changeBgLayout.setVisibility(View.GONE);
                    activity.imageSet = false;
                    activity.imageTinted = false;
                    activity.selectedBgId = activity.userData.getBackgroundPath();
                    activity.bgCategoryName = activity.userData.getFrameType();
                    activity.bgFolderPath = activity.userData.getBackgroundRootPath();
                    activity.layoutCanvas();
                    // A value containing "/" is decoded as a file; anything else is parsed as a
                    // resource id. A value that is neither throws NumberFormatException after
                    // layoutCanvas has already run.
                    if (activity.selectedBgId.contains("/")) {
                        Bitmap bitmap = BitmapFactory.decodeFile(activity.selectedBgId);
                        // An undecodable file leaves the view's current image in place.
                        if (bitmap != null) activity.backgroundView.setImageBitmap(bitmap);
                    } else {
                        activity.backgroundView.setImageResource(Integer.parseInt(activity.selectedBgId));
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
        // Square item size shared by the activity's list items.
        activity.itemLayoutParams = new LinearLayout.LayoutParams(size, size);
        CompositeDisposable disposables = activity.disposableHolder;

        String defaultMessage = "";
        // Emits a single empty string, maps it on an io thread through MultiCallback with code 4,
        // and delivers the result on the main thread.
        Observable observable = Observable.just(defaultMessage).map(new MultiCallback(activity, 4)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        SegmentationCallback callback = new SegmentationCallback(activity);
        observable.subscribe(callback);
        // Registering the callback ties its lifetime to the activity's disposables, so disposing
        // them stops delivery of the result.
        disposables.add(callback);
    }
}
