/*
 * Handles a failed task by telling the user and hiding the loading overlay on the matching screen.
 * Kind 0 shows a short Fail toast on the echo screen itself; other kinds reach the frames screen
 * through the observer and use its showFailToast helper. Each branch hides loadingFrame with GONE,
 * and any exception there is printed and swallowed.
 */
package app.listeners;

import android.view.View;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;

/** Failure callback that resets the loading state of the host chosen by {@code kind}. */
public final class FailureCallback implements com.huawei.hmf.tasks.OnFailureListener {
    /**
     * kind 0 expects an Echo; any other kind expects a SegmentationObserver, whose activity is
     * used.
     */
    public final int kind;
    public final Object target;

    public FailureCallback(Object obj, int i2) {
        this.kind = i2;
        this.target = obj;
    }

    @Override
    public final void onFailure(Exception exception) {
        int i2 = this.kind;
        Object obj = this.target;
        switch (i2) {
            case 0:
                Echo echo = (Echo) obj;
                int i3 = Echo.CLICK_NONE;
                echo.getClass();
                try {
                    // The toast is shown before the overlay is hidden, so a failure in hiding
                    // still leaves the message on screen.
                    Toast.makeText(echo.getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
                    echo.loadingFrame.setVisibility(View.GONE);
                    return;
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            default:
                // The activity is read from the observer before the try, so a wrong observer type
                // throws out of onFailure instead of being caught.
                FramesActivity framesActivity = ((com.velradex.backgroundchanger.eraser.activities.SegmentationObserver) obj).activity;
                try {
                    FramesActivity.showFailToast(framesActivity);
                    framesActivity.loadingFrame.setVisibility(View.GONE);
                    return;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    return;
                }
        }
    }
}
