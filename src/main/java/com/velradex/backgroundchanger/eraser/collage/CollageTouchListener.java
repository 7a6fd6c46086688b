/*
 * Moves one collage cell's image under the finger: one finger drags it, two fingers pinch-zoom and
 * rotate it, and the resulting Matrix is written back to the ImageView after every event. Each
 * gesture rebuilds the matrix from savedMatrix, a snapshot taken when the first or second finger
 * lands, so successive moves replace rather than stack. Events also go to a two-finger handler
 * and, only when it returns true, to a GestureDetector that carries this cell's double-tap
 * listener.
 */
package com.velradex.backgroundchanger.eraser.collage;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import app.background.MediaUtils;
import app.background.TwoFingerTouchHandler;

import app.collage.listeners.CollageListener;

public final class CollageTouchListener implements View.OnTouchListener {
    public final SuperFragment fragment;
    public boolean initialMatrixSet = false;
    public final GestureDetector gestureDetector;
    public final TwoFingerTouchHandler scaleDetector;
    public float startRotation = 0.0f;
    public final PointF startPoint = new PointF();
    public final Matrix matrix, savedMatrix;
    public final PointF midPoint = new PointF();
    public float startDistance = 1f;
    /**
     * touchMode is 0 idle, 1 one-finger drag and 2 two-finger zoom; touchCoords is non-null only
     * from a second finger's down to the next finger lift, and move events rotate only while it is
     * set.
     */
    public float[] touchCoords = null;
    public int touchMode = 0;
    public final int position;

    public CollageTouchListener(MediaUtils.FrameMode frameMode, int i, SuperFragment superFragment, SuperFragment.PinchListener pinchListener, CollageListener listener) {
        this.fragment = superFragment;
        this.scaleDetector = new TwoFingerTouchHandler(pinchListener);
        this.matrix = new Matrix();
        this.position = i;
        this.savedMatrix = new Matrix();
        this.gestureDetector = new GestureDetector(superFragment);
        this.gestureDetector.setOnDoubleTapListener(new DoubleTapListener(listener, frameMode, i));
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        ImageView imageView = (ImageView) view;
        boolean z = false;
        boolean scaled = this.scaleDetector.onTouch(motionEvent, imageView);
        boolean onTouch = scaled;
        if (onTouch) {
            onTouch = this.gestureDetector.onTouchEvent(motionEvent);
        }
        // Masking with 255 strips the pointer index, leaving the action: 0 down, 1 up, 2 move, 5
        // second pointer down, 6 pointer up.
        switch (motionEvent.getAction() & 255) {
            case 0:
                // On the first touch only, the image's current matrix is copied and the scale type
                // switched to MATRIX, so the picture keeps its on-screen layout when this matrix
                // takes over.
                if (!this.initialMatrixSet) {
                    this.matrix.set(imageView.getImageMatrix());
                    imageView.setScaleType(ImageView.ScaleType.MATRIX);
                    this.initialMatrixSet = true;
                }
                this.fragment.sendCallbackPosition(this.position);
                this.savedMatrix.set(this.matrix);
                this.startPoint.set(motionEvent.getX(), motionEvent.getY());
                this.touchMode = 1;
                this.touchCoords = null;
                break;
            case 1:
                break;
            case 2:
                if (this.touchMode != 1) {
                    if (this.touchMode == 2 && motionEvent.getPointerCount() == 2) {
                        float distance = distanceOf(motionEvent);
                        this.matrix.set(this.savedMatrix);
                        // Spans of 10 px or less are skipped so a near-zero ratio cannot collapse
                        // the image; e.g. startDistance 100 and a current span of 150 scale by 1.5
                        // about the midpoint.
                        if (distance > 10.0f) {
                            float f = distance / this.startDistance;
                            this.matrix.postScale(f, f, this.midPoint.x, this.midPoint.y);
                        }
                        if (this.touchCoords != null) {
                            // Rotation is the change in angle since the second finger landed,
                            // applied about the view's center rather than the finger midpoint.
                            this.matrix.postRotate(angleOf(motionEvent) - this.startRotation, (float) (imageView.getMeasuredWidth() / 2), (float) (imageView.getMeasuredHeight() / 2));
                            break;
                        }
                    }
                } else {
                    this.matrix.set(this.savedMatrix);
                    this.matrix.postTranslate(motionEvent.getX() - this.startPoint.x, motionEvent.getY() - this.startPoint.y);
                    break;
                }
                break;
            case 5:
                this.startDistance = distanceOf(motionEvent);
                this.savedMatrix.set(this.matrix);
                this.midPoint.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
                this.touchMode = 2;
                this.touchCoords = new float[4];
                this.touchCoords[0] = motionEvent.getX(0);
                this.touchCoords[1] = motionEvent.getX(1);
                this.touchCoords[2] = motionEvent.getY(0);
                this.touchCoords[3] = motionEvent.getY(1);
                this.startRotation = angleOf(motionEvent);
                break;
            // Lifting any finger drops to idle, so the finger left on screen does not drag until
            // it is lifted and put down again.
            case 6:
                this.touchMode = 0;
                this.touchCoords = null;
                break;
        }
        imageView.setImageMatrix(this.matrix);
        imageView.invalidate();
        // onTouch can be true only when scaled is, so the result always equals what the two-finger
        // handler returned.
        if (onTouch) {
            return true;
        }
        if (scaled) {
            z = true;
        }
        return z;
    }

    /**
     * Straight-line distance between pointers 0 and 1, e.g. (0,0) and (30,40) give 50; the event
     * must hold at least two pointers.
     */
    public static float distanceOf(MotionEvent motionEvent) {
        return (float) Math.sqrt((double) ((motionEvent.getX(0) - motionEvent.getX(1)) * (motionEvent.getX(0) - motionEvent.getX(1)) + (motionEvent.getY(0) - motionEvent.getY(1)) * (motionEvent.getY(0) - motionEvent.getY(1))));
    }

    /**
     * Angle in degrees, from -180 to 180, of the line from pointer 1 to pointer 0; e.g. pointer 0
     * ten pixels left of pointer 1 gives 180.
     */
    public static float angleOf(MotionEvent motionEvent) {
        return (float) Math.toDegrees(Math.atan2((double) (motionEvent.getY(0) - motionEvent.getY(1)), (double) (motionEvent.getX(0) - motionEvent.getX(1))));
    }
}
