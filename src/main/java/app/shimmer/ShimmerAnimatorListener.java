/*
 * Swaps the drawable's start and end colors each time the animation repeats and invalidates it, so
 * every cycle redraws the gradient with its colors reversed.
 */
package app.shimmer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ShimmerAnimatorListener extends AnimatorListenerAdapter {
    public final ShimmerDrawable drawable;

    public ShimmerAnimatorListener(ShimmerDrawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
        ShimmerState state = this.drawable.state;
        int temp = state.startColor;
        state.startColor = state.endColor;
        state.endColor = temp;
        drawable.invalidateSelf();
    }
}
