package rating;

import android.view.View;

import com.velradex.backgroundchanger.eraser.activities.Launcher;

/**
 * Rate taps; kind selects the screen. Kind 3: Launcher's drawer "rate" entry, which opens the
 * store page through Launcher.rateApp.
 */
public final class RateClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public RateClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 3:
                ((Launcher) target).rateApp();
                return;
            default:
                return;
        }
    }
}
