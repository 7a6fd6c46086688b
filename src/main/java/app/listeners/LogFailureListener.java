package app.listeners;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.google.android.gms.tasks.OnFailureListener;
import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;

import app.grpc.DispatchRunnable;
import tasks.TaskRunner;

/**
 * Switch class. Built with no arguments it is a Task failure listener that only logs the failure.
 * As a click listener, kind 1 picks font `position` in FiltersActivity's font list and kind 2
 * loads the file at `position` of MainActivity's custom-tab grid as the background; kind 3 picks
 * font `position` in BlendingActivity's font list.
 */
public final class LogFailureListener implements OnFailureListener, View.OnClickListener {
    public final Object target;
    public final int position;
    public final int kind;

    public LogFailureListener() {
        this(null, 0, 0);
    }

    public LogFailureListener(Object target, int position, int kind) {
        this.target = target;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onFailure(Exception exception) {
        Log.e("LogFailureListener", "task failed", exception);
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                FiltersActivity activity = ((FiltersActivity.FontAdapter) target).outer;
                try {
                    activity.fontIndex = position;
                    activity.fontAdapter.notifyDataSetChanged();
                    // A missing asset is caught and logged after fontIndex has changed.
                    Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + activity.fontFiles[position]);
                    activity.previewText.setTypeface(typeface);
                    // The text sticker takes the font 100 ms later (DispatchRunnable's
                    // FiltersActivity branch).
                    new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(1, target, typeface), 100L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 2: {
                MainActivity activity = ((MainActivity.ImageAdapter) target).outer;
                try {
                    String path = ((MainActivity.ImageAdapter) target).paths.get(position);
                    // The edit view stays hidden until the loaded bitmap arrives; showBitmap makes
                    // it visible again. A tap while a load runs is dropped.
                    if (activity.editView != null) {
                        activity.editView.setVisibility(View.INVISIBLE);
                    }
                    if (activity.onlineLoadTask == null) {
                        activity.onlineLoadTask = new BitmapLoadTask(activity, null, new Bitmap[1], path);
                        TaskRunner.execute(activity.onlineLoadTask);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            case 3: {
                // BlendingActivity's font list: the picked font goes to the preview at once and
                // to the text sticker 100 ms later (DispatchRunnable opcode 2).
                BlendingActivity activity = ((BlendingActivity.FontAdapter) target).outer;
                try {
                    activity.selectedFontIndex = position;
                    activity.fontAdapter.notifyDataSetChanged();
                    Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "fonts/" + activity.fonts[position]);
                    activity.previewTextView.setTypeface(typeface);
                    new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(2, target, typeface), 100L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default:
                return;
        }
    }
}
