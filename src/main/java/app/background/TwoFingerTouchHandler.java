/*
 * Tracks two pointers of a multi-touch gesture and measures how the vector between them changes.
 * On the first extra pointer, `onTouch` records a baseline event and the pair of pointer ids, then
 * calls the listener's `onScale`. Later pointer changes pick a new pair or drop back to one
 * pointer. `updateVectors` holds the shared state: the current and baseline deltas, the midpoint x
 * and the summed pressures, from which moves lazily derive a scale ratio and normalised
 * directions. Each `MotionEvent` kept in the fields is a copy from `MotionEvent.obtain` and is
 * recycled before it is replaced or cleared.
 */
package app.background;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import com.velradex.backgroundchanger.eraser.Vector2D;
import com.velradex.backgroundchanger.eraser.collage.SuperFragment;

/**
 * Two-finger touch event filtering and dispatching
 */
public final class TwoFingerTouchHandler {

    /**
     * Two-finger gesture listener
     */
    public static interface GestureListener {

    }

    /**
     * No-op gesture listener
     */
    public static class DefaultGestureListener implements GestureListener {

    }

    /**
     * Every pointer-down path casts this to `SuperFragment.PinchListener` and reads its
     * `canScale`, `canRotate` and `pivot`, so it must be of that type.
     */
    public final GestureListener listener;
    /**
     * The current vector from the primary to the secondary pointer. It is normalised in place
     * during rotation moves.
     */
    public final Vector2D direction;
    /**
     * The baseline event. It is set only on pointer down and pointer up, so moves are measured
     * against it and not against the last move.
     */
    public MotionEvent previousEvent; // Previous event state
    public MotionEvent currentEvent; // Current event state
    /**
     * Decides, on a later pointer down during an active gesture, whether the old primary or the
     * old secondary stays as primary. `reset` does not clear it.
     */
    public boolean primaryIsFirst;
    public float previousDeltaX;
    public float previousDeltaY;
    public float currentDeltaX;
    public float currentDeltaY;
    /**
     * The x midway between the two pointers. After a release, it is the x of the pointer still
     * down.
     */
    public float midX;
    /**
     * The summed pressure of both pointers in the current event, compared with `previousPressure`
     * from the baseline.
     */
    public float currentPressure;
    public float previousPressure;
    /**
     * Set by `updateVectors` when a tracked pointer is missing from either event. Cleared only by
     * `reset`.
     */
    public boolean cancelled;
    /**
     * True while two pointers are tracked. It selects which of the two event tables in `onTouch`
     * applies.
     */
    public boolean gestureActive;

    /**
     * Minimum ratio of current to previous pressure for a move to be handled
     */
    public static final float DEFAULT_MIN_PRESSURE = 0.67F;

    /**
     * -1 after `reset`, until the next down or pointer-down event gives it a pointer id.
     */
    public int primaryPointerId;

    public int secondaryPointerId;

    /**
     * Length of the current delta vector, or -1 if unknown
     */
    public float currentLength;

    /**
     * Length of the previous delta vector, or -1 if unknown
     */
    public float previousLength;

    /**
     * Ratio of current to previous vector lengths (i.e. the gesture scale), or -1 if unknown
     */
    public float scaleRatio;

    public TwoFingerTouchHandler(GestureListener listener) {
        this.listener = listener;
        this.direction = new Vector2D();
    }

    /**
     * Processes a touch event
     *
     * @param event Motion event
     * @return {@code false} if the gesture has been cancelled, {@code true} otherwise
     */
    public final boolean onTouch(MotionEvent event, View parentView) {

        // Never changed, so the method returns true unless the cancelled check returns early.
        boolean processNext = true;
        int action = event.getActionMasked();

        // Because `reset` runs before the cancelled check, a new first touch always clears an
        // earlier cancellation.
        if (action == MotionEvent.ACTION_DOWN) {
            reset();
        }

        // Events are ignored once the gesture has been cancelled.
        if (cancelled)
            return false;

        boolean isGestureActive = gestureActive;
        GestureListener gestureListener = listener;
        if (isGestureActive) {
            switch (action) {
                // Cancel and the last pointer up both end the gesture and recycle the stored
                // events.
                case MotionEvent.ACTION_CANCEL:
                    reset();
                    break;
                case MotionEvent.ACTION_UP:
                    reset();
                    break;
                // A third pointer arrived while two are tracked. The baseline restarts from this
                // event and the new pointer becomes secondary.
                case MotionEvent.ACTION_POINTER_DOWN: {
                    int oldPrimaryId = primaryPointerId;
                    int oldSecondaryId = secondaryPointerId;
                    reset();
                    previousEvent = MotionEvent.obtain(event);
                    // Reads `primaryIsFirst` as it was before `reset`. When it is false, the old
                    // secondary becomes primary, so the pair is the former secondary plus the new
                    // pointer.
                    primaryPointerId = !primaryIsFirst ? oldSecondaryId : oldPrimaryId;
                    secondaryPointerId = event.getPointerId(event.getActionIndex());
                    primaryIsFirst = false;
                    // If the kept id is gone from this event or equals the new pointer, the first
                    // other pointer becomes primary instead.
                    if (event.findPointerIndex(primaryPointerId) < 0 || primaryPointerId == secondaryPointerId) {
                        primaryPointerId = event.getPointerId(findThirdPointerIndex(event, secondaryPointerId, -1));
                    }
                    // Vectors are computed against the new baseline before `onScale` is called.
                    updateVectors(event);
                    ((SuperFragment.PinchListener) gestureListener).onScale(this);
                    gestureActive = true;
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    // A tracked pointer can only be replaced while more than two pointers are
                    // down. With exactly two, the gesture drops to one pointer.
                    int pointerCount = event.getPointerCount();
                    int pointerUpIndex = event.getActionIndex();
                    int pointerUpId = event.getPointerId(pointerUpIndex);
                    boolean releaseRequired = false;
                    if (pointerCount > 2) {
                        tracked: {
                            // Labelled block: `break tracked` either marks a release, when no
                            // replacement pointer exists, or skips the swap, when an untracked
                            // pointer was lifted.
                            if (pointerUpId == primaryPointerId) {
                                int newPointerIndex = findThirdPointerIndex(event, secondaryPointerId, pointerUpIndex);
                                if (newPointerIndex < 0) {
                                    releaseRequired = true;
                                    break tracked;
                                }

                                // Replace the lifted primary pointer with another one still down
                                primaryPointerId = event.getPointerId(newPointerIndex);
                                // The replacement primary is marked as first, so a later pointer
                                // down keeps it.
                                primaryIsFirst = true;
                            } else if (pointerUpId == secondaryPointerId) {
                                int newPointerIndex = findThirdPointerIndex(event, primaryPointerId,
                                        pointerUpIndex);
                                if (newPointerIndex < 0) {
                                    releaseRequired = true;
                                    break tracked;
                                }

                                // The secondary is swapped for another pointer still down,
                                // excluding the lifted index and the primary.
                                secondaryPointerId = event.getPointerId(newPointerIndex);
                                primaryIsFirst = false;
                            } else {
                                // Neither tracked pointer was lifted
                                break tracked;
                            }
                            // After a swap, the baseline restarts at this event and `onScale` is
                            // told about the new pair.
                            previousEvent.recycle();
                            previousEvent = MotionEvent.obtain(event);
                            updateVectors(event);
                            ((SuperFragment.PinchListener) gestureListener).onScale(this);
                            gestureActive = true;
                        }

                        // Every path with more than two pointers ends by moving the baseline to
                        // this event and recomputing the vectors.
                        previousEvent.recycle();
                        previousEvent = MotionEvent.obtain(event);
                        updateVectors(event);
                    } else {
                        // With only two pointers, lifting either one leaves a single pointer.
                        releaseRequired = true;
                    }

                    if (releaseRequired) {
                        // Continue with the pointer that is still down
                        updateVectors(event);

                        // The surviving id is whichever tracked pointer was not lifted. For
                        // example, if the primary is lifted, the secondary survives.
                        int remainingPointerId = primaryPointerId;
                        if (pointerUpId == remainingPointerId) {
                            remainingPointerId = secondaryPointerId;
                        }

                        int index = event.findPointerIndex(remainingPointerId);
                        midX = event.getX(index);
                        float y = event.getY(index);

                        // Clears the two-pointer state, then tracks the survivor alone as primary
                        // and marks it as first.
                        reset();
                        primaryPointerId = remainingPointerId;
                        primaryIsFirst = true;
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // Moves recompute the deltas against the baseline, not against the previous
                    // move.
                    updateVectors(event);

                    // For example, a baseline pressure of 1.0 and a current pressure of 0.6 give
                    // 0.6, which is not above 0.67, so the move is skipped.
                    float pressure = currentPressure / previousPressure;
                    if (pressure > DEFAULT_MIN_PRESSURE) {
                        // Lengths and the ratio are filled in only when still -1 after
                        // `updateVectors`, so they are computed at most once per move.
                        if (((SuperFragment.PinchListener) gestureListener).canScale && scaleRatio == -1) {
                            if (currentLength == -1) {
                                currentLength = (float) Math.sqrt(
                                        (currentDeltaY * currentDeltaY) + (currentDeltaX * currentDeltaX));
                            }
                            if (previousLength == -1) {
                                previousLength = (float) Math.sqrt(
                                        (previousDeltaY * previousDeltaY)
                                                + (previousDeltaX * previousDeltaX));
                            }
                            // Measured from the baseline. Fingers 100 apart at pointer down and
                            // 150 apart now give 1.5.
                            scaleRatio = currentLength / previousLength;
                        }

                        if (((SuperFragment.PinchListener) gestureListener).canRotate) {
                            PointF previousVector = ((SuperFragment.PinchListener) gestureListener).pivot;

                            // Normalises the listener's `pivot` in place, so the listener's own
                            // vector is changed to unit length.
                            float vectorLength = (float) Math.sqrt((previousVector.y * previousVector.y) + (previousVector.x * previousVector.x));
                            previousVector.x /= vectorLength;
                            previousVector.y /= vectorLength;

                            float vectorX = direction.x;
                            float vectorY = direction.y;
                            vectorLength = (float) Math.sqrt((vectorY * vectorY) + (vectorX * vectorX));
                            // `direction` is reduced to unit length as well.
                            direction.x /= vectorLength;
                            direction.y /= vectorLength;

                            // The angles are computed but not used
                            Math.atan2(direction.y, direction.x);
                            Math.atan2(previousVector.y, previousVector.x);
                        }
                    }
                    break;
                }
            }
        } else {
            switch (action) {
                // With one pointer down, only its id is recorded. Nothing is measured until a
                // second pointer arrives.
                case MotionEvent.ACTION_DOWN:
                    primaryPointerId = event.getPointerId(0);
                    primaryIsFirst = true;
                    break;
                case MotionEvent.ACTION_UP:
                    reset();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN: {
                    // A baseline can remain from a single-pointer release, so it is recycled
                    // before being replaced.
                    if (previousEvent != null) {
                        previousEvent.recycle();
                    }
                    previousEvent = MotionEvent.obtain(event);
                    int pointerDownIndex = event.getActionIndex();
                    // -1 means the recorded primary id is not in this event.
                    int primaryIndex = event.findPointerIndex(primaryPointerId);
                    int pointerDownId = event.getPointerId(pointerDownIndex);
                    secondaryPointerId = pointerDownId;
                    // If the primary is missing or is the pointer just pressed, the first other
                    // pointer becomes primary.
                    if (primaryIndex < 0 || primaryIndex == pointerDownIndex) {
                        primaryIndex = findThirdPointerIndex(event, pointerDownId, -1);
                        primaryPointerId = event.getPointerId(primaryIndex);
                    }

                    // The new pointer is secondary, so a later active pointer down keeps the
                    // secondary as primary.
                    primaryIsFirst = false;
                    updateVectors(event);
                    ((SuperFragment.PinchListener) gestureListener).onScale(this);

                    // Later events are handled by the active-gesture table.
                    gestureActive = true;
                    break;
                }
            }
        }

        return processNext;
    }

    /**
     * Returns the index of the first pointer that is neither the given pointer nor at the excluded index.
     *
     * @param event                     Motion event to be handled
     * @param secondPointerId           Pointer id to skip
     * @param excludedPointerId         Pointer index to skip, or -1
     * @return the pointer index, or -1 if there is none
     */
    public static int findThirdPointerIndex(MotionEvent event, int secondPointerId,
                                            int excludedPointerId) {
        // Scans pointer indices in order. With indices 0 to 2, `secondPointerId` at index 1 and
        // exclusion 0, the result is 2.
        int pointerCount = event.getPointerCount();
        int secondPointerIndex = event.findPointerIndex(secondPointerId);

        for (int i = 0; i < pointerCount; i++) {
            // Passing -1 as the exclusion skips only the second pointer's index.
            if (i != excludedPointerId && i != secondPointerIndex) {
                return i;
            }
        }

        // Not found
        return -1;
    }

    // Cleanup
    public final void reset() {
        // Recycles and drops both stored events, clears the pointer ids and the active and
        // cancelled flags, and leaves `primaryIsFirst` as it was.
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        gestureActive = false;
        primaryPointerId = -1;
        secondaryPointerId = -1;
        cancelled = false;
    }

    /**
     * `previousEvent` must already be set, since it is read without a null check. Replaces
     * `currentEvent` with a copy of `event`.
     */
    public final void updateVectors(MotionEvent event) {

        if (currentEvent != null) {
            currentEvent.recycle();
        }

        currentEvent = MotionEvent.obtain(event);

        // Resets the derived values to -1 so that a move computes them again from the new deltas.
        currentLength = -1;
        previousLength = -1;
        scaleRatio = -1;
        direction.set(0, 0);

        MotionEvent previousEvent = this.previousEvent;
        int previousPrimaryIndex = previousEvent.findPointerIndex(primaryPointerId);
        int previousSecondaryIndex = previousEvent.findPointerIndex(secondaryPointerId);
        int currentPrimaryIndex = event.findPointerIndex(primaryPointerId);
        int currentSecondaryIndex = event.findPointerIndex(secondaryPointerId);

        // If either tracked pointer is absent from either event, the gesture is marked cancelled
        // and the deltas keep their old values.
        if (previousPrimaryIndex < 0 || previousSecondaryIndex < 0 || currentPrimaryIndex < 0
                || currentSecondaryIndex < 0) {

            cancelled = true;
            return;
        }

        float previousPrimaryX = previousEvent.getX(previousPrimaryIndex);
        float previousPrimaryY = previousEvent.getY(previousPrimaryIndex);
        float previousSecondaryX = previousEvent.getX(previousSecondaryIndex);
        float previousSecondaryY = previousEvent.getY(previousSecondaryIndex);
        float currentPrimaryX = event.getX(currentPrimaryIndex);
        float currentPrimaryY = event.getY(currentPrimaryIndex);
        float currentSecondaryX = event.getX(currentSecondaryIndex);
        float currentSecondaryY = event.getY(currentSecondaryIndex);

        // Deltas run from the primary pointer to the secondary pointer. The previous deltas come
        // from the baseline event.
        float currentX = currentSecondaryX - currentPrimaryX;
        float currentY = currentSecondaryY - currentPrimaryY;
        direction.set(currentX, currentY);
        previousDeltaX = previousSecondaryX - previousPrimaryX;
        previousDeltaY = previousSecondaryY - previousPrimaryY;
        currentDeltaX = currentX;
        currentDeltaY = currentY;

        // Primary at x 100 and secondary at x 300 give a midpoint x of 200.
        midX = currentPrimaryX + (currentX * 0.5f);

        float currentPrimaryPressure = event.getPressure(currentPrimaryIndex);
        float currentSecondaryPressure = event.getPressure(currentSecondaryIndex);
        // The pressures of both pointers are added together, for the current event and for the
        // baseline, and a move uses their ratio.
        currentPressure = currentPrimaryPressure + currentSecondaryPressure;

        float previousPrimaryPressure = previousEvent.getPressure(previousPrimaryIndex);
        float previousSecondaryPressure = previousEvent.getPressure(previousSecondaryIndex);
        previousPressure = previousPrimaryPressure + previousSecondaryPressure;
    }
}
