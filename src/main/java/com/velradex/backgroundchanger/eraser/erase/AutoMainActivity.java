/*
 * Lets the user remove parts of a bitmap by touch, either with brush strokes drawn through
 * drawCanvas or with colour-tolerance fills that set matching pixels to 0, and saves the result as
 * a PNG file. Each touch handler turns screen coordinates into bitmap coordinates by removing a
 * vertical offset and the image view's translation, then dividing by its zoom. Each finished
 * action is appended to four parallel history lists (paths, strokeWidths, modes, pointLists),
 * which hold at most ten entries. redrawAll replays that history over baseBitmap, and once the
 * limit is reached drawLastStroke first bakes the oldest stroke into baseBitmap. Several steps are
 * handed to listener and runnable classes built with an integer code and this activity.
 */
package com.velradex.backgroundchanger.eraser.erase;

import app.imaging.BitmapUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import app.listeners.AutoEraseTouchListener;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Vector;

import listeners.SeekBarListener;

import callbacks.ResultCallback;
import callbacks.StickerClickListener;

import app.base.BaseActivity;
import base.ScanCompletedListener;

public class AutoMainActivity extends BaseActivity {


    public TouchImageView imageView;
    public Canvas drawCanvas;

    public static final int DEFAULT_INDEX = 0;

    public boolean isDrawing=false;
    /**
     * paths, strokeWidths, modes and pointLists are parallel: index i in each describes the same
     * action (a Path, an Integer width, an Integer mode, a Vector of Points). pushHistory appends
     * to all four, and pushHistory and undoLastFill remove the same index from all four, so they
     * keep equal lengths.
     */
    public final ArrayList paths = new ArrayList<>();
    public final Vector strokeWidths = new Vector<>();
    public final Vector modes = new Vector<>();
    /**
     * Redo lists mirror the history lists; in this file they are only emptied, together, by
     * clearRedo and clearAll.
     */
    public final ArrayList redoPaths = new ArrayList<>();
    public final Vector redoWidths = new Vector<>();
    public final Vector redoModes = new Vector<>();
    public final ArrayList redoPoints = new ArrayList<>();
    public final ArrayList pointLists = new ArrayList<>();
    /**
     * Bitmap coordinates of the last accepted fill start, set by startStroke and fillRegionAt.
     */
    public int touchY;
    public int touchX;
    /**
     * Subtracted from the screen y in startStroke and fillRegionAt; onTouchMove subtracts offsetY
     * instead.
     */
    public float verticalOffset;


    public boolean ready;
    /**
     * Counts move events up to 20; the 20th sets ready, and neither value is reset here.
     */
    public int touchCount;
    public Path currentPath;
    public int strokeWidth;
    public Bitmap backupBitmap;
    /**
     * Pixels cleared by the current fill; pushHistory moves this Vector into pointLists and starts
     * a new one, so each history entry keeps its own list.
     */
    public Vector erasedPoints;

    /**
     * Values used here: 1 and 2 map to erase and restore buttons and stroke modes 1 and 2, 3 and 4
     * are stored as fill mode 6, 5 highlights the zoom button, and 7 is stored as is.
     */
    public int toolMode = 1;
    public BrushView brushView;

    public TextView undoButton;
    public TextView doneButton;
    public Bitmap sourceBitmap;

    public boolean touchedInside;

    /**
     * Default 120 px; the width bar starts at brushSize - 20 = 100 and the brush circle radius is
     * brushSize / 2 = 60.
     */
    public float brushSize = 120.0f;
    public Bitmap patternBitmap;
    public Bitmap workingBitmap;
    public Bitmap baseBitmap;

    public TextView restoreButton;
    public TextView eraseButton;
    public TextView zoomButton;
    public String saveDir;
    /**
     * -1 means no "uniqueId" extra was given; saveBitmap then uses a file name without a number.
     */
    public int uniqueId = -1;


    public boolean hasSelection;

    public Point lastTouchPoint;



    public boolean pendingUpdate;

    /**
     * Limits used by scaleToFit: maxWidth for landscape bitmaps, maxHeight for all others.
     */
    public int maxHeight;

    public int maxWidth;

    public int state = 0;

    /**
     * Set only when scaleToFit produces a smaller copy; exportResult then rebuilds the output at
     * sourceBitmap's size.
     */
    public boolean isScaled;



    public TextView redoButton;
    public TextView resetButton;

    public ConstraintLayout widthLayout;

    public ConstraintLayout thresholdLayout;


    /**
     * Vertical gap between finger and brush point; default 250 on a bar whose maximum is 350.
     */
    public int offsetY = 250;



    /**
     * Largest allowed difference per colour channel in isSimilarColor, checked separately for red,
     * green and blue.
     */
    public int tolerance = 50;

    public SeekBar thresholdBar = null;


    /**
     * Disposed and set to null in onDestroy, which stops the setup task started in onCreate.
     */
    public CompositeDisposable disposables = new CompositeDisposable();


    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupActivity();

        getWindow()
                .setFlags(
                        WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(com.velradex.backgroundchanger.eraser.R.layout.auto_activity_main);

        // All view setup runs in one try, so an exception at any step prints its trace and leaves
        // every later step undone.
        try {

            Bundle extra = getIntent().getExtras();
            // Without extras uniqueId stays -1.
            if (extra != null) {
                this.uniqueId = extra.getInt("uniqueId", -1);
            }


            currentPath = new Path();
            erasedPoints = new Vector<>();

            widthLayout = findViewById(com.velradex.backgroundchanger.eraser.R.id.width_container);

            thresholdLayout = (ConstraintLayout) findViewById(com.velradex.backgroundchanger.eraser.R.id.threshold_container);
            // The threshold panel starts hidden; beginFloodFill hides it again before each fill.
            thresholdLayout.setVisibility(View.INVISIBLE);
            imageView = findViewById(com.velradex.backgroundchanger.eraser.R.id.drawingImageView);
            brushView = findViewById(com.velradex.backgroundchanger.eraser.R.id.brushContainingView);
            resetButton = findViewById(com.velradex.backgroundchanger.eraser.R.id.resetBtn);
            undoButton = findViewById(com.velradex.backgroundchanger.eraser.R.id.undoBtn);
            redoButton = findViewById(com.velradex.backgroundchanger.eraser.R.id.redoBtn);
            eraseButton = findViewById(com.velradex.backgroundchanger.eraser.R.id.eraseBtn);
            restoreButton= findViewById(com.velradex.backgroundchanger.eraser.R.id.restoreBtn);
            doneButton=findViewById(com.velradex.backgroundchanger.eraser.R.id.done);
            zoomButton = findViewById(com.velradex.backgroundchanger.eraser.R.id.zoomBtn);




            SeekBar seekBarOffset = findViewById(com.velradex.backgroundchanger.eraser.R.id.offsetSeekBar);
            SeekBar seekBarWidth = findViewById(com.velradex.backgroundchanger.eraser.R.id.widthSeekBar);
            thresholdBar = (SeekBar) findViewById(com.velradex.backgroundchanger.eraser.R.id.thresholdSeekBar);






            // Every touch on the image goes through this listener, built with code 2.
            imageView.setOnTouchListener(new AutoEraseTouchListener(this, 2));

            // Width bar progress is brushSize minus 20, so the default 120 shows as 100.
            seekBarWidth.setProgress((int) (brushSize - 20.0f));
            seekBarWidth.setOnSeekBarChangeListener(new SeekBarListener(this, 0));

            // Offset bar runs 0 to 350 and starts at offsetY, 250.
            seekBarOffset.setMax(350);
            seekBarOffset.setProgress(this.offsetY);
            seekBarOffset.setOnSeekBarChangeListener(new SeekBarListener(this, 1));

            // Threshold bar runs 0 to 50 and starts at 25.
            this.thresholdBar.setMax(50);
            this.thresholdBar.setProgress(25);
            this.thresholdBar.setOnSeekBarChangeListener(new SeekBarListener(this, 2));



            CompositeDisposable compositeDisposable = this.disposables;
            StickerClickListener observer = new StickerClickListener(this, 5);
            // The single empty string only starts the chain: ResultCallback runs on an IO thread
            // and its result reaches the StickerClickListener on the main thread.
            Observable.just("").map(new ResultCallback(this, 10))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
            // The observer is added to disposables so onDestroy can cancel a task still running.
            compositeDisposable.add(observer);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            CompositeDisposable compositeDisposable = this.disposables;
            // disposables is null after the first disposal, so a later call does not dispose
            // again.
            if (compositeDisposable != null) {
                compositeDisposable.dispose();
                this.disposables = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * On OutOfMemoryError it retries once with BitmapUtils.MAX_DIMENSION lowered to 400. finally
     * then sets it to 512 whether or not the retry worked. Returns null if the retry also fails.
     */
    public final Bitmap loadBitmap(String imgPath) {
        Bitmap bitmap;
        try {
            bitmap = BitmapUtils.decodeFile(imgPath);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            try {
                BitmapUtils.MAX_DIMENSION = 400;
                return BitmapUtils.decodeFile(imgPath);
            } catch (OutOfMemoryError | Exception ee) {
                ee.printStackTrace();
                bitmap=null;
            } finally {
                BitmapUtils.MAX_DIMENSION = 512;
            }
        }
        return bitmap;
    }


    /**
     * Pushes the screen position, offsetY and a radius of brushSize / 2 to brushView and asks it
     * to redraw.
     */
    public final void updateBrushView(float x, float y) {
        try {
            brushView.offsetY = offsetY;
            brushView.centerX = x;
            brushView.centerY = y;
            brushView.radius = (brushSize / 2.0f);
            brushView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps a touch to bitmap space as (screen - translation) / zoom after removing verticalOffset
     * from y. Example: touch (500, 900), verticalOffset 100, translation (50, 200), zoom 2 gives x
     * = 450 / 2 = 225, y = 600 / 2 = 300.
     */
    public final void startStroke(float touchX, float touchY) {
        try {
            int sampleX;
            int sampleY;
            // Cleared first, so a touch outside the bitmap leaves hasSelection false and starts no
            // fill.
            hasSelection = false;
            float scale = imageView.getCurrentZoom();
            float displayY = touchY - this.verticalOffset;
            PointF offset = imageView.getTransForm();
            sampleX = (int) ((touchX - offset.x) / scale);
            sampleY = (int) ((displayY - offset.y) / scale);
            if (sampleX >= 0 && sampleX <= this.workingBitmap.getWidth() && sampleY >= 0 && sampleY <= this.workingBitmap.getHeight()) {
                hasSelection = true;
                this.touchX = sampleX;
                this.touchY = sampleY;
                this.pendingUpdate = false;
                // The fill itself runs later, through the runnable that beginFloodFill posts.
                beginFloodFill();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Extends currentPath with each move, in bitmap coordinates, using offsetY rather than
     * verticalOffset as the vertical shift.
     */
    public final void onTouchMove(Bitmap baseBitmap, float newTouchX, float newTouchY) {
        try {
            if (this.touchCount < 20) {
                this.touchCount++;
                if (this.touchCount == 20) {
                    this.ready = true;
                }
            }
            float zoom = imageView.getCurrentZoom();
            float adjustedY = newTouchY - (float) this.offsetY;
            PointF transformOffset = imageView.getTransForm();
            int bitmapX = (int) ((newTouchX - transformOffset.x) / zoom);
            int bitmapY = (int) ((adjustedY - transformOffset.y) / zoom);
            // touchedInside latches true at the first point strictly inside the bitmap; points on
            // the edges (0 or the full size) do not count.
            if (!this.touchedInside && bitmapX > 0 && bitmapX < baseBitmap.getWidth() && bitmapY > 0 && bitmapY < baseBitmap.getHeight()) {
                this.touchedInside = true;
            }
            // Points outside the bitmap are added to the path as well.
            currentPath.lineTo((float) bitmapX, (float) bitmapY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tap-to-erase by colour: clears every pixel in the bitmap similar to the tapped one, not only
     * connected pixels, and records the action if anything changed.
     */
    public final void fillRegionAt(float newX, float newY) {
        try {
            int x;
            int y;
            this.hasSelection = false;
            float zoomLevel = this.imageView.getCurrentZoom();
            float adjustedY = newY - this.verticalOffset;
            PointF transformOffset = this.imageView.getTransForm();
            x = (int) ((newX - transformOffset.x) / zoomLevel);
            y = (int) ((adjustedY - transformOffset.y) / zoomLevel);
            // Rejects points outside the bitmap and already-cleared pixels (value 0), which
            // isSimilarColor could never match anyway.
            if (x >= 0 && x < this.workingBitmap.getWidth() && y >= 0 && y < this.workingBitmap.getHeight() && this.workingBitmap.getPixel(x, y) != 0) {
                this.touchX = x;
                this.touchY = y;
                eraseColor(this.workingBitmap, this.workingBitmap.getPixel(x, y));
                // An empty erasedPoints means nothing matched, so neither the redo lists nor the
                // history change.
                if (this.erasedPoints.size() != 0) {
                    this.hasSelection = true;
                    if (this.redoPaths.size() > 0) {
                        clearRedo();
                    }
                    // The stored mode comes from toolMode; only mode 6, from toolMode 3 or 4, can
                    // later be undone by undoLastFill.
                    pushHistory();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the edited image. When the working bitmap is a scaled copy, the erased area is
     * carried back onto the full-size sourceBitmap instead of saving the small bitmap.
     */
    public final void exportResult() {
        try {
            if (this.isScaled) {
                try {
                    Bitmap transparentBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
                    Canvas canvas = new Canvas(transparentBitmap);
                    Paint paint = new Paint();
                    paint.setColor(Color.argb(255,255,255,255));
                    Rect src = new Rect(0, 0, workingBitmap.getWidth(), workingBitmap.getHeight());
                    Rect dst = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
                    // Starts a mask that is opaque white over the whole source size.
                    canvas.drawRect(dst, paint);

                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    // DST_OUT removes mask alpha wherever the stretched working bitmap is opaque,
                    // so the mask stays opaque only where pixels were erased. Example: working
                    // alpha 0 leaves mask alpha 255, working alpha 255 leaves 0.
                    canvas.drawBitmap(workingBitmap, src, dst, paint);

                    Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
                    Canvas resultCanvas = new Canvas(resultBitmap);
                    resultCanvas.drawBitmap(sourceBitmap, 0, 0, null);
                    Paint clearPaint = new Paint();
                    clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
                    // DST_OUT again: the source keeps its pixels where the mask is clear and loses
                    // them where the mask is opaque, so erased regions become transparent at full
                    // resolution.
                    resultCanvas.drawBitmap(transparentBitmap, 0, 0, clearPaint);
                    saveBitmap(resultBitmap);
                    // Returning here skips the copy below; if the scaled path throws, control
                    // falls through and the working bitmap is saved instead.
                    return;


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Otherwise the saved image is a mutable copy of workingBitmap.
            Bitmap ff = workingBitmap.copy(workingBitmap.getConfig(), true);
            saveBitmap(ff);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Disables and dims the redo button (alpha 0.3) and empties all four redo lists.
     */
    public final void clearRedo() {
        try {
            redoButton.setEnabled(false);
            redoButton.setAlpha(0.3f);
            redoPoints.clear();
            redoPaths.clear();
            redoWidths.clear();
            redoModes.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the current action to history, keeping at most ten entries.
     */
    public final void pushHistory() {
        try {
            if (paths.size() >= 10) {
                // The oldest stroke is drawn into baseBitmap before removal, so redrawAll, which
                // starts from baseBitmap, still shows its effect.
                drawLastStroke();
                pointLists.remove(0);
                paths.remove(0);
                modes.remove(0);
                strokeWidths.remove(0);
            }
            // Pushing onto an empty history enables undo and disables redo.
            if (paths.size() == 0) {
                undoButton.setEnabled(true);
                undoButton.setAlpha(1.0f);
                redoButton.setEnabled(false);
                redoButton.setAlpha(0.3f);
            }
            if (toolMode == 1) {
                modes.add(1);
            } else if (toolMode == 2) {
                modes.add(2);
            } else if (toolMode == 4 || toolMode == 3) {
                // colour fills are stored as mode 6
                modes.add(6);
            } else if (toolMode == 7) {
                modes.add(7);
            }
            strokeWidths.add(strokeWidth);
            paths.add(currentPath);
            // Fresh Path and Vector objects replace the stored ones, so later touches cannot
            // change a recorded entry.
            currentPath = new Path();
            pointLists.add(erasedPoints);
            erasedPoints = new Vector<>();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Scans every pixel, column by column, and sets each one similar to color to 0, recording its
     * position; this costs width × height comparisons.
     */
    public final void eraseColor(Bitmap targetBitmap, int color) {
        try {
            for (int x = 0; x < targetBitmap.getWidth(); x++) {
                for (int y = 0; y < targetBitmap.getHeight(); y++) {
                    if (isSimilarColor(targetBitmap.getPixel(x, y), color)) {
                        targetBitmap.setPixel(x, y, 0);
                        erasedPoints.add(new Point(x, y));
                    }
                }
            }
            imageView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Value 0 on either side never matches, so cleared pixels are never selected again. Alpha is
     * otherwise ignored. Example with tolerance 50: 0xFF808080 and 0xFFA0A0A0 differ by 32 per
     * channel and match; 0xFFC0C0C0 differs by 64 and does not.
     */
    public final boolean isSimilarColor(int color1, int color2) {
        if (color1 == 0 || color2 == 0) {
            return false;
        }
        if (color1 == color2) {
            return true;
        }
        try {
            int diffRed = Math.abs(Color.red(color1) - Color.red(color2));
            int diffGreen = Math.abs(Color.green(color1) - Color.green(color2));
            int diffBlue = Math.abs(Color.blue(color1) - Color.blue(color2));
            return diffRed <= this.tolerance && diffGreen <= this.tolerance && diffBlue <= this.tolerance;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // Restores the pixels erased by the most recent colour fill from the backup bitmap.
    public static void undoLastFill(AutoMainActivity activity) {
        ArrayList historyPaths = activity.paths;
        // With an empty history last is -1 and the get below throws IndexOutOfBoundsException;
        // that line is outside the try, so the exception reaches the caller.
        int last = historyPaths.size() - 1;
        Vector historyModes = activity.modes;
        if (((Integer) historyModes.get(last)).intValue() == 6) {
            ArrayList historyPoints = activity.pointLists;
            try {
                Vector points = (Vector) historyPoints.get(last);
                for (int i = 0; i < points.size(); i++) {
                    Point point = (Point) points.get(i);
                    // Each recorded pixel is copied back from backupBitmap.
                    activity.workingBitmap.setPixel(point.x, point.y, activity.backupBitmap.getPixel(point.x, point.y));
                }
                // The last entry is removed from all four lists; nothing is added to the redo
                // lists here.
                historyPoints.remove(last);
                historyPaths.remove(last);
                historyModes.remove(last);
                activity.strokeWidths.remove(last);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scanline flood fill: each queued seed that still matches is cleared leftwards and then
     * rightwards, and matching pixels just above and below each cleared pixel are queued. Cleared
     * pixels become 0, which isSimilarColor never matches, so each pixel is cleared at most once
     * and the loop ends.
     */
    public static void floodFill(AutoMainActivity activity, Bitmap image, Point point, int targetColor) {
        try {
            activity.getClass();

            // A transparent target sets hasSelection false and clears nothing.
            if (targetColor == Color.TRANSPARENT) {
                activity.hasSelection = false;
                return;
            }

            LinkedList<Point> queue = new LinkedList<>();
            queue.add(point);

            while (queue.size() > 0) {
                Point currentPoint = queue.poll();

                // A pixel can be queued more than once; this recheck skips seeds already cleared
                // by an earlier scan.
                if (activity.isSimilarColor(image.getPixel((int) currentPoint.x, (int) currentPoint.y), targetColor)) {
                    // westPoint starts one pixel right of the seed and is moved east by the second
                    // loop, so the seed is not scanned twice.
                    Point westPoint = new Point(currentPoint.x + 1, currentPoint.y);

                    try {
                        // Move west while color is similar
                        while (currentPoint.x >= 0 && activity.isSimilarColor(image.getPixel((int) currentPoint.x, (int) currentPoint.y), targetColor)) {
                            image.setPixel((int) currentPoint.x, (int) currentPoint.y, Color.TRANSPARENT);
                            activity.erasedPoints.add(new Point(currentPoint.x, currentPoint.y));

                            if (currentPoint.y > 0 && activity.isSimilarColor(image.getPixel((int) currentPoint.x, (int) currentPoint.y - 1), targetColor)) {
                                queue.add(new Point(currentPoint.x, currentPoint.y - 1));
                            }

                            if (currentPoint.y < image.getHeight() - 1 && activity.isSimilarColor(image.getPixel((int) currentPoint.x, (int) currentPoint.y + 1), targetColor)) {
                                queue.add(new Point(currentPoint.x, currentPoint.y + 1));
                            }

                            // The polled Point itself is moved, which is safe because it is not
                            // used after this scan.
                            currentPoint.x--;
                        }

                        // Move east while color is similar
                        while (westPoint.x < image.getWidth() && activity.isSimilarColor(image.getPixel((int) westPoint.x, (int) westPoint.y), targetColor)) {
                            image.setPixel((int) westPoint.x, (int) westPoint.y, Color.TRANSPARENT);
                            activity.erasedPoints.add(new Point(westPoint.x, westPoint.y));

                            if (westPoint.y > 0 && activity.isSimilarColor(image.getPixel((int) westPoint.x, (int) westPoint.y - 1), targetColor)) {
                                queue.add(new Point(westPoint.x, westPoint.y - 1));
                            }

                            if (westPoint.y < image.getHeight() - 1 && activity.isSimilarColor(image.getPixel((int) westPoint.x, (int) westPoint.y + 1), targetColor)) {
                                queue.add(new Point(westPoint.x, westPoint.y + 1));
                            }

                            westPoint.x++;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void beginFloodFill() {
        try {
            this.thresholdLayout.setVisibility(View.INVISIBLE);
            // 16 is WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, so the window takes no touches
            // while the fill is pending.
            getWindow().setFlags(16, 16);
            this.thresholdBar.setEnabled(false);
            // The fill runs after 100 ms through the runnable built with code 29.
            new Handler().postDelayed(new app.listeners.FloodFillRunnable(this, 29), 100L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /**
     * Draws the stroke in progress into drawCanvas with a blur of 4 dp (11 px at density 2.75),
     * using the same paints that redrawAll uses for history entries.
     */
    public final void drawBrushPreview() {
        try {
            Paint maskPaint = new Paint();
            float scaledRadius = (float) 4.0f * getResources().getDisplayMetrics().density;
            maskPaint.setMaskFilter(new BlurMaskFilter(scaledRadius, BlurMaskFilter.Blur.NORMAL));

            if (toolMode == 1) {
                maskPaint.setStrokeWidth((float) strokeWidth);
                // Mode 1: SRC with a transparent colour replaces the pixels under the path with
                // transparency.
                maskPaint.setColor(Color.TRANSPARENT);
                maskPaint.setStyle(Paint.Style.STROKE);
                maskPaint.setAntiAlias(true);
                maskPaint.setStrokeJoin(Paint.Join.ROUND);
                maskPaint.setStrokeCap(Paint.Cap.ROUND);
                maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            } else if (toolMode == 2) {
                maskPaint.setStrokeWidth((float) strokeWidth);
                maskPaint.setStyle(Paint.Style.STROKE);
                maskPaint.setAntiAlias(true);
                maskPaint.setStrokeJoin(Paint.Join.ROUND);
                maskPaint.setStrokeCap(Paint.Cap.ROUND);
                // Mode 2: the path is painted with patternBitmap, tiled, bringing back its pixels
                // under the stroke. Other modes draw with the default Paint plus the blur.
                BitmapShader patternShader = new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                maskPaint.setColor(Color.WHITE);
                maskPaint.setShader(patternShader);
            }

            drawCanvas.drawPath(currentPath, maskPaint);
            imageView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps only the part of the image inside currentPath: the path is drawn as a filled mask,
     * then the saved image is drawn with SRC_IN so it shows only where the mask is.
     */
    public final void applyMask() {
        try {
            // The copy is taken before drawCanvas is cleared, so the content is kept even if
            // drawCanvas draws into workingBitmap.
            Bitmap maskCopy = workingBitmap.copy(workingBitmap.getConfig(), true);
            Canvas canvas = new Canvas(maskCopy);
            canvas.drawBitmap(workingBitmap, 0.0f, 0.0f, null);
            drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            Paint smoothPaint = new Paint();
            smoothPaint.setAntiAlias(true);
            drawCanvas.drawPath(currentPath, smoothPaint);
            smoothPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            drawCanvas.drawBitmap(maskCopy, 0.0f, 0.0f, smoothPaint);
            imageView.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds the canvas from baseBitmap plus every history entry in order, with the same paints
     * as drawBrushPreview; entries with other modes, such as 6 from colour fills, are skipped
     * here.
     */
    public final void redrawAll(boolean updateImageView) {
        try {
            drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            drawCanvas.drawBitmap(baseBitmap, 0.0f, 0.0f, null);

            for (int i = 0; i < paths.size(); ++i) {
                // Each entry has its own try, so one failing entry does not stop the rest.
                try {
                    int currentStrokeWidth = (int) strokeWidths.get(i);
                    int currentMode = (int) modes.get(i);
                    Paint currentPaint = new Paint();
                    float scaledRadius = 4.0f * getResources().getDisplayMetrics().density;
                    currentPaint.setMaskFilter(new BlurMaskFilter(scaledRadius, BlurMaskFilter.Blur.NORMAL));

                    if (currentMode == 1) {
                        try {
                            currentPaint.setColor(Color.TRANSPARENT);
                            currentPaint.setStyle(Paint.Style.STROKE);
                            currentPaint.setAntiAlias(true);
                            currentPaint.setStrokeJoin(Paint.Join.ROUND);
                            currentPaint.setStrokeCap(Paint.Cap.ROUND);
                            currentPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                            currentPaint.setStrokeWidth((float) currentStrokeWidth);
                            drawCanvas.drawPath((Path) paths.get(i), currentPaint);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (currentMode == 2) {
                        currentPaint.setStrokeWidth((float) currentStrokeWidth);
                        currentPaint.setStyle(Paint.Style.STROKE);
                        currentPaint.setAntiAlias(true);
                        currentPaint.setStrokeJoin(Paint.Join.ROUND);
                        currentPaint.setStrokeCap(Paint.Cap.ROUND);
                        BitmapShader patternShader = new BitmapShader(patternBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        currentPaint.setColor(Color.WHITE);
                        currentPaint.setShader(patternShader);
                        drawCanvas.drawPath((Path) paths.get(i), currentPaint);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The image view is invalidated only when updateImageView is false.
            if (!updateImageView) {
                try {
                    if (toolMode == 2) {
                        // The snapshot is taken before the pattern and tint are drawn, so it is
                        // laid on top of them and shows them only where it is transparent.
                        Bitmap overlayBitmap = workingBitmap.copy(workingBitmap.getConfig(), false);
                        drawCanvas.drawBitmap(patternBitmap, 0.0f, 0.0f, null);
                        // Red at alpha 90 of 255, about 35 % opacity.
                        int overlayColor = Color.argb(90, 255, 0, 0);
                        drawCanvas.drawColor(overlayColor);
                        drawCanvas.drawBitmap(overlayBitmap, 0.0f, 0.0f, null);
                    }
                    imageView.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the erase, restore and zoom buttons to bg_color, then tints the one for toolMode 1, 2
     * or 5 blue; any other value leaves none highlighted.
     */
    public final void highlightButton(int toolMode) {
        try {
            tintButton(eraseButton, com.velradex.backgroundchanger.eraser.R.color.bg_color);
            tintButton(restoreButton, com.velradex.backgroundchanger.eraser.R.color.bg_color);
            tintButton(zoomButton, com.velradex.backgroundchanger.eraser.R.color.bg_color);

            TextView selectedButton;
            if (toolMode == 1) {
                selectedButton = eraseButton;
            } else if (toolMode == 2) {
                selectedButton = restoreButton;
            } else if (toolMode == 5) {
                selectedButton = zoomButton;
            } else {
                return;
            }
            tintButton(selectedButton, com.velradex.backgroundchanger.eraser.R.color.blue);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the text colour and puts a SRC_IN filter of the same colour on each compound drawable,
     * skipping empty slots.
     */
    public final void tintButton(TextView button, int colorResId) {
        button.setTextColor(getColor(colorResId));

        for (Drawable drawable : button.getCompoundDrawablesRelative()) {
            if (drawable != null) {
                PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(ContextCompat.getColor(button.getContext(), colorResId), PorterDuff.Mode.SRC_IN);
                drawable.setColorFilter(colorFilter);
            }
        }
    }


    /**
     * Creates saveDir if needed and replaces any existing file of the same name, then asks the
     * media scanner to index it; the scan is requested even if writing failed.
     */
    public final void saveBitmap(Bitmap finalBitmap) {
        File wallpaperDirectory = new File(saveDir);
        wallpaperDirectory.mkdirs();

        String fileName;
        if (uniqueId ==-1){
            fileName="backgroundRemovedImage"+".jpg";
        }
        else {
            fileName="backgroundRemovedImage"+uniqueId+".jpg";
        }

        File createdFile = new File(wallpaperDirectory, fileName);
        if (createdFile.exists()) {
            createdFile.delete();
        }
        try (FileOutputStream outputStream = new FileOutputStream(createdFile)) {
            finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            outputStream.flush();
            outputStream.close();


        } catch (Exception e) {
            e.printStackTrace();
        }
        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{createdFile.toString()}, null, new ScanCompletedListener(2));
    }

    /**
     * Shrinks the bitmap to fit maxWidth (landscape) or maxHeight (otherwise), keeping its aspect
     * ratio, and returns the original unchanged if that would enlarge it. Example: 4000 × 3000
     * with maxWidth 1000 gives 1000 × 750 and scale 0.25.
     */
    public final Bitmap scaleToFit(Bitmap bitmap) {
        Bitmap scaledBitmap = null;
        try {
            float sourceWidth = (float) bitmap.getWidth();
            float sourceHeight = (float) bitmap.getHeight();
            float targetWidth, targetHeight;

            if (sourceWidth > sourceHeight) {
                targetWidth = (float) this.maxWidth;
                targetHeight = (((float) this.maxWidth) * sourceHeight) / sourceWidth;
            } else {
                targetHeight = (float) this.maxHeight;
                targetWidth = (((float) this.maxHeight) * sourceWidth) / sourceHeight;
            }

            // No enlargement: the original is returned and isScaled is left unchanged.
            if (targetWidth > sourceWidth || targetHeight > sourceHeight) {
                return bitmap;
            }

            scaledBitmap = Bitmap.createBitmap((int) targetWidth, (int) targetHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(scaledBitmap);
            float scale = targetWidth / sourceWidth;
            Matrix matrix = new Matrix();
            // Because targetHeight equals sourceHeight × scale in both branches, this translation
            // works out to 0 (750 - 3000 × 0.25 = 0 in the example).
            matrix.postTranslate(0.0f, (targetHeight - (sourceHeight * scale)) / 2.0f);
            matrix.preScale(scale, scale);

            Paint paint = new Paint();
            paint.setFilterBitmap(true);
            canvas.drawBitmap(bitmap, matrix, paint);

            this.isScaled = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null when an exception occurred before the scaled bitmap was drawn.
        return scaledBitmap;
    }

    /**
     * Bakes history entry 0 into baseBitmap with the paint for its mode, so pushHistory can drop
     * the entry. Mode 2 here shades with backupBitmap, while redrawAll and drawBrushPreview use
     * patternBitmap.
     */
    public final void drawLastStroke() {
        try {
            int strokeWidth;
            int mode;
            Paint paint;

            Canvas bitmapCanvas = new Canvas(this.baseBitmap);
            strokeWidth = (int) this.strokeWidths.get(0);
            mode = (int) this.modes.get(0);
            paint = new Paint();
            float scaledRadius = (float) 4.0f * getResources().getDisplayMetrics().density;
            paint.setMaskFilter(new BlurMaskFilter(scaledRadius, BlurMaskFilter.Blur.NORMAL));
            if (mode == 1) {
                try {
                    paint.setColor(Color.TRANSPARENT);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setAntiAlias(true);
                    paint.setStrokeJoin(Paint.Join.ROUND);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    paint.setStrokeWidth((float) strokeWidth);
                    bitmapCanvas.drawPath((Path) this.paths.get(0), paint);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (mode == 2) {
                paint.setStrokeWidth((float) strokeWidth);
                paint.setStyle(Paint.Style.STROKE);
                paint.setAntiAlias(true);
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
                BitmapShader patternShader = new BitmapShader(backupBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                paint.setColor(-1);
                paint.setShader(patternShader);
                bitmapCanvas.drawPath((Path) this.paths.get(0), paint);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void resetToEraseMode() {
        try {
            widthLayout.setVisibility(View.VISIBLE);
            thresholdLayout.setVisibility(View.INVISIBLE);
            // toolMode is set to 1 before redrawAll, so the red restore overlay, drawn only for
            // toolMode 2, is left out of this redraw.
            if (toolMode == 2){
                toolMode = 1;
                if (paths.size() > 0) {
                    redrawAll(false);
                }
            }
            this.isDrawing = false;
            this.toolMode = 1;
            highlightButton(1);
            brushView.setMode(1);
            brushView.invalidate();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Disables and dims undo and redo and empties all eight history and redo lists; currentPath,
     * erasedPoints and the bitmaps are left as they are.
     */
    public final void clearAll() {
        try {
            undoButton.setEnabled(false);
            redoButton.setEnabled(false);
            undoButton.setAlpha(0.3f);
            redoButton.setAlpha(0.3f);

            pointLists.clear();
            redoPoints.clear();
            paths.clear();
            strokeWidths.clear();
            modes.clear();
            redoPaths.clear();
            redoWidths.clear();
            redoModes.clear();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
