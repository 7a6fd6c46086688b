package tasks;

import android.graphics.Typeface;
import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.activities.SegmentationObserver;

import app.events.ActivityCallback;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Runnables of the frame editor, one per kind.
 * Kind 2 is posted from onCreate once the layout has been measured: it sizes the canvas from the
 * space the layout gives it, then loads the photo and the frame lists off the main thread
 * (ActivityCallback kind 2) and hands the result to SegmentationObserver.
 * Kind 3 applies the font picked in the font list to the selected text sticker.
 */
public final class TypefaceRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public TypefaceRunnable(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                FramesActivity activity = (FramesActivity) target;
                View topView = (View) arg;
                try {
                    View canvasArea = (View) activity.imageContainer.getParent();
                    // The canvas is fitted into its parent: the parent's height is the base the
                    // frame ratio is applied to, its width the cap (see updateCanvasSize).
                    activity.canvasBaseWidth = canvasArea.getHeight();
                    activity.canvasMaxWidth = canvasArea.getWidth();
                    if (activity.canvasBaseWidth <= 0 || activity.canvasMaxWidth <= 0) {
                        // Not laid out yet: fall back to the screen less the top spacer.
                        activity.canvasMaxWidth = activity.screenMetrics.widthPixels;
                        activity.canvasBaseWidth = activity.screenMetrics.heightPixels - topView.getHeight();
                    }
                    // Five seasonal thumbnails fit across the screen.
                    activity.itemWidth = activity.screenMetrics.widthPixels / 5;
                    activity.updateCanvasSize();
                    SegmentationObserver observer = new SegmentationObserver(activity);
                    Observable.just("").map(new ActivityCallback(activity, 2)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
                    activity.compositeDisposable.add(observer);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 3: {
                FramesActivity.FontAdapter fontTarget = (FramesActivity.FontAdapter) target;
                FramesActivity activity = fontTarget.activity;
                Typeface typeface = (Typeface) arg;
                try {
                    activity.stickerState.fontIndex = activity.fontIndex;
                    activity.selectedSticker.setTypeface(typeface);
                    activity.selectedSticker.resizeText();
                    activity.stickerView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 4: {
                // PhotoClubActivity's font list: the chosen font goes onto the selected text sticker.
                PhotoClubActivity.FontAdapter fontTarget = (PhotoClubActivity.FontAdapter) target;
                PhotoClubActivity activity = fontTarget.activity;
                Typeface typeface = (Typeface) arg;
                try {
                    activity.currentTextSettings.fontIndex = activity.fontIndex;
                    activity.currentTextSticker.setTypeface(typeface);
                    activity.currentTextSticker.resizeText();
                    activity.stickerView1.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default:
                break;
        }
    }
}
