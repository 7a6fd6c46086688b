/*
 * Hosts the frame editor, which lays the user's image, shown in an AllImageView1, between a
 * background image view and a foreground image view, and adds text and image stickers on a layer
 * above them. onCreate reads the selection and download state from the intent or the saved bundle,
 * binds the views, sets up the adjustment bars and dialogs, and hands most clicks to listener
 * classes that receive the activity itself. Picking a frame goes through onItemSelected, which
 * uses built-in resources, local files or an online fetch run through RxJava. The list of
 * downloaded frames survives restarts through extras and onSaveInstanceState, and is returned to
 * the caller when the activity finishes after a download.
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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.AllImageView1;
import com.velradex.backgroundchanger.eraser.CustomImageView;
import com.velradex.backgroundchanger.eraser.EditTextBackEvent;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.TwoLineSeekBar;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.layoutManager.LinearLayoutManagerWrapper;
import com.velradex.backgroundchanger.eraser.pojo.SeasonalData;
import com.velradex.backgroundchanger.eraser.pojo.UserData;
import com.velradex.backgroundchanger.eraser.seekBar.ColorPickerSeekBar;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

import adapters.BackgroundAdapter;
import app.background.ActionClickListener;
import app.background.BackgroundAssets;
import app.background.DelayedClickListener;
import app.background.CloseClickListener;
import background.FramesPanelClickListener;
import app.background.MediaScanner;
import app.background.MediaUtils;
import app.background.ShadowSettings;
import app.base.BaseActivity;
import app.dialog.LoadingDialog;
import app.filters.FilterAdapter;
import app.filters.FilterItem;
import app.gl.ImageFilters.FilterType;
import app.imaging.BitmapUtils;
import keyboard.KeyboardClickListener;
import app.listeners.ActionClickListener2;
import app.listeners.ActionClickListener3;
import app.listeners.ActionClickListener4;
import app.listeners.ActionClickListener6;
import app.listeners.ActionClickListener7;
import app.listeners.ActivityClickListener;
import app.listeners.ClickDispatcher;
import app.listeners.ClickHandler;
import app.listeners.EditorActionHandler;
import app.listeners.TabClickListener7;
import app.listeners.FramesDownloadCallback;
import app.listeners.FramesProcessListener;
import app.listeners.ItemActionClickListener;
import app.listeners.MultiActionClickListener;
import app.listeners.MultiClickListener;
import app.listeners.NavigationClickListener;
import app.listeners.PreviewUpdater;
import app.listeners.SegmentationCallback;
import app.listeners.ShadowSliderListener3;
import app.listeners.StickerEditListener3;
import app.listeners.ToolClickListener;
import app.listeners.ToolbarActionClickListener;
import app.listeners.ToolbarClickListener3;
import loading.FramesFetcher;
import app.models.FrameItem;
import app.ads.util.NetworkChecker;
import app.dorveto.TaskDispatcher;
import app.files.FileNameComparator;
import sticker.Sticker;
import sticker.StickerView;
import sticker.TextSticker;
import tasks.TypefaceRunnable;

/**
 * The activity passes itself wherever one of these listener interfaces is needed, and keeps weak
 * references to itself for that in the fields below. Every GestureDetector callback here reports
 * the event as not handled.
 */
public class FramesActivity extends BaseActivity implements GestureDetector.OnGestureListener,
        BackgroundAdapter.OnItemSelectListener, EditTextBackEvent.BackKeyListener, AllImageView1.TouchListener,
        FilterAdapter.FilterSelectorListener {

    public static final int DEFAULT_TAG = 0;
    /**
     * Request code whose result carries an "erase_path" extra; onActivityResult decodes that file,
     * saves it and reloads the main image from the saved copy.
     */
    private static final int REQUEST_CODE_ERASE = 100;
    /**
     * Request code whose result carries "fromWhichTab", "path" and "clickPosition";
     * onActivityResult turns it into a new image sticker.
     */
    private static final int REQUEST_CODE_CUTOUT = 1000;

    public String contentPath;
    /**
     * This and the other WeakReference fields all point back at this activity; onDestroy clears
     * and nulls them.
     */
    public WeakReference<BackgroundAdapter.OnItemSelectListener> stickerListenerRef;
    public boolean isUserUpload;
    /**
     * Used as the Context for dialogs, stickers and the custom image view; it is null after
     * onDestroy, so nothing may call contextRef.get() after that.
     */
    public WeakReference<Context> contextRef;
    /**
     * Read only when isUserUpload is true; it supplies the canvas aspect ratio in updateCanvasSize
     * and the saturation check that can hide the filter button in onCreate.
     */
    public UserData userData;
    public WeakReference<FilterAdapter.FilterSelectorListener> callbackRef;
    public String imagePath;
    public WeakReference<EditTextBackEvent.BackKeyListener> keyEventRef;
    /**
     * When non-null, frame file names, icons and the canvas aspect ratio come from this object,
     * and folderName is taken from it.
     */
    public SeasonalData seasonalData;
    public EditTextBackEvent textInput;
    public Dialog deleteDialog;
    public Dialog textDialog;
    /**
     * Parallel with frameThumbUrls and frameTitles: clearFrameLists reads all three at the same
     * index, so the other two must be at least as long as this one.
     */
    public String[] frameUrls;
    /**
     * itemWidth is the frame thumbnail width; itemHeight is derived from it in updateCanvasSize so
     * thumbnails share the canvas aspect ratio.
     */
    public int itemWidth;
    public String[] frameThumbUrls;
    /**
     * Settings of the selected text sticker. Sticker callbacks set it to selectedSticker.settings,
     * so the color bars write straight into that sticker's stored settings; it is null until a
     * text sticker has been selected or added.
     */
    public ShadowSettings stickerState;
    public int itemHeight;
    public String folderPath;
    public StickerView stickerView;
    public FrameAdapter frameAdapter;
    public String backImageFolderDirPath;
    public TextSticker selectedSticker;
    public String overlayFolderDirPath;
    /**
     * The image sticker currently in edit mode; each place that sets a new one first takes the
     * previous one out of edit mode.
     */
    public app.background.StickerView activeImageSticker;
    public LoadingDialog permissionHelper;
    public File folderDir;
    public BackgroundAdapter colorAdapter;
    public HashMap<String, String> downloadUrlMap;
    public File backImageFolderDir;
    public String creationsDir;
    public HashMap<String, String> localPathMap;
    public File overlayFolderDir;
    public long timestamp;
    public File file;
    public LinearLayout framesContainer;
    public int currentIndex;
    public File savedFile;
    public LinearLayout addTextContainer;
    /**
     * updateCanvasSize caps the canvas width at canvasMaxWidth and uses canvasBaseWidth as the
     * starting canvas height before that cap.
     */
    public int canvasMaxWidth;
    public File tempFile;
    public RelativeLayout framesPanel;
    public int canvasBaseWidth;
    public RelativeLayout framesListLayout;
    public CustomImageView backgroundView;
    public RelativeLayout imageContainer;
    public ImageView foregroundView;
    public RecyclerView framesRecycler;
    public AllImageView1 customImageView;
    /**
     * Index of the chosen frame. It indexes the resource arrays for built-in frames and the
     * seasonal lists in loadSeasonalFrame, and restartWithState passes it on as the "position"
     * extra.
     */
    public int selectedPosition;
    public Uri imgUri;
    public Animation buttonAnim;
    public FilterAdapter backgroundMaker;
    public DisplayMetrics screenMetrics;
    public RecyclerView filtersRecycler;
    public Animation refreshSliders;
    public TwoLineSeekBar brightnessBar;
    public Animation restartActivity;
    public TwoLineSeekBar contrastBar;
    public Bitmap erasedBitmap;
    public TwoLineSeekBar saturationBar;
    public FrameLayout loadingFrame;
    public TwoLineSeekBar hueBar;
    public RelativeLayout filtersLayout;
    public View filtersBar;
    public View editBar;
    public LinearLayout editLayout;
    public TextView brightnessValue;
    public TextView contrastValue;
    public LoadingDialog downloadDialog;
    public TextView saturationValue;
    /**
     * Set once a frame has been downloaded; onBackPressed returns the download lists to the caller
     * only when it is true.
     */
    public boolean newFrameDownloaded;
    public TextView hueValue;
    public TextView previewText;
    public ProgressBar loadingBar;
    public RelativeLayout textLayout;
    public String[] frameTitles;
    public FontAdapter fontAdapter;
    /**
     * backgroundResIds and foregroundResIds are indexed with the same position as builtInResIds,
     * whose length onItemSelected treats as the number of built-in frames, so both must be at
     * least that long.
     */
    public Integer[] backgroundResIds;
    public ColorPickerSeekBar textColorBar;
    public Integer[] foregroundResIds;
    public ColorPickerSeekBar shadowColorBar;
    public Integer[] builtInResIds;
    public Slider shadowSlider;
    public String stickerPath;
    /**
     * Index into fonts, so 0 to 19. FontAdapter marks this row as selected, and updatePreviewText
     * loads this font.
     */
    public int fontIndex;
    public String imagePath1;
    public RelativeLayout textWholeLayout;
    public String lastPath;
    public LinearLayout textColorLayout;
    /**
     * Set by onItemSelected before fetchOnlineFrames: pendingIndex is the tapped item's place
     * among the online items, and downloadStartIndex is the adapter index of the first online
     * item.
     */
    public int pendingIndex;
    public LinearLayout textFontLayout;
    public int downloadStartIndex;
    public RelativeLayout textSizeLayout;
    public Bitmap bitmap;
    public LinearLayout keyboardLayout;
    public String foregroundPath;
    public CardView decorateCard;
    public String backgroundPath;
    public CardView textOptionsCard;
    public String pendingPath;
    public boolean isEditingText;
    public String pendingName;
    public boolean textModified;
    public String pendingUrl;
    /**
     * Holds the subscriptions of the background tasks so onDestroy can cancel them; it is null
     * after onDestroy.
     */
    public CompositeDisposable compositeDisposable = new CompositeDisposable();
    public final ArrayList<String> frameThumbList = new ArrayList<>();
    public final ArrayList<String> frameUrlList = new ArrayList<>();
    /**
     * Absolute paths of the png/jpg files in folderPath, sorted with FileNameComparator;
     * onItemSelected shows the entry as the background image of a local frame.
     */
    public final ArrayList<String> stickerPaths = new ArrayList<>();
    /**
     * Paths of the png/jpg files in overlayFolderDirPath, in the same sorted order; onItemSelected
     * shows the entry at the same local index as the foreground image.
     */
    public final ArrayList<String> overlayPaths = new ArrayList<>();
    /**
     * Paths of the png/jpg files in backImageFolderDirPath, filled by loadBackgroundPaths.
     */
    public final ArrayList<String> cachePaths = new ArrayList<>();
    public final ArrayList<String> frameTitleList = new ArrayList<>();
    /**
     * Used as both the x and the y shadow offset of the preview text.
     */
    public float shadowOffset = 0.9f;
    public int textColorProgress = 1791;
    public int shadowColorProgress = 1791;
    /**
     * -1 is the int value of Color.WHITE, so text and shadow both start white.
     */
    public int textColor = -1;
    public int shadowColor = -1;
    /**
     * Twenty asset font names, loaded as "fonts/" plus the name exactly as written, extension case
     * included; every font index in the class indexes this array.
     */
    public final String[] fonts = {"font1.ttf", "font2.ttf", "font3.ttf", "font4.TTF", "font5.ttf", "font6.ttf", "font7.ttf", "font8.TTF", "font9.ttf", "font10.otf", "font11.ttf", "font12.ttf", "font13.ttf", "font14.ttf", "font15.ttf", "font16.TTF", "font17.TTF", "font18.ttf", "font19.ttf", "font20.ttf"};
    /**
     * Backing list of FrameAdapter; the adapter reads it by adapter position.
     */
    public final ArrayList<FrameItem> frameItems = new ArrayList<>();
    /**
     * Rebuilt by loadErasedPaths from the files in backImageFolderDirPath or from the seasonal
     * icon list.
     */
    public final ArrayList<String> erasedPathsList = new ArrayList<>();
    /**
     * Not final because onCreate replaces both lists with those from the extras or the saved
     * bundle; they are sent back in onBackPressed and restartWithState.
     */
    public ArrayList<Integer> downloadedPositions = new ArrayList<>();
    public ArrayList<String> downloadedPaths = new ArrayList<>();

    /**
     * Binds frameItems to thumbnail rows. Each row is given a fixed size taken from itemWidth and
     * itemHeight, and clicks go to TabClickListener7 with the holder and the item.
     */
    public final class FrameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final FramesActivity activity = FramesActivity.this;
        public int itemIndex;
        public final FrameLayout.LayoutParams itemLayoutParams;

        public FrameAdapter() {
            // The size is captured once here, so a later change to itemWidth or itemHeight affects
            // only adapters built after that change; build the adapter after updateCanvasSize has
            // run.
            this.itemLayoutParams = new FrameLayout.LayoutParams(FramesActivity.this.itemWidth, FramesActivity.this.itemHeight);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself.
            View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_row1, parent, false);
            return new FrameViewHolder(inflatedView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            FramesActivity activity = FramesActivity.this;
            FrameViewHolder holder;
            View itemContainer;
            FrameItem item;
            String tag;
            try {
                holder = (FrameViewHolder) viewHolder;
                itemContainer = holder.itemContainer;
                // Reads by getAdapterPosition rather than the bound position. If that returns -1
                // while a layout is pending, get throws and the catch below skips the bind.
                item = activity.frameItems.get(viewHolder.getAdapterPosition());
                itemContainer.setLayoutParams(itemLayoutParams);
                // The signature changes on every bind and disk caching is off, so Glide treats
                // each bind as a new request and reloads the thumbnail rather than reusing a
                // cached one.
                Glide.with(activity).load(item.source).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.NONE).animate(R.anim.zoomin_recycle).into(holder.thumbImage);
                tag = item.label;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            try {
                // A null label hides both badges.
                if (tag == null) {
                    holder.downloadCard.setVisibility(View.GONE);
                    holder.cornerLabel.setVisibility(View.GONE);
                } else if (tag.equalsIgnoreCase("Download")) {
                    holder.downloadCard.setVisibility(View.VISIBLE);
                    holder.cornerLabel.setVisibility(View.GONE);
                } else if (item.label.equalsIgnoreCase("New")) {
                    holder.downloadCard.setVisibility(View.GONE);
                    holder.cornerLabel.setVisibility(View.VISIBLE);
                }
                itemContainer.setOnClickListener(new TabClickListener7(0, this, holder, item));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final int getItemCount() {
            return FramesActivity.this.frameItems.size();
        }

        /**
         * Caches the thumbnail, container, corner badge and download card of one gridview_row1
         * row.
         */
        public final class FrameViewHolder extends RecyclerView.ViewHolder {
            public final ImageView thumbImage;
            public final RelativeLayout itemContainer;
            public final TextView cornerLabel;
            public final CardView downloadCard;

            public FrameViewHolder(View itemView) {
                super(itemView);
                this.thumbImage = (ImageView) itemView.findViewById(R.id.grid_image);
                this.itemContainer = (RelativeLayout) itemView.findViewById(R.id.relative);
                this.cornerLabel = (TextView) itemView.findViewById(R.id.corner);
                this.downloadCard = (CardView) itemView.findViewById(R.id.downloadImage);
            }
        }
    }

    /**
     * Maps an index to a filter on the given view: 0 gives Normal and n from 1 to 20 gives
     * FilterN, so 5 sets Filter5. Any other index leaves the view's type as it was.
     */
    public static void setFilterType(FramesActivity activity, AllImageView1 instance, int filterIndex) {
        try {
            switch (filterIndex) {
                case 0:
                    instance.setType(FilterType.Normal);
                    return;
                case 1:
                    instance.setType(FilterType.Filter1);
                    return;
                case 2:
                    instance.setType(FilterType.Filter2);
                    return;
                case 3:
                    instance.setType(FilterType.Filter3);
                    return;
                case 4:
                    instance.setType(FilterType.Filter4);
                    return;
                case 5:
                    instance.setType(FilterType.Filter5);
                    return;
                case 6:
                    instance.setType(FilterType.Filter6);
                    return;
                case 7:
                    instance.setType(FilterType.Filter7);
                    return;
                case 8:
                    instance.setType(FilterType.Filter8);
                    return;
                case 9:
                    instance.setType(FilterType.Filter9);
                    return;
                case 10:
                    instance.setType(FilterType.Filter10);
                    return;
                case 11:
                    instance.setType(FilterType.Filter11);
                    return;
                case 12:
                    instance.setType(FilterType.Filter12);
                    return;
                case 13:
                    instance.setType(FilterType.Filter13);
                    return;
                case 14:
                    instance.setType(FilterType.Filter14);
                    return;
                case 15:
                    instance.setType(FilterType.Filter15);
                    return;
                case 16:
                    instance.setType(FilterType.Filter16);
                    return;
                case 17:
                    instance.setType(FilterType.Filter17);
                    return;
                case 18:
                    instance.setType(FilterType.Filter18);
                    return;
                case 19:
                    instance.setType(FilterType.Filter19);
                    return;
                case 20:
                    instance.setType(FilterType.Filter20);
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores state before any view is bound, because later setup reads isUserUpload and
     * userData. All binding sits in one try, so an exception stops the remaining setup and leaves
     * later views unbound and their listeners unset.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        // Hides the system status bar; top_view below then fills the space the status bar used.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.frames_layout);
        try {
            View toolbarView = findViewById(R.id.top_view);
            // A positive height from the application makes top_view a white strip of that height;
            // otherwise the strip is collapsed to zero.
            int statusBarOffset = BackgroundChangerApplication.statusBarHeight;
            if (statusBarOffset > 0) {
                toolbarView.getLayoutParams().height = statusBarOffset;
                toolbarView.setBackgroundColor(Color.WHITE);
            } else {
                toolbarView.getLayoutParams().height = 0;
            }
            // A null bundle means a fresh start or a start from restartWithState, so state comes
            // from the intent extras.
            if (savedInstanceState == null) {
                Bundle intentExtras = getIntent().getExtras();
                if (intentExtras != null) {
                    try {
                        this.selectedPosition = intentExtras.getInt("position", 0);
                        this.currentIndex = intentExtras.getInt("current", 0);
                        this.isUserUpload = intentExtras.getBoolean("user_upload");
                        if (this.isUserUpload) {
                            this.userData = intentExtras.getParcelable("user_data");
                        }
                        this.imagePath = intentExtras.getString("img_uri");
                        // If img_uri is missing, Uri.parse throws on null, and the catch below
                        // skips the remaining extras, seasonalData included.
                        this.imgUri = Uri.parse(this.imagePath);
                        this.seasonalData = intentExtras.getParcelable("seasonalData");
                        if (this.seasonalData != null) {
                            // folderName names the seasonal folder that loadSeasonalFrame builds
                            // its paths from.
                            this.folderName = this.seasonalData.getFolderName();
                        }
                        // The download lists are read from the intent only when restartWithState
                        // set "restart"; a normal start keeps the empty lists from the field
                        // initializers.
                        if (intentExtras.getBoolean("restart", false)) {
                            try {
                                this.downloadedPositions = intentExtras.getIntegerArrayList("downloadedItemPositionsArrayList");
                                // getIntegerArrayList returns null when the key is missing, so the
                                // empty list is put back to keep the field non-null.
                                if (this.downloadedPositions == null) {
                                    this.downloadedPositions = new ArrayList<>();
                                }
                                this.downloadedPaths = intentExtras.getStringArrayList("downloadedItemPathsArrayList");
                                if (this.downloadedPaths == null) {
                                    this.downloadedPaths = new ArrayList<>();
                                }
                                this.newFrameDownloaded = intentExtras.getBoolean("newFrameDownloaded", false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    // The keys read here are the same as the ones written in onSaveInstanceState.
                    this.selectedPosition = savedInstanceState.getInt("position", 0);
                    this.currentIndex = savedInstanceState.getInt("current", 0);
                    this.isUserUpload = savedInstanceState.getBoolean("user_upload", false);
                    if (this.isUserUpload) {
                        this.userData = savedInstanceState.getParcelable("user_data");
                    }
                    this.imagePath = savedInstanceState.getString("img_uri");
                    this.imgUri = Uri.parse(this.imagePath);
                    this.newFrameDownloaded = savedInstanceState.getBoolean("newFrameDownloaded", false);
                    this.downloadedPositions = savedInstanceState.getIntegerArrayList("downloadedItemPositionsArrayList");
                    if (this.downloadedPositions == null) {
                        this.downloadedPositions = new ArrayList<>();
                    }
                    this.downloadedPaths = savedInstanceState.getStringArrayList("downloadedItemPathsArrayList");
                    if (this.downloadedPaths == null) {
                        this.downloadedPaths = new ArrayList<>();
                    }
                    // Reads seasonalData a second time only when it is present, so folderName is
                    // never taken from a null object.
                    if (savedInstanceState.getParcelable("seasonalData") != null) {
                        this.seasonalData = savedInstanceState.getParcelable("seasonalData");
                        this.folderName = this.seasonalData.getFolderName();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The weak references must exist before the dialogs and views below, which get their
            // Context from contextRef.
            this.permissionHelper = new LoadingDialog(this);
            this.contextRef = new WeakReference<>(this);
            this.stickerListenerRef = new WeakReference<>(this);
            this.callbackRef = new WeakReference<>(this);
            this.keyEventRef = new WeakReference<>(this);
            this.backgroundView = (CustomImageView) findViewById(R.id.imageView);
            this.foregroundView = (ImageView) findViewById(R.id.imageView1);
            this.imageContainer = (RelativeLayout) findViewById(R.id.midRelative);
            this.loadingBar = (ProgressBar) findViewById(R.id.loading_progress_bar);
            this.loadingFrame = (FrameLayout) findViewById(R.id.loading_frame_layout);
            this.textLayout = (RelativeLayout) findViewById(R.id.text_layout);
            ImageView saveButton = (ImageView) findViewById(R.id.save_image_imageView);
            this.framesRecycler = (RecyclerView) findViewById(R.id.frames_recyclerView);
            this.framesPanel = (RelativeLayout) findViewById(R.id.main);
            this.framesListLayout = (RelativeLayout) findViewById(R.id.frames_recycleView_rel_lay);
            this.filtersRecycler = (RecyclerView) findViewById(R.id.filters_recycle);
            LinearLayoutManagerWrapper filtersLayoutManager = new LinearLayoutManagerWrapper();
            this.filtersRecycler.setLayoutManager(filtersLayoutManager);
            this.filtersLayout = (RelativeLayout) findViewById(R.id.filters_rel_layout);
            View showFiltersButton = findViewById(R.id.show_filter_relative_layout);
            View showEditButton = findViewById(R.id.show_edit_relative_layout);
            this.editLayout = (LinearLayout) findViewById(R.id.edit_linear_layout);
            this.filtersBar = findViewById(R.id.filters_bar);
            this.editBar = findViewById(R.id.edit_bar);
            this.brightnessBar = (TwoLineSeekBar) findViewById(R.id.brightness_seekBar);
            this.contrastBar = (TwoLineSeekBar) findViewById(R.id.contrast_seekBar);
            this.saturationBar = (TwoLineSeekBar) findViewById(R.id.saturation_seekBar);
            this.hueBar = (TwoLineSeekBar) findViewById(R.id.hue_seekBar);
            this.brightnessValue = (TextView) findViewById(R.id.brightness_value);
            this.contrastValue = (TextView) findViewById(R.id.contrast_value);
            this.saturationValue = (TextView) findViewById(R.id.saturation_value);
            this.hueValue = (TextView) findViewById(R.id.hue_value);
            LinearLayout changeBgButton = (LinearLayout) findViewById(R.id.change_bg_from_gal);
            this.framesContainer = (LinearLayout) findViewById(R.id.frames_lin_lay);
            this.addTextContainer = (LinearLayout) findViewById(R.id.add_text_lin_lay);
            this.textOptionsCard = (CardView) findViewById(R.id.text_options);
            this.textWholeLayout = (RelativeLayout) findViewById(R.id.text_whole_layout);
            this.textColorLayout = (LinearLayout) findViewById(R.id.text_color_layout);
            this.textSizeLayout = (RelativeLayout) findViewById(R.id.text_size_layout);
            this.textFontLayout = (LinearLayout) findViewById(R.id.text_font_layout);
            this.keyboardLayout = (LinearLayout) findViewById(R.id.keyboard_layout);
            LinearLayout textColorButton = (LinearLayout) findViewById(R.id.color_options_layout);
            LinearLayout textSizeButton = (LinearLayout) findViewById(R.id.size_options_layout);
            LinearLayout textFontButton = (LinearLayout) findViewById(R.id.font_options_layout);
            this.decorateCard = (CardView) findViewById(R.id.text_decorate_card_view);
            this.previewText = (TextView) findViewById(R.id.preview_text_view);
            this.textColorBar = (ColorPickerSeekBar) findViewById(R.id.text_color_seek_bar);
            this.shadowColorBar = (ColorPickerSeekBar) findViewById(R.id.shadow_color_seek_bar);
            this.shadowSlider = (Slider) findViewById(R.id.shadow_seek_bar);
            // refreshSliders and restartActivity hold the zoom-in and zoom-out animations;
            // onBackPressed plays the zoom-out on the frames list as it hides it.
            this.refreshSliders = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_enter);
            this.restartActivity = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_exit);
            this.buttonAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_anim);
            // saveBitmap writes savedImage.jpg into this folder, and the erase result and filter
            // selection both reload the main image from that file.
            this.creationsDir = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Creations";
            // One full-size StickerView holds all text stickers; addStickerView later adds image
            // stickers to the same textLayout, above this view.
            this.stickerView = new StickerView(getApplicationContext());
            this.stickerView.setLocked(false);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            this.stickerView.setLayoutParams(layoutParams);
            this.textLayout.addView(this.stickerView);
            // Non-cancellable spinner dialog labelled "Downloading Frame..."; onDestroy dismisses
            // it if it is still showing.
            LoadingDialog loadingDialog = LoadingDialog.create(this.contextRef.get());
            loadingDialog.setSpinStyle();
            loadingDialog.setBackgroundColor(ContextCompat.getColor(this.contextRef.get(), R.color.White));
            loadingDialog.setNotCancellable();
            loadingDialog.setAnimationSpeed();
            loadingDialog.setDimAmount();
            loadingDialog.setLabel(this.getResources().getColor(R.color.grey_600), "Downloading Frame...");
            loadingDialog.applySettings();
            this.downloadDialog = loadingDialog;
            new ProgressDialog(this.contextRef.get()).setMessage("Saving...");
            // Below API 30 the display metrics come from the window manager's default display;
            // from API 30 on, from the activity's own display, in real size.
            this.screenMetrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT < 30) {
                this.getWindowManager().getDefaultDisplay().getMetrics(this.screenMetrics);
            } else {
                this.getDisplay().getRealMetrics(this.screenMetrics);
            }
            // Each bar gets its track and thumb set up, then its start value: 0.1 for brightness
            // and 0 for the rest. onActivityResult resets the bars to these values when a new
            // image arrives. The values are set before the listeners are attached, so no callback
            // fires here.
            this.brightnessBar.setupTrack();
            this.brightnessBar.setupThumb();
            this.brightnessBar.setValue(0.1f);
            this.contrastBar.setupTrack();
            this.contrastBar.setupThumb();
            this.contrastBar.setValue(0.0f);
            this.saturationBar.setupTrack();
            this.saturationBar.setupThumb();
            this.saturationBar.setValue(0.0f);
            this.hueBar.setupTrack();
            this.hueBar.setupThumb();
            this.hueBar.setValue(0.0f);
            // For an uploaded image whose user data has a non-empty saturation string, the filter
            // button is hidden.
            if (this.isUserUpload && this.userData.getSaturation() != null && this.userData.getSaturation().length() > 0) {
                findViewById(R.id.filter_lay).setVisibility(View.GONE);
            }
            findViewById(R.id.filter_lay).setOnClickListener(new ClickHandler(this, 1));
            showFiltersButton.setOnClickListener(new ActivityClickListener(this, 3));
            showEditButton.setOnClickListener(new ClickDispatcher(this, 4));
            // The bar's progress is divided by 10 and sent to the image view, and the label shows
            // it truncated toward zero: a progress of 57 sends 5.7 and shows "5", while -57 sends
            // -5.7 and shows "-5".
            this.brightnessBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
                @Override
                public void onSeekChanged(float progress) {
                    try {
                        FramesActivity.this.brightnessValue.setText(Integer.toString((int) ((progress / 10.0f))));
                        FramesActivity.this.customImageView.setBright(progress / 10.0f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSeekStopped() {

                }
            });
            // Same scaling as brightness; progress is a float, so progress / 10 is float division
            // here too.
            this.contrastBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
                @Override
                public void onSeekChanged(float progress) {
                    try {
                        FramesActivity.this.contrastValue.setText(Integer.toString((int) ((progress / 10))));
                        FramesActivity.this.customImageView.setContrast(progress / 10.0f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSeekStopped() {

                }
            });
            this.saturationBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
                @Override
                public void onSeekChanged(float progress) {
                    try {
                        FramesActivity.this.saturationValue.setText(Integer.toString((int) ((progress / 10))));
                        FramesActivity.this.customImageView.setSaturation(progress / 10.0f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSeekStopped() {

                }
            });
            this.hueBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
                @Override
                public void onSeekChanged(float progress) {
                    try {
                        FramesActivity.this.hueValue.setText(Integer.toString((int) ((progress / 10))));
                        FramesActivity.this.customImageView.setHue(progress / 10.0f);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSeekStopped() {

                }
            });
            this.deleteDialog = null;
            // Confirmation dialog with a slide animation style, a transparent window background so
            // only the inflated layout shows, centred, and dismissable by back or an outside
            // touch.
            this.deleteDialog = new Dialog(this.contextRef.get(), R.style.DialogSlideAnimationTopDown);
            this.deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflaterForDeleteDialog = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // If the inflater service is missing this throws, and the outer catch skips all setup
            // after this point.
            Objects.requireNonNull(inflaterForDeleteDialog);
            View deleteDialogView = inflaterForDeleteDialog.inflate(R.layout.delete_conformation_dialog, null);
            this.deleteDialog.setContentView(deleteDialogView);
            this.deleteDialog.setCancelable(true);
            if (this.deleteDialog.getWindow() != null) {
                this.deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.deleteDialog.getWindow().setGravity(Gravity.CENTER);
            }
            ((ImageView) deleteDialogView.findViewById(R.id.cancel_conformationDialog)).setOnClickListener(new ActionClickListener2(this, 3));
            Button noButton = (Button) deleteDialogView.findViewById(R.id.no);
            Button yesButton = (Button) deleteDialogView.findViewById(R.id.yes);
            noButton.setOnClickListener(new ActionClickListener3(this, 1));
            yesButton.setOnClickListener(new NavigationClickListener(this, 3));
            LinearLayoutManagerWrapper framesLayoutManager = new LinearLayoutManagerWrapper();
            this.framesRecycler.setLayoutManager(framesLayoutManager);
            changeBgButton.setOnClickListener(new ActionClickListener4(this, 3));
            ((LinearLayout) this.findViewById(R.id.erase_linear)).setOnClickListener(new ToolbarActionClickListener(this, 3));
            this.framesContainer.setOnClickListener(new FramesPanelClickListener(this, 4));
            View stickerButton = this.findViewById(R.id.stickers);
            stickerButton.setOnClickListener(new ItemActionClickListener(
                    0,
                    this,
                    stickerButton
            ));
            saveButton.setOnClickListener(new ToolClickListener(this, 0));
            this.imageContainer.setOnClickListener(new ActionClickListener6(this, 2));
            // The image view is bound only here. Adjustment bar callbacks dereference it only when
            // a bar moves, and setValue ran above before any listener was attached.
            this.customImageView = (AllImageView1) findViewById(R.id.cust_image);
            this.customImageView.setInterfaceContext(contextRef.get());
            // Posted work runs later on the UI thread, after onCreate has returned and the view is
            // attached.
            this.imageContainer.post(new TypefaceRunnable(2, this, toolbarView));
            // Full-screen text input dialog with a transparent background, centred vertically.
            this.textDialog = new Dialog(contextRef.get());
            this.textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflaterForTextDialog = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Objects.requireNonNull(inflaterForTextDialog);
            View textDialogView = inflaterForTextDialog.inflate(R.layout.text_dialog1, null);
            this.textDialog.setContentView(textDialogView);
            if (this.textDialog.getWindow() != null) {
                this.textDialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
                this.textDialog.getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
                this.textDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
                this.textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            ImageView closeTextDialogButton = (ImageView) textDialogView.findViewById(R.id.close_text_dialog);
            ImageView doneTextDialogButton = (ImageView) textDialogView.findViewById(R.id.done_text_dialog);
            this.textInput = (EditTextBackEvent) textDialogView.findViewById(R.id.edit_text_text_dialog);
            this.textInput.requestFocus();
            // Back presses inside the text input are reported to onBack of this activity.
            this.textInput.setKeyEvent(keyEventRef.get());
            this.textInput.setCursorVisible(true);
            this.textInput.setOnEditorActionListener(new EditorActionHandler(1, doneTextDialogButton));
            this.textInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // When an existing sticker is being edited, textModified records whether the typed
                // text differs from its stored text. At 32 or more characters a toast appears on
                // each further change, but nothing here stops the input from growing.
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (FramesActivity.this.textInput.getText() != null) {
                            if (FramesActivity.this.isEditingText) {
                                FramesActivity.this.textModified = !FramesActivity.this.stickerState.text.equals(FramesActivity.this.textInput.getText().toString());
                            }
                            if (FramesActivity.this.textInput.getText().length() >= 32) {
                                Toast.makeText(FramesActivity.this.getApplicationContext(), "Maximum length reached", Toast.LENGTH_SHORT).show();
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
            closeTextDialogButton.setOnClickListener(new ActionClickListener7(this, 3));
            doneTextDialogButton.setOnClickListener(new ActionClickListener(this, 3));
            this.addTextContainer.setOnClickListener(new ToolbarClickListener3(this, 3));
            this.keyboardLayout.setOnClickListener(new KeyboardClickListener(this, 2));
            textColorButton.setOnClickListener(new CloseClickListener(this, 2));
            textSizeButton.setOnClickListener(new MultiClickListener(this, 3));
            RecyclerView fontRecyclerView = (RecyclerView) findViewById(R.id.font_recycler_view);
            textFontButton.setOnClickListener(new MultiActionClickListener(0, this, fontRecyclerView));
            // Stores the color and bar position both in the fields and in stickerState, then
            // repaints the selected sticker. With no text sticker selected, stickerState and
            // selectedSticker are null and the exception is caught and printed.
            this.textColorBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                @Override
                public void onColorChanged(SeekBar seekBar, int color) {
                    try {
                        FramesActivity.this.textColor = color;
                        FramesActivity.this.textColorProgress = seekBar.getProgress();
                        FramesActivity.this.stickerState.textColor = FramesActivity.this.textColor;
                        FramesActivity.this.stickerState.textColorProgress = FramesActivity.this.textColorProgress;
                        FramesActivity.this.selectedSticker.setTextColor(FramesActivity.this.textColor);
                        FramesActivity.this.stickerView.invalidate();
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
            // Reapplies the whole shadow layer, keeping the radius and offsets stored in
            // stickerState and changing only the color.
            this.shadowColorBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                @Override
                public void onColorChanged(SeekBar seekBar, int color) {
                    try {
                        FramesActivity.this.shadowColor = color;
                        FramesActivity.this.shadowColorProgress = seekBar.getProgress();
                        FramesActivity.this.stickerState.shadowColor = FramesActivity.this.shadowColor;
                        FramesActivity.this.stickerState.shadowColorProgress = FramesActivity.this.shadowColorProgress;
                        FramesActivity.this.selectedSticker.setShadowLayer(FramesActivity.this.stickerState.shadowRadius, FramesActivity.this.stickerState.shadowDx, FramesActivity.this.stickerState.shadowDy, FramesActivity.this.stickerState.shadowColor);
                        FramesActivity.this.stickerView.invalidate();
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
            // Shadow slider changes go to ShadowSliderListener3; refreshControls sets this slider
            // to ten times stickerState.shadowOffset.
            this.shadowSlider.addOnChangeListener(new ShadowSliderListener3(this, 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Seasonal folder name taken from seasonalData; loadSeasonalFrame uses it in both the
     * background and the foreground paths.
     */
    public String folderName;
    /**
     * Set by the deferred setup (ActivityCallback kind 2): the category or frame-type name, and the
     * background and foreground root folders of the current frames.
     */
    public String selectedName;
    public String selectedFile;
    public String selectedUri;
    /**
     * Files of the last seasonal download (MultiTask kind 4): background, icon, foreground.
     */
    public File cacheFile;

    /**
     * Creates an image sticker from the bitmap or, when the bitmap is null, from the resource id,
     * and adds it full size above all existing children of textLayout. It then clears the text
     * sticker selection and makes the new sticker the only one in edit mode.
     */
    public final void addStickerView(Bitmap byBitmap, int byResource) {
        try {
            app.background.StickerView imageView = new app.background.StickerView(this.contextRef.get());
            if (byBitmap != null) {
                imageView.setBitmapWithOffset(0, byBitmap, null);
            } else {
                imageView.setImageResource(byResource);
            }
            imageView.setOperationListener(new StickerEditListener3(this, imageView));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            this.textLayout.addView(imageView, layoutParams);
            this.textLayout.invalidate();
            imageView.invalidate();
            try {
                // Unlocking and clearing handlingSticker takes the text stickers out of selection,
                // so only the new image sticker is in edit mode.
                this.stickerView.setLocked(false);
                this.stickerView.handlingSticker = null;
                if (this.activeImageSticker != null) {
                    this.activeImageSticker.setInEdit(false);
                }
                this.activeImageSticker = imageView;
                imageView.setInEdit(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the text input on a back key. If the text dialog is showing, it is dismissed and
     * the soft keyboard toggled, which closes the keyboard the dialog had open. The text options
     * are hidden as well while a text edit is in progress.
     */
    @Override
    public final void onBack(boolean navigateBack) {
        try {
            if (this.textDialog != null && this.textDialog.isShowing()) {
                this.textDialog.dismiss();
                try {
                    InputMethodManager iMM = (InputMethodManager) this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (iMM != null) {
                        iMM.toggleSoftInput(1, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.isEditingText) {
                this.hideTextOptions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Index ranges with, for example, 10 built-in frames and offset 5: indexes 0 to 9 use resource
     * arrays; 10 to 14 are local downloaded frames read at index minus 10; 15 and above start an
     * online fetch with pendingIndex = index - 15 and downloadStartIndex = 15.
     */
    @Override
    public final void onItemSelected(int index, int offset) {
        Integer[] builtIn = this.builtInResIds;
        if (index < builtIn.length) {
            try {
                this.selectedPosition = index;
                this.foregroundPath = String.valueOf(this.foregroundResIds[index]);
                this.backgroundPath = String.valueOf(this.backgroundResIds[this.selectedPosition]);
                this.foregroundView.setImageResource(this.foregroundResIds[this.selectedPosition]);
                this.backgroundView.setImageResource(this.backgroundResIds[this.selectedPosition]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        try {
            // The online branch does not change selectedPosition, so the current frame stays
            // selected while the fetch runs.
            if (index >= builtIn.length + offset) {
                this.pendingIndex = index - builtIn.length - offset;
                this.downloadStartIndex = offset + builtIn.length;
                if (NetworkChecker.isNetworkAvailable(this.getApplicationContext())) {
                    this.fetchOnlineFrames();
                    return;
                }
                Toast.makeText(this.getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                return;
            }
            // selectedPosition holds the full adapter index, not the local index computed below.
            this.selectedPosition = index;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Turns the adapter index into an index into overlayPaths and stickerPaths, which must
        // hold the local frames in the same order.
        index -= builtIn.length;
        try {
            // decodeScaledBitmap can return null after repeated out-of-memory errors, and
            // setImageBitmap(null) then clears the view. An exception here returns before the
            // background is changed.
            Bitmap foregroundBitmap = decodeScaledBitmap(this.overlayPaths.get(index));
            this.foregroundPath = this.overlayPaths.get(index);
            this.foregroundView.setImageBitmap(foregroundBitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            Bitmap backgroundBitmap = decodeScaledBitmap(this.stickerPaths.get(index));
            this.backgroundPath = this.stickerPaths.get(index);
            this.backgroundView.setImageBitmap(backgroundBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A touch on the main image view closes the text options and takes any image sticker out of
     * edit mode.
     */
    @Override
    public final void onTouchDown() {
        this.resetTextSelection();
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distX, float distY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    /**
     * Dialogs are dismissed and nulled only if they are showing. Disposing the subscriptions stops
     * pending background tasks from delivering results to this destroyed activity.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            if (this.downloadDialog != null && this.downloadDialog.isShowing()) {
                this.downloadDialog.dismiss();
                this.downloadDialog = null;
            }
            if (this.deleteDialog != null && this.deleteDialog.isShowing()) {
                this.deleteDialog.dismiss();
                this.deleteDialog = null;
            }
            if (this.compositeDisposable != null) {
                this.compositeDisposable.dispose();
                this.compositeDisposable = null;
            }
            if (this.stickerListenerRef != null) {
                this.stickerListenerRef.clear();
                this.stickerListenerRef = null;
            }
            // After this, contextRef is null, so any code still running that calls
            // contextRef.get() would throw.
            if (this.contextRef != null) {
                this.contextRef.clear();
                this.contextRef = null;
            }
            if (this.callbackRef != null) {
                this.callbackRef.clear();
                this.callbackRef = null;
            }
            if (this.keyEventRef != null) {
                this.keyEventRef.clear();
                this.keyEventRef = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each press closes one layer in this order: the frames list, then the text options, then the
     * filters panel. Only when none of them is open does the activity finish.
     */
    @Override
    public final void onBackPressed() {
        try {
            if (this.framesListLayout.getVisibility() == View.VISIBLE) {
                this.framesListLayout.startAnimation(this.restartActivity);
                this.framesListLayout.setVisibility(View.INVISIBLE);
            } else if (this.textOptionsCard.getVisibility() == View.VISIBLE) {
                this.hideTextOptions();
                if (this.stickerView != null) {
                    this.stickerView.setLocked(false);
                    this.stickerView.handlingSticker = null;
                }
            } else if (this.filtersLayout.getVisibility() == View.VISIBLE) {
                this.filtersLayout.setVisibility(View.INVISIBLE);
                this.framesPanel.setVisibility(View.VISIBLE);
            } else {
                // A result is set only after a download; otherwise the caller gets the default
                // canceled result and no lists.
                if (this.newFrameDownloaded) {
                    Intent intent = new Intent();
                    intent.putExtra("downloadedItemPositionsArrayList", this.downloadedPositions);
                    intent.putExtra("downloadedItemPathsArrayList", this.downloadedPaths);
                    intent.putExtra("newFrameDownloaded", true);
                    setResult(RESULT_OK, intent);
                }
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless the text options card is visible. The inner try means the frames panel
     * is still shown even if hiding one of the text views fails.
     */
    public final void hideTextOptions() {
        try {
            if (this.textOptionsCard != null && this.textOptionsCard.getVisibility() == View.VISIBLE) {
                try {
                    this.decorateCard.setVisibility(View.GONE);
                    this.textOptionsCard.setVisibility(View.GONE);
                    this.textWholeLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.framesPanel.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always closes the text dialog first. With show true the text options panel replaces the
     * frames panel and the decorate card stays hidden; with false the options are hidden through
     * hideTextOptions.
     */
    public final void closeTextEditor(boolean show) {
        try {
            if (this.textDialog != null && this.textDialog.isShowing()) {
                this.textDialog.dismiss();
                try {
                    InputMethodManager iMM = (InputMethodManager) this.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (iMM != null) {
                        iMM.toggleSoftInput(1, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (show) {
                this.framesPanel.setVisibility(View.INVISIBLE);
                this.textWholeLayout.setVisibility(View.VISIBLE);
                this.textOptionsCard.setVisibility(View.VISIBLE);
                this.decorateCard.setVisibility(View.GONE);
            } else {
                this.hideTextOptions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does what hideTextOptions does and also deselects the text sticker; unlike hideTextOptions,
     * it takes the image sticker out of edit mode whether or not the card was visible.
     */
    public final void resetTextSelection() {
        try {
            if (this.textOptionsCard != null && this.textOptionsCard.getVisibility() == View.VISIBLE) {
                this.stickerView.setLocked(false);
                this.stickerView.handlingSticker = null;
                try {
                    this.decorateCard.setVisibility(View.GONE);
                    this.textOptionsCard.setVisibility(View.GONE);
                    this.textWholeLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.framesPanel.setVisibility(View.VISIBLE);
            }
            if (this.activeImageSticker != null) {
                this.activeImageSticker.setInEdit(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies stickerState into the controls of whichever sub-panels are visible. Panels that are
     * hidden are not updated, and a null stickerState makes the first visible panel throw, which
     * is caught.
     */
    public static void refreshControls(FramesActivity activityInstance) {
        try {
            // The font list shows its selection from fontIndex at bind time, so the adapter is
            // notified after fontIndex changes.
            if (activityInstance.textFontLayout.getVisibility() == View.VISIBLE && activityInstance.fontAdapter != null) {
                activityInstance.fontIndex = activityInstance.stickerState.fontIndex;
                activityInstance.fontAdapter.notifyDataSetChanged();
            }
            if (activityInstance.textColorLayout.getVisibility() == View.VISIBLE) {
                activityInstance.textColorBar.setProgress(activityInstance.stickerState.textColorProgress);
                activityInstance.shadowColorBar.setProgress(activityInstance.stickerState.shadowColorProgress);
            }
            if (activityInstance.textSizeLayout.getVisibility() == View.VISIBLE) {
                // The slider works in tenths of the stored offset, so an offset of 0.9 puts the
                // slider at 9.0.
                activityInstance.shadowSlider.setValue(activityInstance.stickerState.shadowOffset * 10.0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the text and image sticker selection, then draws the view into a new bitmap of its
     * current size. It returns null when the view is null or when creating or drawing the bitmap
     * fails, for example for a view not yet laid out with zero width.
     */
    public final Bitmap captureView(View v) {
        this.resetTextSelection();
        Bitmap bitmap = null;
        if (v != null) {
            try {
                try {
                    // ARGB_8888 takes 4 bytes per pixel and the RGB_565 fallback takes 2 with no
                    // alpha: for 1080 by 1350 that is 5,832,000 against 2,916,000 bytes.
                    bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError er) {
                    bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
                    er.printStackTrace();
                }
                v.draw(new Canvas(bitmap));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        System.gc();
        return bitmap;
    }

    /**
     * Decodes through BitmapUtils using its static MAX_DIMENSION. On an out-of-memory error it
     * retries with 400, and returns null if the retry fails too. It then sets the limit to 512
     * whatever it was before, and other decodes running meanwhile see 400. Exceptions other than
     * OutOfMemoryError from the first decode reach the caller.
     */
    public static Bitmap decodeScaledBitmap(String path) {
        Bitmap bitmap;
        try {
            bitmap = BitmapUtils.decodeFile(path);
        } catch (OutOfMemoryError err) {
            err.printStackTrace();
            // retry once with a smaller decode size
            try {
                BitmapUtils.MAX_DIMENSION = 400;
                bitmap = BitmapUtils.decodeFile(path);
            } catch (OutOfMemoryError | Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
            BitmapUtils.MAX_DIMENSION = 512;
        }
        return bitmap;
    }

    public static void showFailToast(FramesActivity activity) {
        Toast.makeText(activity.getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only RESULT_OK results are handled; other result codes are ignored. A null data intent makes
     * the first and third branches throw, which is caught.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Request 1 brings a new image URI: the adjustment bars go back to their start values,
            // and TaskDispatcher kind 2 runs on the io scheduler with its result sent to
            // SegmentationCallback on the main thread.
            if (requestCode == 1) {
                try {
                    this.imgUri = Uri.parse(data.getExtras().getString("image_uri"));
                    if (this.imgUri != null) {
                        this.brightnessBar.setValue(0.1f);
                        this.contrastBar.setValue(0.0f);
                        this.saturationBar.setValue(0.0f);
                        this.hueBar.setValue(0.0f);
                        CompositeDisposable disposables = this.compositeDisposable;
                        SegmentationCallback callback = new SegmentationCallback(this);
                        // just("") only serves as a one-shot trigger for the map step, and
                        // subscribing with the callback lets the disposables cancel it.
                        Observable.just("").map(new TaskDispatcher(this, 2)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
                        disposables.add(callback);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else if (requestCode == REQUEST_CODE_ERASE) {
                try {
                    String erasedPath = data != null ? data.getStringExtra("erase_path") : null;
                    if (erasedPath != null) {
                        try {
                            // The erased image is saved to savedImage.jpg and reloaded from there
                            // with the filter type the view already had, so the current filter
                            // stays applied.
                            this.erasedBitmap = BitmapUtils.decodeFile(erasedPath);
                            this.saveBitmap(this.erasedBitmap);
                            Uri savedUri = Uri.fromFile(new File(this.creationsDir + "/savedImage.jpg"));
                            FilterType savedType = this.customImageView.getType();
                            AllImageView1 view = this.customImageView;
                            if (savedUri != null) {
                                view.loadImage(savedUri, savedType, new FramesProcessListener(this, view));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (requestCode == REQUEST_CODE_CUTOUT) {
                try {
                    Bundle extras = data.getExtras();
                    String contentType;
                    String path;
                    int selectedIndex;
                    if (extras != null) {
                        contentType = extras.getString("fromWhichTab");
                        path = extras.getString("path");
                        selectedIndex = extras.getInt("clickPosition");
                    } else {
                        contentType = null;
                        path = null;
                        selectedIndex = 0;
                    }
                    // Both path and tab must be present even for the sticker tab, which uses
                    // clickPosition into BackgroundAssets.stickerIds and ignores the path.
                    if (path != null && contentType != null) {
                        if (contentType.equals("stickerTab")) {
                            this.addStickerView(null, BackgroundAssets.stickerIds[selectedIndex]);
                            return;
                        }
                        // Any tab other than "stickerTab" is treated as a file path and decoded
                        // with the fallback to a smaller size.
                        this.addStickerView(decodeScaledBitmap(path), 0);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Creates folderPath if it is missing and rebuilds stickerPaths from it. A null folderPath
     * returns before the list is cleared, so the previous list stays.
     */
    public final void loadStickerPaths() {
        try {
            if (this.folderPath == null) {
                return;
            }
            this.folderDir = new File(this.folderPath);
            if (!this.folderDir.exists()) {
                this.folderDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            this.stickerPaths.clear();
            File[] files = this.folderDir.listFiles();
            if (files != null && files.length > 0) {
                Arrays.sort(files, FileNameComparator.INSTANCE);
                for (File file : files) {
                    String fileName = file.getName();
                    // The suffix test is case-sensitive and has no dot, so "x.PNG" and "x.jpeg"
                    // are skipped while any name ending in "png" or "jpg" is kept.
                    if (!fileName.endsWith("png") && !fileName.endsWith("jpg")) continue;
                    this.stickerPaths.add(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the local paths of the seasonal frame at selectedPosition from the file names in the
     * seasonal lists. For example, an entry ending in "/bg3.png" becomes the storage path plus
     * ".Seasonal Frames/", folderName, "/.background/bg3.png". A bitmap that fails to decode
     * leaves its view unchanged.
     */
    public final void loadSeasonalFrame() {
        try {
            String bgPath = this.seasonalData.getBackgroundList().get(this.selectedPosition);
            String fgPath = this.seasonalData.getForegroundList().get(this.selectedPosition);
            String bgFileName = bgPath.substring(bgPath.lastIndexOf("/") + 1);
            String fgFileName = fgPath.substring(fgPath.lastIndexOf("/") + 1);
            this.backgroundPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Seasonal Frames/" + this.folderName + "/.background/" + bgFileName;
            this.foregroundPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Seasonal Frames/" + this.folderName + "/.foreground/" + fgFileName;
            Bitmap bgBitmap = decodeScaledBitmap(this.backgroundPath);
            Bitmap fgBitmap = decodeScaledBitmap(this.foregroundPath);
            if (bgBitmap != null) {
                this.backgroundView.setImageBitmap(bgBitmap);
            }
            if (fgBitmap != null) {
                this.foregroundView.setImageBitmap(fgBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the activity with its own intent plus the selection, a restart flag and the
     * download lists. onCreate then takes the intent path and reads these lists back. Transitions
     * are set to none on both finish and start, so the restart does not animate.
     */
    public static void restartWithState(FramesActivity activityInstance) {
        try {
            Bundle bundle = new Bundle();
            if (activityInstance.seasonalData != null) {
                bundle.putParcelable("seasonalData", activityInstance.seasonalData);
            }
            Intent intent = activityInstance.getIntent();
            intent.putExtra("position", activityInstance.selectedPosition);
            intent.putExtra("restart", true);
            intent.putExtra("downloadedItemPositionsArrayList", activityInstance.downloadedPositions);
            intent.putExtra("downloadedItemPathsArrayList", activityInstance.downloadedPaths);
            intent.putExtra("newFrameDownloaded", activityInstance.newFrameDownloaded);
            // With seasonalData null, nothing is added here, but the reused intent keeps whatever
            // seasonalData extra it already had.
            intent.putExtras(bundle);
            intent.addFlags(65536);
            activityInstance.finish();
            activityInstance.overridePendingTransition(0, 0);
            activityInstance.startActivity(intent);
            activityInstance.overridePendingTransition(0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the stored state to a text sticker and adds it to the view. sticker.settings keeps that
     * state, so selecting the sticker later can restore the controls from it. fontIndex must be
     * within 0 to 19 to index fonts.
     */
    public final void configureSticker(TextSticker sticker, ShadowSettings textState) {
        try {
            // The settings object is shared, not copied, so later edits through stickerState
            // change what this sticker holds.
            sticker.settings = textState;
            sticker.text = textState.text;
            sticker.setShadowLayer(textState.shadowRadius, textState.shadowDx, textState.shadowDy, textState.shadowColor);
            sticker.setTextColor(textState.textColor);
            // fontIndex outside 0 to 19 makes this throw; the catch then skips adding the sticker.
            sticker.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/" + this.fonts[textState.fontIndex]));
            this.stickerView.setConstrained(true);
            // Alpha is set on the whole StickerView, so it applies to every text sticker, not only
            // this one.
            this.stickerView.setAlpha(textState.alpha);
            sticker.resizeText();

            // One listener serves the whole StickerView and is replaced on each call. Every
            // callback casts to TextSticker, so only text stickers should be added to this view.
            this.stickerView.setOnStickerOperationListener(new StickerView.GestureCallbacks() {

                // Shows the text options if hidden, takes any image sticker out of edit mode, then
                // makes the clicked sticker and its settings current and syncs the visible
                // controls.
                @Override
                public void onStickerClicked(Sticker s2) {
                    FramesActivity activity = FramesActivity.this;
                    try {
                        if (activity.textOptionsCard != null && activity.textOptionsCard.getVisibility() != View.VISIBLE) {
                            activity.framesPanel.setVisibility(View.INVISIBLE);
                            try {
                                activity.textWholeLayout.setVisibility(View.VISIBLE);
                                activity.textOptionsCard.setVisibility(View.VISIBLE);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        if (activity.activeImageSticker != null) {
                            activity.activeImageSticker.setInEdit(false);
                        }
                        activity.selectedSticker = (TextSticker) s2;
                        activity.stickerState = activity.selectedSticker.settings;
                        FramesActivity.refreshControls(activity);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }

                // Same as a click, done on touch-down so the controls match the sticker before a
                // drag or zoom starts.
                @Override
                public void onStickerTouchedDown(Sticker s2) {
                    FramesActivity activity = FramesActivity.this;
                    try {
                        if (activity.activeImageSticker != null) {
                            activity.activeImageSticker.setInEdit(false);
                        }
                        if (activity.textOptionsCard != null && activity.textOptionsCard.getVisibility() != View.VISIBLE) {
                            activity.framesPanel.setVisibility(View.INVISIBLE);
                            try {
                                activity.textWholeLayout.setVisibility(View.VISIBLE);
                                activity.textOptionsCard.setVisibility(View.VISIBLE);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        activity.selectedSticker = (TextSticker) s2;
                        activity.stickerState = activity.selectedSticker.settings;
                        FramesActivity.refreshControls(activity);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                    }
                }

                // Both the edit icon and a double tap call performClick on keyboardLayout, which
                // runs the same handler as a real tap there.
                @Override
                public void onEditIconClicked() {
                    try {
                        FramesActivity.this.keyboardLayout.performClick();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public void onStickerDoubleTapped() {
                    try {
                        FramesActivity.this.keyboardLayout.performClick();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public void onStickerDeleted() {
                    FramesActivity.this.hideTextOptions();
                }

                // A newly added sticker becomes current, but neither the panels nor the controls
                // are refreshed here.
                @Override
                public void onStickerAdded(Sticker s2) {
                    FramesActivity activity = FramesActivity.this;
                    try {
                        if (activity.activeImageSticker != null) {
                            activity.activeImageSticker.setInEdit(false);
                        }
                        activity.selectedSticker = (TextSticker) s2;
                        activity.stickerState = activity.selectedSticker.settings;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public void onStickerDragFinished() {
                }

                @Override
                public void onStickerZoomFinished() {
                }

                @Override
                public void onStickerFlipped() {
                }
            });
            // Adding triggers onStickerAdded of the listener set above, which makes this sticker
            // current.
            this.stickerView.addSticker(sticker);
        } catch (Exception s2) {
            s2.printStackTrace();
        }
    }

    /**
     * Rebuilds erasedPathsList from backImageFolderDirPath, which it creates if missing, and the
     * seasonal icons. Files with no seasonal data are listed sorted, with no extension filter.
     * Seasonal icons follow icon order. An empty icon list falls back to the sorted files. With no
     * files, all icons are used. A null folder path throws after the list has been cleared,
     * leaving it empty.
     */
    public final void loadErasedPaths() {
        try {
            this.erasedPathsList.clear();
            File cacheDir = new File(this.backImageFolderDirPath);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            File[] cacheFiles = cacheDir.listFiles();
            if (cacheFiles != null && cacheFiles.length > 0) {
                // Without seasonal data, every file in the folder is listed in sorted order.
                if (this.seasonalData == null) {
                    try {
                        Arrays.sort(cacheFiles, FileNameComparator.INSTANCE);
                        for (File sortedFile : cacheFiles) {
                            this.erasedPathsList.add(sortedFile.getAbsolutePath());
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                    return;
                }
                try {
                    // For example, icons ending "/i1.png" and "/i2.png" with only i2.png in the
                    // folder give the remote i1 path followed by the local i2 path.
                    ArrayList<String> seasonalIcons = this.seasonalData.getIconsList();
                    if (seasonalIcons.size() > 0) {
                        try {
                            // use the local copy of an icon when it exists, otherwise its remote path
                            boolean matchFound = false;
                            for (int i2 = 0; i2 < seasonalIcons.size(); ++i2) {
                                // Only the part after the last '/' is compared with the local file
                                // names.
                                String iconName = seasonalIcons.get(i2).substring(seasonalIcons.get(i2).lastIndexOf("/") + 1);
                                for (File cacheFile : cacheFiles) {
                                    if (iconName.equals(cacheFile.getName())) {
                                        this.erasedPathsList.add(cacheFile.getAbsolutePath());
                                        matchFound = true;
                                        break;
                                    }
                                }
                                if (!matchFound) {
                                    this.erasedPathsList.add(seasonalIcons.get(i2));
                                } else {
                                    // The flag is reset for the next icon.
                                    matchFound = false;
                                }
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        return;
                    }
                    // A seasonal frame with no icons falls back to the same sorted file list as
                    // the non-seasonal case.
                    try {
                        Arrays.sort(cacheFiles, FileNameComparator.INSTANCE);
                        for (File sorted : cacheFiles) {
                            this.erasedPathsList.add(sorted.getAbsolutePath());
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else if (this.seasonalData != null) {
                // With no local files, each seasonal icon path is listed as it is.
                try {
                    ArrayList<String> seasonalIcons = this.seasonalData.getIconsList();
                    if (seasonalIcons.size() > 0) {
                        this.erasedPathsList.addAll(seasonalIcons);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rules as loadStickerPaths, applied to overlayFolderDirPath and overlayPaths.
     */
    public final void loadOverlayPaths() {
        try {
            if (this.overlayFolderDirPath == null) {
                return;
            }
            this.overlayFolderDir = new File(this.overlayFolderDirPath);
            if (!this.overlayFolderDir.exists()) {
                this.overlayFolderDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            this.overlayPaths.clear();
            File[] files = this.overlayFolderDir.listFiles();
            if (files != null && files.length > 0) {
                Arrays.sort(files, FileNameComparator.INSTANCE);
                for (File file : files) {
                    String fileName = file.getName();
                    if (!fileName.endsWith("png") && !fileName.endsWith("jpg")) continue;
                    this.overlayPaths.add(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rules as loadStickerPaths, applied to backImageFolderDirPath and cachePaths.
     */
    public final void loadBackgroundPaths() {
        try {
            if (this.backImageFolderDirPath == null) {
                return;
            }
            this.backImageFolderDir = new File(this.backImageFolderDirPath);
            if (!this.backImageFolderDir.exists()) {
                this.backImageFolderDir.mkdirs();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            this.cachePaths.clear();
            File[] files = this.backImageFolderDir.listFiles();
            if (files != null && files.length > 0) {
                Arrays.sort(files, FileNameComparator.INSTANCE);
                for (File file : files) {
                    String fileName = file.getName();
                    if (!fileName.endsWith("png") && !fileName.endsWith("jpg")) continue;
                    this.cachePaths.add(file.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Network availability is checked again here because callers other than onItemSelected can
     * reach this method.
     */
    public final void fetchOnlineFrames() {
        try {
            if (NetworkChecker.isNetworkAvailable(this.getApplicationContext())) {
                CompositeDisposable disposables = this.compositeDisposable;
                FramesDownloadCallback callback = new FramesDownloadCallback(this);
                // FramesFetcher kind 1 runs on the io scheduler, and FramesDownloadCallback gets
                // its result on the main thread. The subscription is added to the disposables so
                // onDestroy cancels it.
                Observable.just("").map(new FramesFetcher(this, 1)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(callback);
                disposables.add(callback);
            } else {
                Toast.makeText(this.getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Rebuilds the thumbnail, URL and title lists with only the frames whose file is not yet in
     * folderPath, which is created if missing. A null folderPath throws after the title list has
     * been cleared.
     */
    public final void clearFrameLists() {
        try {
            this.frameThumbList.clear();
        } catch (Exception ex1) {
            ex1.printStackTrace();
            return;
        }
        try {
            this.frameUrlList.clear();
        } catch (Exception ex2) {
            ex2.printStackTrace();
            return;
        }
        try {
            this.frameTitleList.clear();
            File framesFolder = new File(this.folderPath);
            if (!framesFolder.exists()) {
                framesFolder.mkdirs();
            }
            File[] downloadFiles = framesFolder.listFiles();
            if (downloadFiles != null && downloadFiles.length != 0) {
                // keep only the frames that are not downloaded yet
                boolean alreadyDownloaded = false;
                for (int i2 = 0; i2 < this.frameUrls.length; ++i2) {
                    for (File cachedFile : downloadFiles) {
                        // A frame counts as downloaded when its URL's last path segment equals a
                        // file name there. For example, URLs ending "/f1.png" and "/f2.png" with
                        // f1.png present keep only the second frame.
                        String imageName = this.frameUrls[i2].substring(this.frameUrls[i2].lastIndexOf("/") + 1);
                        if (imageName.equals(cachedFile.getName())) {
                            alreadyDownloaded = true;
                            break;
                        }
                    }
                    if (!alreadyDownloaded) {
                        this.frameThumbList.add(this.frameThumbUrls[i2]);
                        this.frameUrlList.add(this.frameUrls[i2]);
                        this.frameTitleList.add(this.frameTitles[i2]);
                    } else {
                        alreadyDownloaded = false;
                    }
                }
            } else {
                // An empty or unreadable folder keeps every frame.
                Collections.addAll(this.frameThumbList, this.frameThumbUrls);
                Collections.addAll(this.frameUrlList, this.frameUrls);
                Collections.addAll(this.frameTitleList, this.frameTitles);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Replaces savedImage.jpg in creationsDir with the bitmap, compressed as PNG; the quality
     * argument is ignored for PNG. A write failure is printed, and the path is still given to
     * MediaScanner afterwards.
     */
    public final void saveBitmap(Bitmap bitmap) {
        File dir = new File(this.creationsDir);
        dir.mkdirs();
        File savedImage = new File(dir, "savedImage.jpg");
        if (savedImage.exists()) {
            savedImage.delete();
        }
        try {
            FileOutputStream outputStream = new FileOutputStream(savedImage);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
            } finally {
                // The finally block closes the stream even when compress or flush throws.
                outputStream.close();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        new MediaScanner(this.getApplicationContext(), savedImage.getAbsolutePath());
    }

    /**
     * Copies the typed text into the preview with a fixed size of 60sp, a 1.5 shadow radius,
     * shadowOffset for both offsets, shadowColor and fonts[fontIndex]. PreviewUpdater then runs on
     * the main thread 300 ms later.
     */
    public final void updatePreviewText(boolean isVisible) {
        try {
            if (this.textInput.getText() != null) {
                this.previewText.setText(this.textInput.getText().toString());
            }
            this.previewText.setTextSize(60.0f);
            this.previewText.setShadowLayer(1.5f, this.shadowOffset, this.shadowOffset, this.shadowColor);
            this.previewText.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/" + this.fonts[this.fontIndex]));
            new Handler(Looper.getMainLooper()).postDelayed(new PreviewUpdater(this, isVisible), 300L);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Decodes with inSampleSize 2^n: n = 0 decodes at full size, 1 halves each side, 2 quarters
     * each side. Each out-of-memory error rewinds the stream and retries with n + 1. It returns
     * null if a rewind fails or the decode gives nothing, and never closes the stream.
     */
    public final Bitmap decodeSampled(InputStream inputStream, int n) {
        Bitmap bitmap = null;
        // The stream must support mark and reset for the retry, so one that does not is wrapped in
        // a BufferedInputStream.
        InputStream in = inputStream.markSupported() ? inputStream : new BufferedInputStream(inputStream);
        // Integer.MAX_VALUE as the read limit keeps everything read so far rewindable, at the cost
        // of buffering all the data.
        in.mark(Integer.MAX_VALUE);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = (int) Math.pow(2.0, n);
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (OutOfMemoryError e) {
            try {
                // Rewinds to the start of the image before retrying at the next smaller scale.
                in.reset();
                bitmap = decodeSampled(in, n + 1);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        } catch (Exception e4) {
            e4.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Sizes the canvas from the aspect ratio of the uploaded image, of the seasonal frame, or 0.8
     * otherwise. canvasBaseWidth is the first try at the height and canvasMaxWidth caps the width.
     * With base 1000, max 900 and ratio 0.8 the canvas is 800 by 1000; with ratio 1.5 the width
     * 1500 is over the cap, giving 900 by 600.
     */
    public final void updateCanvasSize() {
        try {
            float aspectRatio;
            if (this.isUserUpload) {
                aspectRatio = (float) this.userData.getWidth() / this.userData.getHeight();
            } else if (this.seasonalData == null) {
                aspectRatio = 0.8f;
            } else {
                aspectRatio = (float) this.seasonalData.getWidth() / this.seasonalData.getHeight();
            }
            int newWidth;
            int newHeight;
            newHeight = this.canvasBaseWidth;
            newWidth = (int) (newHeight * aspectRatio);
            if (newWidth > this.canvasMaxWidth) {
                newHeight = (int) (this.canvasMaxWidth / aspectRatio);
                newWidth = this.canvasMaxWidth;
            }
            // Multiplying before dividing keeps precision in integer math: with itemWidth 200 and
            // an 800 by 1000 canvas, itemHeight is 250. A zero width throws ArithmeticException,
            // which is caught before the layout is applied.
            this.itemHeight = this.itemWidth * newHeight / newWidth;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(newWidth, newHeight);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.imageContainer.setLayoutParams(layoutParams);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * The keys written here are the same as the ones read by the restore branch of onCreate.
     * user_data and seasonalData are written only when they apply.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putInt("position", this.selectedPosition);
            outState.putInt("current", this.currentIndex);
            outState.putBoolean("user_upload", this.isUserUpload);
            // imagePath is the string first received; on restore imgUri is parsed again from it.
            outState.putString("img_uri", this.imagePath);
            if (this.isUserUpload) {
                outState.putParcelable("user_data", this.userData);
            }
            outState.putIntegerArrayList("downloadedItemPositionsArrayList", this.downloadedPositions);
            outState.putStringArrayList("downloadedItemPathsArrayList", this.downloadedPaths);
            outState.putBoolean("newFrameDownloaded", this.newFrameDownloaded);
            if (this.seasonalData != null) {
                outState.putParcelable("seasonalData", this.seasonalData);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Reloads savedImage.jpg into the image view with the chosen filter, so each filter is applied
     * to the saved file rather than on top of the previous filter.
     */
    @Override
    public final void onFilterSelected(FilterItem item) {
        try {
            FilterType filterType = item.filterType;
            try {
                Uri imageUri = Uri.fromFile(new File(creationsDir + "/savedImage.jpg"));
                AllImageView1 view = this.customImageView;
                if (imageUri != null) {
                    view.loadImage(imageUri, filterType, new FramesProcessListener(this, view));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists every font with its name drawn in that font, marks the row matching fontIndex, and
     * gives each row a DelayedClickListener with its position.
     */
    public final class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final FramesActivity activity = FramesActivity.this;

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_item_layout, parent, false);
            return new FontViewHolder(itemView);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            FontViewHolder holder = (FontViewHolder) viewHolder;
            try {
                // Loads the typeface from assets again on every bind; the position indexes fonts
                // directly.
                holder.fontNameText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fonts[position]));
                holder.fontTouchArea.setOnClickListener(new DelayedClickListener(position, 2, this));
                // Highlight currently selected font
                if (fontIndex == position) {
                    holder.selectedIcon.setImageResource(R.drawable.ic_radiobutton_selected);
                } else {
                    holder.selectedIcon.setImageResource(R.drawable.ic_radiobutton_un_selected);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final int getItemCount() {
            // One row for each of the 20 entries in fonts.
            return fonts.length;
        }

        public final class FontViewHolder extends RecyclerView.ViewHolder {

            public final View fontTouchArea;
            public final TextView fontNameText;
            public final ImageView selectedIcon;

            public FontViewHolder(View itemView) {
                super(itemView);
                fontTouchArea = itemView.findViewById(R.id.font_touch);
                fontNameText = (TextView) itemView.findViewById(R.id.tv_font);
                selectedIcon = (ImageView) itemView.findViewById(R.id.font_seletd_img_view);
            }
        }
    }

}
