/*
 * Runs a photo-editing screen that shows an image inside midLayout, adjusts it with brightness,
 * contrast, saturation and hue bars, applies filters, adds text and sticker overlays, and saves
 * the result. onCreate reads the image URI and optional user placement data from the intent or the
 * saved state, builds the views and two dialogs, and wires every listener; onSaveInstanceState
 * writes back the same three keys. Filters work by reloading savedImage.jpg from saveDirectory, so
 * saveBitmapToFile must have written that file first. onBackPressed, hideTextOptions,
 * resetTextEditing, setTextEditMode and onKeyboardHidden all read or change the text panels'
 * visibility, and onDestroy clears the weak self-references that onCreate and addOverlayView
 * dereference.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.velradex.backgroundchanger.eraser.AllImageView1;
import com.velradex.backgroundchanger.eraser.CustomImageView;
import com.velradex.backgroundchanger.eraser.EditTextBackEvent;
import com.velradex.backgroundchanger.eraser.MyImageView1;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.TwoLineSeekBar;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.layoutManager.LinearLayoutManagerWrapper;
import com.velradex.backgroundchanger.eraser.pojo.UserData;
import com.velradex.backgroundchanger.eraser.seekBar.ColorPickerSeekBar;

import app.gl.ImageFilters.FilterType;

import app.filters.FilterItem;
import app.filters.FilterAdapter;
import filterlist.OnFilterSelectedListener;

import hb.e_2;
import hb.f_2;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;

import w9.AppConstants;
import w9.EditFinishListener;
import w9.FontAdapter;
import w9.KeyboardListener;
import app.background.MediaScanner;
import app.background.ShadowSettings;
import w9.m_2;

import app.base.BaseActivity;
import x9.d3_2;
import x9.e3_2;
import x9.g3_2;
import x9.h3_2;
import x9.i3_2;
import x9.j3_2;
import x9.p_2;
import x9.q_2;
import x9.r_2;
import x9.t;

import zb.h_2;
import zb.j_2;

/**
 * Besides its screen logic, the activity is its own gesture, keyboard, edit-finish and
 * filter-selection listener. The gesture callbacks report events as unhandled, onEditFinished
 * resets text editing, and onFilterSelected starts a filtered reload.
 */
public class PhotoBlendingActivity extends BaseActivity implements GestureDetector.OnGestureListener, KeyboardListener, EditFinishListener, OnFilterSelectedListener {

    public static final int DEFAULT_POSITION = 0;
    /**
     * In onCreate a local LinearLayout also named mainLayout shadows this field, so the placement
     * padding set there goes to photo_relative, not to this layout.
     */
    public ConstraintLayout mainLayout;

    public LinearLayout addTextLayout;
    /**
     * Built once in onCreate from delete_conformation_dialog and reused; onDestroy dismisses it
     * only while it is showing and then drops the reference.
     */
    public Dialog confirmDialog;
    public String manualTransformer;
    public String pendingValue;
    public String pendingName;
    public String pendingPath;
    /**
     * When true, userData is read and saved alongside the URI, and updateImageLayoutSize takes its
     * aspect ratio from userData.
     */
    public boolean isUserUpload;
    /**
     * All three references point to this activity. onDestroy clears and nulls them, so any later
     * get() call on these fields throws a NullPointerException.
     */
    public WeakReference activityRef;
    public WeakReference contextRef;
    public WeakReference keyListenerRef;
    /**
     * Set only when isUserUpload is true. Its placement string picks the left or right layout in
     * onCreate, and its width and height give the aspect ratio.
     */
    public UserData userData;
    /**
     * Kept next to imageUri because only the string goes into the saved-state bundle; onCreate
     * rebuilds imageUri from it with Uri.parse.
     */
    public String imageUriString;
    public Uri imageUri;
    public CustomImageView bgImageView;
    public CustomImageView fgImageView;
    public ShadowSettings textSettings;
    public int textColor = Color.WHITE;
    public int shadowColor = Color.WHITE;
    /**
     * Asset lookups are case-sensitive, so the mixed .ttf, .TTF and .otf names must match the
     * asset files exactly. The order matters because ShadowSettings stores a position in this
     * array, not a name.
     */
    public final String[] fontFileNames = {"font1.ttf", "font2.ttf", "font3.ttf",
            "font4.TTF", "font5.ttf", "font6.ttf", "font7.ttf",
            "font8.TTF", "font9.ttf", "font10.otf", "font11.ttf", "font12.ttf", "font13.ttf", "font14.ttf",
            "font15.ttf", "font16.TTF", "font17.TTF", "font18.ttf", "font19.ttf", "font20.ttf"};
    /**
     * Position in fontFileNames used by updateTextPreview; refreshEditControls copies it from
     * textSettings when the font panel is visible.
     */
    public int fontIndex;
    public int cachedTextColor = 1791;
    public int cachedShadowColor = 1791;
    /**
     * Used for both the x and the y offset of previewText's shadow, so the shadow falls equally
     * right and down; 0.9 gives 0.9 pixels each way.
     */
    public float shadowOffset = 0.9f;
    public String tempPath;
    public FontAdapter filterAdapter;
    public String fontPath;

    public Bitmap resultBitmap;
    public f_2 textSticker;
    public long lastTapTime;
    public app.dialog.LoadingDialog progressIndicator;
    public FilterAdapter filterHelper;
    public AllImageView1 filterImageView;
    public LinearLayout editLayout;
    public Animation buttonAnim;
    public DisplayMetrics displayMetrics;
    public e_2 stickerView;
    public LinearLayout keyboardLayout;
    public TwoLineSeekBar brightnessSeekBar;
    public TextView brightnessValue;
    public TextView contrastValue;
    public TextView saturationValue;
    public TextView hueValue;
    public TwoLineSeekBar contrastSeekBar;
    public TwoLineSeekBar saturationSeekBar;
    public TwoLineSeekBar hueSeekBar;
    public RelativeLayout midLayout;
    public CustomImageView previewImageView;
    public FrameLayout loadingFrame;
    public ProgressBar loadingProgressBar;
    public MyImageView1 leftView;
    public MyImageView1 rightView;
    public View editBar;
    public View filtersBar;
    public RecyclerView filtersRecycler;
    public RelativeLayout filtersLayout;
    public RelativeLayout textSizeLayout;
    public RelativeLayout rightRelative;
    public RelativeLayout textLayout;
    public EditTextBackEvent textInput;
    public Dialog textDialog;
    public LinearLayout textColorLayout;
    public LinearLayout textFontLayout;
    public CardView textDecorateCard;
    public RelativeLayout textWholeLayout;
    public CardView textOptionsCard;
    public TextView previewText;
    public ColorPickerSeekBar textColorSeekBar;
    public ColorPickerSeekBar shadowColorSeekBar;

    public Slider shadowSeekBar;
    /**
     * Built in onCreate. saveBitmapToFile writes savedImage.jpg here and saveFilteredImage reads
     * the same file back.
     */
    public String saveDirectory;
    /**
     * maxWidth and baseHeight feed updateImageLayoutSize, and both are 0 until assigned.
     */
    public int maxWidth;
    public int baseHeight;
    public int displayHeight;
    public int displayWidth;
    /**
     * The sticker overlay currently in edit mode. addOverlayView takes edit mode from the previous
     * overlay and gives it to the new one, and resetTextEditing switches it off.
     */
    public app.background.StickerView activeOverlay;
    public boolean isTextOptionsShown;
    public boolean isTextEdited;
    /**
     * Collects the observers created in onActivityResult so that onDestroy can dispose of them
     * together; it is null after onDestroy.
     */
    public sb.a_2 disposables = new sb.a_2(0);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();

        // Because the window is full screen, top_view below is given the stored status bar height,
        // or zero, to keep that band.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.photo_blend_layout);

        // Everything from here to the end of onCreate shares one try block. Any exception, such as
        // Uri.parse throwing on a missing img_uri extra, skips all later view lookups and listener
        // wiring.
        try {

            View topView=findViewById(R.id.top_view);
            if (BackgroundChangerApplication.statusBarHeight>0){
                topView.getLayoutParams().height=BackgroundChangerApplication.statusBarHeight;
                topView.setBackgroundColor(Color.WHITE);
            }else {
                topView.getLayoutParams().height=0;
            }
            // A fresh launch reads the intent extras, and a recreation reads the bundle from
            // onSaveInstanceState. Both use the same keys, so the image and placement survive
            // recreation.
            if (savedInstanceState == null) {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {

                    isUserUpload = extras.getBoolean("user_upload");
                    if (isUserUpload) {
                        userData = extras.getParcelable("user_data");
                    }
                    imageUriString = extras.getString("img_uri");
                    imageUri = Uri.parse(imageUriString);
                }
            } else {

                isUserUpload = savedInstanceState.getBoolean("user_upload", false);
                if (isUserUpload) {
                    userData = savedInstanceState.getParcelable("user_data");
                }
                imageUriString = savedInstanceState.getString("img_uri");
                imageUri = Uri.parse(imageUriString);
            }

            activityRef = new WeakReference(this);
            contextRef = new WeakReference(this);
            keyListenerRef = new WeakReference(this);
            bgImageView = findViewById(R.id.bg);
            fgImageView = findViewById(R.id.fg);
            midLayout = findViewById(R.id.midRelative);
            rightRelative = findViewById(R.id.right_relative);
            RelativeLayout leftRelative = findViewById(R.id.left_relative);
            LinearLayout mainLayout = findViewById(R.id.photo_relative);
            rightView = findViewById(R.id.right_view);
            leftView = findViewById(R.id.left_view);
            loadingFrame = findViewById(R.id.loading_frame_layout);
            loadingProgressBar = findViewById(R.id.loading_progress_bar);
            this.mainLayout = findViewById(R.id.main);
            textLayout = findViewById(R.id.text_layout);

            ImageView saveImageView = findViewById(R.id.save_image_imageView);
            filtersRecycler = findViewById(R.id.filters_recycle);
            // The filter list scrolls horizontally through LinearLayoutManagerWrapper.
            LinearLayoutManagerWrapper layoutManagerWrapper = new LinearLayoutManagerWrapper(RecyclerView.HORIZONTAL);
            filtersRecycler.setLayoutManager(layoutManagerWrapper);
            filtersLayout = findViewById(R.id.filters_rel_layout);

            RelativeLayout showFilterRel = findViewById(R.id.show_filter_relative_layout);
            RelativeLayout showEditRel = findViewById(R.id.show_edit_relative_layout);
            editLayout = findViewById(R.id.edit_linear_layout);
            filtersBar = findViewById(R.id.filters_bar);
            editBar = findViewById(R.id.edit_bar);

            brightnessSeekBar = findViewById(R.id.brightness_seekBar);
            contrastSeekBar = findViewById(R.id.contrast_seekBar);
            saturationSeekBar = findViewById(R.id.saturation_seekBar);
            hueSeekBar = findViewById(R.id.hue_seekBar);
            previewImageView = findViewById(R.id.imageView1);
            brightnessValue = findViewById(R.id.brightness_value);
            contrastValue = findViewById(R.id.contrast_value);
            saturationValue = findViewById(R.id.saturation_value);
            hueValue = findViewById(R.id.hue_value);

            LinearLayout changeBgRel = this.findViewById(R.id.change_bg_from_gal);

            addTextLayout = findViewById(R.id.add_text_lin_lay);
            textOptionsCard = findViewById(R.id.text_options);
            textWholeLayout = findViewById(R.id.text_whole_layout);
            textColorLayout = findViewById(R.id.text_color_layout);
            textSizeLayout = findViewById(R.id.text_size_layout);
            textFontLayout = findViewById(R.id.text_font_layout);
            keyboardLayout = findViewById(R.id.keyboard_layout);
            LinearLayout decorateColorLayout = findViewById(R.id.color_options_layout);
            LinearLayout decorateSizeLayout = findViewById(R.id.size_options_layout);
            LinearLayout decorateFontLayout = findViewById(R.id.font_options_layout);

            textDecorateCard = findViewById(R.id.text_decorate_card_view);
            previewText = findViewById(R.id.preview_text_view);
            textColorSeekBar = findViewById(R.id.text_color_seek_bar);
            shadowColorSeekBar = findViewById(R.id.shadow_color_seek_bar);
            shadowSeekBar = findViewById(R.id.shadow_seek_bar);

            int defaultPadding = com.bumptech.glide.f_2.h(15.0f, (Context) activityRef.get());

            // Placement "Left" gives the left and right panes weights 1 and 1.8, so the right pane
            // takes 1.8/2.8, about 64 percent, of the row; "Right" mirrors this. The padding goes
            // on the side opposite the placement, and previewImageView is pinned to the
            // placement's side. Any other placement, or no userData, keeps the layout file's
            // weights.
            if (userData != null && userData.getPlacement().equalsIgnoreCase("Left")) {
                try {
                    leftRelative.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
                    rightRelative.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.8f));
                    mainLayout.setPadding(0, 0, defaultPadding, 0);
                    RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) previewImageView.getLayoutParams();
                    leftParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    previewImageView.setLayoutParams(leftParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (userData != null && userData.getPlacement().equalsIgnoreCase("Right")) {
                try {
                    leftRelative.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.8f));
                    rightRelative.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
                    mainLayout.setPadding(defaultPadding, 0, 0, 0);
                    RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) previewImageView.getLayoutParams();
                    rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    previewImageView.setLayoutParams(rightParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            buttonAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.button_anim);

            // The path of the fixed save folder is computed once here and shared by the save and
            // filter methods.
            saveDirectory = app.background.MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Creations";


            Context context = getApplicationContext();
            // stickerView fills textLayout and starts unlocked; applyTextSettings adds text
            // stickers to it and addOverlayView unlocks it again.
            stickerView = new e_2(context);
            stickerView.setLocked(false);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            stickerView.setLayoutParams(params);

            textLayout.addView(stickerView);

            // A non-cancellable loading indicator labelled with downloading_frame; it is built
            // once here and dismissed in onDestroy if it is showing.
            app.dialog.LoadingDialog indicatorController = app.dialog.LoadingDialog.create((Context) activityRef.get());

            indicatorController.setSpinStyle();
            indicatorController.setBackgroundColor(androidx.core.content.ContextCompat.getColor((Context) activityRef.get(), R.color.White));
            indicatorController.setNotCancellable();
            indicatorController.setAnimationSpeed();
            indicatorController.setDimAmount();
            String indicatorMessage = appContext.getResources().getString(R.string.downloading_frame);
            indicatorController.setLabel(getResources().getColor(R.color.grey_600), indicatorMessage);
            indicatorController.applySettings();

            progressIndicator = indicatorController;

            ProgressDialog progrss = new ProgressDialog((Context) activityRef.get());
            progrss.setMessage("Saving...");
            displayMetrics = new DisplayMetrics();

            // API 30 and above use getRealMetrics, which measures the full display including
            // system bars. Older versions use getMetrics, which excludes decor such as the
            // navigation bar, so displayMetrics can differ by a bar's size across versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getDisplay().getRealMetrics(displayMetrics);
            } else {
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            }


                    // Each adjustment bar sets up its track and thumb before getting its starting
                    // value: brightness starts at 0.1 and the other three at 0.
                    brightnessSeekBar.setupTrack();
        brightnessSeekBar.setupThumb();
        brightnessSeekBar.setValue(0.1f);
        contrastSeekBar.setupTrack();
        contrastSeekBar.setupThumb();
        contrastSeekBar.setValue(0);
        saturationSeekBar.setupTrack();
        saturationSeekBar.setupThumb();
        saturationSeekBar.setValue(0);
        hueSeekBar.setupTrack();
        hueSeekBar.setupThumb();
        hueSeekBar.setValue(0);

        View filterLayout = findViewById(R.id.filter_lay);
        // Each e3_2 listener in this method gets the activity plus its own integer, and the values
        // 0 to 14 each appear exactly once.
        filterLayout.setOnClickListener(new e3_2(PhotoBlendingActivity.this, 0));
        showFilterRel.setOnClickListener(new e3_2(PhotoBlendingActivity.this, 7));
        showEditRel.setOnClickListener(new e3_2(PhotoBlendingActivity.this, 8));
        brightnessSeekBar.setOnSeekChangeListener(new i3_2(PhotoBlendingActivity.this, 0));
        contrastSeekBar.setOnSeekChangeListener(new j3_2(PhotoBlendingActivity.this));
        saturationSeekBar.setOnSeekChangeListener(new h3_2(PhotoBlendingActivity.this));
        hueSeekBar.setOnSeekChangeListener(new i3_2(PhotoBlendingActivity.this, 1));

        confirmDialog = null;
        Context context1 = (Context) activityRef.get();
        // confirmDialog uses a top-down slide style with no title, a transparent window background
        // and centred gravity, and a back press can cancel it.
        confirmDialog = new Dialog(context1, R.style.DialogSlideAnimationTopDown);
        confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Objects.requireNonNull(inflater);
        View inflate = inflater.inflate(R.layout.delete_conformation_dialog, null);
        confirmDialog.setContentView(inflate);
        confirmDialog.setCancelable(true);
        if (confirmDialog.getWindow() != null) {
            confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            confirmDialog.getWindow().setGravity(Gravity.CENTER);
        }
        ImageView cancelConformationDialog = inflate.findViewById(R.id.cancel_conformationDialog);
        cancelConformationDialog.setOnClickListener(new e3_2(PhotoBlendingActivity.this, 9));
        Button noButton = inflate.findViewById(R.id.no);
        Button yesButton = inflate.findViewById(R.id.yes);
        noButton.setOnClickListener(new e3_2(PhotoBlendingActivity.this, 10));
        yesButton.setOnClickListener(new e3_2(PhotoBlendingActivity.this, 11));


        changeBgRel.setOnClickListener(new e3_2(PhotoBlendingActivity.this, 12));


        LinearLayout stickerLayout = findViewById(R.id.stickers);
        // The stickers button gets a q_2 built with 7, the activity and the button's own layout.
        stickerLayout.setOnClickListener(new q_2(7, PhotoBlendingActivity.this, stickerLayout));

        saveImageView.setOnClickListener(new e3_2(PhotoBlendingActivity.this, 13));

        midLayout.setOnClickListener(new e3_2(PhotoBlendingActivity.this, 14));
        filterImageView = findViewById(R.id.cust_image);
        filterImageView.setInterfaceContext((Context) activityRef.get());

        // Posted to midLayout's queue so that it runs after onCreate returns and layout has
        // measured the views; it is handed topView.
        midLayout.post(new f8.d_2(23, PhotoBlendingActivity.this, topView));
        Context context2 = (Context) activityRef.get();
        // Full-screen text-entry dialog with a transparent background; its input takes focus at
        // once and shows a cursor.
        textDialog = new Dialog(context2);
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflate2 = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Objects.requireNonNull(inflate2);
        View inflate3 = inflate2.inflate(R.layout.text_dialog1, null);
        textDialog.setContentView(inflate3);
        if (textDialog.getWindow() != null) {
            textDialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            textDialog.getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
            textDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
            textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ImageView closeDialog = inflate3.findViewById(R.id.close_text_dialog);
        ImageView doneDialog = inflate3.findViewById(R.id.done_text_dialog);
        textInput = inflate3.findViewById(R.id.edit_text_text_dialog);
        textInput.requestFocus();
        // The activity, taken from keyListenerRef, is registered as the input's KeyboardListener,
        // which is what ties it to onKeyboardHidden.
        textInput.setKeyEvent((KeyboardListener) keyListenerRef.get());
        textInput.setCursorVisible(true);
        textInput.setOnEditorActionListener(new p_2(doneDialog, 4));
        textInput.addTextChangedListener(new androidx.appcompat.widget.h3_2(PhotoBlendingActivity.this, 7));
        closeDialog.setOnClickListener(new e3_2(PhotoBlendingActivity.this, 1));
        doneDialog.setOnClickListener(new e3_2(PhotoBlendingActivity.this, 2));


        addTextLayout.setOnClickListener(new e3_2(PhotoBlendingActivity.this, 3));
        keyboardLayout.setOnClickListener(new e3_2(PhotoBlendingActivity.this, 4));
        decorateColorLayout.setOnClickListener(new e3_2(PhotoBlendingActivity.this, 5));
        decorateSizeLayout.setOnClickListener(new e3_2(PhotoBlendingActivity.this, 6));
        RecyclerView fontRecyclerView = findViewById(R.id.font_recycler_view);
        // The font option's listener is given the font RecyclerView.
        decorateFontLayout.setOnClickListener(new q_2(6, PhotoBlendingActivity.this, fontRecyclerView));
        textColorSeekBar.setOnColorSeekBarChangeListener(new j3_2(PhotoBlendingActivity.this));
        shadowColorSeekBar.setOnColorSeekBarChangeListener(new h3_2(PhotoBlendingActivity.this));
        shadowSeekBar.a(new r_2(PhotoBlendingActivity.this, 4));
        }catch (Exception e){
        e.printStackTrace();
        }



        }


// Bounds of the non-transparent pixels
public final Bitmap cropToContent(Bitmap srcBmp) {
        // The defaults cover the whole bitmap, so a fully transparent bitmap leaves every bound
        // unchanged and a full-size bitmap comes back.
        int smallX = 0, largeX = srcBmp.getWidth(), smallY = 0, largeY = srcBmp.getHeight();

        // Pixels are copied row by row, so pixel (x, y) sits at index x + y * width.
        int[] pixels = new int[srcBmp.getWidth() * srcBmp.getHeight()];
        srcBmp.getPixels(pixels, 0, srcBmp.getWidth(), 0, 0, srcBmp
        .getWidth(), srcBmp.getHeight());

        // Left edge: columns are scanned from x = 0 until one holds a pixel not equal to
        // Color.TRANSPARENT, which is 0. A pixel with zero alpha but non-zero colour bits
        // therefore counts as content.
        outerloop:
        for (int i = 0; i < srcBmp.getWidth(); i++) {
        for (int j = 0; j < srcBmp.getHeight(); j++) {
        if (pixels[i + (j * srcBmp.getWidth())] != Color.TRANSPARENT) {
        smallX = i;
        break outerloop;
        }
        }
        }

        // Top edge: rows are scanned from y = 0, starting at smallX, because every column left of
        // it is already known to be transparent.
        outerloop:
        for (int j = 0; j < srcBmp.getHeight(); j++) {
        for (int i = smallX; i < srcBmp.getWidth(); i++) {
        if (pixels[i + (j * srcBmp.getWidth())] != Color.TRANSPARENT) {
        smallY = j;
        break outerloop;
        }
        }
        }

        // Right edge, made exclusive by the + 1, with the scan stopping at smallX and smallY. For
        // a 4x3 bitmap whose only opaque pixel is (2, 1), this gives smallX 2, smallY 1, largeX 3
        // and largeY 2, a 1x1 crop.
        outerloop:
        for (int i = srcBmp.getWidth() - 1; i >= smallX; i--) {
        for (int j = srcBmp.getHeight() - 1; j >= smallY; j--) {
        if (pixels[i + (j * srcBmp.getWidth())] != Color.TRANSPARENT) {
        largeX = i + 1;
        break outerloop;
        }
        }
        }

        // Bottom edge: rows are scanned upward from the last one and made exclusive the same way.
        outerloop:
        for (int j = srcBmp.getHeight() - 1; j >= smallY; j--) {
        for (int i = srcBmp.getWidth() - 1; i >= smallX; i--) {
        if (pixels[i + (j * srcBmp.getWidth())] != Color.TRANSPARENT) {
        largeY = j + 1;
        break outerloop;
        }
        }
        }

        // Width and height are at least 1 whenever any pixel is non-transparent.
        Bitmap dstBmp = Bitmap.createBitmap(srcBmp, smallX, smallY, largeX - smallX,
        largeY - smallY);

        return dstBmp;
        }

/**
 * Starts an HMS ML Kit image segmentation of the bitmap with analyzer type 0 and exact mode on.
 * The call returns at once, and results arrive through the task listeners.
 */
public static void runImageSegmentation(PhotoBlendingActivity activity, Bitmap bitmap) {
        try {

        MLImageSegmentationAnalyzer analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(
        new MLImageSegmentationSetting.Factory()
        .setAnalyzerType(0)
        .setExact(true)
        .create());

        com.huawei.hmf.tasks.Task task = analyzer.asyncAnalyseFrame(new MLFrame.Creator().setBitmap(bitmap).create());

        // The success, failure and completion listeners share class d3_2 with indexes 1, 2 and 3.
        // If creating the analyzer or frame throws, the error is printed and no listener is
        // attached.
        task.addOnSuccessListener(new d3_2(activity, 1));
        task.addOnFailureListener(new d3_2(activity, 2));
        task.addOnCompleteListener(new d3_2(activity, 3));
        } catch (Exception e) {
        e.printStackTrace();
        }
        }

/**
 * Scales each axis on its own, so the aspect ratio is not kept: a 200x100 bitmap asked for 100x100
 * gets factors 0.5 and 1.0. Passing false turns filtering off, so pixels are sampled without
 * smoothing.
 */
public final Bitmap scaleBitmap(Bitmap originalImage, int width, int height) {
        int retWidth = width;
        int retHeight = height;
        int originalWidth = originalImage.getWidth();
        int originalHeight = originalImage.getHeight();

        float scaleWidth = ((float) retWidth) / originalWidth;
        float scaleHeight = ((float) retHeight) / originalHeight;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        Bitmap b = Bitmap.createBitmap(originalImage, 0, 0, originalWidth, originalHeight, matrix, false);

        return b;
        }

/**
 * Always writes to the same savedImage.jpg in saveDirectory and deletes any old copy first, so
 * each save replaces the last; saveFilteredImage later reads this file. The bitmap is encoded as
 * PNG, which keeps transparency.
 */
public final void saveBitmapToFile(Bitmap bitmap) {
        File dir = new File(saveDirectory);
        // Creates the .Creations folder and any missing parents before the file is opened.
        dir.mkdirs();

        String correctedRelativePath = "savedImage.jpg";
        File file = new File(dir, correctedRelativePath);
        if (file.exists())
        file.delete();

        FileOutputStream out = null;
        try {
        out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100 /* Ignored for PNGs */, out);
        out.flush();
        out.close();
        } catch (Exception e) {
        e.printStackTrace();
        }

        // The media scanner is told about the path after the write attempt, even when compressing
        // threw.
        new MediaScanner(getApplicationContext(), file.getAbsolutePath());
        }

/**
 * Copies the settings' text, shadow and colour values onto the sticker, loads its typeface from
 * assets/fonts by fontIndex, and adds the sticker to stickerView. fontFileNames has 20 entries, so
 * a fontIndex outside 0 to 19 throws inside the try and the sticker is never added.
 */
public final void applyTextSettings(f_2 textSticker, ShadowSettings textSettings) {
        try {


        textSticker.F = textSettings;
        textSticker.A = textSettings.text;
        textSticker.j(textSettings.shadowRadius, textSettings.shadowDx, textSettings.shadowDy, textSettings.shadowColor);
        textSticker.l(textSettings.textColor);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + fontFileNames[textSettings.fontIndex]);
        textSticker.m(tf);
        stickerView.setConstrained(true);
        stickerView.setAlpha(textSettings.alpha);
        textSticker.g();
        stickerView.setOnStickerOperationListener(new h3_2(PhotoBlendingActivity.this));

        stickerView.a(textSticker);
        } catch (Exception e) {
        e.printStackTrace();
        }
        }

/**
 * Only RESULT_OK is handled. Request 1 brings a new image URI under "image_uri" and starts an
 * asynchronous pipeline, and request 1000 brings a chosen sticker to add as an overlay.
 */
@Override
public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
        if (requestCode == 1) {
        try {
        if (data != null) {
        if (data.getExtras() != null) {
        // Uri.parse throws a NullPointerException when the extra is missing; the catch absorbs it,
        // and imageUri keeps its previous value.
        imageUri = Uri.parse(data.getExtras().getString("image_uri"));
        if (imageUri != null) {
        // imageUriString is updated as well, so onSaveInstanceState stores the new image.
        imageUriString = data.getExtras().getString("image_uri");
        h_2 source = qb.b_2.c("");
        // The observer is added to disposables so that onDestroy's dispose call releases it with
        // the rest.
        qb.b_2 observable = new j_2(source, new d3_2(PhotoBlendingActivity.this, 0), 0)
        .g(ec.e_2.b)
        .d(rb.c_2.a());
        g3_2 observer = new g3_2(PhotoBlendingActivity.this, 2);
        observable.e(observer);
        disposables.b(observer);

        }
        }
        }
        } catch (Exception e) {
        e.printStackTrace();
        }
        } else if (requestCode == 1000) {
        try {

        String fromWhichTab = null, path = null;
        int clickPosition = 0;
        // With a null data Intent this line throws, and the catch leaves the overlays unchanged.
        Bundle extras = data.getExtras();
        if (extras != null) {
        fromWhichTab = extras.getString("fromWhichTab");
        path = extras.getString("path");
        clickPosition = extras.getInt("clickPosition");
        }
        // Both path and fromWhichTab must be present, even for the sticker tab, whose image comes
        // from AppConstants.stickerResources at clickPosition rather than from path. clickPosition
        // is 0 when absent.
        if (path != null && fromWhichTab != null) {
        if (fromWhichTab.equals("stickerTab")) {
        addOverlayView(null, AppConstants.stickerResources[clickPosition]);
        } else {
        // decodeFile returns null for an unreadable file, which sends addOverlayView into its
        // resource branch with id 0.
        Bitmap sticker = BitmapFactory.decodeFile(path);


        addOverlayView(sticker, 0);

        }
        }
        } catch (Exception e) {
        e.printStackTrace();
        }
        }
        }
        }

/**
 * Creates a full-size StickerView in textLayout from a bitmap when model is non-null, or otherwise
 * from a drawable resource id. It then makes the new view the active overlay in edit mode, after
 * taking the previous activeOverlay out of edit. The listener r2.e_2 gets the activity, the new
 * view and 22.
 */
public final void addOverlayView(Bitmap model, int resourceId) {
        try {
        final app.background.StickerView stickerView = new app.background.StickerView((Context) activityRef.get());
        if (model != null) {
        stickerView.setBitmapWithOffset(0, model, null);
        } else {
        stickerView.setImageResource(resourceId);
        }
        stickerView.setOperationListener(new r2.e_2(this, stickerView, 22));

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        textLayout.addView(stickerView, params);

        textLayout.invalidate();

        stickerView.invalidate();
        try {
        // Unlocking stickerView and clearing its H field is the same step onBackPressed and
        // resetTextEditing take when text editing ends.
        this.stickerView.setLocked(false);
        this.stickerView.H = null;

        if (activeOverlay != null) {
        activeOverlay.setInEdit(false);
        }

        activeOverlay = stickerView;
        activeOverlay.setInEdit(true);
        } catch (Exception e) {
        e.printStackTrace();
        }

        } catch (Exception e) {
        e.printStackTrace();
        }
        }

/**
 * Back closes panels in order: the text options card first, then the filters panel. The default
 * back behaviour runs only when neither is visible.
 */
@Override
public final void onBackPressed() {
        try {
        if (textOptionsCard.getVisibility() == View.VISIBLE) {
        hideTextOptions();

        if (stickerView != null) {
        stickerView.setLocked(false);
        stickerView.H = null;
        }
        } else {
        if (filtersLayout.getVisibility() == View.VISIBLE) {
        filtersLayout.setVisibility(View.INVISIBLE);
        mainLayout.setVisibility(View.VISIBLE);
        } else
        super.onBackPressed();
        }
        } catch (Exception e) {
        e.printStackTrace();
        }
        }

@Override
public final void onFilterSelected(FilterItem chooseFilterModel) {
        try {
        saveFilteredImage(chooseFilterModel.filterType);

        } catch (Exception exception) {
        exception.printStackTrace();
        }
        }

/**
 * Reloads savedImage.jpg from saveDirectory into filterImageView with the chosen filter type, so
 * it depends on saveBitmapToFile having written that file. The m_2 callback gets the activity and
 * the view.
 */
public final void saveFilteredImage(FilterType type) {
        try {

        Uri newUri = Uri.fromFile(new File(saveDirectory + "/" + "savedImage.jpg"));
        AllImageView1 allImageView = filterImageView;
        if (newUri != null) {
        allImageView.loadFiltered(newUri, type, new m_2(6, PhotoBlendingActivity.this, allImageView));
        }
        } catch (Exception e) {
        e.printStackTrace();
        }
        }


/**
 * Copies the typed text into previewText at a fixed 60 sp, with a 1.5-pixel shadow radius offset
 * by shadowOffset on both axes, and sets the current font. After 300 ms it runs a t task with the
 * colorPicker flag on the main looper.
 */
public final void updateTextPreview(boolean colorPicker) {
        try {
        if (textInput.getText() != null)
        previewText.setText(textInput.getText().toString());
        previewText.setTextSize(60);
        previewText.setShadowLayer(1.5f, shadowOffset, shadowOffset, shadowColor);

        // A fontIndex outside 0 to 19 throws here, so the delayed task is not posted.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/" + fontFileNames[fontIndex]);
        previewText.setTypeface(tf);
        new Handler(Looper.getMainLooper()).postDelayed(new t(this, colorPicker, 4), 300);
        } catch (Exception e) {
        e.printStackTrace();
        }
        }

/**
 * Does what hideTextOptions does and also unlocks stickerView. It takes the active sticker overlay
 * out of edit mode even when the text panels are already hidden, which is why captureView calls it
 * before drawing.
 */
public final void resetTextEditing() {
        try {
        if (textOptionsCard != null && textOptionsCard.getVisibility() == View.VISIBLE) {
        stickerView.setLocked(false);
        stickerView.H = null;

        try {
        textDecorateCard.setVisibility(View.GONE);
        textOptionsCard.setVisibility(View.GONE);
        textWholeLayout.setVisibility(View.GONE);
        } catch (Exception e) {
        e.printStackTrace();
        }
        mainLayout.setVisibility(View.VISIBLE);
        }

        // Reset active overlay state
        if (this.activeOverlay != null) {
        this.activeOverlay.setInEdit(false);
        }
        } catch (Exception e) {
        e.printStackTrace();
        }
        }

/**
 * First closes the text dialog if it is open and toggles the soft keyboard. Passing true then
 * hides mainLayout and shows the text options card with the decorate card collapsed, and passing
 * false hides the text panels through hideTextOptions.
 */
public final void setTextEditMode(boolean enabled) {
        try {
        if (textDialog != null && textDialog.isShowing()) {
        textDialog.dismiss();
        try {
        final InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
        Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
        // toggleSoftInput flips the keyboard's current state rather than forcing a hide, and it
        // runs only when the dialog was showing.
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
        } catch (Exception e) {
        e.printStackTrace();
        }
        }

        if (enabled) {

        mainLayout.setVisibility(View.INVISIBLE);
        textWholeLayout.setVisibility(View.VISIBLE);
        textOptionsCard.setVisibility(View.VISIBLE);
        textDecorateCard.setVisibility(View.GONE);
        } else {

        hideTextOptions();
        }

        } catch (Exception e) {
        e.printStackTrace();
        }
        }

/**
 * Handles the dialog and keyboard the same way as setTextEditMode, then hides the text panels only
 * when isTextOptionsShown is set.
 */
@Override
public final void onKeyboardHidden(boolean hidden) {
        try {
        if (textDialog != null && textDialog.isShowing()) {
        textDialog.dismiss();
        try {
        final InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(
        Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
        } catch (Exception e) {
        e.printStackTrace();
        }
        }

        if (isTextOptionsShown) {
        hideTextOptions();
        }
        } catch (Exception e) {
        e.printStackTrace();
        }
        }

@Override
public final void onEditFinished() {
        resetTextEditing();
        }

/**
 * Dialogs are dismissed only while showing and their references are then nulled; disposables is
 * disposed before it is nulled. Every step runs after super.onDestroy.
 */
@Override
public final void onDestroy() {
        super.onDestroy();
        try {
        if (progressIndicator != null && progressIndicator.isShowing()) {
        progressIndicator.dismiss();
        progressIndicator = null;
        }

        if (confirmDialog != null && confirmDialog.isShowing()) {
        confirmDialog.dismiss();
        confirmDialog = null;

        }
        if (disposables != null) {
        disposables.dispose();
        disposables = null;
        }

        if (activityRef != null) {
        activityRef.clear();
        activityRef = null;
        }
        if (contextRef != null) {
        contextRef.clear();
        contextRef = null;
        }
        if (keyListenerRef != null) {
        keyListenerRef.clear();
        keyListenerRef = null;
        }

        } catch (Exception e) {
        e.printStackTrace();
        }
        }

/**
 * Writes exactly the keys that onCreate reads back. userData goes in only for user uploads, which
 * matches the restore condition.
 */
@Override
public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
        outState.putBoolean("user_upload", isUserUpload);
        outState.putString("img_uri", imageUriString);
        if (isUserUpload) {
        outState.putParcelable("user_data", userData);
        }
        } catch (Exception e) {
        e.printStackTrace();
        }
        }

/**
 * Leaving the screen runs the keyboard-hidden path, so the text dialog is dismissed and the text
 * panels close when isTextOptionsShown is set.
 */
@Override
public final void onPause() {
        super.onPause();
        try {
        onKeyboardHidden(true);
        } catch (Exception e) {
        e.printStackTrace();
        }

        }

/**
 * Sizes midLayout to baseHeight at the upload's aspect ratio, narrows it to maxWidth if it is
 * wider, and centres it. For example, a 1080x1920 upload gives 0.5625, and baseHeight 1600 gives a
 * width of 900. With maxWidth 800, the box becomes 800 wide and (int)(800 / 0.5625) = 1422 high.
 */
public final void updateImageLayoutSize() {
        float aspectRatio = 0;

        try {
        if (isUserUpload) {
        aspectRatio = (float) userData.getWidth() / userData.getHeight();
        }
        displayHeight = baseHeight; // baseHeight is a class field
        displayWidth = (int) (displayHeight * aspectRatio);


        if (displayWidth > maxWidth) {
        displayWidth = maxWidth;
        displayHeight = (int) (displayWidth / aspectRatio);
        }


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(displayWidth, displayHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        midLayout.setLayoutParams(params);
        } catch (Exception e) {
        e.printStackTrace();
        }


        }

/**
 * Each gesture callback either returns false, reporting the event as not handled, or does nothing.
 */
@Override
public final boolean onDown(MotionEvent e) {
        return false;
        }

@Override
public final void onShowPress(MotionEvent e) {

        }

@Override
public final boolean onSingleTapUp(MotionEvent e) {
        return false;
        }

@Override
public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
        }

@Override
public final void onLongPress(MotionEvent e) {

        }

@Override
public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
        }

/**
 * Draws backView into a new bitmap of the view's current size after closing text editing. It tries
 * ARGB_8888 at 4 bytes per pixel and, on OutOfMemoryError, retries with RGB_565 at 2 bytes and no
 * alpha; a 1080x1920 view needs 8,294,400 bytes against 4,147,200. A null view returns null, and a
 * zero width or height makes createBitmap throw, which also leaves the result null.
 */
@Nullable
public final Bitmap captureView(View backView) {
        Bitmap bmp = null;
        resetTextEditing();
        if (backView != null) {
        try {
        try {
        bmp = Bitmap.createBitmap(backView.getWidth(), backView.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {

        bmp = Bitmap.createBitmap(backView.getWidth(), backView.getHeight(), Bitmap.Config.RGB_565);

        e.printStackTrace();
        }

        Canvas c = new Canvas(bmp);
        backView.draw(c);
        } catch (Exception e) {
        e.printStackTrace();
        }
        }
        // System.gc only asks the runtime to collect garbage.
        System.gc();
        return bmp;
        }

/**
 * Acts only when textOptionsCard is visible: it hides the card, the decorate card and the whole
 * text layout, and restores mainLayout. When the card is already hidden, nothing changes.
 */
public final void hideTextOptions() {
        try {


        if (textOptionsCard != null && textOptionsCard.getVisibility() == View.VISIBLE) {
        try {

        textDecorateCard.setVisibility(View.GONE);
        textOptionsCard.setVisibility(View.GONE);
        textWholeLayout.setVisibility(View.GONE);
        } catch (Exception e) {
        e.printStackTrace();
        }
        mainLayout.setVisibility(View.VISIBLE);
        }
        } catch (Exception e) {
        e.printStackTrace();
        }
        }

/**
 * Maps 0 to FilterType.Normal and each n from 1 to 20 to FilterN; any other value leaves the
 * view's type unchanged.
 */
public static void applyFilter(PhotoBlendingActivity ptvFrag, AllImageView1 allImageView1, int i) {
        try {
        switch (i) {
        case 0:
        allImageView1.setType(FilterType.Normal);
        break;
        case 1:
        allImageView1.setType(FilterType.Filter1);
        break;
        case 2:
        allImageView1.setType(FilterType.Filter2);
        break;
        case 3:
        allImageView1.setType(FilterType.Filter3);
        break;
        case 4:
        allImageView1.setType(FilterType.Filter4);
        break;
        case 5:
        allImageView1.setType(FilterType.Filter5);
        break;
        case 6:
        allImageView1.setType(FilterType.Filter6);
        break;
        case 7:
        allImageView1.setType(FilterType.Filter7);
        break;
        case 8:
        allImageView1.setType(FilterType.Filter8);
        break;
        case 9:
        allImageView1.setType(FilterType.Filter9);
        break;
        case 10:
        allImageView1.setType(FilterType.Filter10);
        break;
        case 11:
        allImageView1.setType(FilterType.Filter11);
        break;
        case 12:
        allImageView1.setType(FilterType.Filter12);
        break;
        case 13:
        allImageView1.setType(FilterType.Filter13);
        break;
        case 14:
        allImageView1.setType(FilterType.Filter14);
        break;
        case 15:
        allImageView1.setType(FilterType.Filter15);
        break;
        case 16:
        allImageView1.setType(FilterType.Filter16);
        break;
        case 17:
        allImageView1.setType(FilterType.Filter17);
        break;
        case 18:
        allImageView1.setType(FilterType.Filter18);
        break;
        case 19:
        allImageView1.setType(FilterType.Filter19);
        break;
        case 20:
        allImageView1.setType(FilterType.Filter20);
        break;
        }
        } catch (Exception e) {
        e.printStackTrace();
        }
        }

/**
 * Syncs each visible text panel with textSettings, and more than one panel can update in one call.
 * If textSettings is null, the first access throws and the catch skips the rest.
 */
public static void refreshEditControls(PhotoBlendingActivity ptvFrag) {
        try {
        if (ptvFrag.textFontLayout.getVisibility() == View.VISIBLE) {

        if (ptvFrag.filterAdapter != null) {

        ptvFrag.fontIndex = ptvFrag.textSettings.fontIndex;
        // Runs only when filterAdapter exists, and fontIndex is copied before the adapter call.
        ptvFrag.filterAdapter.d();

        }


        }
        if (ptvFrag.textColorLayout.getVisibility() == View.VISIBLE) {

        ptvFrag.textColorSeekBar.setProgress(ptvFrag.textSettings.textColorProgress);
        ptvFrag.shadowColorSeekBar.setProgress(ptvFrag.textSettings.shadowColorProgress);


        }
        if (ptvFrag.textSizeLayout.getVisibility() == View.VISIBLE) {
        // The slider shows shadowOffset times ten, so 0.9 appears as 9. Material's Slider throws
        // when a value is outside its range or off its step, and the catch absorbs that.
        ptvFrag.shadowSeekBar.setValue(ptvFrag.textSettings.shadowOffset * 10);
        }

        } catch (Exception e) {
        e.printStackTrace();
        }
        }

}
