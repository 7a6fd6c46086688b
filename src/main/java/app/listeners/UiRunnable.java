/*
 * Runnable whose work depends on kind. Kind 0 sizes MainActivity's two background recyclers and
 * posts MainBackgroundTask with no delay. Kind 1 sizes EchoActivity's category recycler and posts
 * ActivityLayoutTask after 500 ms. Any other kind applies a chosen typeface to PipEditActivity's
 * selected sticker and resizes it. target and payload must match the types cast for that kind.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.pip.PipEditActivity;

public final class UiRunnable implements Runnable {

    public final int kind;
    public final Object target;
    public final Object payload;

    public UiRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                MainActivity activity = (MainActivity) target;
                ConstraintLayout layout = (ConstraintLayout) payload;
                Bitmap ignored = MainActivity.sharedBitmap;
                
                try {
                    activity.displayMetrics = activity.getResources().getDisplayMetrics();
                    // scrollView's height is measured before the new recycler params are applied,
                    // and it is handed to MainBackgroundTask.
                    int scrollHeight = activity.scrollView.getMeasuredHeight();
                    int width = activity.displayMetrics.widthPixels;
                    // Recycler height is two fifths of the display width: 1080 px gives a category
                    // of 216 and a height of 432.
                    int category = width / 5;
                    int recyclerHeight = category * 2;
                    
                    // With a user upload the recyclers keep their current size. Otherwise both get
                    // the same LayoutParams instance, with full parent width (-1 is MATCH_PARENT)
                    // and the computed height.
                    if (!activity.userUpload) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, recyclerHeight);
                        activity.bgRecyclerView.setLayoutParams(params);
                        activity.onlineRecyclerView.setLayoutParams(params);
                    }
                    
                    // A delay of 0 still defers the task to a later main-loop message, after the
                    // current run returns.
                    new Handler(Looper.getMainLooper()).postDelayed(
                        new MainBackgroundTask(activity, scrollHeight, recyclerHeight, layout, category), 
                        0
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            
            case 1: {
                EchoActivity activity = (EchoActivity) target;
                View thumbnail = (View) payload;
                int ignored = EchoActivity.MAX_LAYERS;
                
                try {
                    activity.displayMetrics = activity.getResources().getDisplayMetrics();
                    int width = activity.displayMetrics.widthPixels;
                    int category = width / 5;
                    int recyclerHeight = category * 2;
                    
                    // The category recycler gets the same 2 × width / 5 height as in kind 0, at
                    // full width.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, recyclerHeight);
                    activity.categoryRecycler.setLayoutParams(params);
                    
                    // ActivityLayoutTask receives the thumbnail view, the category size and code 1
                    // after 500 ms.
                    new Handler(Looper.getMainLooper()).postDelayed(
                        new ActivityLayoutTask(activity, thumbnail, category, 1),
                        500
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            
            default: {
                PipEditActivity.PipFontAdapter adapter = (PipEditActivity.PipFontAdapter) target;
                Typeface typeface = (Typeface) payload;
                PipEditActivity editActivity = adapter.activity;
                
                try {
                    // The activity's fontIndex is saved into textSettings before the typeface is
                    // applied, so the stored settings match the sticker.
                    editActivity.textSettings.fontIndex = editActivity.fontIndex;
                    editActivity.selectedSticker.setTypeface(typeface);
                    
                    int width = editActivity.getResources().getDisplayMetrics().widthPixels;
                    int textWidth = editActivity.previewText.getMeasuredWidth();
                    // Sticker width is the preview text width plus a twentieth of the display
                    // width: 300 + 1080 / 20 = 354.
                    int measuredWidth = textWidth + width / 20;
                    
                    int measuredHeight = editActivity.previewText.getMeasuredHeight();
                    editActivity.selectedSticker.setSize(measuredWidth, measuredHeight);
                    // refresh then invalidate redraws the sticker at its new size and font.
                    editActivity.selectedSticker.refresh();
                    editActivity.stickerView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
