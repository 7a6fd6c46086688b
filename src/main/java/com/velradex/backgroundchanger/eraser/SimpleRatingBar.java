/*
 * Draws five star outlines side by side, fills each one in proportion to the rating, and turns
 * touches into whole-star ratings. The star size comes from starSize, which both onDraw and
 * onTouchEvent use, so the drawn stars and the touch areas line up. buildStar rewrites the one
 * shared starPath for each star before that star is filled, clipped and stroked. Touch down and
 * move only change what is drawn; the listener hears the rating once, on release.
 */
package com.velradex.backgroundchanger.eraser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import listener.RatingChangeListener;

/**
 * Five stars in a row; the rating is the number of filled stars (whole stars). A touch sets the
 * rating under the finger and reports it on release. setRating only redraws, so an animator can
 * drive it (RatingAnimatorListener) and report the final value at its end
 * (SimpleRatingBarAnimatorListener).
 */
public class SimpleRatingBar extends View {
    /**
     * The star count is used for layout, drawing and touch mapping, and as the upper clamp in
     * setRating.
     */
    public static final int NUMBER_OF_STARS = 5;

    public float rating;
    public RatingChangeListener listener;
    public int fillColor = Color.parseColor("#FFC107");
    public int borderColor = Color.parseColor("#FFA000");
    public int emptyColor = Color.parseColor("#E0E0E0");
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path starPath = new Path();

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnRatingBarChangeListener(RatingChangeListener listener) {
        this.listener = listener;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        // Clamps to 0..5. A touch left of the first star (ceil gives 0 or less) becomes 0, and a
        // touch past the last star becomes 5. Fractions are kept and drawn as partial fills.
        this.rating = Math.max(0.0f, Math.min(NUMBER_OF_STARS, rating));
        invalidate();
    }

    private float starSize() {
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Each star is a square a fifth of the content width wide but no taller than the content
        // height. For example, 200x30 content gives min(40, 30) = 30. When the padding exceeds the
        // view, the size would be negative; the max turns it into 0, so callers can skip their
        // work.
        return Math.max(0.0f, Math.min(width / NUMBER_OF_STARS, height));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Asks for 36dp per star. At density 2 that is 72 px a star, or 360 px plus horizontal
        // padding in all; resolveSize then fits this to the parent's limits.
        int star = (int) (36 * density);
        int wantedWidth = star * NUMBER_OF_STARS + getPaddingLeft() + getPaddingRight();
        int wantedHeight = star + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec), resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = starSize();
        if (size <= 0) {
            return;
        }
        // Centres the row of stars on both axes when the content box is wider or taller than the
        // stars need.
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2.0f;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size * NUMBER_OF_STARS) / 2.0f;
        for (int i = 0; i < NUMBER_OF_STARS; i++) {
            buildStar(left + i * size, top, size);
            // The part of star i to fill. Rating 2.5 gives 1 for stars 0 and 1, 0.5 for star 2,
            // and 0 for stars 3 and 4.
            float fill = Math.max(0.0f, Math.min(1.0f, rating - i));
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(emptyColor);
            canvas.drawPath(starPath, paint);
            if (fill > 0) {
                canvas.save();
                // The clip limits the filled copy of the star to its left fill fraction, so half a
                // star shows as its left half over the empty colour. save and restore keep the
                // clip from reaching later stars.
                canvas.clipRect(left + i * size, top, left + i * size + size * fill, top + size);
                paint.setColor(fillColor);
                canvas.drawPath(starPath, paint);
                canvas.restore();
            }
            // The border is stroked last so it sits over both fills; its width grows with the star
            // but is never under 1 px.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(1.0f, size / 30.0f));
            paint.setColor(borderColor);
            canvas.drawPath(starPath, paint);
        }
    }

    private void buildStar(float x, float y, float size) {
        starPath.reset();
        float cx = x + size / 2.0f;
        float cy = y + size / 2.0f;
        // Outer points reach 45% of the cell, leaving room for the stroke. Inner corners sit at
        // 40% of that radius.
        float outer = size * 0.45f;
        float inner = outer * 0.4f;
        for (int k = 0; k < 10; k++) {
            // Ten vertices 36 degrees apart, starting straight up at 90 degrees and alternating
            // outer and inner radius. y is subtracted because screen y grows downward.
            double angle = Math.PI / 2 + k * Math.PI / 5;
            float r = (k % 2 == 0) ? outer : inner;
            float px = (float) (cx + r * Math.cos(angle));
            float py = (float) (cy - r * Math.sin(angle));
            if (k == 0) {
                starPath.moveTo(px, py);
            } else {
                starPath.lineTo(px, py);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float size = starSize();
        if (size <= 0) {
            return false;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size * NUMBER_OF_STARS) / 2.0f;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Picks the star under the finger. With 40 px stars starting at left, x = left +
                // 50 gives ceil(1.25) = 2.
                setRating((float) Math.ceil((event.getX() - left) / size));
                return true;
            case MotionEvent.ACTION_UP:
                setRating((float) Math.ceil((event.getX() - left) / size));
                if (listener != null) {
                    listener.triggerRating(rating);
                }
                return true;
            // Cancel keeps whatever rating the moves set and does not notify the listener.
            case MotionEvent.ACTION_CANCEL:
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
