package com.velradex.backgroundchanger.eraser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.util.ArrayList;

/**
 * The manual eraser's canvas. It shows the cut-out fitted into the view and, in MANUAL_CLEAR mode,
 * erases along the finger's path. The brush works a little away from the finger (the X and Y
 * offsets), so a ring cursor shows where it erases. Each finished stroke is kept, so strokes can
 * be undone and redone; undoView and redoView are enabled and dimmed to match. In ZOOM mode the
 * view leaves touches to the gesture layout around it. Everything outside the picture stays
 * transparent, because the erase screen's result is this view's drawing cache.
 */
public class DrawView extends View {

    public enum DrawAction {
        MANUAL_CLEAR,
        ZOOM
    }

    /** One erase stroke, in bitmap pixels. */
    public static final class Stroke {
        public final Path path;
        public final float width;
        public final int feather;

        public Stroke(Path path, float width, int feather) {
            this.path = path;
            this.width = width;
            this.feather = feather;
        }
    }

    public ImageView undoView;
    public ImageView redoView;
    public ProgressBar loadingModal;
    public DrawAction action = DrawAction.MANUAL_CLEAR;
    public int strokeWidth = 50;
    public int featherProgress = 0;
    public int xOffset = 0;
    public int yOffset = 0;

    public Bitmap originalBitmap;
    public Bitmap workingBitmap;
    public Canvas workingCanvas;
    public final ArrayList<Stroke> strokes = new ArrayList<>();
    public final ArrayList<Stroke> undoneStrokes = new ArrayList<>();
    public final Matrix bitmapMatrix = new Matrix();
    public final Matrix inverseMatrix = new Matrix();
    public final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Path currentPath;
    /** The picture as it was when the stroke in progress began. */
    public Bitmap strokeBase;
    public boolean touching;
    public float cursorX;
    public float cursorY;

    public DrawView(Context context) {
        super(context);
        init();
    }

    public DrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(3.0f);
        cursorPaint.setColor(Color.RED);
    }

    /**
     * Takes a copy of the picture to edit and clears the stroke history.
     */
    public void setBitmap(Bitmap bitmap) {
        try {
            if (bitmap == null) {
                return;
            }
            originalBitmap = bitmap;
            workingBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            workingCanvas = new Canvas(workingBitmap);
            strokes.clear();
            undoneStrokes.clear();
            updateMatrix();
            updateHistoryViews();
            invalidate();
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
        }
    }

    public void setAction(DrawAction action) {
        this.action = action;
        // A stroke in progress is finished when the mode changes.
        if (currentPath != null) {
            commitStroke();
        }
        touching = false;
        invalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setFeatherProgress(int featherProgress) {
        this.featherProgress = featherProgress;
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public void setLoadingModal(ProgressBar loadingModal) {
        this.loadingModal = loadingModal;
    }

    /**
     * Takes back the last stroke: the picture is rebuilt from the original with the remaining
     * strokes.
     */
    public void undo() {
        if (strokes.isEmpty()) {
            return;
        }
        undoneStrokes.add(strokes.remove(strokes.size() - 1));
        redraw();
    }

    /**
     * Puts back the stroke that was taken back last.
     */
    public void redo() {
        if (undoneStrokes.isEmpty()) {
            return;
        }
        Stroke stroke = undoneStrokes.remove(undoneStrokes.size() - 1);
        strokes.add(stroke);
        if (workingCanvas != null) {
            workingCanvas.drawPath(stroke.path, erasePaint(stroke));
        }
        updateHistoryViews();
        invalidate();
    }

    public void redraw() {
        try {
            if (loadingModal != null) {
                loadingModal.setVisibility(View.VISIBLE);
            }
            if (originalBitmap != null) {
                workingBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
                workingCanvas = new Canvas(workingBitmap);
                for (Stroke stroke : strokes) {
                    workingCanvas.drawPath(stroke.path, erasePaint(stroke));
                }
            }
        } catch (OutOfMemoryError | Exception e) {
            e.printStackTrace();
        } finally {
            if (loadingModal != null) {
                loadingModal.setVisibility(View.INVISIBLE);
            }
        }
        updateHistoryViews();
        invalidate();
    }

    public Paint erasePaint(Stroke stroke) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(stroke.width);
        paint.setColor(Color.TRANSPARENT);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (stroke.feather > 0) {
            paint.setMaskFilter(new BlurMaskFilter(stroke.feather, BlurMaskFilter.Blur.NORMAL));
        }
        return paint;
    }

    public void updateHistoryViews() {
        try {
            if (undoView != null) {
                undoView.setEnabled(!strokes.isEmpty());
                undoView.setAlpha(strokes.isEmpty() ? 0.5f : 1.0f);
            }
            if (redoView != null) {
                redoView.setEnabled(!undoneStrokes.isEmpty());
                redoView.setAlpha(undoneStrokes.isEmpty() ? 0.5f : 1.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fits the picture into the view, centred, keeping its aspect ratio.
     */
    public void updateMatrix() {
        bitmapMatrix.reset();
        if (workingBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF src = new RectF(0, 0, workingBitmap.getWidth(), workingBitmap.getHeight());
        RectF dst = new RectF(0, 0, getWidth(), getHeight());
        bitmapMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        bitmapMatrix.invert(inverseMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (workingBitmap != null) {
            canvas.drawBitmap(workingBitmap, bitmapMatrix, bitmapPaint);
        }
        if (touching && action == DrawAction.MANUAL_CLEAR) {
            canvas.drawCircle(cursorX, cursorY, strokeWidth / 2.0f, cursorPaint);
        }
    }

    /** Maps a point of the view onto the picture's pixels. */
    public float[] toBitmap(float x, float y) {
        float[] point = {x, y};
        inverseMatrix.mapPoints(point);
        return point;
    }

    public float bitmapScale() {
        float[] values = new float[9];
        bitmapMatrix.getValues(values);
        return values[Matrix.MSCALE_X] == 0 ? 1.0f : values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (action != DrawAction.MANUAL_CLEAR || workingBitmap == null) {
            return false;
        }
        cursorX = event.getX() + xOffset;
        cursorY = event.getY() + yOffset;
        float[] point = toBitmap(cursorX, cursorY);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                currentPath = new Path();
                strokeBase = workingBitmap.copy(Bitmap.Config.ARGB_8888, false);
                currentPath.moveTo(point[0], point[1]);
                // a dot is erased even without a move
                currentPath.lineTo(point[0] + 0.1f, point[1]);
                drawCurrent();
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    currentPath.lineTo(point[0], point[1]);
                    drawCurrent();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (currentPath != null) {
                    commitStroke();
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Shows the stroke in progress: the picture from before the stroke with the path so far erased
     * once, so the result matches what undo and redo rebuild.
     */
    public void drawCurrent() {
        if (workingCanvas != null && currentPath != null) {
            if (strokeBase != null) {
                workingCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                workingCanvas.drawBitmap(strokeBase, 0, 0, null);
            }
            workingCanvas.drawPath(currentPath, erasePaint(currentStroke()));
        }
    }

    public Stroke currentStroke() {
        return new Stroke(currentPath, strokeWidth / bitmapScale(), featherProgress);
    }

    /** Keeps the finished stroke in the history; a new stroke clears what was undone. */
    public void commitStroke() {
        strokes.add(currentStroke());
        undoneStrokes.clear();
        currentPath = null;
        strokeBase = null;
        updateHistoryViews();
    }
}
