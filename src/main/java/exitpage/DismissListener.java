package exitpage;

import android.content.DialogInterface;

import com.velradex.backgroundchanger.eraser.exitpage_new.ExitActivity;

/**
 * When the rate dialog closes, its pending hand-hint work is dropped and the animation stopped.
 */
public final class DismissListener implements DialogInterface.OnDismissListener {
    public final ExitActivity activity;

    public DismissListener(ExitActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        try {
            activity.animationHandler.removeCallbacksAndMessages(null);
            if (activity.handImageView != null) {
                activity.handImageView.clearAnimation();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
