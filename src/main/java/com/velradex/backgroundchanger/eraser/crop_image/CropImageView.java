/*
 * Fits a bitmap into the view at its own aspect ratio, draws a shaded crop box over it, and lets
 * touch move or resize that box. getCroppedImage then maps the box back to bitmap pixels.
 * setImageBitmap and onSizeChanged go through updateImageLayout, which computes imageRect and then
 * either rebuilds cropRect or clamps it. onTouchEvent picks a drag mode on down, then moves the
 * box (clampCrop) or resizes it (resizeCorner). onDraw renders from imageRect, cropRect and
 * touchMode. flipEnabled mirrors both the drawn image and the extracted pixels.
 */
package com.velradex.backgroundchanger.eraser.crop_image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted into the view with a crop box over it. The box is moved by dragging its
 * inside and sized by dragging a corner; with a fixed aspect ratio it keeps that ratio.
 */
public class CropImageView extends View {

    /**
     * OFF never draws the thirds grid, ON always draws it, and ON_TOUCH draws it only while
     * touchMode is non-zero, that is, during a drag.
     */
    public enum Guidelines {
        OFF, ON_TOUCH, ON
    }

    /**
     * Half-width of the square hit area around each corner, in view pixels: a touch within 48 on
     * both axes grabs that corner.
     */
    private static final float HANDLE = 48f;
    /**
     * Lower bound on each side, applied only in resizeCorner and before the ratio step. With ratio
     * 1:2, w=h=60 gives w/h=1 > 0.5, so w becomes 30.
     */
    private static final float MIN_SIZE = 60f;

    public Bitmap bitmap;
    // Draws the image mirrored left to right; the crop is mirrored too.
    public boolean flipEnabled;
    public Guidelines guidelines = Guidelines.ON_TOUCH;
    public boolean fixAspectRatio;
    public int aspectRatioX = 1;
    public int aspectRatioY = 1;

    // Where the image is drawn, and the crop box, both in view coordinates.
    public final RectF imageRect = new RectF();
    public final RectF cropRect = new RectF();

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadePaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Matrix matrix = new Matrix();

    // 0 none, 1 move, 2..5 corners (left-top, right-top, right-bottom, left-bottom)
    private int touchMode;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStrokeWidth(4f);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(0xAAFFFFFF);
        guidePaint.setStrokeWidth(1.5f);
        shadePaint.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bmp) {
        this.bitmap = bmp;
        // Before the first layout getWidth and getHeight are 0, so this only invalidates;
        // onSizeChanged later lays the image out.
        updateImageLayout(getWidth(), getHeight(), true, false);
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setAspectRatio(int x, int y) {
        this.aspectRatioX = x;
        this.aspectRatioY = y;
        this.fixAspectRatio = true;
        // Turns on the fixed ratio and replaces the current box with the largest centred x:y box.
        resetCropRect();
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixAspectRatio = fixed;
        resetCropRect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change discards the user's box and rebuilds it.
        updateImageLayout(w, h, true, false);
    }

    /**
     * Fits the image into a w x h view. With resetCrop the crop box starts again as the largest
     * box of the current ratio, centred on the image.
     */
    public void updateImageLayout(int w, int h, boolean resetCrop, boolean animate) {
        if (bitmap == null || w <= 0 || h <= 0) {
            invalidate();
            return;
        }
        // Example: a 1000x800 view and a 2000x1000 bitmap give scale min(0.5, 0.8) = 0.5, image
        // 1000x500, imageRect (0, 150, 1000, 650).
        float scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        float iw = bitmap.getWidth() * scale;
        float ih = bitmap.getHeight() * scale;
        imageRect.set((w - iw) / 2f, (h - ih) / 2f, (w + iw) / 2f, (h + ih) / 2f);
        // Without resetCrop, an existing box is kept and only pulled back inside the new
        // imageRect.
        if (resetCrop || cropRect.isEmpty()) {
            resetCropRect();
        } else {
            clampCrop();
            invalidate();
        }
    }

    private void resetCropRect() {
        if (imageRect.isEmpty()) {
            invalidate();
            return;
        }
        float w = imageRect.width();
        float h = imageRect.height();
        if (fixAspectRatio) {
            // Example: a 1000x500 image with 4:3 has w/h = 2 > 1.333, so w becomes 500*1.333 ≈
            // 666.7 and h stays 500.
            float ratio = aspectRatioX / (float) aspectRatioY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        cropRect.set(imageRect.centerX() - w / 2f, imageRect.centerY() - h / 2f,
                imageRect.centerX() + w / 2f, imageRect.centerY() + h / 2f);
        invalidate();
    }

    private void clampCrop() {
        // Size is capped first, so the shift below can always bring the whole box inside the
        // image.
        if (cropRect.width() > imageRect.width()) {
            cropRect.right = cropRect.left + imageRect.width();
        }
        if (cropRect.height() > imageRect.height()) {
            cropRect.bottom = cropRect.top + imageRect.height();
        }
        float dx = 0f;
        float dy = 0f;
        // Example: image left 0 and box left -20 give dx = 20, sliding the box right without
        // resizing it.
        if (cropRect.left < imageRect.left) dx = imageRect.left - cropRect.left;
        if (cropRect.right > imageRect.right) dx = imageRect.right - cropRect.right;
        if (cropRect.top < imageRect.top) dy = imageRect.top - cropRect.top;
        if (cropRect.bottom > imageRect.bottom) dy = imageRect.bottom - cropRect.bottom;
        cropRect.offset(dx, dy);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        matrix.reset();
        // Scale, then flip, then translate. The flip pivots on the scaled width's centre while the
        // image still sits at the origin, so the translation puts it back exactly on imageRect.
        matrix.postScale(imageRect.width() / bitmap.getWidth(), imageRect.height() / bitmap.getHeight());
        if (flipEnabled) {
            matrix.postScale(-1f, 1f, imageRect.width() / 2f, 0f);
        }
        matrix.postTranslate(imageRect.left, imageRect.top);
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        // shade outside the box
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && touchMode != 0)) {
            // Each third of the box: two vertical and two horizontal lines split it into a 3x3
            // grid.
            float tw = cropRect.width() / 3f;
            float th = cropRect.height() / 3f;
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(cropRect.left + tw * i, cropRect.top, cropRect.left + tw * i, cropRect.bottom, guidePaint);
                canvas.drawLine(cropRect.left, cropRect.top + th * i, cropRect.right, cropRect.top + th * i, guidePaint);
            }
        }
        canvas.drawRect(cropRect, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corners are tested before the interior, so a touch near a corner resizes rather
                // than moves.
                touchMode = pickMode(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                // Returning false for touches outside the box declines the gesture, so its later
                // events do not reach this view.
                return touchMode != 0;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    // Moves by the change since the previous event, then clamps so the box cannot
                    // leave the image.
                    cropRect.offset(x - lastX, y - lastY);
                    clampCrop();
                } else if (touchMode >= 2) {
                    resizeCorner(x, y);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the mode here hides ON_TOUCH guidelines on the redraw.
                touchMode = 0;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /**
     * Returns 2..5 for the corner within HANDLE (first match in the order left-top, right-top,
     * right-bottom, left-bottom), 1 inside the box, 0 otherwise.
     */
    private int pickMode(float x, float y) {
        if (near(x, y, cropRect.left, cropRect.top)) return 2;
        if (near(x, y, cropRect.right, cropRect.top)) return 3;
        if (near(x, y, cropRect.right, cropRect.bottom)) return 4;
        if (near(x, y, cropRect.left, cropRect.bottom)) return 5;
        if (cropRect.contains(x, y)) return 1;
        return 0;
    }

    private static boolean near(float x, float y, float px, float py) {
        return Math.abs(x - px) <= HANDLE && Math.abs(y - py) <= HANDLE;
    }

    // Moves the dragged corner; the opposite corner stays put.
    private void resizeCorner(float x, float y) {
        // The anchor is the corner opposite the dragged one: dragging left-top (2) anchors
        // right-bottom.
        float ax = (touchMode == 2 || touchMode == 5) ? cropRect.right : cropRect.left;
        float ay = (touchMode == 2 || touchMode == 3) ? cropRect.bottom : cropRect.top;
        // The finger position is clamped to the image, so the requested size never reaches past
        // it.
        x = Math.max(imageRect.left, Math.min(imageRect.right, x));
        y = Math.max(imageRect.top, Math.min(imageRect.bottom, y));
        float w = Math.max(MIN_SIZE, Math.abs(x - ax));
        float h = Math.max(MIN_SIZE, Math.abs(y - ay));
        if (fixAspectRatio) {
            float ratio = aspectRatioX / (float) aspectRatioY;
            if (w / h > ratio) {
                w = h * ratio;
            } else {
                h = w / ratio;
            }
        }
        // sx and sy point from the anchor toward the dragged corner. Because abs is used with a
        // fixed sign, dragging past the anchor still grows the box on the original side.
        float sx = (touchMode == 2 || touchMode == 5) ? -1f : 1f;
        float sy = (touchMode == 2 || touchMode == 3) ? -1f : 1f;
        // Example: anchor (500, 400) with left-top dragged to (300, 250) gives w=200, h=150 and
        // the box (300, 250, 500, 400).
        float left = Math.min(ax, ax + sx * w);
        float top = Math.min(ay, ay + sy * h);
        // When MIN_SIZE or the ratio pushes the box out of the image, this move is dropped and the
        // box keeps its last size.
        if (left < imageRect.left || top < imageRect.top || left + w > imageRect.right || top + h > imageRect.bottom) {
            return;
        }
        cropRect.set(left, top, left + w, top + h);
    }

    /** The part of the bitmap under the crop box, at the bitmap's own resolution. */
    public Bitmap getCroppedImage() {
        if (bitmap == null || imageRect.isEmpty()) {
            return null;
        }
        // One factor serves both axes because layout kept the bitmap's ratio. Example: a 2000-wide
        // bitmap shown 1000 wide gives scale 2, so a box 100 from the image's left starts at pixel
        // 200.
        float scale = bitmap.getWidth() / imageRect.width();
        int left = Math.round((cropRect.left - imageRect.left) * scale);
        int top = Math.round((cropRect.top - imageRect.top) * scale);
        int width = Math.round(cropRect.width() * scale);
        int height = Math.round(cropRect.height() * scale);
        if (flipEnabled) {
            // Mirrors the x range for the flipped display. Example: width 2000, left 200, crop
            // width 600 gives left 1200.
            left = bitmap.getWidth() - left - width;
        }
        // Clamping keeps a region of at least 1x1 inside the bitmap, so createBitmap always gets
        // bounds it accepts.
        left = Math.max(0, Math.min(left, bitmap.getWidth() - 1));
        top = Math.max(0, Math.min(top, bitmap.getHeight() - 1));
        width = Math.max(1, Math.min(width, bitmap.getWidth() - left));
        height = Math.max(1, Math.min(height, bitmap.getHeight() - top));
        if (!flipEnabled) {
            return Bitmap.createBitmap(bitmap, left, top, width, height);
        }
        Matrix flip = new Matrix();
        flip.postScale(-1f, 1f);
        // The mirrored source region is flipped back so the result looks like what the box showed
        // on screen.
        return Bitmap.createBitmap(bitmap, left, top, width, height, flip, true);
    }
}
