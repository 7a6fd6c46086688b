package app.listeners;

import com.velradex.backgroundchanger.eraser.activities.MainActivity;

/**
 * App runnable that. Kind 2 is run on MainActivity's UI thread right
 * after the canvas has been captured into MainActivity.sharedBitmap, while the file is still being
 * written off the main thread. The screen is restored by ResultCallback once the file is saved, so
 * this step only ends the capture: the captured canvas is drawn again as it now stands.
 */
public final class CanvasCaptureRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public CanvasCaptureRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            default: {
                try {
                    ((MainActivity) target).canvasLayout.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
