package com.velradex.backgroundchanger.eraser;

import android.animation.Animator;

/**
 * End, cancel and repeat all report the rating held at that moment, so a cancelled animation still
 * delivers a value.
 */
public final class SimpleRatingBarAnimatorListener implements Animator.AnimatorListener {
    public final SimpleRatingBar ratingBar;

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // With no listener set, the event is ignored.
        boolean shouldTrigger = ratingBar.listener != null;
        if (shouldTrigger) {
            float rating = ratingBar.rating;
            ratingBar.listener.triggerRating(rating);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        boolean shouldTrigger = ratingBar.listener != null;
        if (shouldTrigger) {
            float rating = ratingBar.rating;
            ratingBar.listener.triggerRating(rating);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        boolean shouldTrigger = ratingBar.listener != null;
        if (shouldTrigger) {
            float rating = ratingBar.rating;
            ratingBar.listener.triggerRating(rating);
        }
    }

    public SimpleRatingBarAnimatorListener(SimpleRatingBar ratingBar) {
        this.ratingBar = ratingBar;
    }
}
