package listener;

/** Told the rating of a SimpleRatingBar when the user lifts the finger or a rating animation ends. */
public interface RatingChangeListener {
    void triggerRating(float rating);
}
