/*
 * Sets the background list's height to two fifths of the screen width. It then posts a
 * PhotoClubLoader to the main thread 300 ms later with that column width and the three layouts. If
 * an exception is thrown, it is printed and the loader is never posted.
 */
package app.listeners;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;

public final class PhotoClubLayoutTask implements Runnable {

    public final PhotoClubActivity activity;
    public final View view;
    public final LinearLayout layoutOne;
    public final LinearLayout layoutTwo;
    public final LinearLayout layoutThree;

    public PhotoClubLayoutTask(PhotoClubActivity activity, View view, LinearLayout layoutOne, LinearLayout layoutTwo, LinearLayout layoutThree) {
        this.activity = activity;
        this.view = view;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
    }

    @Override
    public final void run() {
        int lockCounter = PhotoClubActivity.lockCounter;
        PhotoClubActivity activity = this.activity;
        try {
            activity.displayMetrics = activity.getResources().getDisplayMetrics();
            // Column width is one fifth of the screen: 1080 px gives 216, and the list height
            // becomes 2 × 216 = 432 px.
            int width = activity.displayMetrics.widthPixels / 5;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2 * width);
            activity.bgRecycler.setLayoutParams(params);
            // The loader runs on the main looper after a 300 ms delay, so it starts after the new
            // list height has been applied.
            new Handler(Looper.getMainLooper()).postDelayed(new PhotoClubLoader(activity, view, width, layoutOne, layoutTwo, layoutThree), 300L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
