/*
 * Shows one bitmap as a movable sticker, drawn through its own Matrix, and lets the user drag it,
 * pinch-scale it, and rotate and resize it from the bottom-right handle. A bitmap enters through
 * setBitmapWithOffset, setBitmapFitToView or setImageResource, which reset the matrix, copy the
 * bitmap, derive maxRadius and the scale limits, and place it. onDraw maps the four corners
 * through the matrix and rebuilds the handle rects that onTouchEvent hit-tests. A down event picks
 * one mode flag, move events apply that mode, and up or cancel clear all the flags.
 */
package app.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;

import java.util.ArrayList;

public final class StickerView extends AppCompatImageView {
    /**
     * Optional; every callback site checks it for null first.
     */
    public OperationListener operationListener;
    /**
     * Angle in degrees from the mapped top-left corner to the touch at the previous rotate step.
     */
    public float lastAngle;
    /**
     * Touch-to-center distance at the last accepted scale step; rotate mode divides the new
     * distance by it to get the scale ratio.
     */
    public float lastDistance;
    public boolean isDragging;
    public float lastX;
    public float lastY;
    /**
     * Half the bitmap diagonal, so a 96x72 bitmap gives hypot 120 over 2, which is 60; rotate mode
     * divides the touch distance by it before checking the scale limits.
     */
    public double maxRadius;
    /**
     * Finger spacing at the moment the second pointer went down; pinch scaling measures against
     * it, not against the previous move.
     */
    public float startDistance;
    public int ids;
    public Bitmap deleteBitmap;
    public Bitmap scaleBitmap;
    public Bitmap bitmap;
    /**
     * Handle sizes in pixels, taken from the handle icons' intrinsic sizes in updateScaleLimits;
     * onDraw centres each handle rect on a corner using half of each size.
     */
    public int deleteWidth;
    public int deleteHeight;
    public int scaleWidth;
    public int scaleHeight;
    public int flipWidth;
    public int flipHeight;
    public int cornerWidth;
    public int cornerHeight;
    /**
     * Pivot for rotate and pinch scaling, set by updateCenter to the midpoint between the touch
     * and the mapped top-left corner.
     */
    public final PointF center = new PointF();
    public boolean isScaling;
    public boolean isRotating;
    /**
     * The sticker's transform from bitmap pixels to view pixels; onDraw draws through it and
     * getImageMatrix returns this same object.
     */
    public final Matrix matrix;
    /**
     * Starts true; when false, onDraw skips the border and the handle icons.
     */
    public boolean inEdit;
    /**
     * Scale bounds from updateScaleLimits, which default to 0.5 and 1 until a bitmap is set.
     */
    public float minScale;
    public float maxScale;
    /**
     * Bitmap width when it was set; it divides the on-screen bottom edge length to estimate the
     * current scale.
     */
    public float baseWidth;
    public final Context context;
    /**
     * Handle rects in view pixels: flip at top-left, scale at bottom-right, corner at bottom-left
     * and delete at top-right, all rebuilt on every draw.
     */
    public Rect flipRect;
    public Rect scaleRect;
    public Rect cornerRect;
    public Rect deleteRect;
    public Paint borderPaint;
    /**
     * Display width in pixels, read once in the constructor; it bounds the scale limits and the
     * default placement.
     */
    public int screenWidth;

    /**
     * Replaces the sticker bitmap and places it. With an image view it copies that view's
     * on-screen image placement shifted up by topOffset; without one it is centred at the midpoint
     * of its scale limits. Exceptions are printed, and a null copy shows a toast instead.
     */
    public final void setBitmapWithOffset(int topOffset, Bitmap bitmap, ImageView imageView) {
        Matrix matrix = this.matrix;
        try {
            // Reset first so no earlier transform carries into the new placement.
            matrix.reset();
            try {
                // Keeps a mutable ARGB_8888 copy rather than the caller's bitmap.
                this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError it falls back to half size, so 4000x3000 becomes 2000x1500
                // and all later limits follow the smaller size.
                this.bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (this.bitmap != null) {
                this.maxRadius = Math.hypot(this.bitmap.getWidth(), this.bitmap.getHeight()) / 2.0d;
                updateScaleLimits();
                int width = this.bitmap.getWidth();
                int height = this.bitmap.getHeight();
                this.baseWidth = width;
                // Midpoint of the scale limits, used only for the default placement; on a 1080 px
                // screen a 270x270 bitmap has limits 0.5 and 4, so f is 2.25.
                float f = (this.minScale + this.maxScale) / 2.0f;
                if (imageView != null) {
                    int[] location = new int[2];
                    imageView.getLocationInWindow(location);
                    int left = location[0];
                    int top = location[1] - topOffset;
                    Drawable drawable = imageView.getDrawable();
                    // Fits the image view drawable's intrinsic rect into the view's bounds,
                    // centred with the aspect ratio kept, so the sticker takes that image's
                    // on-screen size.
                    matrix.setRectToRect(new RectF(0.0f, 0.0f, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()), new RectF(0.0f, 0.0f, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
                    // The window position, less topOffset on y, becomes the translation; the
                    // sticker lines up with the image when this view's origin sits that far below
                    // the window top.
                    matrix.postTranslate(left, top);
                } else {
                    matrix.postScale(f, f, width / 2, height / 2);
                    int screenWidth = this.screenWidth;
                    // Scaling about the bitmap centre leaves the centre at width/2, height/2, so
                    // this shift lands it at screenWidth/2 on both axes, which is 540, 540 on a
                    // 1080 px screen.
                    matrix.postTranslate((screenWidth / 2) - (width / 2), (screenWidth / 2) - (height / 2));
                }
                invalidate();
            } else {
                // No bitmap is available, so nothing is placed or redrawn.
                Toast.makeText(this.context, "Something went wrong ,Please try again", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Works like the image-view branch of setBitmapWithOffset, but reads the vertical offset from
     * PhotoClubActivity.lockCounter; a null imageView or drawable throws inside the try, and the
     * exception is printed.
     */
    public final void setBitmapFitToView(Bitmap bitmap, ImageView imageView) {
        Matrix matrix = this.matrix;
        try {
            matrix.reset();
            try {
                this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } catch (OutOfMemoryError e) {
                this.bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            if (this.bitmap != null) {
                this.maxRadius = Math.hypot(this.bitmap.getWidth(), this.bitmap.getHeight()) / 2.0d;
                updateScaleLimits();
                this.baseWidth = this.bitmap.getWidth();
                imageView.getImageMatrix().getValues(new float[9]);
                int[] location = new int[2];
                imageView.getLocationInWindow(location);
                int left = location[0];
                int top = location[1] - PhotoClubActivity.lockCounter;
                Drawable drawable = imageView.getDrawable();
                matrix.setRectToRect(new RectF(0.0f, 0.0f, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()), new RectF(0.0f, 0.0f, imageView.getWidth(), imageView.getHeight()), Matrix.ScaleToFit.CENTER);
                matrix.postTranslate(left, top);
                invalidate();
            } else {
                Toast.makeText(this.context, "Something went wrong ,Please try again", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Returns true to consume the event; a down outside the sticker and its handles returns false,
     * so the rest of that gesture goes elsewhere. Except in pinchDistance, only the first
     * pointer's coordinates are read.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        boolean handled;
        int action = motionEvent.getActionMasked();
        Matrix matrix = this.matrix;
        // The action codes are 0 down, 1 up, 2 move, 3 cancel and 5 for a further pointer down;
        // every event other than down is reported as handled.
        if (action != 0) {
            if (action != 1) {
                if (action == 2) {
                    OperationListener operationListener = this.operationListener;
                    if (operationListener != null) {
                        // Fires on every move, even when no mode is active.
                        operationListener.onStickerMoved();
                    }
                    PointF center = this.center;
                    float scale = 1.0f;
                    if (this.isScaling) {
                        float pinchDistance = pinchDistance(motionEvent);
                        float pinchScale;
                        // The factor is 1 below 20 px or without exactly two pointers; otherwise
                        // the ratio to startDistance is damped, so a start of 200 and a spacing of
                        // 300 give 1 + 0.5 x 0.09 = 1.045, applied again on each move while the
                        // spacing holds.
                        if (pinchDistance != 0.0f && !(pinchDistance < 20.0f)) {
                            pinchScale = ((pinchDistance / this.startDistance) - 1.0f) * 0.09f + 1.0f;
                        } else {
                            pinchScale = 1.0f;
                        }
                        // The distance between the bottom-left and bottom-right handle centres,
                        // over the bitmap width, approximates the current scale at any rotation.
                        float currentScale = (float) Math.hypot(this.cornerRect.centerX() - this.scaleRect.centerX(), this.cornerRect.centerY() - this.scaleRect.centerY()) * pinchScale / this.baseWidth;
                        // Rejects only a step that pushes further past a limit: shrinking at or
                        // below minScale, or growing at or above maxScale, leaves scale at 1, but
                        // a step back toward the range is allowed.
                        if ((!(currentScale <= this.minScale) || !(pinchScale < 1.0f)) && (!(currentScale >= this.maxScale) || !(pinchScale > 1.0f))) {
                            scale = pinchScale;
                            this.lastDistance = distanceFromCenter(motionEvent);
                        }
                        // The pivot is the center set at the second-pointer down, the midpoint of
                        // the first finger and the top-left corner.
                        matrix.postScale(scale, scale, center.x, center.y);
                        invalidate();
                    } else if (!this.isRotating) {
                        if (this.isDragging) {
                            float x = motionEvent.getX(0);
                            float y = motionEvent.getY(0);
                            // Moves by the first pointer's change since the last event, then makes
                            // the new position the baseline.
                            matrix.postTranslate(x - this.lastX, y - this.lastY);
                            this.lastX = x;
                            this.lastY = y;
                            invalidate();
                        }
                    } else {
                        // Rotates by twice the angle change, as seen from the top-left corner,
                        // about center.
                        matrix.postRotate((angleFromCenter(motionEvent) - this.lastAngle) * 2.0f, center.x, center.y);
                        this.lastAngle = angleFromCenter(motionEvent);
                        // Ratio of the new touch-to-center distance to the last accepted one, so
                        // 110 after 100 gives 1.1.
                        float distanceScale = distanceFromCenter(motionEvent) / this.lastDistance;
                        // Compares distance over maxRadius with the limits; with maxRadius 100 and
                        // a distance of 50 the value is 0.5. Past a limit in the same direction,
                        // scale stays 1 and lastDistance is kept, and if the finger has also left
                        // the scale area, rotate mode ends until the next down.
                        if ((distanceFromCenter(motionEvent) / this.maxRadius <= this.minScale && distanceScale < 1.0f) || (distanceFromCenter(motionEvent) / this.maxRadius >= this.maxScale && distanceScale > 1.0f)) {
                            if (!isInScaleArea(motionEvent)) {
                                this.isRotating = false;
                            }
                        } else {
                            scale = distanceScale;
                            this.lastDistance = distanceFromCenter(motionEvent);
                        }
                        matrix.postScale(scale, scale, center.x, center.y);
                        invalidate();
                    }
                } else if (action != 3) {
                    if (action == 5) {
                        // A further finger starts pinch mode only when the two fingers are more
                        // than 20 px apart, and that spacing becomes the base; a third finger
                        // reads as 0 and turns pinching off, and drag and rotate stop either way.
                        if (pinchDistance(motionEvent) > 20.0f) {
                            this.startDistance = pinchDistance(motionEvent);
                            this.isScaling = true;
                            updateCenter(motionEvent);
                        } else {
                            this.isScaling = false;
                        }
                        this.isDragging = false;
                        this.isRotating = false;
                    }
                } else {
                    // Cancel ends every mode, as up does.
                    this.isRotating = false;
                    this.isDragging = false;
                    this.isScaling = false;
                }
            } else {
                this.isRotating = false;
                this.isDragging = false;
                this.isScaling = false;
            }
            handled = true;
        } else if (this.inEdit && isEventInRect(motionEvent, this.flipRect)) {
            OperationListener operationListener = this.operationListener;
            if (operationListener != null) {
                operationListener.onDelete();
            }
            handled = true;
        } else if (isInScaleArea(motionEvent)) {
            // Starts rotate-and-resize: it records the start angle, moves center to the midpoint
            // of the touch and the top-left corner, then measures the start distance from that new
            // center.
            this.isRotating = true;
            this.lastAngle = angleFromCenter(motionEvent);
            updateCenter(motionEvent);
            this.lastDistance = distanceFromCenter(motionEvent);
            handled = true;
        } else if (!isEventInRect(motionEvent, this.deleteRect)) {
            boolean inside;
            Bitmap bitmap = this.bitmap;
            // Without a bitmap, no touch counts as hitting the body.
            if (bitmap != null) {
                float[] values = new float[9];
                matrix.getValues(values);
                // Maps the four corners through the matrix as onDraw does; the order top-left,
                // top-right, bottom-right, bottom-left walks the outline.
                float leftTopX = values[1] * 0.0f + values[0] * 0.0f + values[2];
                float leftTopY = values[4] * 0.0f + values[3] * 0.0f + values[5];
                float rightTopX = values[1] * 0.0f + values[0] * bitmap.getWidth() + values[2];
                float rightTopY = values[4] * 0.0f + values[3] * bitmap.getWidth() + values[5];
                float leftBottomX = values[1] * bitmap.getHeight() + values[0] * 0.0f + values[2];
                float leftBottomY = values[4] * bitmap.getHeight() + values[3] * 0.0f + values[5];
                float rightBottomX = values[1] * bitmap.getHeight() + values[0] * bitmap.getWidth() + values[2];
                float rightBottomY = values[4] * bitmap.getHeight() + values[3] * bitmap.getWidth() + values[5];
                float[] xs = new float[4];
                float[] ys = new float[4];
                xs[0] = leftTopX;
                xs[1] = rightTopX;
                xs[2] = rightBottomX;
                xs[3] = leftBottomX;
                ys[0] = leftTopY;
                ys[1] = rightTopY;
                ys[2] = rightBottomY;
                ys[3] = leftBottomY;
                float x = motionEvent.getX(0);
                float y = motionEvent.getY(0);
                double topSide = Math.hypot(xs[0] - xs[1], ys[0] - ys[1]);
                double rightSide = Math.hypot(xs[1] - xs[2], ys[1] - ys[2]);
                double bottomSide = Math.hypot(xs[3] - xs[2], ys[3] - ys[2]);
                double leftSide = Math.hypot(xs[0] - xs[3], ys[0] - ys[3]);
                double toLeftTop = Math.hypot(x - xs[0], y - ys[0]);
                double toRightTop = Math.hypot(x - xs[1], y - ys[1]);
                double toRightBottom = Math.hypot(x - xs[2], y - ys[2]);
                double toLeftBottom = Math.hypot(x - xs[3], y - ys[3]);
                // The touch lies inside the sticker when the four triangles it forms with
                // the sides (Heron's formula) add up to the sticker's area.
                double s0 = (topSide + toLeftTop + toRightTop) / 2.0d;
                double s1 = (rightSide + toRightTop + toRightBottom) / 2.0d;
                double s2 = (bottomSide + toRightBottom + toLeftBottom) / 2.0d;
                double s3 = (leftSide + toLeftBottom + toLeftTop) / 2.0d;
                double area = Math.sqrt((s0 - toRightTop) * ((s0 - toLeftTop) * ((s0 - topSide) * s0)));
                area = Math.sqrt((s1 - toRightBottom) * ((s1 - toRightTop) * ((s1 - rightSide) * s1))) + area;
                area = Math.sqrt((s2 - toLeftBottom) * ((s2 - toRightBottom) * ((s2 - bottomSide) * s2))) + area;
                // For an outside point the triangles overlap, so their sum exceeds the area; the
                // 0.5 tolerance absorbs rounding, and a NaN from a slightly negative product
                // compares false and counts as outside.
                inside = Math.abs(topSide * rightSide - (Math.sqrt((s3 - toLeftTop) * ((s3 - toLeftBottom) * ((s3 - leftSide) * s3))) + area)) < 0.5d;
            } else {
                inside = false;
            }
            if (inside) {
                this.isDragging = true;
                this.lastX = motionEvent.getX(0);
                this.lastY = motionEvent.getY(0);
                // Removing and re-adding places this view last among its parent's children, so it
                // draws above its siblings; the cast needs the parent to be a RelativeLayout.
                ViewGroup viewGroup = (RelativeLayout) getParent();
                try {
                    viewGroup.removeView(this);
                    viewGroup.addView(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                handled = true;
            } else {
                handled = false;
            }
        } else {
            // A down on the top-right rect only redraws and consumes the touch.
            invalidate();
            handled = true;
        }
        if (handled) {
            // Runs after every consumed event, including each move.
            OperationListener operationListener = this.operationListener;
            if (operationListener != null) {
                operationListener.onTouchFinished(this);
            }
        }
        return handled;
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * Renders a drawable resource at its intrinsic size into a new ARGB_8888 bitmap, and returns
     * null when no drawable is obtained; wrap and mutate give this drawable its own state.
     */
    public static Bitmap createDrawableBitmap(Context context, int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable).mutate();
        }
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = bitmap != null ? new Canvas(bitmap) : null;
        if (canvas != null) {
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Edges count as inside, and only the first pointer is tested.
     */
    public static boolean isEventInRect(MotionEvent motionEvent, Rect rect) {
        int left = rect.left;
        int right = rect.right;
        int top = rect.top;
        int bottom = rect.bottom;
        return motionEvent.getX(0) >= ((float) left) && motionEvent.getX(0) <= ((float) right) && motionEvent.getY(0) >= ((float) top) && motionEvent.getY(0) <= ((float) bottom);
    }

    // Touches within 20px around the scale handle count as hitting it.
    public final boolean isInScaleArea(MotionEvent motionEvent) {
        Rect rect = this.scaleRect;
        int left = rect.left - 20;
        int top = rect.top - 20;
        int right = rect.right + 20;
        int bottom = rect.bottom + 20;
        // A rect from 100 to 140 accepts x from 80 to 160.
        return motionEvent.getX(0) >= left && motionEvent.getX(0) <= right && motionEvent.getY(0) >= top && motionEvent.getY(0) <= bottom;
    }

    /**
     * Sets center to the midpoint between the first pointer and the mapped top-left corner, not
     * the bitmap centre; a touch at 300, 400 with the corner at 100, 200 gives 200, 300.
     */
    public final void updateCenter(MotionEvent motionEvent) {
        float[] values = new float[9];
        this.matrix.getValues(values);
        float leftTopX = values[1] * 0.0f + values[0] * 0.0f + values[2];
        float leftTopY = values[4] * 0.0f + values[3] * 0.0f + values[5];
        float sumX = motionEvent.getX(0) + leftTopX;
        float sumY = motionEvent.getY(0) + leftTopY;
        this.center.set(sumX / 2.0f, sumY / 2.0f);
    }

    public final float distanceFromCenter(MotionEvent motionEvent) {
        return (float) Math.hypot(motionEvent.getX(0) - this.center.x, motionEvent.getY(0) - this.center.y);
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public int getIds() {
        return this.ids;
    }

    @Override
    public Matrix getImageMatrix() {
        return this.matrix;
    }

    /**
     * Measures from the mapped top-left corner, not from center: the atan2 of the touch offset, in
     * degrees between -180 and 180.
     */
    public final float angleFromCenter(MotionEvent motionEvent) {
        float[] values = new float[9];
        this.matrix.getValues(values);
        float leftTopX = values[1] * 0.0f + values[0] * 0.0f + values[2];
        float leftTopY = values[4] * 0.0f + values[3] * 0.0f + values[5];
        return (float) Math.toDegrees(Math.atan2(motionEvent.getY(0) - leftTopY, motionEvent.getX(0) - leftTopX));
    }

    /**
     * Returns 0 unless exactly two pointers are down, which callers treat as no pinch.
     */
    public final float pinchDistance(MotionEvent motionEvent) {
        if (motionEvent.getPointerCount() != 2) {
            return 0.0f;
        }
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((y * y) + (x * x));
    }

    /**
     * Recomputes the four handle rects around the mapped corners on every draw, and touch handling
     * reads them, so they hold zeros until the first draw. They update even when inEdit is false,
     * and touches check inEdit only for the delete handle, so other hidden handles still respond.
     */
    @Override
    public final void onDraw(Canvas canvas) {
        if (this.bitmap != null) {
            try {
                float[] values = new float[9];
                Matrix matrix = this.matrix;
                matrix.getValues(values);
                // Maps the corners 0,0 and w,0 and 0,h and w,h with x' = v0*x + v1*y + v2 and y' =
                // v3*x + v4*y + v5.
                float leftTopX = values[1] * 0.0f + values[0] * 0.0f + values[2];
                float leftTopY = values[4] * 0.0f + values[3] * 0.0f + values[5];
                float rightTopX = values[1] * 0.0f + values[0] * this.bitmap.getWidth() + values[2];
                float rightTopY = values[4] * 0.0f + values[3] * this.bitmap.getWidth() + values[5];
                float leftBottomX = values[1] * this.bitmap.getHeight() + values[0] * 0.0f + values[2];
                float leftBottomY = values[4] * this.bitmap.getHeight() + values[3] * 0.0f + values[5];
                float rightBottomX = values[1] * this.bitmap.getHeight() + values[0] * this.bitmap.getWidth() + values[2];
                float rightBottomY = values[4] * this.bitmap.getHeight() + values[3] * this.bitmap.getWidth() + values[5];
                canvas.save();
                // Draws through the sticker matrix, not through the ImageView's own image
                // handling.
                canvas.drawBitmap(this.bitmap, matrix, null);
                Rect rect = this.deleteRect;
                int deleteWidth = this.deleteWidth;
                // Each handle rect is centred on its corner; the half sizes use integer division,
                // so a 45 px handle spans 22 px on each side.
                rect.left = (int) (rightTopX - (deleteWidth / 2));
                rect.right = (int) ((deleteWidth / 2) + rightTopX);
                int deleteHeight = this.deleteHeight;
                rect.top = (int) (rightTopY - (deleteHeight / 2));
                rect.bottom = (int) ((deleteHeight / 2) + rightTopY);
                Rect rect2 = this.scaleRect;
                int scaleWidth = this.scaleWidth;
                rect2.left = (int) (rightBottomX - (scaleWidth / 2));
                rect2.right = (int) (rightBottomX + (scaleWidth / 2));
                int scaleHeight = this.scaleHeight;
                rect2.top = (int) (rightBottomY - (scaleHeight / 2));
                rect2.bottom = (int) ((scaleHeight / 2) + rightBottomY);
                Rect rect3 = this.flipRect;
                int flipWidth = this.flipWidth;
                rect3.left = (int) (leftTopX - (flipWidth / 2));
                rect3.right = (int) ((flipWidth / 2) + leftTopX);
                int flipHeight = this.flipHeight;
                rect3.top = (int) (leftTopY - (flipHeight / 2));
                rect3.bottom = (int) ((flipHeight / 2) + leftTopY);
                Rect rect4 = this.cornerRect;
                int cornerWidth = this.cornerWidth;
                rect4.left = (int) (leftBottomX - (cornerWidth / 2));
                rect4.right = (int) ((cornerWidth / 2) + leftBottomX);
                int cornerHeight = this.cornerHeight;
                rect4.top = (int) (leftBottomY - (cornerHeight / 2));
                rect4.bottom = (int) ((cornerHeight / 2) + leftBottomY);
                if (this.inEdit) {
                    canvas.drawLine(leftTopX, leftTopY, rightTopX, rightTopY, this.borderPaint);
                    canvas.drawLine(rightTopX, rightTopY, rightBottomX, rightBottomY, this.borderPaint);
                    canvas.drawLine(leftBottomX, leftBottomY, rightBottomX, rightBottomY, this.borderPaint);
                    canvas.drawLine(leftBottomX, leftBottomY, leftTopX, leftTopY, this.borderPaint);
                    Bitmap bitmap = this.deleteBitmap;
                    if (bitmap != null) {
                        // The delete icon goes into flipRect, the top-left rect whose down fires
                        // onDelete.
                        canvas.drawBitmap(bitmap, (Rect) null, this.flipRect, (Paint) null);
                    }
                    Bitmap bitmap2 = this.scaleBitmap;
                    if (bitmap2 != null) {
                        canvas.drawBitmap(bitmap2, (Rect) null, this.scaleRect, (Paint) null);
                    }
                }
                canvas.restore();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setImageResource(int resId) {
        try {
            // Decodes the resource and places it by the default path, centred with no offset; an
            // OutOfMemoryError while decoding is caught.
            setBitmapWithOffset(0, BitmapFactory.decodeResource(getResources(), resId), null);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public void setInEdit(boolean inEdit) {
        // Redraws at once so the border and handle icons appear or vanish.
        this.inEdit = inEdit;
        invalidate();
    }

    public void setIds(int ids) {
        this.ids = ids;
    }

    // Keeps the longer side between an eighth of the screen width and the full screen width.
    public final void updateScaleLimits() {
        // On a 1080 px screen the bound is 135: a 2000x1000 bitmap gets limits 0.0675 and 1, and a
        // 100x80 bitmap gets 1 and 10.8.
        if (this.bitmap.getWidth() >= this.bitmap.getHeight()) {
            float f = this.screenWidth / 8;
            if (this.bitmap.getWidth() < f) {
                this.minScale = 1.0f;
            } else {
                this.minScale = (f * 1.0f) / this.bitmap.getWidth();
            }
            if (this.bitmap.getWidth() <= this.screenWidth) {
                this.maxScale = (this.screenWidth * 1.0f) / this.bitmap.getWidth();
            } else {
                this.maxScale = 1.0f;
            }
        } else {
            float f2 = this.screenWidth / 8;
            if (this.bitmap.getHeight() < f2) {
                this.minScale = 1.0f;
            } else {
                this.minScale = (f2 * 1.0f) / this.bitmap.getHeight();
            }
            if (this.bitmap.getHeight() <= this.screenWidth) {
                this.maxScale = (this.screenWidth * 1.0f) / this.bitmap.getHeight();
            } else {
                this.maxScale = 1.0f;
            }
        }
        // Also loads the handle icons and takes their sizes, which onDraw needs to place the
        // handle rects; the bottom-left handle takes its size from the delete icon.
        Context context = this.context;
        Bitmap cornerBitmap = createDrawableBitmap(context, R.drawable.a_stickdelete);
        this.deleteBitmap = createDrawableBitmap(context, R.drawable.a_stickdelete);
        Bitmap flipBitmap = createDrawableBitmap(context, R.drawable.a_stickflip);
        this.scaleBitmap = createDrawableBitmap(context, R.drawable.a_stickscale);
        this.deleteWidth = (int) (this.deleteBitmap.getWidth() * 1.0f);
        this.deleteHeight = (int) (this.deleteBitmap.getHeight() * 1.0f);
        this.scaleWidth = (int) (this.scaleBitmap.getWidth() * 1.0f);
        this.scaleHeight = (int) (this.scaleBitmap.getHeight() * 1.0f);
        this.flipWidth = (int) (flipBitmap.getWidth() * 1.0f);
        this.flipHeight = (int) (flipBitmap.getHeight() * 1.0f);
        this.cornerWidth = (int) (cornerBitmap.getWidth() * 1.0f);
        this.cornerHeight = (int) (cornerBitmap.getHeight() * 1.0f);
    }

    public StickerView(Context context) {
        super(context, null);
        this.isScaling = false;
        this.isRotating = false;
        this.matrix = new Matrix();
        this.inEdit = true;
        this.minScale = 0.5f;
        this.maxScale = 1.0f;
        this.baseWidth = 0.0f;
        this.context = context;
        new ArrayList();
        this.flipRect = new Rect();
        this.scaleRect = new Rect();
        this.cornerRect = new Rect();
        this.deleteRect = new Rect();
        Paint paint = new Paint();
        this.borderPaint = paint;
        paint.setColor(ContextCompat.getColor(getContext(), R.color.white));
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setDither(true);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setStrokeWidth(2.0f);
        // Read once here, so later changes in display width are not picked up; the white 2 px
        // stroke paint above draws the edit border.
        this.screenWidth = getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * onDelete fires on a down on the top-left handle in edit mode, onStickerMoved on each move, and
     * onTouchFinished after each handled event.
     */
    public static interface OperationListener {
        void onDelete();

        void onTouchFinished(StickerView stickerView);

        void onStickerMoved();
    }
}
