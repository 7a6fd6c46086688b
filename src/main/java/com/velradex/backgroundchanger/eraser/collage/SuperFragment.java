/*
 * Fragment behind the collage screen that keeps its cells in step with the static bitmaps in
 * MediaUtils and reports changes to a FrameCallback. initFrameView sets the callback; until then
 * onResume fills cells without notifying anyone and sendCallbackPosition does nothing. onCreate
 * reads launch arguments, restores the delete position and result flag, and builds the delete
 * confirmation dialog that DoubleTapListener opens. It also serves as the gesture listener for
 * each cell's GestureDetector, consuming none of those gestures, and as the CollageListener that
 * DoubleTapListener casts back.
 */
package com.velradex.backgroundchanger.eraser.collage;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.Vector2D;

import app.background.CloseClickListener;
import app.background.MediaUtils;
import app.background.TwoFingerTouchHandler;

import app.collage.listeners.CollageListener;

import app.dialogs.DialogButtonListener;

import app.listeners.ToolbarClickListener3;

/**
 * Fragment with up to eight collage cells. Cell n (photoView1 to photoView8) pairs with one
 * MediaUtils bitmap, in the order used by onResume, initFrameView and DoubleTapListener. It also holds a
 * delete confirmation dialog.
 */
public class SuperFragment extends Fragment implements GestureDetector.OnGestureListener, CollageListener {
    public static final int DEFAULT_INDEX = 0;
    public Activity activity;
    /**
     * Saved and restored through the instance state bundle under the key deletePosition.
     */
    public int deletePosition;
    public Dialog deleteDialog;
    /**
     * Set by DoubleTapListener to the double-tapped cell, numbered 1 to 8; it starts at 1.
     */
    public int selectedPosition = 1;
    /**
     * Filled from the launch arguments color and bg, each -1 when its key is absent; without any
     * arguments both stay 0.
     */
    public int color, backgroundColor;
    /**
     * isReplace and squareBlur come from the arguments; resultProcessStarted survives recreation
     * through the saved state.
     */
    public boolean isReplace, resultProcessStarted, squareBlur;
    /**
     * Disposed and set to null in onDestroy, so nothing may be added to it afterwards.
     */
    public CompositeDisposable disposable = new CompositeDisposable();
    public MediaUtils.FrameMode frameMode = MediaUtils.FrameMode.SINGLE_FRAMES;
    public CurvedImageView photoView1, photoView2, photoView3, photoView4, photoView5, photoView6, photoView7, photoView8;
    public ImageView resultImage, confirmImage;
    public RelativeLayout.LayoutParams layoutParams1, layoutParams2, layoutParams3, layoutParams4, layoutParams5, layoutParams6, layoutParams7, layoutParams8;
    public SpinView spinner1,spinner2,spinner3,spinner4,spinner5,spinner6,spinner7,spinner8;
    /**
     * Set only by initFrameView and null before that, which onResume and sendCallbackPosition both
     * check.
     */
    public FrameCallback callback;

    /**
     * Of these callbacks, this class calls onPhotoChanged from onResume, onPositionChanged from
     * sendCallbackPosition and setPreviewBitmap from initFrameView.
     */
    public interface FrameCallback {
        void onClose();

        void onDismiss();

        void onFinish();

        void onHide();

        void onLoad();

        /**
         * onResume passes the 1-based number of the cell whose bitmap it just set.
         */
        void onPhotoChanged(int i);

        /**
         * Receives the position of the cell on which a CollageTouchListener saw a first finger go
         * down.
         */
        void onPositionChanged(int i);

        void onRefresh();

        void onReset();

        void onSelect();

        void onShow();

        void onUpdate();

        /**
         * initFrameView passes the zero-based cell index here, one less than the cell number used
         * elsewhere.
         */
        void setPreviewBitmap(Bitmap bitmap, int i);
    }

    /**
     * Gesture listener handed to each cell's two-finger handler; both flags are fixed true, and
     * pivot is one reused vector overwritten with the handler's direction on each scale callback.
     */
    public static final class PinchListener extends TwoFingerTouchHandler.DefaultGestureListener {
        public final boolean canRotate = true;
        public final boolean canScale = true;
        public final Vector2D pivot = new Vector2D();

        public PinchListener() {
        }

        public final void onScale(TwoFingerTouchHandler handler) {
            float scale = handler.scaleRatio;
            this.pivot.set(handler.direction);
        }
    }

    /**
     * Refreshes each existing cell from its MediaUtils bitmap in the fixed order 1 to 8. A cell
     * whose bitmap is null keeps its current image and sends no onPhotoChanged, but still gets
     * CENTER_CROP and a redraw. Each cell has its own try, so a failure in one does not stop the
     * later cells.
     */
    @Override
    public final void onResume() {
        super.onResume();
        try {
            if (this.photoView1 != null) {
                try {
                    if (MediaUtils.originalBitmap != null) {
                        this.photoView1.setImageBitmap(MediaUtils.originalBitmap);
                        if (this.callback != null) {
                            this.callback.onPhotoChanged(1);
                        }
                    }
                    // This replaces any MATRIX scale type that a CollageTouchListener switched the
                    // cell to on its first touch.
                    this.photoView1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    this.photoView1.invalidate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.photoView2 != null) {
                try {
                    if (MediaUtils.maskBitmap != null) {
                        this.photoView2.setImageBitmap(MediaUtils.maskBitmap);
                        if (this.callback != null) {
                            this.callback.onPhotoChanged(2);
                        }
                    }
                    this.photoView2.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    this.photoView2.invalidate();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            if (this.photoView3 != null) {
                try {
                    if (MediaUtils.resultBitmap != null) {
                        this.photoView3.setImageBitmap(MediaUtils.resultBitmap);
                        if (this.callback != null) {
                            this.callback.onPhotoChanged(3);
                        }
                    }
                    this.photoView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    this.photoView3.invalidate();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            if (this.photoView4 != null) {
                try {
                    if (MediaUtils.backgroundBitmap != null) {
                        this.photoView4.setImageBitmap(MediaUtils.backgroundBitmap);
                        if (this.callback != null) {
                            this.callback.onPhotoChanged(4);
                        }
                    }
                    this.photoView4.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    this.photoView4.invalidate();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
            if (this.photoView5 != null) {
                try {
                    if (MediaUtils.foregroundBitmap != null) {
                        this.photoView5.setImageBitmap(MediaUtils.foregroundBitmap);
                        if (this.callback != null) {
                            this.callback.onPhotoChanged(5);
                        }
                    }
                    this.photoView5.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    this.photoView5.invalidate();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
            if (this.photoView6 != null) {
                try {
                    if (MediaUtils.previewBitmap != null) {
                        this.photoView6.setImageBitmap(MediaUtils.previewBitmap);
                        if (this.callback != null) {
                            this.callback.onPhotoChanged(6);
                        }
                    }
                    this.photoView6.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    this.photoView6.invalidate();
                } catch (Exception e6) {
                    e6.printStackTrace();
                }
            }
            if (this.photoView7 != null) {
                try {
                    if (MediaUtils.thumbBitmap != null) {
                        this.photoView7.setImageBitmap(MediaUtils.thumbBitmap);
                        if (this.callback != null) {
                            this.callback.onPhotoChanged(7);
                        }
                    }
                    this.photoView7.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    this.photoView7.invalidate();
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
            }
            if (this.photoView8 != null) {
                try {
                    if (MediaUtils.overlayBitmap != null) {
                        this.photoView8.setImageBitmap(MediaUtils.overlayBitmap);
                        if (this.callback != null) {
                            this.callback.onPhotoChanged(8);
                        }
                    }
                    this.photoView8.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    this.photoView8.invalidate();
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
            }
        } catch (Exception e9) {
            e9.printStackTrace();
        }
    }

    /**
     * Arguments are read only when present and saved state only on recreation, while the dialog is
     * rebuilt on every call. Everything sits in one try, so a failure part way, such as a view id
     * missing from the layout, leaves later fields like confirmImage or the button listeners
     * unset.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle arguments = getArguments();
            if (arguments != null) {
                this.isReplace = arguments.getBoolean("isReplace", false);
                this.color = arguments.getInt("color", -1);
                this.backgroundColor = arguments.getInt("bg", -1);
                this.squareBlur = arguments.getBoolean("square_blur", false);
            }
            if (savedInstanceState != null) {
                // These keys must match the ones onSaveInstanceState writes.
                this.deletePosition = savedInstanceState.getInt("deletePosition");
                this.resultProcessStarted = savedInstanceState.getBoolean("isResultProcessStarted", false);
            }
            this.deleteDialog = null;
            this.deleteDialog = new Dialog(requireContext(), R.style.DialogSlideAnimationTopDown);
            // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before
            // setContentView or the window throws.
            this.deleteDialog.requestWindowFeature(1);
            View inflate = getLayoutInflater().inflate(R.layout.delete_conformation_dialog, null);
            this.deleteDialog.setContentView(inflate);
            this.deleteDialog.setCancelable(true);
            if (this.deleteDialog.getWindow() != null) {
                // A transparent window background leaves only the inflated layout visible, and
                // gravity 17 is Gravity.CENTER.
                this.deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                this.deleteDialog.getWindow().setGravity(17);
            }
            // confirmImage is the view DoubleTapListener fills with the tapped cell's bitmap
            // before showing this dialog.
            this.confirmImage = (ImageView) inflate.findViewById(R.id.imgv_con);
            ((ImageView) inflate.findViewById(R.id.cancel_conformationDialog)).setOnClickListener(new ToolbarClickListener3(this, 10));
            Button button = (Button) inflate.findViewById(R.id.no);
            Button button2 = (Button) inflate.findViewById(R.id.yes);
            button.setOnClickListener(new DialogButtonListener(this, 9));
            button2.setOnClickListener(new CloseClickListener(this, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field is nulled after disposing, so a repeated call fails the null check instead of
     * disposing again.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            if (this.disposable != null) {
                this.disposable.dispose();
                this.disposable = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the state that onCreate reads back. isActivityResult is written only while a result process
     * has started.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        try {
            bundle.putInt("deletePosition", this.deletePosition);
            bundle.putBoolean("isResultProcessStarted", this.resultProcessStarted);
            if (this.resultProcessStarted) {
                bundle.putBoolean("isActivityResult", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by CollageTouchListener on every first-finger down with its cell position; callback
     * errors are printed and swallowed so touch handling continues.
     */
    public final void sendCallbackPosition(int i) {
        try {
            if (this.callback != null) {
                this.callback.onPositionChanged(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the callback and, for i from 1 to 8, passes that cell's bitmap and zero-based index
     * to setPreviewBitmap; e.g. i = 3 sends resultBitmap with 2. The bitmap is passed even when
     * null, and for i outside 1 to 8 the callback is kept but nothing is sent.
     */
    public final void initFrameView(FrameCallback frameCallback, int i) {
        this.callback = frameCallback;
        if (i > 0) {
            Bitmap reqBitmap = null;
            int position = 0;
            switch (i) {
                case 1:
                    position = 0;
                    reqBitmap = MediaUtils.originalBitmap;
                    break;
                case 2:
                    position = 1;
                    reqBitmap = MediaUtils.maskBitmap;
                    break;
                case 3:
                    position = 2;
                    reqBitmap = MediaUtils.resultBitmap;
                    break;
                case 4:
                    position = 3;
                    reqBitmap = MediaUtils.backgroundBitmap;
                    break;
                case 5:
                    position = 4;
                    reqBitmap = MediaUtils.foregroundBitmap;
                    break;
                case 6:
                    position = 5;
                    reqBitmap = MediaUtils.previewBitmap;
                    break;
                case 7:
                    position = 6;
                    reqBitmap = MediaUtils.thumbBitmap;
                    break;
                case 8:
                    position = 7;
                    reqBitmap = MediaUtils.overlayBitmap;
                    break;
                default:
                    return;
            }
            frameCallback.setPreviewBitmap(reqBitmap, position);
        }
    }

    /**
     * None of these gestures is marked as consumed; double taps go to the DoubleTapListener that
     * CollageTouchListener sets on the same detector.
     */
    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    /**
     * activity keeps its previous value, null at first, when the context is not an Activity.
     */
    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }
}
