/*
 * Lets the user erase parts of an image drawn in a DrawView that sits inside a gesture-enabled
 * frame, then hands the result back at a requested size. onCreate inflates the layout and reads
 * the target size from intent extras or saved state. It then wires the sliders, undo/redo, the
 * clear and zoom toggles, and done/cancel to listener objects that each receive this activity and
 * reach its public fields. saveCutout captures the canvas, rescales it and may add a border. It
 * stores the bitmap in resultBitmap and runs one background step whose result reaches
 * ResultObserver on the main thread. That subscription is held in disposables until onDestroy.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alexvasilkov.gestures.views.GestureFrameLayout;
import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.view.DrawView;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.base.BaseActivity;
import com.alexvasilkov.gestures.Settings;
import app.imaging.BorderBitmapUtils;
import actions.CancelClickListener;
import app.listeners.ActivityClickListener;
import app.listeners.ClickDispatcher;
import app.listeners.EraseFeatherSliderListener;
import app.listeners.EraseModeClickListener;
import app.listeners.EraseOffsetSliderListener;
import app.listeners.ResultObserver;
import app.listeners.EraseSliderListener;
import app.listeners.StrokeWidthSliderListener;
import app.listeners.ToolbarClickListener;
import app.listeners.EraseModeClickListener2;
import app.listeners.PostInitRunnable;
import app.ads.util.MultiCallback;

public class EraseActivity extends BaseActivity {
    /**
     * Holds the subscription started by saveCutout; onDestroy disposes it and sets the field to
     * null.
     */
    public CompositeDisposable disposables;

    /**
     * Target output size from the caller; if either value is zero or negative, saveCutout keeps
     * the view's own size.
     */
    public int bbWidth;
    public int bbHeight;

    /**
     * Static, so one value is shared by every instance of this activity.
     */
    public static Bitmap pendingBitmap;
    /**
     * Set by saveCutout before its background work starts, so the callbacks built with this
     * activity can read it.
     */
    public Bitmap resultBitmap;
    public DrawView drawView;
    public GestureFrameLayout gestureLayout;
    public ConstraintLayout seekbarLayout;
    public ProgressBar loadingView;

    public EraseActivity() {
        disposables = new CompositeDisposable();
    }

    /**
     * Puts the screen in manual-clear mode: the clear button is tinted blue and activated, and the
     * zoom button is deactivated.
     */
    public final void setupClearControls() {
        try {
            final ImageView imageView = (ImageView) this.findViewById(R.id.manual_clear_button);
            final TextView textView = (TextView) this.findViewById(R.id.clear_text);
            final ImageView imageView2 = (ImageView) this.findViewById(R.id.zoom_button);
            final TextView textView2 = (TextView) this.findViewById(R.id.zoom_text);
            final ConstraintLayout constraintLayout = (ConstraintLayout) this.findViewById(R.id.clear_layout);
            final ConstraintLayout constraintLayout2 = (ConstraintLayout) this.findViewById(R.id.zoom_layout);
            imageView.setColorFilter(this.getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_IN);
            textView.setTextColor(this.getResources().getColor(R.color.blue));
            imageView.setActivated(true);
            this.drawView.setAction(DrawView.DrawAction.MANUAL_CLEAR);
            // The two mode listeners get the same buttons and labels in swapped order, each with
            // its own pair first.
            constraintLayout.setOnClickListener(new EraseModeClickListener(imageView, imageView2, textView, textView2, this));
            imageView2.setActivated(false);
            // Manual clear is the starting mode, so gestures on the canvas start disabled
            try {
                final Settings h = this.gestureLayout.getController().getSettings();
                h.setPanEnabled(false);
                h.setZoomEnabled(false);
                h.setRotationEnabled(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            constraintLayout2.setOnClickListener(new EraseModeClickListener2(imageView2, imageView, textView2, textView, this));
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Both buttons start disabled and at half opacity because nothing has been drawn yet. drawView
     * must already be assigned; otherwise the exception is caught and neither button is wired.
     */
    public final void setupUndoRedo() {
        try {
            ImageView undo = findViewById(R.id.undo);
            undo.setEnabled(false);
            undo.setOnClickListener(new ToolbarClickListener(this, 2));
            final ImageView btnRedo = findViewById(R.id.redo);
            btnRedo.setEnabled(false);
            btnRedo.setOnClickListener(new ClickDispatcher(this, 2));
            // Hands the buttons to DrawView so its own code can reach them.
            drawView.undoView = undo;
            drawView.redoView = btnRedo;
            undo.setAlpha(0.5F);
            btnRedo.setAlpha(0.5F);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void saveCutout() {
        try {
            // Reads the drawing cache, which onCreate enabled, and copies it as an immutable
            // bitmap with the same config.
            Bitmap original = drawView.getDrawingCache().copy(drawView.getDrawingCache().getConfig(), false);
            // The view is fitted to the screen; the caller takes the cut-out back at the size it handed over.
            if (bbWidth > 0 && bbHeight > 0) {
                // Both dimensions are forced, so the aspect ratio is not kept: a 1080x1080 capture
                // with bbWidth 500 and bbHeight 400 becomes 500x400.
                original = Bitmap.createScaledBitmap(original, bbWidth, bbHeight, true);
            }
            // -1 marks "no border". It is the same int as opaque white (0xFFFFFFFF), so that
            // colour always gives the unbordered bitmap.
            int borderColor = getIntent().getIntExtra("CUTOUT_EXTRA_BORDER_COLOR", -1);
            Bitmap borderBitmap;
            if (borderColor != -1) {
                borderBitmap = BorderBitmapUtils.addBorder(original, borderColor);
            } else {
                borderBitmap = original;
            }
            resultBitmap = borderBitmap;
            CompositeDisposable compositeDisposable = disposables;
            // A single empty item is mapped by MultiCallback on the io scheduler and delivered to
            // ResultObserver on the main thread.
            Observable<String> observable1 = Observable.just("");
            MultiCallback multiCallback = new MultiCallback(this, 3);
            Observable ob = observable1.map(multiCallback).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
            ResultObserver callback = new ResultObserver(this);
            ob.subscribe(callback);
            // Registered so onDestroy can cancel the work if the activity goes away first.
            compositeDisposable.add(callback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, set before setContentView.
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.eraser_layout);
        try {
            View topView = findViewById(R.id.top_view);
            // With a known status bar height, the top spacer is sized to it and painted white;
            // otherwise the spacer is removed from layout.
            if (BackgroundChangerApplication.statusBarHeight > 0) {
                topView.getLayoutParams().height = BackgroundChangerApplication.statusBarHeight;
                topView.setBackgroundColor(Color.WHITE);
            } else {
                topView.setVisibility(View.GONE);
            }
            // A fresh start reads the intent extras, and a recreation reads what
            // onSaveInstanceState wrote. Missing keys, or no extras at all, leave both values at
            // 0.
            if (savedInstanceState == null) {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    bbWidth = extras.getInt("bb_width", 0);
                    bbHeight = extras.getInt("bb_height", 0);
                }
            } else {
                bbWidth = savedInstanceState.getInt("bb_width", 0);
                bbHeight = savedInstanceState.getInt("bb_height", 0);
            }
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            seekbarLayout = (ConstraintLayout) findViewById(R.id.seekbar_layout);

            View drawViewLayout = (FrameLayout) findViewById(R.id.drawViewLayout);
            gestureLayout = (GestureFrameLayout) findViewById(R.id.gestureView);
            drawView = (DrawView) findViewById(R.id.drawView);
            // saveCutout depends on the drawing cache; the software layer keeps drawing off the
            // hardware pipeline for this view.
            drawView.setDrawingCacheEnabled(true);
            drawView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // Initial brush width, used until the stroke slider changes it.
            drawView.setStrokeWidth(50);
            ((Slider) findViewById(R.id.offset_seekbarY)).addOnChangeListener(new EraseSliderListener(this));
            ((Slider) findViewById(R.id.feather_seekbar)).addOnChangeListener(new EraseFeatherSliderListener(this));
            ((Slider) findViewById(R.id.offset_seekbarX)).addOnChangeListener(new EraseOffsetSliderListener(this));
            // Posted to the view's message queue, so it runs on the UI thread after onCreate has
            // returned.
            gestureLayout.post(new PostInitRunnable(this, 2));
            drawViewLayout.setBackgroundResource(R.drawable.checker_bg);
            ((Slider) findViewById(R.id.strokeBar1)).addOnChangeListener(new StrokeWidthSliderListener(this));
            loadingView = (ProgressBar) findViewById(R.id.loadingView);
            // Hidden at start; DrawView is given the reference and can show it.
            loadingView.setVisibility(View.INVISIBLE);
            drawView.setLoadingModal(loadingView);
            // Both setup calls need drawView and gestureLayout, which are assigned above, so they
            // must stay after those lines.
            setupUndoRedo();
            setupClearControls();
            ((ImageView) findViewById(R.id.done)).setOnClickListener(new ActivityClickListener(this, 2));
            findViewById(R.id.cancel).setOnClickListener(new CancelClickListener(this, 3));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        // Disposing stops ResultObserver from receiving a result after the activity is gone; the
        // null check makes a second call harmless.
        super.onDestroy();
        try {
            if (disposables != null) {
                disposables.dispose();
                disposables = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // Read back by the savedInstanceState branch in onCreate when the activity is
            // recreated.
            outState.putInt("bb_width", bbWidth);
            outState.putInt("bb_height", bbHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
