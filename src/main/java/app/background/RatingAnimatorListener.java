/*
 * Animator update listener that copies each animated value into a SimpleRatingBar's rating, so a
 * running ValueAnimator moves the bar frame by frame.
 */
package app.background;

import android.animation.ValueAnimator;

import com.velradex.backgroundchanger.eraser.SimpleRatingBar;

public final class RatingAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final SimpleRatingBar ratingBar;
    @Override
    public final void onAnimationUpdate(final ValueAnimator valueAnimator) {
        final SimpleRatingBar ratingBar = this.ratingBar;
        // The cast unboxes a Float, so the animator must produce float values, as
        // ValueAnimator.ofFloat does; any other value type fails with a ClassCastException.
        ratingBar.setRating((float)valueAnimator.getAnimatedValue());
    }
    public RatingAnimatorListener(final SimpleRatingBar ratingBar) {
        this.ratingBar = ratingBar;
    }
}
