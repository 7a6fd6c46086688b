/*
 * An image view the user can drag, pinch-zoom and rotate with one or two fingers, and whose
 * brightness, contrast, saturation and hue slider values feed a debounced filter pipeline.
 * onTouchEvent keeps initialTransform as the live image matrix and transform as a snapshot of it
 * taken when each gesture starts; every move rebuilds the live matrix from that snapshot.
 * setInterfaceContext must run before any filter setter, because it creates the subject those
 * setters push into, and the context it stores is cast to TouchListener on every touch down.
 * loadImage turns a Uri into a Bitmap on an IO thread, sets it on the main thread and relays the
 * stream's callbacks to the caller's observer.
 */
package com.velradex.backgroundchanger.eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.background.SeasonalFrameTask;

import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;

import app.background.ViewCallback;
import app.background.UriToBitmapFunction;
import app.render.EditorSettings;
import app.gl.ImageFilters;

public class AllImageView1 extends AppCompatImageView implements GestureDetector.OnGestureListener
{
    public static final int NONE = 0;
    /**
     * Null until setInterfaceContext runs; each filter setter pushes its converted value here.
     */
    public PublishSubject<Float> valueSubject;
    public final GestureDetector gestureDetector;
    public Context interfaceContext;
    /**
     * Set on the first touch down, so the layout-computed matrix is captured only once.
     */
    public boolean isMatrixInit;
    public float hue;
    public float brightness;
    public float contrast;
    public float saturation;
    /**
     * Counts downs as 0 or 1 for the tap timing below; it wraps back to 0 after the second down.
     */
    public int tapCount;
    public float startDistance;
    public ImageFilters.FilterType type;
    /**
     * Which filter the last setter changed: 0 brightness, 1 contrast, 2 saturation, 3 hue.
     */
    public int filterMode;
    public EditorSettings imageFilter;
    /**
     * Holds a copy of the last drag result; pinch moves do not update it.
     */
    public final Matrix camera = new Matrix();
    /**
     * Matrix applied to the image after every touch event; drag and pinch moves rebuild it from
     * transform.
     */
    public final Matrix initialTransform;
    /**
     * Snapshot of initialTransform taken at each down and each second-pointer down, so a move
     * applies the whole offset since gesture start rather than adding up per-event deltas.
     */
    public final Matrix transform;
    public final PointF startPoint;
    public final PointF midPoint;
    public boolean enabled;
    /**
     * 0 idle, 1 one-finger drag, 2 two-finger pinch and rotate.
     */
    public int touchMode;
    public float startRotation;
    public float[] touchCoords;
    public long firstTapTime;
    public long secondTapTime;

    public interface TouchListener {
        void onTouchDown();
    }

    public AllImageView1(final Context context, final AttributeSet set) {
        super(context, set);
        this.initialTransform = new Matrix();
        this.transform = new Matrix();
        this.touchMode = 0;
        this.startRotation = 0.0f;
        this.startPoint = new PointF();
        this.midPoint = new PointF();
        this.startDistance = 1.0f;
        this.touchCoords = null;
        this.contrast = 1.0f;
        this.saturation = 1.0f;
        this.gestureDetector = new GestureDetector(context, this);
        this.setFocusable(true);
        this.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.setEnabled(true);
        this.setWillNotDraw(false);
    }
    
    public AllImageView1(final Context context) {
        super(context, null);
        this.initialTransform = new Matrix();
        this.transform = new Matrix();
        this.touchMode = 0;
        this.startRotation = 0.0f;
        this.startPoint = new PointF();
        this.midPoint = new PointF();
        this.startDistance = 1.0f;
        this.touchCoords = null;
        this.contrast = 1.0f;
        this.saturation = 1.0f;
        this.gestureDetector = new GestureDetector(context, this);
        this.setFocusable(true);
        this.setScaleType(ImageView.ScaleType.CENTER_CROP);
        this.setEnabled(true);
        this.setWillNotDraw(false);
    }
    
    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, in the range -180 to 180; pointers
     * at (0,0) and (100,100) give atan2(100,100) = 45. Needs two pointers in the event.
     */
    public final float calculateRotation(final MotionEvent motionEvent) {
        return (float)Math.toDegrees(Math.atan2(motionEvent.getY(0) - motionEvent.getY(1), motionEvent.getX(0) - motionEvent.getX(1)));
    }
    
    /**
     * Limits an angle to -180..180, so 200 becomes 180.
     */
    public final float clampRotation(final float n) {
        return Math.min(180.0f, Math.max(-180.0f, n));
    }
    
    /**
     * Straight-line distance between the first two pointers; offsets of 3 and 4 give 5.
     */
    public final float pointerDistance(final MotionEvent motionEvent) {
        final float n = motionEvent.getX(0) - motionEvent.getX(1);
        final float n2 = motionEvent.getY(0) - motionEvent.getY(1);
        return (float)Math.sqrt(n2 * n2 + n * n);
    }

    /**
     * The type is stored before the load starts; the bitmap is set only after the Uri has been
     * mapped on the IO scheduler.
     */
    public final void loadImage(final Uri uri, final ImageFilters.FilterType type, final Observer<String> imageLoadListener) {
        this.type = type;
        Observable.just(uri).map(new UriToBitmapFunction(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
           @Override
           public final void onNext(final Object value) {
            // Runs on the main thread because of observeOn, as view calls require.
            setImageBitmap((Bitmap) value);
           }
            @Override
           public final void onComplete() {
               imageLoadListener.onComplete();
           }
            @Override
            public final void onSubscribe(final Disposable disposable) {
                imageLoadListener.onSubscribe(disposable);
            }
            @Override
            public final void onError(final Throwable t) {
                imageLoadListener.onError(t);
            }
        });
    }

    @Override
    public final boolean onDown(final MotionEvent motionEvent) {
        return true;
    }

    @Override
    public final void onLongPress(final MotionEvent motionEvent) {
    }

    @Override
    public final void onShowPress(final MotionEvent motionEvent) {
    }
    @Override
    public final boolean onSingleTapUp(final MotionEvent motionEvent) {
        return true;
    }
    @Override
    public final boolean onFling(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float n, final float n2) {
        return true;
    }

    @Override
    public final boolean onScroll(final MotionEvent motionEvent, final MotionEvent motionEvent2, final float n, final float n2) {
        return false;
    }
    @Override
    public final boolean onTouchEvent(final MotionEvent motionEvent) {
        super.onTouchEvent(motionEvent);
        // The detector's return value is ignored and its callbacks change no state, so the switch
        // below does all gesture work.
        this.gestureDetector.onTouchEvent(motionEvent);
        // Masking drops the pointer index bits, so a second finger down reads as 5 whichever index
        // it has.
        final int n = 0xFF & motionEvent.getAction();
        final PointF startPoint = this.startPoint;
        final Matrix transform = this.transform;
        final Matrix initialTransform = this.initialTransform;
        // 0 = down, 2 = move, 5 = second pointer down, 6 = pointer up
        switch (n) {
            case 5: {
                try {
                    this.startDistance = this.pointerDistance(motionEvent);
                    // Starts the pinch from the current picture, so a pinch right after a drag
                    // keeps the dragged position.
                    transform.set(initialTransform);
                    this.midPoint.set((motionEvent.getX(0) + motionEvent.getX(1)) / 2.0f, (motionEvent.getY(0) + motionEvent.getY(1)) / 2.0f);
                    this.touchMode = 2;
                    (this.touchCoords = new float[4])[0] = motionEvent.getX(0);
                    this.touchCoords[1] = motionEvent.getX(1);
                    this.touchCoords[2] = motionEvent.getY(0);
                    this.touchCoords[3] = motionEvent.getY(1);
                    this.startRotation = this.calculateRotation(motionEvent);
                    break;
                }
                catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
            // Any finger lifting ends the gesture; a remaining finger does not drag until a fresh
            // down arrives.
            case 6:
                this.touchMode = 0;
                this.touchCoords = null;
                break;
            case 0:
                if (!this.isMatrixInit) {
                    // Captures the matrix the CENTER_CROP layout produced, then switches to MATRIX
                    // so that placement is kept and becomes the base for touch changes.
                    initialTransform.set(this.getImageMatrix());
                    this.setScaleType(ImageView.ScaleType.MATRIX);
                    this.isMatrixInit = true;
                }
                if (this.interfaceContext != null) {
                    ((TouchListener) this.interfaceContext).onTouchDown();
                }
                try {
                    // Example: first down stores firstTapTime and tapCount becomes 1; second down
                    // stores secondTapTime, tapCount reaches 2 and wraps to 0.
                    if (this.tapCount == 0) {
                        this.firstTapTime = System.currentTimeMillis();
                    }
                    if (this.tapCount == 1) {
                        this.secondTapTime = System.currentTimeMillis();
                    }
                    ++this.tapCount;
                    if (this.tapCount > 1) {
                        this.tapCount = 0;
                    }
                    // two taps within 300 ms reset the tap tracking
                    try {
                        if (Math.abs(this.secondTapTime - this.firstTapTime) < 300L) {
                            this.secondTapTime = 0L;
                            this.firstTapTime = 0L;
                            this.tapCount = 0;
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    // Snapshot for the drag; the start point is where the finger landed.
                    transform.set(initialTransform);
                    startPoint.set(motionEvent.getX(), motionEvent.getY());
                    this.touchMode = 1;
                    this.touchCoords = null;
                }
                catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                break;
            case 2:
                try {
                    if (this.touchMode == 1) {
                        // Rebuilt from the snapshot with the total finger offset: a down at
                        // (50,50) and a move to (80,40) translate by (30,-10).
                        initialTransform.set(transform);
                        initialTransform.postTranslate(motionEvent.getX() - startPoint.x, motionEvent.getY() - startPoint.y);
                        camera.set(initialTransform);
                    } else if (this.touchMode == 2 && motionEvent.getPointerCount() == 2) {
                        final float pointerDistance = this.pointerDistance(motionEvent);
                        initialTransform.set(transform);
                        // At 10 px or less between the fingers scaling is skipped. Otherwise the
                        // ratio to the start distance scales about the start midpoint: 200 px
                        // growing to 300 px gives 1.5.
                        if (pointerDistance > 10.0f) {
                            final float n2 = pointerDistance / this.startDistance;
                            initialTransform.postScale(n2, n2, this.midPoint.x, this.midPoint.y);
                        }
                        if (this.touchCoords != null) {
                            // Rotation turns by the angle change since the second finger went
                            // down, about the view centre (integer halves of the measured size),
                            // not about the finger midpoint.
                            initialTransform.postRotate(this.calculateRotation(motionEvent) - this.startRotation, this.getMeasuredWidth() / 2, this.getMeasuredHeight() / 2);
                        }
                    }
                }
                catch (Exception ex3) {
                    ex3.printStackTrace();
                }
                break;
            default:
                break;
        }
        // Applied after every action, including those the switch ignores, so the view always shows
        // the live matrix.
        this.setImageMatrix(initialTransform);
        this.invalidate();
        // Returning false on a down means Android sends this view no more events of that gesture.
        return this.enabled;
    }

    public void setBright(final float n) {
        this.filterMode = 0;
        // Brightness goes through unchanged.
        this.valueSubject.onNext(this.brightness = n);
    }

    public void setContrast(final float n) {
        this.filterMode = 1;
        // A slider value of 90 gives contrast 1.5; -180 gives 0.
        this.valueSubject.onNext(this.contrast = n / 180.0f + 1.0f);
    }
    
    @Override
    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setHue(final float n) {
        this.filterMode = 3;
        this.valueSubject.onNext(this.hue = n);
    }

    public void setInterfaceContext(final Context interfaceContext) {
        this.interfaceContext = interfaceContext;
        final ImageFilters.FilterType normal = ImageFilters.FilterType.Normal;
        this.imageFilter = new EditorSettings(interfaceContext, normal);
        this.type = normal;
        // Created here, so setBright, setContrast, setSaturation and setHue need this method
        // called first.
        this.valueSubject = PublishSubject.create();

        // Slider moves are debounced, each value is turned into a colour filter off the main
        // thread, and the newest filter is applied on the main thread.
        this.valueSubject.debounce(100, TimeUnit.MILLISECONDS)
        .switchMap(new ViewCallback(this, 0)).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SeasonalFrameTask(this));
    }
    
    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }

    public ImageFilters.FilterType getType() {
        return this.type;
    }
    
    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
    @Override
    public void setImageBitmap(final Bitmap bitmap) {
        super.setImageBitmap(bitmap);
    }
    
    @Override
    public void setImageResource(final int imageResource) {
        super.setImageResource(imageResource);
    }

    /**
     * The other view's image matrix is copied, then shifted by that view's window position less this
     * view's own. This places its image at the same spot inside this view.
     */
    public void setMatrixToRight(ImageView imageView) {
        try {
            Matrix matrix = new Matrix();
            matrix.reset();
            float[] fArr = new float[9];
            imageView.getImageMatrix().getValues(fArr);
            int[] iArr = new int[2];
            imageView.getLocationInWindow(iArr);
            int[] own = new int[2];
            getLocationInWindow(own);
            // Offset between the two views in window coordinates: the other view at (0,200) and
            // this one at (0,100) give a shift of (0,100).
            float i = iArr[0] - own[0];
            iArr[1] = iArr[1] - own[1];
            float i2 = iArr[1];
            matrix.postTranslate(i, i2);
            AllImageView1.this.setScaleType(ImageView.ScaleType.MATRIX);
            // The other view's matrix is taken again here; the local matrix built above is not
            // what gets applied.
            AllImageView1.this.setImageMatrix(imageView.getImageMatrix());
            Matrix imageMatrix = AllImageView1.this.getImageMatrix();
            imageMatrix.postTranslate(i, i2);
            AllImageView1.this.setImageMatrix(imageMatrix);
            // Keeps the touch base in step, so the next drag starts from the aligned position
            // instead of the old one.
            AllImageView1.this.initialTransform.set(imageMatrix);
            AllImageView1.this.invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setSaturation(final float n) {
        this.filterMode = 2;
        // A slider value of 50 gives saturation 1.5; -100 gives 0.
        this.valueSubject.onNext(this.saturation = n / 100.0f + 1.0f);
    }
    public void setType(final ImageFilters.FilterType type) {
        this.type = type;
    }
}
