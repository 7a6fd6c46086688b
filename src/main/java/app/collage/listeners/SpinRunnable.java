/*
 * Spins a SpinView by advancing its angle 30 degrees per run and reposting itself with the view's
 * frame delay while the view stays attached.
 */
package app.collage.listeners;

import com.velradex.backgroundchanger.eraser.collage.SpinView;

/**
 * spin progress bar
 */

public final class SpinRunnable implements Runnable {
    /**
     * spin view
     */
    public final SpinView spinView;

    public SpinRunnable(SpinView spinView) {
        this.spinView = spinView;
    }

    @Override
    public final void run() {
        spinView.rotation += 30.0f;
        // Keeps the angle below 360; for example, 330 + 30 = 360 wraps to 0.
        spinView.rotation = spinView.rotation < 360.0F ?  spinView.rotation : spinView.rotation - 360.0F;
        spinView.invalidate();
        // Once attached is false, this run still redraws, but nothing is posted again and the spin
        // stops.
        if (spinView.attached) {
            spinView.postDelayed(this, spinView.frameDelay);
        }
    }

}
