package exitpage;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;

import com.velradex.backgroundchanger.eraser.exitpage_new.ExitActivity;

/**
 * Pulses the "rate us" prompt while the exit page is open. Kind 1 (posted when the page opens)
 * grows the prompt and schedules the activity's promptRunnable; kind 0 (that runnable) shrinks it
 * back and schedules the next pulse. onDestroy removes both.
 */
public final class PromptRunnable implements Runnable {
    public final ExitActivity activity;
    public final int kind;

    public PromptRunnable(ExitActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        ExitActivity activity = this.activity;
        try {
            if (activity.isFinishing() || activity.rateUsLayout == null) {
                return;
            }
            switch (kind) {
                case 1:
                    activity.firstAnimator = ObjectAnimator.ofPropertyValuesHolder(activity.rateUsLayout,
                            PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.08f),
                            PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.08f)).setDuration(500L);
                    activity.firstAnimator.start();
                    if (activity.promptRunnable != null) {
                        activity.promptHandler.postDelayed(activity.promptRunnable, 600L);
                    }
                    return;
                case 0:
                    activity.secondAnimator = ObjectAnimator.ofPropertyValuesHolder(activity.rateUsLayout,
                            PropertyValuesHolder.ofFloat("scaleX", 1.08f, 1.0f),
                            PropertyValuesHolder.ofFloat("scaleY", 1.08f, 1.0f)).setDuration(500L);
                    activity.secondAnimator.start();
                    activity.handler.postDelayed(new PromptRunnable(activity, 1), 1400L);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
