/*
 * Builds the screen that places a photo beside a background frame and lets the user decorate the
 * result with text stickers, image stickers, filters and brightness, contrast, saturation and hue
 * adjustments before saving. onCreate restores the upload flag, user data and image URI from the
 * intent or from saved state, binds every view, builds the sticker board inside textLayout plus
 * the delete and text dialogs, and hands clicks to small listener objects. Text-sticker state
 * moves through currentTextSticker and currentTextData: the board's selection callbacks set both,
 * and the color bars, font list and slider write back into that ShadowSettings and redraw. Filters
 * reload creationsPath/savedImage.jpg, the file saveBitmap writes, into editImageView. Activity
 * results bring in a new image (requests 1 and 700) or an image sticker (request 1000).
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

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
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
import com.velradex.backgroundchanger.eraser.utils.ScreenUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.Objects;

import app.filters.FilterAdapter;
import app.filters.FilterItem;
import app.listeners.ActionClickListener2;
import app.listeners.ActionClickListener4;
import app.listeners.ActionClickListener6;
import app.listeners.ActionClickListener7;
import app.listeners.ActivityClickListener;
import app.listeners.ApplyStickerTask;
import app.listeners.BlendingFilterCallback;
import app.listeners.BlendingResultCallback;
import app.listeners.ClickDispatcher;
import app.listeners.ClickHandler2;
import app.listeners.EditModeClickListener;
import app.listeners.ImageDownloader;
import app.listeners.LogFailureListener;
import app.listeners.MultiClickListener;
import app.listeners.NavigationClickListener;
import app.listeners.PresetClickListener;
import app.listeners.SearchEditorActionListener;
import app.listeners.ShadowSliderListener4;
import app.listeners.StickerEditListener4;
import app.listeners.ToolbarClickListener;
import app.listeners.ToolbarClickListener2;
import app.listeners.ToolbarClickListener3;
import app.listeners.ValueMapper;
import app.background.ActionClickListener;
import app.background.BackgroundAssets;
import app.background.MediaUtils;
import app.clicks.CancelClickListener;
import app.dialog.LoadingDialog;
import app.events.ActivityCallback;
import app.imageops.MultiCallback;
import app.layout.ImageLayoutRunnable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.background.MediaScanner;
import app.background.ShadowSettings;
import app.gl.ImageFilters;
import sticker.StickerView;
import sticker.Sticker;
import sticker.TextSticker;


/**
 * The activity registers itself as the gesture listener, the text editor's back-key listener, the
 * edit view's touch listener and the filter list's listener. Every gesture callback either does
 * nothing or returns false, so only onBack, onTouchDown and onFilterSelected carry behaviour.
 */
public class BlendingActivity extends app.base.BaseActivity implements GestureDetector.OnGestureListener,
        EditTextBackEvent.BackKeyListener, AllImageView1.TouchListener,
        FilterAdapter.FilterSelectorListener {
    /**
     * Declared final without a value, so the static block below must assign it exactly once.
     */
    public static final int MODE_DEFAULT;
    public TwoLineSeekBar brightnessSeekBar;
    /**
     * This and the other two WeakReference fields all point at this same activity. onCreate
     * creates them, and onDestroy clears them and sets them to null, so code that calls
     * contextRef.get() must run between those two points.
     */
    public WeakReference<Context> contextRef;
    public TwoLineSeekBar contrastSeekBar;
    public WeakReference<FilterAdapter.FilterSelectorListener> filterListenerRef;
    public TwoLineSeekBar saturationSeekBar;
    public WeakReference<EditTextBackEvent.BackKeyListener> imeBackListenerRef;
    public TwoLineSeekBar hueSeekBar;
    public RelativeLayout filtersLayout;
    /**
     * Built once in onCreate with its buttons already wired. onDestroy dismisses it only if it is
     * showing at that moment.
     */
    public Dialog deleteDialog;
    public View filtersBar;
    public LinearLayout addTextLayout;
    public View editBar;
    public ConstraintLayout mainLayout;
    public LinearLayout editLayout;
    public RelativeLayout midLayout;
    public TextView brightnessValue;
    public Animation buttonAnimation;
    public TextView contrastValue;
    public DisplayMetrics displayMetrics;
    public TextView saturationValue;
    public FrameLayout loadingFrameLayout;
    public TextView hueValue;
    /**
     * Built in onCreate as a spinner that cannot be cancelled and is labelled "Downloading
     * Frame...". onDestroy dismisses it and sets it to null only if it is showing.
     */
    public LoadingDialog loadingDialog;
    public ProgressBar loadingProgressBar;
    public TextView previewTextView;
    public Bitmap sourceBitmap;
    public RelativeLayout textLayout;
    /**
     * The upload's background path, foreground root path (textSizeLabel), background root path
     * (textColorHex), frame type (textBackup), foreground path (stickerPath) and effect type
     * (textFontName), copied from userData by MultiActionListener kind 0.
     */
    public String backgroundPath;
    /**
     * May stay null; updateTextOptions refreshes the font list only when this is set.
     */
    public FontAdapter fontAdapter;
    public String textSizeLabel;
    public ColorPickerSeekBar textColorSeekBar;
    public String textColorHex;
    public ColorPickerSeekBar shadowColorSeekBar;
    public String textBackup;
    public Slider shadowSlider;
    public String stickerPath;
    /**
     * Index into fonts. FontAdapter uses it to decide which row shows the selected radio image,
     * and updatePreviewText uses it to pick the preview typeface.
     */
    public int selectedFontIndex;
    public String textFontName;
    public RelativeLayout textWholeLayout;
    public boolean isUserUpload;
    public LinearLayout textColorLayout;
    public UserData userData;
    public LinearLayout textFontLayout;
    public String imageUriString;
    public RelativeLayout textSizeLayout;
    public MyImageView1 rightView;
    public LinearLayout keyboardLayout;
    public MyImageView1 leftView;
    public CardView textDecorateCard;
    /**
     * frameWidth and frameHeight are written only by resizeFrame and give the pixel size it last
     * applied to midLayout.
     */
    public int frameHeight;
    public CardView textOptionsCard;
    public int frameWidth;
    /**
     * When true, the text watcher compares the typed text with currentTextData.text to set
     * isTextChanged, and onBack hides the text panels.
     */
    public boolean isEditingText;
    public RelativeLayout rightLayout;
    public boolean isTextChanged;
    public EditTextBackEvent textEditText;
    public Dialog textDialog;
    /**
     * Settings of the selected text sticker, set by the board's added, clicked and touched-down
     * callbacks. The color listeners dereference it, so a change made before any sticker is
     * selected throws, and the surrounding catch prints it.
     */
    public ShadowSettings currentTextData;
    public StickerView stickerView;
    public TextSticker currentTextSticker;
    /**
     * At most one image sticker is in edit mode at a time: addImageSticker, deselectStickers and
     * the text-sticker callbacks switch off the previous one through this field.
     */
    public app.background.StickerView currentImageSticker;
    public String creationsPath;
    public long lastClickTime;
    /**
     * maxWidth and maxHeight are the bounds that resizeFrame fits the frame into.
     */
    public int maxWidth;
    public int maxHeight;
    public CustomImageView backgroundImageView;
    public CustomImageView userImageView;
    public CustomImageView foregroundImageView;
    public AllImageView1 editImageView;
    public Uri imageUri;
    public FilterAdapter filterAdapter;
    public RecyclerView filtersRecyclerView;
    /**
     * Holds the image-loading subscription started in onActivityResult. onDestroy disposes it and
     * sets the field to null.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Used as both the x and y shadow offset of the preview text. updateTextOptions shows it on
     * the slider multiplied by ten, so 0.9 appears as 9.
     */
    public float shadowOffset = 0.9F;
    /**
     * Starting thumb positions of the text and shadow color bars. The color listeners overwrite
     * them and copy them into ShadowSettings so a sticker's bar position can be restored.
     */
    public int textColorProgress = 1791;
    public int shadowColorProgress = 1791;
    /**
     * -1 as an ARGB int is 0xFFFFFFFF, opaque white, for both text and shadow until a color bar is
     * moved.
     */
    public int textColor = -1;
    public int shadowColor = -1;
    /**
     * The index into this array is stored in ShadowSettings.fontIndex and in selectedFontIndex.
     * Reordering or removing entries changes the font of existing stickers. Names are looked up
     * under fonts/ in the assets, where case matters, so the .TTF entries must keep their case.
     */
    public final String[] fonts = {"font1.ttf", "font2.ttf", "font3.ttf", "font4.TTF", "font5.ttf", "font6.ttf",
            "font7.ttf", "font8.TTF", "font9.ttf", "font10.otf", "font11.ttf", "font12.ttf", "font13.ttf", "font14.ttf",
            "font15.ttf", "font16.TTF", "font17.TTF", "font18.ttf", "font19.ttf", "font20.ttf"};

    static {
        // Runs once when the class is initialised and provides the only assignment of the final
        // constant.
        MODE_DEFAULT = 0;
    }

    /**
     * Maps a filter list position to a filter type: 0 is Normal and 1 to 20 map to Filter1 to
     * Filter20 in order, so position 7 gives Filter7. The activity argument is not read.
     */
    public static void setFilterType(BlendingActivity activity, AllImageView1 view, int position) {
        try {
            ImageFilters.FilterType type;
            switch (position) {
                case 0:
                    type = ImageFilters.FilterType.Normal;
                    break;
                case 1:
                    type = ImageFilters.FilterType.Filter1;
                    break;
                case 2:
                    type = ImageFilters.FilterType.Filter2;
                    break;
                case 3:
                    type = ImageFilters.FilterType.Filter3;
                    break;
                case 4:
                    type = ImageFilters.FilterType.Filter4;
                    break;
                case 5:
                    type = ImageFilters.FilterType.Filter5;
                    break;
                case 6:
                    type = ImageFilters.FilterType.Filter6;
                    break;
                case 7:
                    type = ImageFilters.FilterType.Filter7;
                    break;
                case 8:
                    type = ImageFilters.FilterType.Filter8;
                    break;
                case 9:
                    type = ImageFilters.FilterType.Filter9;
                    break;
                case 10:
                    type = ImageFilters.FilterType.Filter10;
                    break;
                case 11:
                    type = ImageFilters.FilterType.Filter11;
                    break;
                case 12:
                    type = ImageFilters.FilterType.Filter12;
                    break;
                case 13:
                    type = ImageFilters.FilterType.Filter13;
                    break;
                case 14:
                    type = ImageFilters.FilterType.Filter14;
                    break;
                case 15:
                    type = ImageFilters.FilterType.Filter15;
                    break;
                case 16:
                    type = ImageFilters.FilterType.Filter16;
                    break;
                case 17:
                    type = ImageFilters.FilterType.Filter17;
                    break;
                case 18:
                    type = ImageFilters.FilterType.Filter18;
                    break;
                case 19:
                    type = ImageFilters.FilterType.Filter19;
                    break;
                case 20:
                    type = ImageFilters.FilterType.Filter20;
                    break;
                default:
                    // Positions outside 0 to 20, negative ones included, return before setType, so
                    // the view keeps its current filter.
                    return;
            }
            view.setType(type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Runs HMS body segmentation on the bitmap; results are delivered to the task listeners.
    public static void segmentImage(BlendingActivity activity, Bitmap bitmap) {
        try {
            // Analyzer type 0 with exact mode switched on. The setting is built on every call, so
            // each segmentation uses a new analyzer.
            MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory().setAnalyzerType(0)
                    .setExact(true).create();
            MLImageSegmentationAnalyzer analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
            com.huawei.hmf.tasks.Task<MLImageSegmentation> task = analyzer
                    .asyncAnalyseFrame(new MLFrame.Creator().setBitmap(bitmap).create());
            // Success goes to MultiCallback kind 2, and failure goes to onBlendFailed through
            // ActivityCallback kind 1.
            task.addOnSuccessListener(new MultiCallback(activity, 2));
            task.addOnFailureListener(e -> new ActivityCallback(activity, 1).onBlendFailed());
            // Completion listeners run on both success and failure. The loading indicator is
            // therefore hidden either way, and the second listener receives the analyzer so it can
            // be stopped after the task finishes.
            task.addOnCompleteListener(t -> new ImageDownloader(activity, 0).hideLoading());
            task.addOnCompleteListener(new app.listeners.AnalyzerStopListener<>(analyzer));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Syncs the visible text option panels with the currently selected text sticker.
    public static void updateTextOptions(BlendingActivity activity) {
        try {
            // Each panel is synced only while it is visible, so hidden panels keep whatever values
            // they last showed.
            if (activity.textFontLayout.getVisibility() == View.VISIBLE) {
                RecyclerView.Adapter adapter = activity.fontAdapter;
                if (adapter != null) {
                    activity.selectedFontIndex = activity.currentTextData.fontIndex;
                    adapter.notifyDataSetChanged();
                }
            }
            if (activity.textColorLayout.getVisibility() == View.VISIBLE) {
                activity.textColorSeekBar.setProgress(activity.currentTextData.textColorProgress);
                activity.shadowColorSeekBar.setProgress(activity.currentTextData.shadowColorProgress);
            }
            if (activity.textSizeLayout.getVisibility() == View.VISIBLE) {
                // Offsets are stored as fractions and the slider works in tenths, so an offset of
                // 0.9 sets the slider to 9.0.
                activity.shadowSlider.setValue(activity.currentTextData.shadowOffset * 10.0F);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every field of data onto the sticker: text, shadow, color and typeface. It also sets
     * constraint and alpha on the whole board, registers the board's operation listener on each
     * call, and only then adds the sticker. An out-of-range fontIndex throws at the typeface
     * lookup, and the catch then skips adding the sticker.
     */
    public final void setupTextSticker(TextSticker sticker, ShadowSettings data) {
        try {
            sticker.settings = data;
            sticker.text = data.text;
            sticker.setShadowLayer(data.shadowRadius, data.shadowDx, data.shadowDy, data.shadowColor);
            sticker.setTextColor(data.textColor);
            // Typeface.createFromAsset opens the font asset on every call; nothing here caches
            // typefaces.
            sticker.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fonts[data.fontIndex]));
            stickerView.setConstrained(true);
            stickerView.setAlpha(data.alpha);
            sticker.resizeText();
            stickerView.setOnStickerOperationListener(new StickerView.GestureCallbacks() {
                @Override
                public final void onStickerAdded(Sticker item) {
                    BlendingActivity activity = BlendingActivity.this;
                    try {
                        CardView optionsCard = activity.textOptionsCard;
                        // The visibility check stops a second add from toggling layouts that are
                        // already in the right state.
                        if (optionsCard != null && optionsCard.getVisibility() != View.VISIBLE) {
                            activity.mainLayout.setVisibility(View.INVISIBLE);
                            try {
                                activity.textWholeLayout.setVisibility(View.VISIBLE);
                                activity.textOptionsCard.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        app.background.StickerView imageSticker = activity.currentImageSticker;
                        if (imageSticker != null) {
                            imageSticker.setInEdit(false);
                        }
                        // The cast expects the board to hold only TextSticker instances. Image
                        // stickers are separate views that addImageSticker puts in textLayout.
                        activity.currentTextData = (activity.currentTextSticker = (TextSticker) item).settings;
                        BlendingActivity.updateTextOptions(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onStickerClicked(Sticker item) {
                    BlendingActivity activity = BlendingActivity.this;
                    try {
                        app.background.StickerView imageSticker = activity.currentImageSticker;
                        if (imageSticker != null) {
                            imageSticker.setInEdit(false);
                        }
                        CardView optionsCard = activity.textOptionsCard;
                        if (optionsCard != null && optionsCard.getVisibility() != View.VISIBLE) {
                            activity.mainLayout.setVisibility(View.INVISIBLE);
                            try {
                                activity.textWholeLayout.setVisibility(View.VISIBLE);
                                activity.textOptionsCard.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        activity.currentTextData = (activity.currentTextSticker = (TextSticker) item).settings;
                        BlendingActivity.updateTextOptions(activity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onStickerDoubleTapped() {
                    try {
                        // Reuses the keyboard button's own click listener, so a double tap acts
                        // exactly like tapping that button.
                        BlendingActivity.this.keyboardLayout.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onEditIconClicked() {
                    try {
                        BlendingActivity.this.keyboardLayout.performClick();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onStickerDeleted() {
                    int mode = BlendingActivity.MODE_DEFAULT;
                    // Deleting a text sticker closes the text panels but leaves currentTextSticker
                    // and currentTextData pointing at the removed sticker.
                    BlendingActivity.this.hideTextOptions();
                }

                @Override
                public final void onStickerTouchedDown(Sticker item) {
                    BlendingActivity activity = BlendingActivity.this;
                    try {
                        app.background.StickerView imageSticker = activity.currentImageSticker;
                        if (imageSticker != null) {
                            imageSticker.setInEdit(false);
                        }
                        activity.currentTextData = (activity.currentTextSticker = (TextSticker) item).settings;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onStickerDragFinished() {}

                @Override
                public final void onStickerZoomFinished() {}

                @Override
                public final void onStickerFlipped() {}
            });
            stickerView.addSticker(sticker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the saved composite from creationsPath/savedImage.jpg into the edit view with the
     * chosen filter. The result goes to BlendingFilterCallback, which receives the same view.
     */
    public final void applyFilter(ImageFilters.FilterType type) {
        try {
            Uri uri = Uri.fromFile(new File(creationsPath + "/savedImage.jpg"));
            AllImageView1 imageView = this.editImageView;
            if (uri != null) {
                imageView.loadImage(uri, type, new BlendingFilterCallback(this, imageView));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the text dialog if it is open, then either shows the text options card with the
     * decorate card gone (showOptions true) or hides every text panel.
     */
    public final void closeTextDialog(boolean showOptions) {
        try {
            Dialog dialog = this.textDialog;
            if (dialog != null && dialog.isShowing()) {
                this.textDialog.dismiss();
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        // toggleSoftInput flips the keyboard's current state rather than forcing
                        // it hidden. It runs only when the dialog was actually showing.
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (showOptions) {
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
     * When the text options card is visible, it unlocks the board, clears the board's handled
     * sticker and hides all text panels. In every case it then takes the current image sticker out
     * of edit mode.
     */
    public final void deselectStickers() {
        try {
            CardView optionsCard = textOptionsCard;
            if (optionsCard != null && optionsCard.getVisibility() == View.VISIBLE) {
                stickerView.setLocked(false);
                // With handlingSticker cleared, the board has no selected text sticker left.
                stickerView.handlingSticker = null;
                try {
                    textDecorateCard.setVisibility(View.GONE);
                    textOptionsCard.setVisibility(View.GONE);
                    textWholeLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mainLayout.setVisibility(View.VISIBLE);
            }
            app.background.StickerView imageSticker = this.currentImageSticker;
            if (imageSticker != null) {
                imageSticker.setInEdit(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides only the text panels. Unlike deselectStickers, it leaves the board's lock, its handled
     * sticker and the image sticker's edit state as they are.
     */
    public final void hideTextOptions() {
        try {
            CardView optionsCard = textOptionsCard;
            if (optionsCard != null && optionsCard.getVisibility() == View.VISIBLE) {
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

    @Override
    public final void onFilterSelected(FilterItem item) {
        try {
            applyFilter(item.filterType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A non-null bitmap takes precedence; otherwise resourceId is shown. Each call adds a new
     * full-size view to textLayout, and the new sticker becomes the only one in edit mode.
     */
    public final void addImageSticker(Bitmap bitmap, int resourceId) {
        try {
            app.background.StickerView imageSticker = new app.background.StickerView(contextRef.get());
            if (bitmap != null) {
                imageSticker.setBitmapWithOffset(0, bitmap, null);
            } else {
                imageSticker.setImageResource(resourceId);
            }
            imageSticker.setOperationListener(new StickerEditListener4(this, imageSticker));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // stickerView was added to textLayout in onCreate, so every image sticker added here
            // comes later in child order and is drawn above the text board.
            textLayout.addView(imageSticker, params);
            textLayout.invalidate();
            imageSticker.invalidate();
            try {
                // Unlocking the board and clearing its handled sticker drops any text-sticker
                // selection, so only the new image sticker appears active.
                stickerView.setLocked(false);
                stickerView.handlingSticker = null;
                app.background.StickerView previous = this.currentImageSticker;
                if (previous != null) {
                    previous.setInEdit(false);
                }
                this.currentImageSticker = imageSticker;
                imageSticker.setInEdit(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancel, is ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // Request 1 returns an image URI under "image_uri" (700 is the same picker opened from the
        // delete dialog). Uri.parse throws on a missing value, and the catch absorbs it.
        if (requestCode == 1 || requestCode == 700) {
            try {
                if ((imageUri = Uri.parse(data.getExtras().getString("image_uri"))) != null) {
                    CompositeDisposable disposable = compositeDisposable;
                    // The work starts from a single empty string that ValueMapper kind 0 maps on
                    // an I/O thread. The result is delivered on the main thread to
                    // BlendingResultCallback, which is added to compositeDisposable so onDestroy
                    // can dispose it.
                    Observable<String> source = Observable.just("");
                    ValueMapper loader = new ValueMapper(this, 0);
                    Observable<Object> observable = source.map(loader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                    BlendingResultCallback observer = new BlendingResultCallback(this);
                    observable.subscribe(observer);
                    // Assumes compositeDisposable is still set; after onDestroy it is null, and
                    // the resulting exception lands in the catch.
                    disposable.add(observer);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1000) {
            try {
                Bundle extras = data.getExtras();
                String fromWhichTab;
                String path;
                int clickPosition;
                // A missing extras bundle leaves path and tab null, and the check below then adds
                // nothing.
                if (extras != null) {
                    fromWhichTab = extras.getString("fromWhichTab");
                    path = extras.getString("path");
                    clickPosition = extras.getInt("clickPosition");
                } else {
                    fromWhichTab = null;
                    path = null;
                    clickPosition = 0;
                }
                // Both values are required even for the sticker tab, which uses only
                // clickPosition.
                if (path != null && fromWhichTab != null) {
                    if (fromWhichTab.equals("stickerTab")) {
                        // For the sticker tab, clickPosition indexes BackgroundAssets.stickerIds,
                        // and an out-of-range index throws into the catch. Other tabs decode the
                        // file at path; a failed decode passes null, so addImageSticker falls
                        // through to its resource branch with id 0.
                        addImageSticker(null, BackgroundAssets.stickerIds[clickPosition]);
                        return;
                    }
                    addImageSticker(BitmapFactory.decodeFile(path), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        try {
            if (textOptionsCard.getVisibility() == View.VISIBLE) {
                hideTextOptions();
                StickerView board = this.stickerView;
                if (board != null) {
                    board.setLocked(false);
                    this.stickerView.handlingSticker = null;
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

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupActivity();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.blend_layout);
        try {
            View topView = findViewById(R.id.top_view);
            // The top spacer takes the status bar height stored by the application, and collapses
            // to zero when that height is not positive.
            if (BackgroundChangerApplication.statusBarHeight > 0) {
                topView.getLayoutParams().height = BackgroundChangerApplication.statusBarHeight;
                topView.setBackgroundColor(Color.WHITE);
            } else {
                topView.getLayoutParams().height = 0;
            }
            // A null bundle means a fresh start, so values come from the intent. Otherwise they
            // come from the keys onSaveInstanceState wrote. user_data is read only for uploads. A
            // missing img_uri makes Uri.parse throw, which skips the rest of this method through
            // the outer catch.
            if (bundle == null) {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    isUserUpload = extras.getBoolean("user_upload");
                    if (isUserUpload) {
                        userData = (UserData) extras.getParcelable("user_data");
                    }
                    imageUriString = extras.getString("img_uri");
                    imageUri = Uri.parse(imageUriString);
                }
            } else {
                isUserUpload = bundle.getBoolean("user_upload", false);
                if (isUserUpload) {
                    userData = (UserData) bundle.getParcelable("user_data");
                }
                imageUriString = bundle.getString("img_uri");
                imageUri = Uri.parse(imageUriString);
            }
            // These references must exist before the sticker board, dialogs and listeners below,
            // which call contextRef.get() and imeBackListenerRef.get().
            contextRef = new WeakReference<>(this);
            filterListenerRef = new WeakReference<>(this);
            imeBackListenerRef = new WeakReference<>(this);
            backgroundImageView = (CustomImageView) findViewById(R.id.bg);
            foregroundImageView = (CustomImageView) findViewById(R.id.fg);
            LinearLayout photoLayout = (LinearLayout) findViewById(R.id.photo_relative);
            rightLayout = (RelativeLayout) findViewById(R.id.right_relative);
            RelativeLayout leftLayout = (RelativeLayout) findViewById(R.id.left_relative);
            rightView = (MyImageView1) findViewById(R.id.right_view);
            leftView = (MyImageView1) findViewById(R.id.left_view);
            midLayout = (RelativeLayout) findViewById(R.id.midRelative);
            loadingProgressBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
            loadingFrameLayout = (FrameLayout) findViewById(R.id.loading_frame_layout);
            textLayout = (RelativeLayout) findViewById(R.id.text_layout);
            ImageView saveImageView = (ImageView) findViewById(R.id.save_image_imageView);
            mainLayout = (ConstraintLayout) findViewById(R.id.main);
            filtersRecyclerView = (RecyclerView) findViewById(R.id.filters_recycle);
            getApplicationContext();
            LinearLayoutManagerWrapper layoutManager = new LinearLayoutManagerWrapper();
            filtersRecyclerView.setLayoutManager(layoutManager);
            filtersLayout = (RelativeLayout) findViewById(R.id.filters_rel_layout);
            RelativeLayout showFilterLayout = (RelativeLayout) findViewById(R.id.show_filter_relative_layout);
            RelativeLayout showEditLayout = (RelativeLayout) findViewById(R.id.show_edit_relative_layout);
            editLayout = (LinearLayout) findViewById(R.id.edit_linear_layout);
            filtersBar = findViewById(R.id.filters_bar);
            editBar = findViewById(R.id.edit_bar);
            brightnessSeekBar = (TwoLineSeekBar) findViewById(R.id.brightness_seekBar);
            contrastSeekBar = (TwoLineSeekBar) findViewById(R.id.contrast_seekBar);
            saturationSeekBar = (TwoLineSeekBar) findViewById(R.id.saturation_seekBar);
            hueSeekBar = (TwoLineSeekBar) findViewById(R.id.hue_seekBar);
            this.userImageView = (CustomImageView) findViewById(R.id.imageView1);
            brightnessValue = (TextView) findViewById(R.id.brightness_value);
            contrastValue = (TextView) findViewById(R.id.contrast_value);
            saturationValue = (TextView) findViewById(R.id.saturation_value);
            hueValue = (TextView) findViewById(R.id.hue_value);
            LinearLayout changeBackgroundLayout = (LinearLayout) findViewById(R.id.change_bg_from_gal);
            addTextLayout = (LinearLayout) findViewById(R.id.add_text_lin_lay);
            textOptionsCard = (CardView) findViewById(R.id.text_options);
            textWholeLayout = (RelativeLayout) findViewById(R.id.text_whole_layout);
            textColorLayout = (LinearLayout) findViewById(R.id.text_color_layout);
            textSizeLayout = (RelativeLayout) findViewById(R.id.text_size_layout);
            textFontLayout = (LinearLayout) findViewById(R.id.text_font_layout);
            keyboardLayout = (LinearLayout) findViewById(R.id.keyboard_layout);
            LinearLayout colorOptionsLayout = (LinearLayout) findViewById(R.id.color_options_layout);
            LinearLayout sizeOptionsLayout = (LinearLayout) findViewById(R.id.size_options_layout);
            LinearLayout fontOptionsLayout = (LinearLayout) findViewById(R.id.font_options_layout);
            textDecorateCard = (CardView) findViewById(R.id.text_decorate_card_view);
            previewTextView = (TextView) findViewById(R.id.preview_text_view);
            textColorSeekBar = (ColorPickerSeekBar) findViewById(R.id.text_color_seek_bar);
            shadowColorSeekBar = (ColorPickerSeekBar) findViewById(R.id.shadow_color_seek_bar);
            shadowSlider = (Slider) findViewById(R.id.shadow_seek_bar);
            // 15 dp converted to pixels. It pads the photo strip only on the side away from the
            // photo's aligned edge.
            int padding = ScreenUtils.dpToPx(15.0F, contextRef.get());
            // Place the user's photo on the side chosen in the upload data.
            if (userData != null && userData.getPlacement().equalsIgnoreCase("Left")) {
                try {
                    // Weights 1.0 and 1.8 split the row width 1 to 1.8, so the left side gets
                    // about 36% and the right about 64%. On a 1080 px row that is about 386 px and
                    // 694 px.
                    leftLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.MATCH_PARENT, 1.8F);
                    rightLayout.setLayoutParams(params);
                    photoLayout.setPadding(0, 0, padding, 0);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.userImageView
                            .getLayoutParams();
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    this.userImageView.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (userData != null && userData.getPlacement().equalsIgnoreCase("Right")) {
                try {
                    leftLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.8F));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                            ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
                    rightLayout.setLayoutParams(params);
                    photoLayout.setPadding(padding, 0, 0, 0);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.userImageView
                            .getLayoutParams();
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    this.userImageView.setLayoutParams(layoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_anim);
            creationsPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Creations";
            Context applicationContext = getApplicationContext();
            // The board is added to textLayout here, before any image sticker, so image stickers
            // added later are drawn above it.
            stickerView = new StickerView(applicationContext);
            stickerView.setLocked(false);
            RelativeLayout.LayoutParams stickerParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            stickerView.setLayoutParams(stickerParams);
            textLayout.addView(stickerView);
            // The loading dialog is configured step by step on one builder object and kept in
            // loadingDialog for later show and dismiss calls.
            LoadingDialog dialog = LoadingDialog.create(contextRef.get());
            dialog.setSpinStyle();
            dialog.setBackgroundColor(ContextCompat.getColor(contextRef.get(), R.color.White));
            dialog.setNotCancellable();
            dialog.setAnimationSpeed();
            dialog.applySettings();
            int color = getResources().getColor(R.color.grey_600);
            dialog.setLabel(color, "Downloading Frame...");
            dialog.applySettings();
            loadingDialog = dialog;
            Context context = contextRef.get();
            new ProgressDialog(context).setMessage("Saving...");
            displayMetrics = new DisplayMetrics();
            // Activity.getDisplay exists only from API 30, so older versions read metrics through
            // the window manager's default display.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getDisplay().getRealMetrics(displayMetrics);
            } else {
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            }
            // Each bar gets its track and thumb before its first value. Brightness starts at 0.1
            // and the others at 0.
            brightnessSeekBar.setupTrack();
            brightnessSeekBar.setupThumb();
            brightnessSeekBar.setValue(0.1F);
            contrastSeekBar.setupTrack();
            contrastSeekBar.setupThumb();
            contrastSeekBar.setValue(0.0F);
            saturationSeekBar.setupTrack();
            saturationSeekBar.setupThumb();
            saturationSeekBar.setValue(0.0F);
            hueSeekBar.setupTrack();
            hueSeekBar.setupThumb();
            hueSeekBar.setValue(0.0F);
            findViewById(R.id.filter_lay).setOnClickListener(new CancelClickListener(this, 3));
            showFilterLayout.setOnClickListener(new MultiClickListener(this, 0));
            showEditLayout.setOnClickListener(new ActivityClickListener(this, 0));
            // The change listeners are attached after the initial setValue calls. editImageView is
            // assigned only further down, so a callback that fired during setup would find it null
            // and end in the catch.
            brightnessSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
                @Override
                public final void onSeekChanged(float value) {
                    BlendingActivity activity = BlendingActivity.this;
                    try {
                        TextView valueView = activity.brightnessValue;
                        // The bar value is divided by ten. The label shows that result truncated
                        // toward zero while the image gets the fraction, so 57 shows "5" and
                        // applies 5.7, and -15 shows "-1" and applies -1.5.
                        float scaled = value / 10.0F;
                        valueView.setText(Integer.toString((int) scaled));
                        activity.editImageView.setBright(scaled);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onSeekStopped() {}
            });
            contrastSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
                @Override
                public final void onSeekChanged(float value) {
                    BlendingActivity activity = BlendingActivity.this;
                    try {
                        TextView valueView = activity.contrastValue;
                        float scaled = value / 10.0F;
                        valueView.setText(Integer.toString((int) scaled));
                        activity.editImageView.setContrast(scaled);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onSeekStopped() {}
            });
            saturationSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
                @Override
                public final void onSeekChanged(float value) {
                    BlendingActivity activity = BlendingActivity.this;
                    try {
                        TextView valueView = activity.saturationValue;
                        float scaled = value / 10.0F;
                        valueView.setText(Integer.toString((int) scaled));
                        activity.editImageView.setSaturation(scaled);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onSeekStopped() {}
            });
            hueSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
                @Override
                public final void onSeekChanged(float value) {
                    BlendingActivity activity = BlendingActivity.this;
                    try {
                        TextView valueView = activity.hueValue;
                        float scaled = value / 10.0F;
                        valueView.setText(Integer.toString((int) scaled));
                        activity.editImageView.setHue(scaled);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onSeekStopped() {}
            });
            deleteDialog = null;
            Context dialogContext = contextRef.get();
            // Slides in from the top with no title and a transparent, centred window. The cancel
            // icon and the No button share ToolbarClickListener kind 0, and Yes goes to
            // ClickDispatcher kind 0.
            deleteDialog = new Dialog(dialogContext, R.style.DialogSlideAnimationTopDown);
            deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Objects.requireNonNull(inflater);
            View deleteDialogView = inflater.inflate(R.layout.delete_conformation_dialog, null);
            deleteDialog.setContentView(deleteDialogView);
            deleteDialog.setCancelable(true);
            if (deleteDialog.getWindow() != null) {
                deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                deleteDialog.getWindow().setGravity(Gravity.CENTER);
            }
            ((ImageView) deleteDialogView.findViewById(R.id.cancel_conformationDialog))
                    .setOnClickListener(new ToolbarClickListener(this, 0));
            Button noButton = (Button) deleteDialogView.findViewById(R.id.no);
            Button yesButton = (Button) deleteDialogView.findViewById(R.id.yes);
            noButton.setOnClickListener(new ToolbarClickListener(this, 0));
            yesButton.setOnClickListener(new ClickDispatcher(this, 0));
            changeBackgroundLayout.setOnClickListener(new ActionClickListener2(this, 0));
            LinearLayout stickersLayout = (LinearLayout) findViewById(R.id.stickers);
            stickersLayout.setOnClickListener(new ClickHandler2(this, stickersLayout, 0));
            saveImageView.setOnClickListener(new NavigationClickListener(this, 0));
            midLayout.setOnClickListener(new ActionClickListener4(this, 0));
            // The adjustment listeners above depend on this assignment; they are the only code in
            // onCreate that depends on it being done.
            editImageView = (AllImageView1) findViewById(R.id.cust_image);
            editImageView.setInterfaceContext(contextRef.get());
            // Posting to midLayout queues ImageLayoutRunnable kind 3 on the main thread, so it
            // runs after onCreate returns rather than during it.
            midLayout.post(new ImageLayoutRunnable(3, this, topView));
            Context textDialogContext = contextRef.get();
            // The text editor dialog fills the screen with a transparent background. The back key
            // inside its EditText reaches onBack through imeBackListenerRef.
            textDialog = new Dialog(textDialogContext);
            textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater textInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Objects.requireNonNull(textInflater);
            View textDialogView = textInflater.inflate(R.layout.text_dialog1, null);
            textDialog.setContentView(textDialogView);
            if (textDialog.getWindow() != null) {
                textDialog.getWindow().getAttributes().width = ViewGroup.LayoutParams.MATCH_PARENT;
                textDialog.getWindow().getAttributes().height = ViewGroup.LayoutParams.MATCH_PARENT;
                textDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
                textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            ImageView closeTextDialog = (ImageView) textDialogView.findViewById(R.id.close_text_dialog);
            ImageView doneTextDialog = (ImageView) textDialogView.findViewById(R.id.done_text_dialog);
            textEditText = (EditTextBackEvent) textDialogView.findViewById(R.id.edit_text_text_dialog);
            textEditText.requestFocus();
            textEditText.setKeyEvent(imeBackListenerRef.get());
            textEditText.setCursorVisible(true);
            textEditText.setOnEditorActionListener(new SearchEditorActionListener(doneTextDialog, 0));
            textEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public final void onTextChanged(CharSequence text, int start, int before, int count) {
                    BlendingActivity activity = BlendingActivity.this;
                    try {
                        if (activity.textEditText.getText() != null) {
                            if (activity.isEditingText) {
                                activity.isTextChanged = !activity.currentTextData.text
                                        .equals(activity.textEditText.getText().toString());
                            }
                            if (activity.textEditText.getText().length() >= 32) {
                                Toast.makeText(activity.getApplicationContext(), "Maximum length reached",
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void afterTextChanged(Editable editable) {}

                @Override
                public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}
            });
            closeTextDialog.setOnClickListener(new ActionClickListener6(this, 0));
            doneTextDialog.setOnClickListener(new ToolbarClickListener2(this, 0));
            addTextLayout.setOnClickListener(new EditModeClickListener(this, 0));
            keyboardLayout.setOnClickListener(new ActionClickListener7(this, 0));
            colorOptionsLayout.setOnClickListener(new ActionClickListener(this, 1));
            sizeOptionsLayout.setOnClickListener(new ToolbarClickListener3(this, 0));
            RecyclerView fontRecyclerView = (RecyclerView) findViewById(R.id.font_recycler_view);
            fontOptionsLayout.setOnClickListener(new PresetClickListener(0, this, fontRecyclerView));
            textColorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                @Override
                public final void onColorChanged(SeekBar bar, int color) {
                    BlendingActivity activity = BlendingActivity.this;
                    try {
                        activity.textColor = color;
                        int progress = activity.textColorProgress = bar.getProgress();
                        ShadowSettings data = activity.currentTextData;
                        int newColor = data.textColor = activity.textColor;
                        data.textColorProgress = progress;
                        activity.currentTextSticker.setTextColor(newColor);
                        activity.stickerView.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onStartTrackingTouch() {}

                @Override
                public final void onStopTrackingTouch() {}
            });
            shadowColorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                @Override
                public final void onColorChanged(SeekBar bar, int color) {
                    BlendingActivity activity = BlendingActivity.this;
                    try {
                        activity.shadowColor = color;
                        int progress = activity.shadowColorProgress = bar.getProgress();
                        ShadowSettings data = activity.currentTextData;
                        int newColor = data.shadowColor = activity.shadowColor;
                        data.shadowColorProgress = progress;
                        // Only the shadow color changes; radius and both offsets come from the
                        // sticker's stored settings.
                        activity.currentTextSticker.setShadowLayer(data.shadowRadius, data.shadowDx, data.shadowDy,
                                newColor);
                        activity.stickerView.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onStartTrackingTouch() {}

                @Override
                public final void onStopTrackingTouch() {}
            });
            shadowSlider.addOnChangeListener(new ShadowSliderListener4(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBack(boolean backPressed) {
        try {
            Dialog dialog = this.textDialog;
            if (dialog != null && dialog.isShowing()) {
                this.textDialog.dismiss();
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (isEditingText) {
                hideTextOptions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onTouchDown() {
        deselectStickers();
    }

    /**
     * Deselects first, so no sticker is selected or in edit mode when the view is drawn into the
     * bitmap. A null view returns null. A view with zero width or height makes createBitmap throw,
     * and the catch returns null.
     */
    public final Bitmap captureView(View view) {
        deselectStickers();
        Bitmap bitmap = null;
        if (view != null) {
            try {
                try {
                    bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    // The fallback uses 2 bytes per pixel instead of 4 and drops alpha. A 1080 by
                    // 1920 view needs about 8.3 MB in ARGB_8888 and about 4.1 MB in RGB_565.
                    bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
                    e.printStackTrace();
                }
                view.draw(new Canvas(bitmap));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // System.gc only asks the runtime to collect and may do nothing.
        System.gc();
        return bitmap;
    }

    /**
     * Scales each axis independently, so the aspect ratio is not kept. Scaling 400 by 300 to 200
     * by 300 uses factors 0.5 and 1.0. With filtering false, pixels are sampled without smoothing.
     */
    public final Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, false);
    }

    /**
     * Always writes to creationsPath/savedImage.jpg, the file applyFilter reads back, replacing
     * any earlier copy. Write errors are printed and not thrown, and the media scanner is still
     * started on the path.
     */
    public final void saveBitmap(Bitmap bitmap) {
        File directory = new File(creationsPath);
        directory.mkdirs();
        File file = new File(directory, "savedImage.jpg");
        if (file.exists()) {
            file.delete();
        }
        try {
            FileOutputStream stream = new FileOutputStream(file);
            // The quality value has no effect for PNG, which is lossless; the bytes are PNG even
            // though the name ends in .jpg.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        new MediaScanner(getApplicationContext(), file.getAbsolutePath());
    }

    /**
     * Copies the typed text into the preview at size 60 with a 1.5 radius shadow offset by
     * shadowOffset on both axes and the selected font. ApplyStickerTask then runs on the main
     * looper 300 ms later with the same showOptions flag.
     */
    public final void updatePreviewText(boolean showOptions) {
        try {
            if (textEditText.getText() != null) {
                previewTextView.setText(textEditText.getText().toString());
            }
            previewTextView.setTextSize(60.0F);
            TextView preview = previewTextView;
            float offset = this.shadowOffset;
            preview.setShadowLayer(1.5F, offset, offset, shadowColor);
            previewTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fonts[selectedFontIndex]));
            new Handler(Looper.getMainLooper()).postDelayed(new ApplyStickerTask(this, showOptions, 0), 300L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Sizes the middle layout to the uploaded image's aspect ratio within the available area.
    public final void resizeFrame() {
        try {
            float ratio;
            if (isUserUpload) {
                // The ratio is width over height, so a 1000 by 1500 upload gives about 0.667.
                // Without an upload the ratio is 0, which gives a width of 0.
                ratio = (float) userData.getWidth() / userData.getHeight();
            } else {
                ratio = 0.0F;
            }
            // Fits to the full height first and clamps width only if it overflows. With maxHeight
            // 1200 and ratio 0.667 the width is 800. If maxWidth is 700, the frame becomes 700
            // wide and about 1050 high.
            int width = frameWidth = (int) ((frameHeight = maxHeight) * ratio);
            int availableWidth = this.maxWidth;
            if (width > availableWidth) {
                frameWidth = availableWidth;
                frameHeight = (int) (availableWidth / ratio);
            }
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(frameWidth, frameHeight);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            midLayout.setLayoutParams(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Crops the bitmap to the bounds of its non-transparent pixels.
    public final Bitmap trimTransparent(Bitmap bitmap) {
        // right and bottom start at the full size, so a bitmap with no non-zero pixel keeps its
        // whole area, and left and top stay 0.
        int right = bitmap.getWidth();
        int bottom = bitmap.getHeight();
        int[] pixels = new int[bitmap.getHeight() * bitmap.getWidth()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int left = 0;
        findLeft:
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // A pixel counts as content when its whole ARGB int is non-zero. A transparent
                // pixel with colour bits set, such as 0x00FFFFFF, is therefore kept as content.
                if (pixels[bitmap.getWidth() * y + x] != 0) {
                    left = x;
                    break findLeft;
                }
            }
        }
        int top = 0;
        findTop:
        for (int y = 0; y < bitmap.getHeight(); y++) {
            // Once left is known, the remaining scans skip the columns before it and, after top is
            // known, the rows before it. Every scan then covers only the area not yet trimmed.
            for (int x = left; x < bitmap.getWidth(); x++) {
                if (pixels[bitmap.getWidth() * y + x] != 0) {
                    top = y;
                    break findTop;
                }
            }
        }
        findRight:
        for (int x = bitmap.getWidth() - 1; x >= left; x--) {
            for (int y = bitmap.getHeight() - 1; y >= top; y--) {
                if (pixels[bitmap.getWidth() * y + x] != 0) {
                    right = x + 1;
                    break findRight;
                }
            }
        }
        findBottom:
        for (int y = bitmap.getHeight() - 1; y >= top; y--) {
            for (int x = bitmap.getWidth() - 1; x >= left; x--) {
                if (pixels[bitmap.getWidth() * y + x] != 0) {
                    bottom = y + 1;
                    break findBottom;
                }
            }
        }
        // right and bottom are exclusive. Content in columns 3 to 6 and rows 2 to 8 of a 10 by 10
        // bitmap gives left 3, top 2, right 7 and bottom 9, so the result is a 4 by 7 crop.
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }

    @Override
    public final void onDestroy() {
        // After this runs, compositeDisposable and the weak references are null, so late callbacks
        // that use them throw into their own catch blocks.
        super.onDestroy();
        try {
            LoadingDialog dialog = loadingDialog;
            if (dialog != null && dialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            Dialog confirmDialog = deleteDialog;
            if (confirmDialog != null && confirmDialog.isShowing()) {
                deleteDialog.dismiss();
                deleteDialog = null;
            }
            CompositeDisposable disposable = compositeDisposable;
            if (disposable != null) {
                disposable.dispose();
                compositeDisposable = null;
            }
            if (contextRef != null) {
                contextRef.clear();
                contextRef = null;
            }
            if (filterListenerRef != null) {
                filterListenerRef.clear();
                filterListenerRef = null;
            }
            if (imeBackListenerRef != null) {
                imeBackListenerRef.clear();
                imeBackListenerRef = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onDown(MotionEvent event) {
        // Returning false reports each gesture as not handled, so these callbacks consume nothing.
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent event) {}

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        try {
            bundle.putBoolean("user_upload", isUserUpload);
            bundle.putString("img_uri", imageUriString);
            if (isUserUpload) {
                bundle.putParcelable("user_data", userData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onScroll(MotionEvent start, MotionEvent end, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent event) {}

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    /**
     * Lists one row per entry in fonts, showing each name in its own typeface. The row at
     * selectedFontIndex gets the selected radio image. Each row's touch area gets
     * LogFailureListener with this adapter, its position and kind 3.
     */
    public final class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final BlendingActivity outer = BlendingActivity.this;

        @Override
        public final int getItemCount() {
            return BlendingActivity.this.fonts.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FontViewHolder fontHolder = (FontViewHolder) holder;
            BlendingActivity activity = BlendingActivity.this;
            try {
                // The typeface asset is reopened on every bind, including when rows scroll back
                // into view.
                fontHolder.fontTextView.setTypeface(
                        Typeface.createFromAsset(activity.getAssets(), "fonts/" + activity.fonts[position]));
                fontHolder.touchView.setOnClickListener(new LogFailureListener(this, position, 3));
                // Every bind sets the image explicitly for both states, so a recycled holder never
                // keeps the previous row's selection.
                if (activity.selectedFontIndex == position) {
                    fontHolder.selectedImageView.setImageResource(R.drawable.ic_radiobutton_selected);
                } else {
                    fontHolder.selectedImageView.setImageResource(R.drawable.ic_radiobutton_un_selected);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_item_layout, parent, false);
            return new FontViewHolder(itemView);
        }

        /**
         * Caches the row's touch area, font name label and selection image, looked up once per
         * inflated row.
         */
        public final class FontViewHolder extends RecyclerView.ViewHolder {
            public final View touchView;
            public final TextView fontTextView;
            public final ImageView selectedImageView;

            public FontViewHolder(View view) {
                super(view);
                touchView = view.findViewById(R.id.font_touch);
                fontTextView = (TextView) view.findViewById(R.id.tv_font);
                selectedImageView = (ImageView) view.findViewById(R.id.font_seletd_img_view);
            }
        }
    }
}
