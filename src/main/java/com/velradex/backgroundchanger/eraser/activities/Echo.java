/*
 * Runs the editing screen for the echo effect. It loads a photo, either from the launch extras or
 * from saved state, and sizes a centred canvas to the image's aspect ratio. On that canvas the
 * user can apply GL filters and brightness, contrast, saturation and hue changes, add text
 * stickers and image overlays, and render an echo bitmap made of five shifted, translucent copies
 * of the subject. Most buttons hand their clicks to small listener classes that are built with
 * this activity and a kind number. The text tools share state through currentSticker and
 * currentTextData, which the sticker callbacks set and which the colour and shadow controls then
 * write to. Picker results arrive in onActivityResult, where the image reload runs on an RxJava io
 * thread and is tracked in disposables until onDestroy.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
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
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentation;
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

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;

import app.background.BackgroundAssets;
import app.background.FontClickListener;
import app.background.MediaScanner;
import app.background.MediaUtils;
import app.background.ShadowSettings;
import app.background.StickerView;
import app.base.BaseActivity;
import app.clicks.CancelClickListener;
import app.events.MultiTask;
import app.filters.FilterAdapter;
import app.filters.FilterItem;
import app.gl.ImageFilters;
import app.layout.ImageLayoutRunnable;
import app.listeners.ActionClickListener2;
import app.listeners.ActionClickListener4;
import app.listeners.ActivityActionClickListener;
import app.listeners.ActivityClickListener;
import app.listeners.ClickDispatcher;
import app.listeners.ClickDispatcher3;
import app.listeners.ClickDispatcher4;
import app.listeners.ClickHandler2;
import app.echo.listeners.EnterKeyListener;
import app.listeners.EchoBitmapCallback2;
import app.listeners.EchoSaveTask;
import app.listeners.FailureCallback;
import app.listeners.FilterEffectListener;
import app.listeners.MultiClickListener;
import app.listeners.ProcessResultListener;
import app.listeners.UseFrameClickListener;
import app.listeners.CloseClickListener;
import app.listeners.ShadowSliderListener;
import app.listeners.StickerClickListener;
import app.listeners.StickerEditListener2;
import app.listeners.ToolbarActionClickListener;
import app.listeners.ToolbarClickListener;
import app.listeners.ToolbarClickListener3;
import app.dialog.LoadingDialog;
import sticker.Sticker;
import sticker.TextSticker;
import eraser.dispatch.TaskDispatcher;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Every GestureDetector callback below declines the event. Back-key events from the text field
 * arrive in onBack, touches on the filter image arrive in onTouchDown, and filter picks arrive in
 * onFilterSelected.
 */
public class Echo extends BaseActivity implements GestureDetector.OnGestureListener, EditTextBackEvent.BackKeyListener, AllImageView1.TouchListener, FilterAdapter.FilterSelectorListener {
    public static final int CLICK_NONE = 0;
    /**
     * Weak references to this activity, used to build dialogs and views and to hand the back-key
     * callback to the text field. onDestroy clears all three and sets them to null, so any call to
     * get() after destruction fails.
     */
    public WeakReference<Context> contextRef;
    public WeakReference<FilterAdapter.FilterSelectorListener> listenerRef;
    public WeakReference<EditTextBackEvent.BackKeyListener> keyEventRef;
    /**
     * The shadow dx and dy used for the preview text in updatePreviewText.
     */
    public float shadowOffset = 0.9f;
    /**
     * Progress positions of the text and shadow colour seek bars. They are copied from getProgress
     * on every colour change and stored in the current sticker's settings so that
     * syncControlsWithSticker can restore them.
     */
    public int textColorProgress = 1791;
    public int shadowColorProgress = 1791;
    /**
     * As an ARGB int, -1 is 0xFFFFFFFF, which is opaque white, so text and shadow both start
     * white.
     */
    public int textColor = -1;
    public int shadowColor = -1;
    /**
     * Set only while isTextEditing is true. It becomes true when the typed text differs from
     * currentTextData.text.
     */
    public boolean textChanged;
    public boolean isTextEditing;
    /**
     * Index into fontFiles. It sets the typeface of the preview text, and FontAdapter uses it to
     * mark the selected row.
     */
    public int fontIndex;
    /**
     * The settings and sticker being edited. The sticker-view callbacks assign both together, and
     * the colour listeners write through both. They stay null until a sticker is added or touched,
     * and any listener that runs before then fails inside its own catch.
     */
    public ShadowSettings currentTextData;
    public TextSticker currentSticker;
    public sticker.StickerView stickerView;
    /**
     * The image overlay currently in edit mode. addOverlay and the text-sticker callbacks switch
     * it out of edit before another item takes focus.
     */
    public StickerView activeOverlay;
    public Dialog textDialog;
    public EditTextBackEvent textInput;
    public AllImageView1 filterImageView;
    public MyImageView1 firstImageView;
    public CustomImageView backgroundImage;
    public RelativeLayout midLayout;
    public FrameLayout loadingFrame;
    public LinearLayout secondLinear;
    public RelativeLayout textLayout;
    public ConstraintLayout mainLayout;
    public RecyclerView filtersRecycler;
    public RelativeLayout filtersLayout;
    public ConstraintLayout firstRelative;
    public LinearLayout addTextLayout;
    public ProgressBar loadingProgressBar;
    public Dialog deleteDialog;
    public Animation buttonAnim;
    public View filtersBar, editBar;
    public LinearLayout editLinearLayout;
    public TwoLineSeekBar brightnessSeekBar;
    public TextView brightnessValue;
    public TwoLineSeekBar contrastSeekBar;
    public TextView contrastValue;
    public TwoLineSeekBar saturationSeekBar;
    public TextView saturationValue;
    public TwoLineSeekBar hueSeekBar;
    public TextView hueValue;
    /**
     * Result of drawReflectionEffect. It is sized imageWidth by the measured height of
     * secondLinear.
     */
    public Bitmap outputBitmap;
    public CardView textOptionsCard;
    public RelativeLayout textWholeLayout;
    public LinearLayout textColorLayout;
    public RelativeLayout textSizeLayout;
    public LinearLayout textFontLayout;
    public LinearLayout keyboardLayout;
    public CardView decorateCard;
    public TextView previewText;
    public ColorPickerSeekBar textColorSeekBar;
    public ColorPickerSeekBar shadowColorSeekBar;
    public Slider shadowSeekBar;
    public FontAdapter fontAdapter;
    public FilterAdapter filterAdapter;
    public DisplayMetrics displayMetrics;
    public boolean userUpload;
    public Uri imageUri;
    public UserData userData;
    public String imagePath;
    public Bitmap thumbnailBitmap;

    /**
     * Directory for savedImage.jpg, set in onCreate. saveBitmapToFile writes to it and
     * saveFilteredImage reads from it.
     */
    public String savePath;
    /**
     * The effect type of a user upload (TaskDispatcher kind 1), saved with the creation.
     */
    public String effectType;
    public String saveDirectory;

    public LoadingDialog loadingDialog;

    public long lastUpdateTime;
    /**
     * The largest area the canvas may take, in pixels. Both must be set before updateImageLayout
     * runs, because the aspect ratio is computed from them.
     */
    public int maxWidth;
    public int maxHeight;
    /**
     * Set by updateImageLayout, and reused by drawReflectionEffect as the width of the output
     * bitmap.
     */
    public int imageWidth;

    public String lastText;
    public String savedText;
    /**
     * Holds the observers from onActivityResult so that onDestroy can dispose them. After that it
     * is null.
     */
    public CompositeDisposable disposables = new CompositeDisposable();

    public String pendingText;

    /**
     * The position in this array is the font index stored in fontIndex and in each sticker's
     * settings. The names are looked up under "fonts/" in the assets, so they must match the asset
     * files exactly, including the upper-case extensions.
     */
    public final String[] fontFiles = {
            "font1.ttf", "font2.ttf", "font3.ttf", "font4.TTF", "font5.ttf", 
            "font6.ttf", "font7.ttf", "font8.TTF", "font9.ttf", "font10.otf", 
            "font11.ttf", "font12.ttf", "font13.ttf", "font14.ttf", "font15.ttf", 
            "font16.TTF", "font17.TTF", "font18.ttf", "font19.ttf", "font20.ttf"
    };

    /**
     * Maps positions 0 to 20 onto the filter enum. Any other index matches no case, so the view
     * keeps its current type. Exceptions thrown by setType are printed and swallowed.
     */
    public static void applyFilterType(Echo activity, AllImageView1 view, int index) {
        try {
            switch (index) {
                case 0: view.setType(ImageFilters.FilterType.Normal); break;
                case 1: view.setType(ImageFilters.FilterType.Filter1); break;
                case 2: view.setType(ImageFilters.FilterType.Filter2); break;
                case 3: view.setType(ImageFilters.FilterType.Filter3); break;
                case 4: view.setType(ImageFilters.FilterType.Filter4); break;
                case 5: view.setType(ImageFilters.FilterType.Filter5); break;
                case 6: view.setType(ImageFilters.FilterType.Filter6); break;
                case 7: view.setType(ImageFilters.FilterType.Filter7); break;
                case 8: view.setType(ImageFilters.FilterType.Filter8); break;
                case 9: view.setType(ImageFilters.FilterType.Filter9); break;
                case 10: view.setType(ImageFilters.FilterType.Filter10); break;
                case 11: view.setType(ImageFilters.FilterType.Filter11); break;
                case 12: view.setType(ImageFilters.FilterType.Filter12); break;
                case 13: view.setType(ImageFilters.FilterType.Filter13); break;
                case 14: view.setType(ImageFilters.FilterType.Filter14); break;
                case 15: view.setType(ImageFilters.FilterType.Filter15); break;
                case 16: view.setType(ImageFilters.FilterType.Filter16); break;
                case 17: view.setType(ImageFilters.FilterType.Filter17); break;
                case 18: view.setType(ImageFilters.FilterType.Filter18); break;
                case 19: view.setType(ImageFilters.FilterType.Filter19); break;
                case 20: view.setType(ImageFilters.FilterType.Filter20); break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Runs before the window flags and setContentView, so that the base-class setup applies
        // before any views exist.
        setupActivity();
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        setContentView(R.layout.echo);
        
        try {
            View topView = findViewById(R.id.top_view);

            // The top spacer takes the status bar's height when the application recorded one, and
            // collapses to zero height otherwise.
            if (BackgroundChangerApplication.statusBarHeight > 0) {
                ViewGroup.LayoutParams params2 = topView.getLayoutParams();
                params2.height = BackgroundChangerApplication.statusBarHeight;
                topView.setBackgroundColor(Color.WHITE);
            } else {
                ViewGroup.LayoutParams params2 = topView.getLayoutParams();
                params2.height = 0;
            }


            // A fresh launch reads the intent extras. A recreation reads the keys that
            // onSaveInstanceState wrote. user_data is read only when user_upload is true, and
            // img_uri must be present, because parsing a missing value throws and the outer catch
            // then skips the rest of this setup.
            if (savedInstanceState == null) {
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    userUpload = bundle.getBoolean("user_upload");
                    if (userUpload) {
                        userData = bundle.getParcelable("user_data");
                    }
                    imagePath = bundle.getString("img_uri");
                    imageUri = Uri.parse(imagePath);
                }
            } else {
                userUpload = savedInstanceState.getBoolean("user_upload", false);
                if (userUpload) {
                    userData = savedInstanceState.getParcelable("user_data");
                }
                imagePath = savedInstanceState.getString("img_uri");
                imageUri = Uri.parse(imagePath);
            }
            
            contextRef = new WeakReference<>(this);
            listenerRef = new WeakReference<>(this);
            keyEventRef = new WeakReference<>(this);
            
            firstRelative = findViewById(R.id.first_relative);
            secondLinear = findViewById(R.id.second_linear);
            firstImageView = findViewById(R.id.first_view);
            backgroundImage = findViewById(R.id.bg);
            midLayout = findViewById(R.id.midRelative);
            loadingProgressBar = findViewById(R.id.loading_progress_bar);
            loadingFrame = findViewById(R.id.loading_frame_layout);
            textLayout = findViewById(R.id.text_layout);
            ImageView saveImageView = findViewById(R.id.save_image_imageView);
            mainLayout = findViewById(R.id.main);
            filtersRecycler = findViewById(R.id.filters_recycle);
            // The filter list uses the project's wrapper layout manager rather than a plain
            // LinearLayoutManager.
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManagerWrapper();
            filtersRecycler.setLayoutManager(layoutManager);
            filtersLayout = findViewById(R.id.filters_rel_layout);
            
            RelativeLayout showFilterLayout = findViewById(R.id.show_filter_relative_layout);
            RelativeLayout showEditLayout = findViewById(R.id.show_edit_relative_layout);
            editLinearLayout = findViewById(R.id.edit_linear_layout);
            
            filtersBar = findViewById(R.id.filters_bar);
            editBar = findViewById(R.id.edit_bar);
            
            brightnessSeekBar = findViewById(R.id.brightness_seekBar);
            contrastSeekBar = findViewById(R.id.contrast_seekBar);
            saturationSeekBar = findViewById(R.id.saturation_seekBar);
            hueSeekBar = findViewById(R.id.hue_seekBar);
            
            brightnessValue = findViewById(R.id.brightness_value);
            contrastValue = findViewById(R.id.contrast_value);
            saturationValue = findViewById(R.id.saturation_value);
            hueValue = findViewById(R.id.hue_value);
            
            LinearLayout changeBackgroundLayout = findViewById(R.id.change_bg_from_gal);
            addTextLayout = findViewById(R.id.add_text_lin_lay);

            textOptionsCard = findViewById(R.id.text_options);
            textWholeLayout = findViewById(R.id.text_whole_layout);
            textColorLayout = findViewById(R.id.text_color_layout);
            textSizeLayout = findViewById(R.id.text_size_layout);
            textFontLayout = findViewById(R.id.text_font_layout);
            keyboardLayout = findViewById(R.id.keyboard_layout);

            LinearLayout colorPickButtonLayout = findViewById(R.id.color_options_layout);
            LinearLayout sizeOptionsLayout = findViewById(R.id.size_options_layout);
            LinearLayout fontOptionsLayout = findViewById(R.id.font_options_layout);

            decorateCard = findViewById(R.id.text_decorate_card_view);
            previewText = findViewById(R.id.preview_text_view);

            textColorSeekBar = findViewById(R.id.text_color_seek_bar);
            shadowColorSeekBar = findViewById(R.id.shadow_color_seek_bar);
            shadowSeekBar = findViewById(R.id.shadow_seek_bar);

            buttonAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_anim);

            // Creations are kept in a hidden ".Creations" folder under the app's storage path.
            savePath = MediaUtils.getStoragePath(getApplicationContext()) + "/" + "Background Changer of Photos" + "/.Creations";

            // The text-sticker view is built in code. It is unlocked and stretched to fill
            // textLayout, the same container that addOverlay adds image overlays to.
            stickerView = new sticker.StickerView(getApplicationContext());
            stickerView.setLocked(false);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            stickerView.setLayoutParams(params);
            textLayout.addView(stickerView);

            // A spin-style loading dialog with a white window, half dim and small corners. It is
            // kept in loadingDialog for frame downloads, and onDestroy dismisses it if it is still
            // showing.
            LoadingDialog dialog = new LoadingDialog(contextRef.get());
            dialog.setSpinStyle();
            dialog.windowColor = ContextCompat.getColor(contextRef.get(), R.color.White);
            dialog.dimAmount = 0.5f;
            dialog.cornerRadius = 2f;
            dialog.applySettings();
            
            dialog.setLabel(getResources().getColor(R.color.grey_600), "Downloading Frame...");
            dialog.animationSpeed = 2;
            loadingDialog = dialog;

            ProgressDialog progressDialog = new ProgressDialog(contextRef.get());
            progressDialog.setMessage("Saving...");

            displayMetrics = new DisplayMetrics();
            // From API 30 the real metrics come from the activity's display. Older versions use
            // the window manager's default display.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                this.getDisplay().getRealMetrics(displayMetrics);
            } else {
                this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            }

            // Each adjustment bar gets its track and thumb set up before its starting value is
            // set. Brightness starts at 0.1 and the other three start at 0.
            brightnessSeekBar.setupTrack();
            brightnessSeekBar.setupThumb();
            brightnessSeekBar.setValue(0.1f);

            contrastSeekBar.setupTrack();
            contrastSeekBar.setupThumb();
            contrastSeekBar.setValue(0.0f);

            saturationSeekBar.setupTrack();
            saturationSeekBar.setupThumb();
            saturationSeekBar.setValue(0.0f);

            hueSeekBar.setupTrack();
            hueSeekBar.setupThumb();
            hueSeekBar.setValue(0.0f);


            // The listener classes receive this activity and a kind number, and the number selects
            // which action they run. The filter button, the show-filter panel and the show-edit
            // panel each get kind 1 of a different class.
            findViewById(R.id.filter_lay).setOnClickListener(new ToolbarClickListener3(this, 1));
            showFilterLayout.setOnClickListener(new ActionClickListener4(this, 1));
            showEditLayout.setOnClickListener(new ToolbarActionClickListener(this, 1));

            // All four adjustment listeners follow one pattern. The bar value is divided by 10,
            // the label shows it truncated to an int, and the filter view receives the exact
            // float. For example, a value of 55 shows "5" and applies 5.5. filterImageView is read
            // only when the callback runs, so assigning it further down is enough.
            brightnessSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
                @Override
                public void onSeekStarted() {

                }

                @Override
                public void onSeekChanged(float value) {
                    try {
                        brightnessValue.setText(Integer.toString((int) (value / 10f)));
                        filterImageView.setBright(value / 10f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            contrastSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
                @Override
                public void onSeekStarted() {

                }

                @Override
                public void onSeekChanged(float value) {
                    try {
                        contrastValue.setText(Integer.toString((int) (value / 10f)));
                        filterImageView.setContrast(value / 10f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            saturationSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
                @Override
                public void onSeekStarted() {

                }

                @Override
                public void onSeekChanged(float value) {
                    try {
                        saturationValue.setText(Integer.toString((int) (value / 10f)));
                        filterImageView.setSaturation(value / 10f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            hueSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
                @Override
                public void onSeekStarted() {

                }

                @Override
                public void onSeekChanged(float value) {
                    try {
                        hueValue.setText(Integer.toString((int) (value / 10f)));
                        filterImageView.setHue(value / 10f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Confirmation dialog that slides in from the top. The close icon and No both use
            // ActivityActionClickListener kind 1, and Yes uses CloseClickListener kind 1.
            deleteDialog = null;
            deleteDialog = new Dialog(contextRef.get(), R.style.DialogSlideAnimationTopDown);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater layoutInflater1 = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View deleteImageDialogView = Objects.requireNonNull(layoutInflater1).inflate(R.layout.delete_conformation_dialog, null);
            deleteDialog.setContentView(deleteImageDialogView);
            deleteDialog.setCancelable(true);
            if (deleteDialog.getWindow() != null) {
                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                deleteDialog.getWindow().setGravity(Gravity.CENTER);
            }
            ImageView cancelDialog = deleteImageDialogView.findViewById(R.id.cancel_conformationDialog);

            cancelDialog.setOnClickListener(new ActivityActionClickListener(this, 1));

            Button noButton = deleteImageDialogView.findViewById(R.id.no);
            Button yesButton = deleteImageDialogView.findViewById(R.id.yes);


            noButton.setOnClickListener(new ActivityActionClickListener(this, 1));
            yesButton.setOnClickListener(new CloseClickListener(this, 1));

            changeBackgroundLayout.setOnClickListener(new UseFrameClickListener(this, 1));

            LinearLayout stickersButtonLayout = findViewById(R.id.stickers);
            stickersButtonLayout.setOnClickListener(new StickerClickListener(this, stickersButtonLayout));

            // The save icon and taps on the canvas area go to separate dispatcher classes.
            saveImageView.setOnClickListener(new ClickDispatcher3(this, 1));

            midLayout.setOnClickListener(new ClickDispatcher4(this, 1));
            
            // Handed a context so the filter view can report touches back through the
            // TouchListener interface this activity implements.
            filterImageView = findViewById(R.id.cust_image);
            filterImageView.setInterfaceContext(contextRef.get());

            // Posting delays the layout runnable until midLayout has been attached and laid out,
            // so the sizes it reads are no longer zero.
            midLayout.post(new ImageLayoutRunnable(1, this, topView));

            // A full-screen, transparent, untitled dialog for typing sticker text. It is inflated
            // once here and then shown and dismissed again and again.
            textDialog = new Dialog(contextRef.get());
            textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View textDialogView = Objects.requireNonNull(layoutInflater).inflate(R.layout.text_dialog1, null);
            textDialog.setContentView(textDialogView);
            if (textDialog.getWindow() != null) {
                textDialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
                textDialog.getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
                textDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
                textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            ImageView closeTextDialog = textDialogView.findViewById(R.id.close_text_dialog);
            ImageView doneTextDialog = textDialogView.findViewById(R.id.done_text_dialog);
            textInput = textDialogView.findViewById(R.id.edit_text_text_dialog);

            // The field takes focus and reports back presses to onBack through the weak reference,
            // which still holds this activity at this point.
            textInput.requestFocus();
            textInput.setKeyEvent(keyEventRef.get());
            textInput.setCursorVisible(true);

            // The keyboard's enter action is routed to the dialog's done button.
            textInput.setOnEditorActionListener(new EnterKeyListener(doneTextDialog));
            textInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (textInput.getText() != null) {
                            if (isTextEditing) {
                                // Only evaluated while editing an existing sticker, when
                                // currentTextData is set. It compares the whole current text
                                // against the sticker's saved text.
                                textChanged = !currentTextData.text.equals(textInput.getText().toString());
                            }
                            // Warns once the text reaches 32 or more characters. The watcher
                            // itself does not shorten the text.
                            if (textInput.getText().length() >= 32) {
                                Toast.makeText(getApplicationContext(), "Maximum length reached", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }

            });

            // Close and done on the text dialog, and the add-text, keyboard, colour, size and font
            // buttons, are each bound to a different listener class. Add-text uses kind 2 and the
            // rest use kind 1.
            closeTextDialog.setOnClickListener(new MultiClickListener(this, 1));
            doneTextDialog.setOnClickListener(new ActivityClickListener(this, 1));
            addTextLayout.setOnClickListener(new CancelClickListener(this, 2));
            keyboardLayout.setOnClickListener(new ToolbarClickListener(this, 1));
            colorPickButtonLayout.setOnClickListener(new ClickDispatcher(this, 1));
            sizeOptionsLayout.setOnClickListener(new ActionClickListener2(this, 1));
            RecyclerView fontRecyclerView = findViewById(R.id.font_recycler_view);
            fontOptionsLayout.setOnClickListener(new ClickHandler2(this, fontRecyclerView, 1));

            // A colour change updates the activity-wide default and the current sticker's
            // settings, then redraws the sticker view. Without a current sticker, the write fails
            // inside the catch, after textColor and textColorProgress have already been updated.
            textColorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                @Override
                public void onColorChanged(SeekBar seekBar, int color) {
                    try {
                        textColor = color;
                        textColorProgress = seekBar.getProgress();
                        currentTextData.textColor = textColor;
                        currentTextData.textColorProgress = textColorProgress;
                        currentSticker.setTextColor(currentTextData.textColor);
                        stickerView.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStartTrackingTouch() {

                }

                @Override
                public void onStopTrackingTouch() {

                }
            });

            shadowColorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                @Override
                public void onColorChanged(SeekBar seekBar, int color) {
                    try {
                        shadowColor = color;
                        shadowColorProgress = seekBar.getProgress();
                        currentTextData.shadowColor = shadowColor;
                        currentTextData.shadowColorProgress = shadowColorProgress;
                        // Only the shadow colour changes here. The radius and offsets are taken
                        // unchanged from the sticker's settings.
                        currentSticker.setShadowLayer(currentTextData.shadowRadius, currentTextData.shadowDx, currentTextData.shadowDy, currentTextData.shadowColor);
                        stickerView.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onStartTrackingTouch() {

                }

                @Override
                public void onStopTrackingTouch() {

                }
            });

            // The shadow-offset slider has its own listener class, and syncControlsWithSticker
            // sets its value to ten times the stored offset.
            shadowSeekBar.addOnChangeListener(new ShadowSliderListener(this));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the large preview from the typed text, the shadow colour, the shadow offset and
     * the selected font. It then schedules EchoSaveTask on the main thread 300 ms later, passing
     * on whether this is new text.
     */
    public final void updatePreviewText(boolean newText) {
        try {
            if (textInput.getText() != null) {
                previewText.setText(textInput.getText().toString());
            }
            previewText.setTextSize(60);

            previewText.setShadowLayer(1.5f, shadowOffset, shadowOffset, shadowColor);

            // If fontIndex is outside fontFiles, the array index throws, the catch swallows it,
            // and EchoSaveTask is never scheduled.
            previewText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[fontIndex]));

            new Handler(Looper.getMainLooper()).postDelayed(new EchoSaveTask(this, newText), 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the text field on a back key. If the text dialog is open it is dismissed and the
     * soft keyboard is toggled. When an existing sticker is being edited, the text options are
     * closed too.
     */
    @Override
    public final void onBack(boolean newText) {
        try {
            if (textDialog != null && textDialog.isShowing()) {
                textDialog.dismiss();
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) (getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                    if (inputMethodManager != null) {
                        // toggleSoftInput flips the keyboard's current state instead of forcing it
                        // hidden.
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (isTextEditing) {
                hideTextOptions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the text dialog in the same way as onBack. With showOptions true, it then opens the
     * text options card with the decorate card hidden. Otherwise it closes the text panels.
     */
    public final void closeTextDialog(boolean showOptions) {
        try {
            if (textDialog != null && textDialog.isShowing()) {
                textDialog.dismiss();
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) (getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                    if (inputMethodManager != null) {
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (showOptions) {
                // The main toolbar is made INVISIBLE rather than GONE, so it keeps its space and
                // the layout does not shift.
                mainLayout.setVisibility(View.INVISIBLE);
                textWholeLayout.setVisibility(View.VISIBLE);
                textOptionsCard.setVisibility(View.VISIBLE);
                decorateCard.setVisibility(View.GONE);
            } else {
                hideTextOptions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFilterSelected(FilterItem filter) {
        try {
            // A filter pick reloads the saved image with the chosen type instead of changing the
            // current view state.
            saveFilteredImage(filter.filterType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onTouchDown() {
        // A touch on the filter image ends any text or overlay editing.
        resetStickerEdit();
    }

    /**
     * When the text options are showing, this unlocks the sticker view, drops its handled sticker,
     * hides the three text panels and restores the main toolbar. Whatever the panel state, any
     * active overlay is taken out of edit mode.
     */
    public final void resetStickerEdit() {
        try {
            if (textOptionsCard != null && textOptionsCard.getVisibility() == View.VISIBLE) {
                stickerView.setLocked(false);
                stickerView.handlingSticker = null;
                try {
                    decorateCard.setVisibility(View.GONE);
                    textOptionsCard.setVisibility(View.GONE);
                    textWholeLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mainLayout.setVisibility(View.VISIBLE);
            }
            if (activeOverlay != null) {
                activeOverlay.setInEdit(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All gesture callbacks return false or do nothing, so gestures are never consumed here.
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
     * Copies the current sticker's settings into whichever text panel is visible. Hidden panels
     * are left as they are. The slider uses ten times the stored offset, so an offset of 0.9 puts
     * it at 9.
     */
    public static void syncControlsWithSticker(Echo echo) {
        try {
            if (echo.textFontLayout.getVisibility() == View.VISIBLE && echo.fontAdapter != null) {
                echo.fontIndex = echo.currentTextData.fontIndex;
                echo.fontAdapter.notifyDataSetChanged();
            }
            if (echo.textColorLayout.getVisibility() == View.VISIBLE) {
                echo.textColorSeekBar.setProgress(echo.currentTextData.textColorProgress);
                echo.shadowColorSeekBar.setProgress(echo.currentTextData.shadowColorProgress);
            }
            if (echo.textSizeLayout.getVisibility() == View.VISIBLE) {
                echo.shadowSeekBar.setValue(echo.currentTextData.shadowOffset * 10f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same panel switch as resetStickerEdit, but it leaves the sticker view's lock, its handled
     * sticker and the active overlay untouched.
     */
    public final void hideTextOptions() {
        try {
            if (textOptionsCard != null && textOptionsCard.getVisibility() == View.VISIBLE) {
                try {
                    decorateCard.setVisibility(View.GONE);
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

    public final void updateImageLayout() {
        try {
            // Without an upload (the Others screen's route) the photo fills the available area.
            float ratio = (float) maxWidth / maxHeight;
            if (userUpload) {
                ratio = (float) userData.getWidth() / userData.getHeight();
            }

            // Fit the uploaded image's aspect ratio into the available area
            int imageHeight = maxHeight;
            // With no user upload imageWidth is maxWidth and the branch below is skipped. For
            // the branch: maxWidth
            // 1080, maxHeight 1600 and a 3000x2000 upload give ratio 1.5 and a first width of
            // 2400. That exceeds maxWidth, so the result is 1080 by 720.
            imageWidth = (int) (imageHeight * ratio);

            if (imageWidth > maxWidth) {
                imageWidth = maxWidth;
                imageHeight = (int) (maxWidth / ratio);
            }

            // The canvas is centred in its parent, so any leftover space is split evenly on both
            // sides.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth, imageHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            midLayout.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies stored text settings to a sticker: text, shadow, colour and font. It constrains the
     * sticker view, sets the alpha of the sticker view as a whole, refreshes the sticker,
     * registers the operation callbacks and finally adds the sticker.
     */
    public final void bindStickerData(TextSticker sticker, ShadowSettings data) {
        try {
            sticker.settings = data;
            sticker.text = data.text;
            sticker.setShadowLayer(data.shadowRadius, data.shadowDx, data.shadowDy, data.shadowColor);
            sticker.setTextColor(data.textColor);
            // An out-of-range fontIndex in the settings throws here, and the catch then skips the
            // listener setup and addSticker.
            sticker.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[data.fontIndex]));
            stickerView.setConstrained(true);
            stickerView.setAlpha(data.alpha);
            sticker.refresh();

            stickerView.setOnStickerOperationListener(new sticker.StickerView.GestureCallbacks() {
                @Override
                public void onStickerDragFinished() {

                }

                @Override
                public void onStickerAdded(Sticker sticker) {
                    try {
                        if (activeOverlay != null) {
                            activeOverlay.setInEdit(false);
                        }
                        if (textOptionsCard != null && textOptionsCard.getVisibility() != View.VISIBLE) {
                            mainLayout.setVisibility(View.INVISIBLE);
                            try {
                                textWholeLayout.setVisibility(View.VISIBLE);
                                textOptionsCard.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        currentSticker = (TextSticker) sticker;
                        currentTextData = currentSticker.settings;
                        syncControlsWithSticker(Echo.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStickerDeleted() {
                    hideTextOptions();
                }

                @Override
                public void onStickerTouchedDown(Sticker sticker) {
                    try {
                        if (activeOverlay != null) {
                            activeOverlay.setInEdit(false);
                        }
                        currentSticker = (TextSticker) sticker;
                        currentTextData = currentSticker.settings;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStickerZoomFinished() {

                }

                @Override
                public void onStickerFlipped() {

                }

                @Override
                public void onStickerDoubleTapped() {
                    try {
                        keyboardLayout.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onEditIconClicked() {
                    try {
                        keyboardLayout.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStickerClicked(Sticker sticker) {
                    try {
                        if (textOptionsCard != null && textOptionsCard.getVisibility() != View.VISIBLE) {
                            mainLayout.setVisibility(View.INVISIBLE);
                            try {
                                textWholeLayout.setVisibility(View.VISIBLE);
                                textOptionsCard.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (activeOverlay != null) {
                            activeOverlay.setInEdit(false);
                        }
                        currentSticker = (TextSticker) sticker;
                        currentTextData = currentSticker.settings;
                        syncControlsWithSticker(Echo.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            stickerView.addSticker(sticker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final Bitmap captureView(View view) {
        // Editing ends first, so the capture is taken with no sticker handled and no overlay in
        // edit mode.
        resetStickerEdit();
        Bitmap bitmap = null;
        try {
            if (view != null) {
                try {
                    // Falls back to RGB_565, which uses half the memory but has no alpha, when the
                    // full-colour bitmap does not fit. A view of zero width or height makes
                    // createBitmap throw IllegalArgumentException, and the method returns null.
                    bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
                    e.printStackTrace();
                }
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Requests a garbage collection after each capture. Bitmap capture can allocate a lot of
        // memory.
        System.gc();
        return bitmap;
    }

    /**
     * Rebuilds the filtered image from the file that saveBitmapToFile wrote, so the chosen filter
     * is always applied to that saved copy. FilterEffectListener receives the view to react to the
     * result.
     */
    public final void saveFilteredImage(ImageFilters.FilterType filterType) {
        try {
            Uri saveUri = Uri.fromFile(new File(savePath + "/savedImage.jpg"));
            AllImageView1 imageView = filterImageView;
            if (saveUri != null) {
                imageView.loadImage(saveUri, filterType, new FilterEffectListener(this, imageView));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 700 is the same picker opened from the delete dialog (CloseClickListener kind 1).
        if (requestCode != 1 && requestCode != 700) {
            if (requestCode == 1000) {
                try {
                    // data is only read after RESULT_OK. A cancelled picker can return no intent.
                    if (resultCode == RESULT_OK) {
                        String path = null;
                        String fromWhichTab = null;
                        int clickPos = 0;
                        Bundle extras = data.getExtras();
                        if (extras != null) {
                            fromWhichTab = extras.getString("fromWhichTab");
                            path = extras.getString("path");
                            clickPos = extras.getInt("clickPosition");
                        }
                        if (path != null && fromWhichTab != null) {
                            // The sticker tab sends an index into the bundled sticker resources.
                            // Any other tab sends a file path, which is decoded into a bitmap.
                            if (fromWhichTab.equals("stickerTab")) {
                                // The sticker resource is chosen by clickPosition, so the index
                                // must be inside BackgroundAssets.stickerIds or the lookup throws
                                // into the catch.
                                addOverlay(null, BackgroundAssets.stickerIds[clickPos]);
                            } else {
                                Bitmap bitmap = BitmapFactory.decodeFile(path);
                                addOverlay(bitmap, 0);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (resultCode == RESULT_OK) {
                try {
                    Bundle extras = data.getExtras();
                    String uriString = extras.getString("image_uri");
                    imageUri = Uri.parse(uriString);
                    if (imageUri != null) {
                        // A one-item stream carries the work: MultiTask kind 2 runs on an io
                        // thread and its result is delivered on the main thread to
                        // EchoBitmapCallback2. The observer is kept in disposables so that
                        // onDestroy can cancel it.
                        CompositeDisposable compositeDisposable = disposables;
                        EchoBitmapCallback2 observer = new EchoBitmapCallback2(this);
                        Observable.just("")
                                .map(new MultiTask(this, 2))
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(observer);
                        compositeDisposable.add(observer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the same three keys that onCreate reads back on recreation. user_data is stored only
     * for user uploads.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putBoolean("user_upload", userUpload);
            outState.putString("img_uri", imagePath);
            if (userUpload) {
                outState.putParcelable("user_data", userData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back closes the innermost open layer first. The text options close before the filter panel,
     * and the screen closes only when neither is visible.
     */
    @Override
    public final void onBackPressed() {
        try {
            if (textOptionsCard.getVisibility() == View.VISIBLE) {
                hideTextOptions();
                if (stickerView != null) {
                    // Unlike hideTextOptions alone, this also releases the handled sticker, as
                    // resetStickerEdit does.
                    stickerView.setLocked(false);
                    stickerView.handlingSticker = null;
                }
            } else if (filtersLayout.getVisibility() == View.VISIBLE) {
                filtersLayout.setVisibility(View.INVISIBLE);
                mainLayout.setVisibility(View.VISIBLE);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists one row per entry in fontFiles, showing each font in its own typeface with a radio
     * mark on the row at fontIndex. Row clicks go to FontClickListener with the row position, so
     * changing the selection needs notifyDataSetChanged to move the mark.
     */
    public final class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontViewHolder> {
        public final Echo activity = Echo.this;

        @NonNull
        @Override
        public final FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_item_layout, parent, false);
            return new FontViewHolder(layout);
        }

        @Override
        public final void onBindViewHolder(@NonNull FontViewHolder holder, int position) {
            try {
                // Each bind loads the typeface from assets again, and every row gets a new click
                // listener.
                holder.textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[position]));
                holder.layout.setOnClickListener(new FontClickListener(position, 1, this));
                if (fontIndex == position) {
                    holder.imageView.setImageResource(R.drawable.ic_radiobutton_selected);
                } else {
                    holder.imageView.setImageResource(R.drawable.ic_radiobutton_un_selected);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public final int getItemCount() {
            return fontFiles.length;
        }

        /**
         * Holds the row's touch area, its sample text and its radio image, found once per inflated
         * row.
         */
        public final class FontViewHolder extends RecyclerView.ViewHolder {
            public final View layout;
            public final TextView textView;
            public final ImageView imageView;

            public FontViewHolder(View view) {
                super(view);
                layout = view.findViewById(R.id.font_touch);
                textView = view.findViewById(R.id.tv_font);
                imageView = view.findViewById(R.id.font_seletd_img_view);
            }
        }
    }

    /**
     * Dismisses the dialogs that are still showing, disposes pending Rx work and clears the weak
     * references. A dialog that isn't showing is left as it is and not set to null.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }

            if (deleteDialog != null && deleteDialog.isShowing()) {
                deleteDialog.dismiss();
                deleteDialog = null;
            }

            if (disposables != null) {
                disposables.dispose();
                disposables = null;
            }

            if (contextRef != null) {
                contextRef.clear();
                contextRef = null;
            }

            if (listenerRef != null) {
                listenerRef.clear();
                listenerRef = null;
            }

            if (keyEventRef != null) {
                keyEventRef.clear();
                keyEventRef = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the echo image in outputBitmap. The subject is scaled to the measured size of
     * firstImageView, its offset inside midLayout is found, and five copies are drawn with
     * different alpha at horizontal steps of half the scaled width. A null bitmap leaves
     * outputBitmap unchanged.
     */
    public final void drawReflectionEffect(Bitmap bitmap) {
        if (bitmap != null) {
            try {
                Bitmap reflectionbmp;
                Canvas canvas;
                Paint paint;
                // The output is as tall as secondLinear's measured height and as wide as the
                // canvas.
                int bottom = secondLinear.getMeasuredHeight();
                reflectionbmp = scaleBitmap(bitmap, firstImageView.getMeasuredWidth(), firstImageView.getMeasuredHeight());
                int width = reflectionbmp.getWidth();
                int[] xy = new int[2];
                // MediaUtils.mode is the window top of the echo's canvas (midLayout), as the
                // blending screen sets it for its own (ActionRunnable kind 3). x too is taken within
                // the canvas, which a narrow background centres.
                midLayout.getLocationInWindow(xy);
                MediaUtils.mode = xy[1];
                int left = xy[0];
                firstImageView.getLocationInWindow(xy);
                int x = xy[0];
                x -= left;
                int y = xy[1] - MediaUtils.mode;

                try {
                    // Like captureView, this falls back to the alpha-free RGB_565 format when the
                    // full-colour bitmap does not fit in memory.
                    outputBitmap =
                            Bitmap.createBitmap(imageWidth, bottom, Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    outputBitmap = Bitmap.createBitmap(imageWidth, bottom, Bitmap.Config.RGB_565);
                    e.printStackTrace();
                }
                paint = new Paint();
                paint.setAntiAlias(true);
                if (outputBitmap != null) {
                    canvas = new Canvas(outputBitmap);
                    int[] x1 = new int[5];
                    int[] alp = new int[5];
                    // Five copies, each half a bitmap width further right, with varying alpha
                    for (int j = 0; j < 5; j++) {
                        if (j == 0 || j == 2) {
                            alp[j] = 100;
                        } else if (j == 1 || j == 3) {
                            alp[j] = 150;
                        } else {
                            alp[j] = 255;
                        }
                        x1[j] = x;
                        x = x + width / 2;
                    }

                    // The pass draws the slots in the order 0, 1, 4, 3, 2. Slots 0 and 4 are drawn
                    // at alpha 100, 250 px lower. Slots 1 and 3 are drawn at alpha 150, 100 px
                    // lower. Slot 2 is drawn last, opaque, at the subject's own position. With a
                    // scaled width of 200 and x 40, the slots are at 40, 140, 240, 340 and 440.
                    // Anything past the bitmap's edge is clipped.
                    for (int i = 0; i < 5; i++) {
                        paint.setAlpha(alp[i]);
                        if (i != 2) {
                            if (i == 3) {
                                canvas.drawBitmap(reflectionbmp, x1[3], y + 100, paint);
                            } else if (i == 4) {
                                canvas.drawBitmap(reflectionbmp, x1[2], y, paint);
                            } else if (i != 0) {
                                canvas.drawBitmap(reflectionbmp, x1[i], y + 100, paint);
                            } else {
                                canvas.drawBitmap(reflectionbmp, x1[i], y + 250, paint);
                            }
                        } else {
                            canvas.drawBitmap(reflectionbmp, x1[4], y + 250, paint);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Scales each axis on its own to the requested size, so the aspect ratio may change. For
     * example, 400x300 asked for 200x150 uses factors of 0.5 and 0.5. The filter flag is false, so
     * no bilinear filtering is done while scaling.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix m = new Matrix();
        m.postScale((float) wantedWidth / width, (float) wantedHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, m, false);
    }

    public final void saveBitmapToFile(Bitmap bmp) {
        FileOutputStream fOut;
        // The directory is created if needed. The result of mkdirs is not checked.
        File path = new File(savePath);
        path.mkdirs();
        File file = new File(path, "savedImage.jpg");
        // The single file is overwritten on every save, and saveFilteredImage reads it back.
        if (file.exists()) file.delete();
        try {

            fOut = new FileOutputStream(file);

            try {
                // The data is PNG, which keeps alpha, and PNG ignores the quality value. The
                // stream is closed in finally even if flush throws.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The media scan runs even when writing failed.
        new MediaScanner(getApplicationContext(), file.getAbsolutePath());
    }

    /**
     * Adds an image overlay to textLayout from a bitmap or, when bitmap is null, from a resource
     * id. The new overlay becomes the only one this method leaves in edit mode. The text-sticker
     * view is unlocked and drops its handled sticker so that the overlay has focus.
     */
    public final void addOverlay(Bitmap bitmap, int resourceId) {
        try {
            final StickerView overlay = new StickerView(contextRef.get());
            if (bitmap != null) {
                overlay.setBitmapWithOffset(0, bitmap, null);
            } else {
                overlay.setImageResource(resourceId);
            }
            // Each overlay gets its own StickerEditListener2, which receives both the activity and
            // the overlay.
            overlay.setOperationListener(new StickerEditListener2(this, overlay));

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            textLayout.addView(overlay, params);

            textLayout.invalidate();
            overlay.invalidate();

            try {
                stickerView.setLocked(false);
                stickerView.handlingSticker = null;
                if (activeOverlay != null) {
                    activeOverlay.setInEdit(false);
                }
                activeOverlay = overlay;
                overlay.setInEdit(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Trims rows and columns whose pixels are all exactly 0, which means transparent black. A
     * pixel with zero alpha but non-zero colour bits counts as content. xEnd and yEnd end up
     * holding one past the index of the last non-zero column and row, and the size passed to
     * createBitmap is end minus start. For a 10x10 bitmap with content in columns 2 to 6 and rows
     * 3 to 7, the result starts at (2, 3) and is 5 by 5. When every pixel is 0 no loop breaks,
     * the ends keep the full width and height, and the whole bitmap is returned.
     */
    public final Bitmap cropTransparentBorders(Bitmap sourceBitmap) {
        int xStart = 0, xEnd = sourceBitmap.getWidth();
        int yStart = 0, yEnd = sourceBitmap.getHeight();
        // Reads every pixel into one row-major array indexed by x + y * width, which needs width
        // times height ints of memory.
        int[] pixels = new int[sourceBitmap.getWidth() * sourceBitmap.getHeight()];
        sourceBitmap.getPixels(pixels, 0, sourceBitmap.getWidth(), 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());

        outer:
        for (int x = 0; x < sourceBitmap.getWidth(); x++) {
            for (int y = 0; y < sourceBitmap.getHeight(); y++) {
                if (pixels[x + y * sourceBitmap.getWidth()] != 0x00000000) {
                    xStart = x;
                    break outer;
                }
            }
        }

        outer:
        for (int y = 0; y < sourceBitmap.getHeight(); y++) {
            // Columns left of xStart are known to be all zero, so the search starts at xStart.
            for (int x = xStart; x < sourceBitmap.getWidth(); x++) {
                if (pixels[x + y * sourceBitmap.getWidth()] != 0x00000000) {
                    yStart = y;
                    break outer;
                }
            }
        }

        outer:
        for (int x = sourceBitmap.getWidth() - 1; x >= xStart; x--) {
            for (int y = sourceBitmap.getHeight() - 1; y >= yStart; y--) {
                if (pixels[x + y * sourceBitmap.getWidth()] != 0x00000000) {
                    xEnd = x + 1;
                    break outer;
                }
            }
        }

        outer:
        for (int y = sourceBitmap.getHeight() - 1; y >= yStart; y--) {
            for (int x = sourceBitmap.getWidth() - 1; x >= xStart; x--) {
                if (pixels[x + y * sourceBitmap.getWidth()] != 0x00000000) {
                    yEnd = y + 1;
                    break outer;
                }
            }
        }

        return Bitmap.createBitmap(sourceBitmap, xStart, yStart, xEnd - xStart, yEnd - yStart);
    }

    /**
     * Builds a new analyzer on every call, with analyzer type 0 and exact mode. Results arrive
     * through the Task's listeners: on success, on failure, and on completion in either case. The
     * analyzer is stopped once the task completes.
     */
    public static void segmentImage(Echo activity, Bitmap bitmap1) {
        try {
            MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory()
                    .setAnalyzerType(0)
                    .setExact(true)
                    .create();
            // A fresh analyzer is made from the factory and fed a frame built directly from the
            // bitmap.
            MLImageSegmentationAnalyzer seg = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
            MLFrame can = new MLFrame.Creator().setBitmap(bitmap1).create();
            Task<MLImageSegmentation> t = seg.asyncAnalyseFrame(can);
            // ProcessResultListener kind 0 receives the segmentation on success, and
            // FailureCallback kind 0 receives errors. TaskDispatcher kind 3 runs on completion in
            // either case, and the last listener releases the analyzer.
            t.addOnSuccessListener(new ProcessResultListener(activity, 0));
            t.addOnFailureListener(new FailureCallback(activity, 0));
            t.addOnCompleteListener(new TaskDispatcher(activity, 3));
            t.addOnCompleteListener(new app.listeners.AnalyzerStopListener<>(seg));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
