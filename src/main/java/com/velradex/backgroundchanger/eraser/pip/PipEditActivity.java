/*
 * Builds a picture-in-picture photo editor: the user's photo sits in a window cut into a
 * decorative frame, over a blurred and masked copy of a background image, with text and image
 * stickers, colour filters and tone sliders on top. onCreate reads the photo path and options from
 * the launching intent or saved state, lists the built-in, downloaded and still downloadable
 * frames, and wires every panel. Choosing a frame runs through onItemSelected, which uses a
 * drawable, a file from the local folders, or starts FrameDownloadTask. Each path redraws both
 * background views with blurBitmap and maskBitmap and places the photo with setLayoutMargins.
 * FrameSaveTask draws the composed layout into a bitmap, stores it and passes the result on
 * through the ad manager.
 */
package com.velradex.backgroundchanger.eraser.pip;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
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

import com.google.android.gms.ads.AdView;
import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.AllImageView1;
import com.velradex.backgroundchanger.eraser.DiscreteSeekBar;
import com.velradex.backgroundchanger.eraser.EditTextBackEvent;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.TwoLineSeekBar;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageActivity;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageOptions;
import com.velradex.backgroundchanger.eraser.crop_image.CropImageView;
import com.velradex.backgroundchanger.eraser.layoutManager.LinearLayoutManagerWrapper;
import com.velradex.backgroundchanger.eraser.media.Media;
import com.velradex.backgroundchanger.eraser.pojo.UserData;
import com.velradex.backgroundchanger.eraser.seekBar.ColorPickerSeekBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import adapters.BackgroundAdapter;

import app.background.BackgroundAssets;
import app.background.MediaScanner;
import app.background.MediaUtils;
import app.background.ShadowSettings;
import app.background.TargetClickListener;
import background.TextDoneClickListener;

import app.base.BaseActivity;

import app.dialog.LoadingDialog;

import app.filters.FilterAdapter;
import app.filters.FilterItem;
import androidx.recyclerview.widget.LinearSnapHelper;

import app.gl.ImageFilters;

import handlers.ConfirmClickListener;
import handlers.WatchVideoClickListener;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.imaging.BitmapUtils;
import app.imaging.MediaStoreHelper;

import app.listeners.ActionClickListener;
import app.listeners.ActionClickListener2;
import app.listeners.ActionClickListener3;
import app.listeners.ActionClickListener6;
import app.listeners.ActionClickListener8;
import app.listeners.ActivityActionClickListener;
import app.listeners.CloseClickListener;
import listeners.AdViewRunnable;
import app.listeners.ClickDispatcher3;
import app.listeners.ClickDispatcher4;
import app.listeners.ClickHandler;
import app.listeners.MenuClickListener;
import app.listeners.UseFrameClickListener;
import app.listeners.ToolClickListener;
import app.listeners.ToolbarActionClickListener;
import app.listeners.UiActionRunnable;
import app.listeners.ViewActionClickListener;

import app.ads.util.NetworkChecker;

import pipedit.FilterLoadCallback;
import pipedit.FontClickListener;
import pipedit.PreviewTextRunnable;
import pipedit.SaveResultCallback;
import pipedit.ShadowSliderListener;
import pipedit.StickerOperationListener;
import app.collage.listeners.EnterKeyClickListener;

import sticker.Sticker;
import sticker.StickerView;
import sticker.TextSticker;

import app.async.BackgroundTask;

import app.files.FileNameComparator;

/**
 * The activity is also the listener for several widgets: gestures, frame-list taps, the back key
 * in the text field, photo touches and filter picks. All six GestureDetector callbacks and
 * onTouchDown do nothing or return false, so gestures are never consumed here.
 */
public class PipEditActivity extends BaseActivity implements GestureDetector.OnGestureListener,
        BackgroundAdapter.OnItemSelectListener, EditTextBackEvent.BackKeyListener,
        AllImageView1.TouchListener, FilterAdapter.FilterSelectorListener {

    public static final int NO_FLAGS;

    /**
     * Sent back as the "position" extra when the screen closes after a download. onItemSelected
     * sets it to the count of built-in plus downloaded items at the moment the download starts.
     */
    public int resultPosition;
    public TextView saturationValueText;
    /**
     * Weak reference to this activity, handed to each BackgroundAdapter as its item listener.
     * onDestroy clears it and sets it to null, so code reading it after destruction gets null.
     */
    public WeakReference<BackgroundAdapter.OnItemSelectListener> adapterListenerRef;
    public TextView previewText;
    public TextView hueValueText;
    /**
     * Despite its name, this holds the currently selected mask bitmap and not the frame shown by
     * pipImageView. Every background redraw passes it as the second argument of maskBitmap.
     */
    public Bitmap frameBitmap;
    public RelativeLayout textLayout;
    public ProgressBar loadingProgressBar;
    public PipFontAdapter fontAdapter;
    public AdView adView;
    /**
     * Reference size in pixels that setLayoutMargins scales the 500-unit margin tables against.
     * While it is zero, every scaled margin is zero and the photo fills its parent.
     */
    public int baseSize;
    public ColorPickerSeekBar textColorSeekBar;
    public FrameLayout adContainer;
    public AllImageView1 photoView;
    public ColorPickerSeekBar shadowColorSeekBar;
    /**
     * Either a built-in drawable id written as decimal text or an absolute file path for a
     * downloaded frame. FrameSaveTask copies it into the saved UserData, and selectedMaskPath
     * below follows the same rule for masks.
     */
    public String selectedFramePath;
    public Dialog confirmDialog;
    public Slider shadowSlider;
    public String selectedMaskPath;
    public ImageView confirmImageView;
    /**
     * Index into fontFiles, valid from 0 to 19. The font list marks this row as selected, and
     * updatePreviewText loads its typeface.
     */
    public int fontIndex;
    /**
     * When true, the screen reopens a saved UserData record: onCreate takes paths, blur and
     * margins from it, skips building the frame lists and hides the frames button.
     */
    public boolean isUserUpload;
    /**
     * Source arrays that prepareDownloadLists filters into pipUrlList and iconUrlList. They are
     * assigned only on the non-upload path in onCreate.
     */
    public String[] pipUrls;
    public RelativeLayout textWholeLayout;
    public UserData userData;
    public String[] iconUrls;
    public LinearLayout textColorLayout;
    /**
     * Pixel margins applied to photoRelativeLayout, each computed as baseSize times the 500-unit
     * margin, divided by 500 with integer division. setLayoutMargins zeroes all four before each
     * lookup.
     */
    public int paddingLeft;
    public String frameRootPath;
    public LinearLayout textFontLayout;
    public int paddingTop;
    public String iconRootPath;
    public RelativeLayout textSizeLayout;
    public int paddingRight;
    public String maskRootPath;
    public LinearLayout keyboardLayout;
    public int paddingBottom;
    public File frameDir;
    public CardView textDecorateCard;
    /**
     * The four saved margins split from UserData's comma-joined layout string, in left, top,
     * right, bottom order.
     */
    public List<String> layoutParamsList;
    public File iconDir;
    public CardView textOptionsCard;
    /**
     * Margins in the 500-unit reference space for the current frame. FrameSaveTask writes them as
     * text so a reopened edit can recover them without knowing the screen size.
     */
    public int layoutMarginLeft;
    public File maskDir;
    /**
     * isTextEdited marks that the text dialog is editing an existing sticker. While it is set, the
     * text watcher keeps isTextChanged true whenever the field differs from textSettings.text.
     */
    public boolean isTextEdited;
    public int layoutMarginTop;
    /**
     * Index into the pending download lists for the running download.
     * FrameDownloadTask.onPostExecute reads it to get the mask file name back.
     */
    public int downloadIndex;
    public boolean isTextChanged;
    public int layoutMarginRight;
    public ImageView backgroundImageView;
    public int layoutMarginBottom;
    public ImageView backgroundImageView1;
    public int frameWidth;
    public LinearLayout framesLayout;
    public LinearLayout addTextLayout;
    public LinearLayout changeBgLayout;
    public LinearLayout blurLayout;
    public EditTextBackEvent textEditText;
    public RelativeLayout mainLayout;
    public Dialog textDialog;
    public RelativeLayout blurRelLayout;
    public RelativeLayout framesRecyclerLayout;
    /**
     * After a sticker is touched, clicked or added, this is the very same object as that sticker's
     * settings, so the colour and shadow listeners write straight into the sticker's stored
     * settings.
     */
    public ShadowSettings textSettings;
    public RelativeLayout captureLayout;
    public StickerView stickerView;
    /**
     * Background image decoded from sourceUriPath. Every redraw blurs and masks this bitmap into
     * backgroundImageView and shows it whole in backgroundImageView1.
     */
    public Bitmap sourceBitmap;
    public TextSticker selectedSticker;
    public RecyclerView framesRecycler;
    /**
     * The image sticker currently in edit mode. Each place that selects another sticker first
     * calls setInEdit(false) on this one.
     */
    public app.background.StickerView selectedPipView;
    /**
     * Index of the selected frame in the combined list. For built-ins it also indexes maskResIds
     * and pipResIds.
     */
    public int currentItemIndex;
    public BackgroundAdapter frameAdapter;
    public Animation buttonAnim;
    public FrameDownloadTask frameDownloadTask;
    public DiscreteSeekBar blurSeekBar;
    /**
     * File path of the user's photo. Crop results, the confirm dialog image and filter reloads all
     * read from this path.
     */
    public String sourceUriPath;
    public DisplayMetrics displayMetrics;
    public boolean isBgBlurBackground;
    public ImageView pipImageView;
    public int blurBgPosition;
    /**
     * Restored from saved state. When true, a gallery result with request code 200 returns without
     * touching the background.
     */
    public boolean isActivityResult;
    /**
     * Set when a crop starts from request 600 and cleared once a background image is applied.
     * onSaveInstanceState turns it into isActivityResult for the next instance.
     */
    public boolean isResultProcessStarted;
    /**
     * Decides what a crop result with code 203 replaces: true means the background image, false
     * means the photo inside the frame.
     */
    public boolean pendingImageResult;
    public Animation zoomEnterAnim;
    public Uri savedUri;
    public Animation zoomExitAnim;
    /**
     * Timestamp taken in FrameSaveTask.doInBackground; it names the saved media item as the
     * timestamp followed by ".jpg".
     */
    public long saveTime;
    public RelativeLayout photoRelativeLayout;
    public String effectType;
    public FilterAdapter filterAdapter;
    public RecyclerView filtersRecycler;
    public TwoLineSeekBar brightnessSeekBar;
    public FrameLayout loadingFrame;
    public TwoLineSeekBar contrastSeekBar;
    public ArrayList<String> iconUrlList;
    public TwoLineSeekBar saturationSeekBar;
    public ArrayList<String> pipUrlList;
    public TwoLineSeekBar hueSeekBar;
    public ArrayList<String> frameFilePaths;
    public RelativeLayout filtersLayout;
    public ArrayList<String> maskFilePaths;
    public View filtersBar;
    public ArrayList<String> iconFilePaths;
    public View editBar;
    public ArrayList<String> maskUrlList;
    public LinearLayout editLinearLayout;
    public LoadingDialog loadingDialog;
    public TextView brightnessValueText;
    /**
     * Set after a successful download so that leaving the screen reports resultPosition with
     * RESULT_OK.
     */
    public boolean hasResult;
    public TextView contrastValueText;
    /**
     * Blur radius shown on the blur seek bar, default 5. The seek bar listener updates it, and it
     * is saved in instance state and in UserData.
     */
    public int blurProgress = 5;
    /**
     * maskResIds, pipResIds and iconResIds are parallel: entry i of each is the mask, frame and
     * list thumbnail of built-in item i, for 8 items in all.
     */
    public final int[] maskResIds = {R.drawable.pipmask1, R.drawable.pipmask2,
            R.drawable.pipmask3, R.drawable.pipmask4, R.drawable.pipmask5,
            R.drawable.pipmask6, R.drawable.pipmask7, R.drawable.pipmask8};
    public final Integer[] pipResIds = {R.drawable.pip1, R.drawable.pip2,
            R.drawable.pip3, R.drawable.pip4, R.drawable.pip5, R.drawable.pip6,
            R.drawable.pip7, R.drawable.pip8};
    public final Integer[] iconResIds =
            {R.drawable.pipicon1, R.drawable.pipicon2, R.drawable.pipicon3, R.drawable.pipicon4,
                    R.drawable.pipicon5, R.drawable.pipicon6, R.drawable.pipicon7,
                    R.drawable.pipicon8};
    /**
     * iconUrlArray, pipUrlArray and maskUrlArray are parallel, with 16 entries each. Index i in
     * all three belongs to one downloadable item, and the mask file names here are the names that
     * setLayoutMargins' name switch recognises.
     */
    public final String[] iconUrlArray = {
            "https://frames.example/pip/pipicon5.jpg",
            "https://frames.example/pip/pipicon6.jpg",
            "https://frames.example/pip/pipicon7.jpg",
            "https://frames.example/pip/pipicon8.jpg",
            "https://frames.example/pip/pipicon9.jpg",
            "https://frames.example/pip/pipicon10.jpg",
            "https://frames.example/pip/pipicon11.jpg",
            "https://frames.example/pip/pipicon12.jpg",
            "https://frames.example/pip/pipicon13.jpg",
            "https://frames.example/pip/pipicon14.jpg",
            "https://frames.example/pip/pipicon15.jpg",
            "https://frames.example/pip/pipicon16.jpg",
            "https://frames.example/pip/pipicon17.jpg",
            "https://frames.example/pip/pipicon18.jpg",
            "https://frames.example/pip/pipicon19.jpg",
            "https://frames.example/pip/pipicon20.jpg"};
    public final String[] pipUrlArray = {
            "https://frames.example/pip/pip5.png",
            "https://frames.example/pip/pip6.png",
            "https://frames.example/pip/pip7.png",
            "https://frames.example/pip/pip8.png",
            "https://frames.example/pip/pip9.png",
            "https://frames.example/pip/pip10.png",
            "https://frames.example/pip/pip11.png",
            "https://frames.example/pip/pip12.png",
            "https://frames.example/pip/pip13.png",
            "https://frames.example/pip/pip14.png",
            "https://frames.example/pip/pip15.png",
            "https://frames.example/pip/pip16.png",
            "https://frames.example/pip/pip17.png",
            "https://frames.example/pip/pip18.png",
            "https://frames.example/pip/pip19.png",
            "https://frames.example/pip/pip20.png"};
    public final String[] maskUrlArray = {
            "https://frames.example/pip/pipmask5.png",
            "https://frames.example/pip/pipmask6.png",
            "https://frames.example/pip/pipmask7.png",
            "https://frames.example/pip/pipmask8.png",
            "https://frames.example/pip/pipmask9.png",
            "https://frames.example/pip/pipmask10.png",
            "https://frames.example/pip/pipmask11.png",
            "https://frames.example/pip/pipmask12.png",
            "https://frames.example/pip/pipmask13.png",
            "https://frames.example/pip/pipmask14.png",
            "https://frames.example/pip/pipmask15.png",
            "https://frames.example/pip/pipmask16.png",
            "https://frames.example/pip/pipmask17.png",
            "https://frames.example/pip/pipmask18.png",
            "https://frames.example/pip/pipmask19.png",
            "https://frames.example/pip/pipmask20.png"};
    /**
     * Shadow x and y offset used by the preview text in updatePreviewText.
     */
    public float shadowOffset = .9f;
    /**
     * Last seek bar positions for text and shadow colour; the colour listeners copy them into
     * textSettings.
     */
    public int textColorProgress = 1791;
    public int shadowColorProgress = 1791;
    /**
     * -1 is the ARGB int 0xFFFFFFFF, opaque white, so text and shadow start white.
     */
    public int textColor = -1;
    public int shadowColor = -1;
    /**
     * Asset names under "fonts/". Asset lookup is case-sensitive, so the mixed-case extensions
     * must match the packaged files exactly.
     */
    public final String[] fontFiles = {"font1.ttf", "font2.ttf", "font3.ttf",
            "font4.TTF", "font5.ttf", "font6.ttf", "font7.ttf", "font8.TTF",
            "font9.ttf", "font10.otf", "font11.ttf", "font12.ttf", "font13.ttf",
            "font14.ttf", "font15.ttf", "font16.TTF", "font17.TTF", "font18.ttf",
            "font19.ttf", "font20.ttf"};

    static {
        NO_FLAGS = 0;
    }

    /**
     * Maps position 0 to Normal and positions 1 to 20 to Filter1 to Filter20, the same order in
     * which onCreate fills the filter adapter. Example: 7 selects Filter7. Any other position
     * returns without changing the view, and exceptions from setType are only logged.
     */
    public static void setFilterType(PipEditActivity activity, AllImageView1 view, int position) {
        try {
            ImageFilters.FilterType filterType;
            switch (position) {
                case 0:
                    filterType = ImageFilters.FilterType.Normal;
                    break;
                case 1:
                    filterType = ImageFilters.FilterType.Filter1;
                    break;
                case 2:
                    filterType = ImageFilters.FilterType.Filter2;
                    break;
                case 3:
                    filterType = ImageFilters.FilterType.Filter3;
                    break;
                case 4:
                    filterType = ImageFilters.FilterType.Filter4;
                    break;
                case 5:
                    filterType = ImageFilters.FilterType.Filter5;
                    break;
                case 6:
                    filterType = ImageFilters.FilterType.Filter6;
                    break;
                case 7:
                    filterType = ImageFilters.FilterType.Filter7;
                    break;
                case 8:
                    filterType = ImageFilters.FilterType.Filter8;
                    break;
                case 9:
                    filterType = ImageFilters.FilterType.Filter9;
                    break;
                case 10:
                    filterType = ImageFilters.FilterType.Filter10;
                    break;
                case 11:
                    filterType = ImageFilters.FilterType.Filter11;
                    break;
                case 12:
                    filterType = ImageFilters.FilterType.Filter12;
                    break;
                case 13:
                    filterType = ImageFilters.FilterType.Filter13;
                    break;
                case 14:
                    filterType = ImageFilters.FilterType.Filter14;
                    break;
                case 15:
                    filterType = ImageFilters.FilterType.Filter15;
                    break;
                case 16:
                    filterType = ImageFilters.FilterType.Filter16;
                    break;
                case 17:
                    filterType = ImageFilters.FilterType.Filter17;
                    break;
                case 18:
                    filterType = ImageFilters.FilterType.Filter18;
                    break;
                case 19:
                    filterType = ImageFilters.FilterType.Filter19;
                    break;
                case 20:
                    filterType = ImageFilters.FilterType.Filter20;
                    break;
                default:
                    return;
            }
            view.setType(filterType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inner, non-static adapter that reads the enclosing activity's fontFiles and fontIndex
     * directly, with one row per font file.
     */
    public class PipFontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * FontClickListener receives this adapter and reaches the activity through this field.
         */
        public final PipEditActivity activity = PipEditActivity.this;

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FontViewHolder viewHolder = (FontViewHolder) holder;
            try {
                // A typeface is created from the asset on every bind. If loading it throws, the
                // listener and radio-icon lines below are skipped for this row.
                viewHolder.fontNameView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[position]));
                viewHolder.touchView.setOnClickListener(new FontClickListener(this, position));
                // Only the row equal to fontIndex shows the selected icon. refreshTextOptions
                // calls notifyDataSetChanged after changing fontIndex so the icons are redrawn.
                if (fontIndex == position) {
                    viewHolder.selectedImageView.setImageResource(R.drawable.ic_radiobutton_selected);
                } else {
                    viewHolder.selectedImageView.setImageResource(R.drawable.ic_radiobutton_un_selected);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.font_item_layout,
                    parent, false));
        }

        @Override
        public final int getItemCount() {
            // Matches the 20 entries of fontFiles.
            return fontFiles.length;
        }

        /**
         * Caches the three child views of a font row so binding does not look them up again.
         */
        public final class FontViewHolder extends RecyclerView.ViewHolder {
            public final View touchView;
            public final TextView fontNameView;
            public final ImageView selectedImageView;

            public FontViewHolder(View itemView) {
                super(itemView);
                touchView = itemView.findViewById(R.id.font_touch);
                fontNameView = itemView.findViewById(R.id.tv_font);
                selectedImageView = itemView.findViewById(R.id.font_seletd_img_view);
            }
        }
    }

    /**
     * Positions run in three bands: built-in items first, then downloadedCount items from the
     * local folders, then items still on the server. Example with 8 built-ins and 3 downloaded:
     * positions 0–7 are built-in, 8–10 are local files, and 11 and above are downloads.
     */
    @Override
    public final void onItemSelected(int position, int downloadedCount) {
        // Position 8 or more with 8 built-ins leaves the built-in range.
        if (position >= iconResIds.length) {
            try {
                // A local file: with 8 built-ins and 3 downloaded, positions 8 to 10 qualify.
                if (position < iconResIds.length + downloadedCount) {
                    currentItemIndex = position;
                    // Example: position 10 gives file index 2. The same index is used for
                    // maskFilePaths and frameFilePaths, so the code relies on both sorted folders
                    // lining up entry by entry.
                    int fileIndex = position - iconResIds.length;
                    frameBitmap = BitmapFactory.decodeFile(maskFilePaths.get(fileIndex));
                    selectedMaskPath = maskFilePaths.get(fileIndex);
                    // Blur 0 shows the sharp source. Otherwise one blurred copy is made and shared
                    // by the masked view and the full view, so both match.
                    if (blurSeekBar.getProgress() == 0) {
                        backgroundImageView.setImageBitmap(maskBitmap(sourceBitmap, frameBitmap));
                        backgroundImageView1.setImageBitmap(sourceBitmap);
                    } else {
                        Bitmap bitmap = blurBitmap(sourceBitmap, blurSeekBar.getProgress());
                        backgroundImageView.setImageBitmap(maskBitmap(bitmap, frameBitmap));
                        backgroundImageView1.setImageBitmap(bitmap);
                    }
                    Bitmap frame = BitmapFactory.decodeFile(frameFilePaths.get(fileIndex));
                    selectedFramePath = frameFilePaths.get(fileIndex);
                    pipImageView.setImageBitmap(frame);
                    // Passes the mask's bare file name; in that branch setLayoutMargins picks
                    // margins by name and ignores the position.
                    setLayoutMargins(position, maskFilePaths.get(fileIndex).substring(maskFilePaths.get(fileIndex).lastIndexOf('/') + 1));
                    // Every frame change in this class pairs CENTER_CROP with isMatrixInit = false
                    // once the new window size is set.
                    photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    photoView.isMatrixInit = false;
                    return;
                }
                // Items past the downloaded ones are fetched from the server
                position -= iconResIds.length + downloadedCount;
                // Example with 8 built-ins and 3 downloaded: a tap on 13 gives list index 13 − 11
                // = 2 and downloadedCount 11.
                downloadedCount += iconResIds.length;
                if (!NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                    Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stored before the task starts: onBackPressed reports resultPosition, and
                // onPostExecute reads downloadIndex to find the mask name.
                resultPosition = downloadedCount;
                downloadIndex = position;
                if (NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                    // The first argument indexes the three pending URL lists. The second is the
                    // scroll target used after success, 11 in the example above.
                    frameDownloadTask = new FrameDownloadTask(position, downloadedCount);
                    frameDownloadTask.execute(null);
                    return;
                }
                Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            try {
                currentItemIndex = position;
                // Built-in item: the same index reaches maskResIds and pipResIds, valid from 0 to
                // 7.
                frameBitmap = BitmapFactory.decodeResource(getResources(), maskResIds[currentItemIndex]);
                if (blurSeekBar.getProgress() == 0) {
                    backgroundImageView.setImageBitmap(maskBitmap(sourceBitmap, frameBitmap));
                    backgroundImageView1.setImageBitmap(sourceBitmap);
                } else {
                    Bitmap bitmap = blurBitmap(sourceBitmap, blurSeekBar.getProgress());
                    backgroundImageView.setImageBitmap(maskBitmap(bitmap, frameBitmap));
                    backgroundImageView1.setImageBitmap(bitmap);
                }
                pipImageView.setImageResource(pipResIds[currentItemIndex]);
                // An empty mask name makes setLayoutMargins use its built-in table indexed by
                // position.
                setLayoutMargins(currentItemIndex, "");
                // Built-in choices are recorded as the drawable id in decimal text, unlike
                // downloaded ones, which are absolute paths.
                selectedFramePath = String.valueOf(pipResIds[currentItemIndex]);
                selectedMaskPath = String.valueOf(maskResIds[currentItemIndex]);
                photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photoView.isMatrixInit = false;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Copies the settings onto the sticker, installs a fresh operation listener on the shared
     * StickerView and adds the sticker last. settings.fontIndex must be 0 to 19; any exception on
     * the way is logged, and the sticker is then not added.
     */
    public final void applyTextSticker(TextSticker sticker, ShadowSettings settings) {
        try {
            sticker.settings = settings;
            sticker.text = settings.text;
            sticker.setShadowLayer(settings.shadowRadius, settings.shadowDx, settings.shadowDy, settings.shadowColor);
            sticker.setTextColor(settings.textColor);
            sticker.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[settings.fontIndex]));
            stickerView.setConstrained(true);
            // This sets the alpha of the whole StickerView, so every text sticker on it takes the
            // alpha of the most recently applied settings.
            stickerView.setAlpha(settings.alpha);
            sticker.resizeText();
            // Each call replaces the StickerView's single listener with a new one, which behaves
            // the same for every sticker.
            stickerView.setOnStickerOperationListener(new StickerView.GestureCallbacks() {
                @Override
                public void onStickerTouchedDown(Sticker sticker2) {
                    // Touching a text sticker takes edit mode away from any image sticker and
                    // makes textSettings alias the touched sticker's settings.
                    try {
                        if (selectedPipView != null) {
                            selectedPipView.setInEdit(false);
                        }
                        selectedSticker = (TextSticker) sticker2;
                        textSettings = selectedSticker.settings;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public void onStickerFlipped() {
                }

                @Override
                public void onStickerZoomFinished() {
                }

                @Override
                public void onEditIconClicked() {
                    // The edit icon and a double tap both reopen text entry through the keyboard
                    // button's own click listener.
                    keyboardLayout.performClick();
                }

                @Override
                public void onStickerDoubleTapped() {
                    keyboardLayout.performClick();
                }

                @Override
                public void onStickerClicked(Sticker sticker2) {
                    try {
                        if (selectedPipView != null) {
                            selectedPipView.setInEdit(false);
                        }
                        // Opens the text options panel over the main toolbar only if it is not
                        // already visible. refreshTextOptions then syncs whichever option panels
                        // are showing.
                        if (textOptionsCard != null && textOptionsCard.getVisibility() != View.VISIBLE) {

                            mainLayout.setVisibility(View.INVISIBLE);

                            try {
                                textWholeLayout.setVisibility(View.VISIBLE);
                                textOptionsCard.setVisibility(View.VISIBLE);

                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        selectedSticker = (TextSticker) sticker2;
                        textSettings = selectedSticker.settings;
                        refreshTextOptions(PipEditActivity.this);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public void onStickerDragFinished() {
                }

                @Override
                public void onStickerAdded(Sticker sticker2) {

                    try {
                        // A newly added sticker opens the same panel and selection state as a
                        // click.
                        if (textOptionsCard != null && textOptionsCard.getVisibility() != View.VISIBLE) {

                            mainLayout.setVisibility(View.INVISIBLE);

                            try {
                                textWholeLayout.setVisibility(View.VISIBLE);
                                textOptionsCard.setVisibility(View.VISIBLE);

                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        if (selectedPipView != null) {
                            selectedPipView.setInEdit(false);
                        }
                        selectedSticker = (TextSticker) sticker2;
                        textSettings = selectedSticker.settings;
                        refreshTextOptions(PipEditActivity.this);

                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public void onStickerDeleted() {

                    // Deleting a text sticker closes the text panels and brings the main toolbar
                    // back.
                    hideEditOptions();
                }
            });
            stickerView.addSticker(sticker);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        CropImageOptions cropImageOptions;
        Intent cropIntent;
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == 200) {
                    // After recreation with isActivityResult set, a gallery result is ignored.
                    if (this.isActivityResult) {
                        return;
                    }
                    Uri imageUri = data.getData();
                    try {
                        this.sourceBitmap = BitmapUtils.decodeUri(this, imageUri);
                    } catch (OutOfMemoryError e11) {
                        e11.printStackTrace();
                        // On OutOfMemoryError the shared static MAX_DIMENSION drops to 400 for one
                        // more decode and is then set back to 800. If the retry also fails,
                        // sourceBitmap keeps its previous bitmap.
                        BitmapUtils.MAX_DIMENSION = 400;
                        try {
                            this.sourceBitmap = BitmapUtils.decodeUri(this, imageUri);
                        } catch (OutOfMemoryError memoryError) {
                            memoryError.printStackTrace();
                        }
                        BitmapUtils.MAX_DIMENSION = 800;
                    } catch (Exception innerException2) {
                        innerException2.printStackTrace();
                    }
                    // Redraws both background views with the new image, using the same blur rule
                    // as onItemSelected.
                    int progress = this.blurSeekBar.getProgress();
                    if (progress == 0) {
                        this.backgroundImageView.setImageBitmap(maskBitmap(this.sourceBitmap, this.frameBitmap));
                        this.backgroundImageView1.setImageBitmap(this.sourceBitmap);
                    } else {
                        Bitmap blurredBitmap = blurBitmap(this.sourceBitmap, progress);
                        this.backgroundImageView.setImageBitmap(maskBitmap(blurredBitmap, this.frameBitmap));
                        this.backgroundImageView1.setImageBitmap(blurredBitmap);
                    }

                    // Clears the blur-background flag and slides the blur panel in, so the user
                    // can adjust blur for the new image.
                    this.isBgBlurBackground = false;
                    blurRelLayout.startAnimation(zoomEnterAnim);
                    blurRelLayout.setVisibility(View.VISIBLE);

                    this.isResultProcessStarted = false;
                } else if (requestCode == 203) {
                    // The crop wrote its result to the file at sourceUriPath; this flag decides
                    // whether that file becomes the background or the framed photo.
                    if (pendingImageResult) {
                        // When isActivityResult is set, the background branch does nothing but
                        // still returns.
                        if (!isActivityResult) {
                            try {
                                sourceBitmap = BitmapUtils.decodeFile(sourceUriPath);
                            } catch (OutOfMemoryError e) {
                                e.printStackTrace();
                                BitmapUtils.MAX_DIMENSION = 400;
                                try {
                                    sourceBitmap = BitmapUtils.decodeFile(sourceUriPath);
                                } catch (OutOfMemoryError e2) {
                                    e2.printStackTrace();
                                }
                                BitmapUtils.MAX_DIMENSION = 800;
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }

                            int progress = blurSeekBar.getProgress();
                            if (progress == 0) {
                                backgroundImageView.setImageBitmap(maskBitmap(sourceBitmap, frameBitmap));
                                backgroundImageView1.setImageBitmap(sourceBitmap);
                            } else {
                                Bitmap bitmap = blurBitmap(sourceBitmap, progress);
                                backgroundImageView.setImageBitmap(maskBitmap(bitmap, frameBitmap));
                                backgroundImageView1.setImageBitmap(bitmap);
                            }

                            isBgBlurBackground = false;
                            blurRelLayout.startAnimation(zoomEnterAnim);
                            blurRelLayout.setVisibility(View.VISIBLE);
                            isResultProcessStarted = false;
                        }
                        return;
                    }
                    // Photo branch: the cropped file replaces the picture inside the frame, and it
                    // is only applied when decoding produced a bitmap.
                    Bitmap croppedBitmap = null;
                    try {
                        croppedBitmap = BitmapUtils.decodeFile(sourceUriPath);
                    } catch (OutOfMemoryError e4) {
                        e4.printStackTrace();
                        BitmapUtils.MAX_DIMENSION = 400;
                        try {
                            croppedBitmap = BitmapUtils.decodeFile(sourceUriPath);
                        } catch (OutOfMemoryError e5) {
                            e5.printStackTrace();
                        }
                        BitmapUtils.MAX_DIMENSION = 800;
                    } catch (Exception e6) {
                        e6.printStackTrace();
                    }
                    if (croppedBitmap != null) {
                        photoView.setImageBitmap(croppedBitmap);
                        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        photoView.isMatrixInit = false;
                    }
                    // Disk and memory caches are skipped because the path string stays the same
                    // while the file's content changes; a cached copy would show the old image.
                    DrawableTypeRequest<String> request = Glide.with(getApplicationContext()).load(sourceUriPath);
                    request.diskCacheStrategy(DiskCacheStrategy.NONE);
                    request.skipMemoryCache(true);
                    request.into(confirmImageView);
                } else if (requestCode == 600) {
                    // Codes 600 and 700 read their URI from different extra keys and both open
                    // CropImageActivity fixed to a 1:1 ratio, which returns with code 203. Only
                    // 600 changes the background flags.
                    Uri uri2 = data.getParcelableExtra("uri");
                    MediaUtils.isLoaded = true;
                    isBgBlurBackground = false;
                    isResultProcessStarted = true;
                    cropImageOptions = new CropImageOptions();
                    cropImageOptions.guidelines = CropImageView.Guidelines.ON;
                    cropImageOptions.aspectRatioX = 1;
                    cropImageOptions.aspectRatioY = 1;
                    cropImageOptions.fixAspectRatio = true;
                    cropImageOptions.fixAspectRatio = true;
                    cropImageOptions.validate();
                    cropImageOptions.validate();
                    cropIntent = new Intent();
                    cropIntent.setClass(this, CropImageActivity.class);
                    Bundle cropBundle = new Bundle();
                    cropBundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri2);
                    cropBundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropImageOptions);
                    cropIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", cropBundle);
                    startActivityForResult(cropIntent, 203);
                } else if (requestCode == 700) {
                    Uri uri = data.getParcelableExtra("image_uri");
                    MediaUtils.isLoaded = true;
                    cropImageOptions = new CropImageOptions();
                    cropImageOptions.guidelines = CropImageView.Guidelines.ON;
                    cropImageOptions.aspectRatioX = 1;
                    cropImageOptions.aspectRatioY = 1;
                    cropImageOptions.fixAspectRatio = true;
                    cropImageOptions.fixAspectRatio = true;
                    cropImageOptions.validate();
                    cropImageOptions.validate();
                    cropIntent = new Intent();
                    cropIntent.setClass(this, CropImageActivity.class);
                    Bundle cropBundle2 = new Bundle();
                    cropBundle2.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
                    cropBundle2.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropImageOptions);
                    cropIntent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", cropBundle2);
                    startActivityForResult(cropIntent, 203);
                } else if (requestCode == 1000) {
                    // Both the tab and the path must be present even for the sticker tab, which
                    // ignores the path and adds the built-in sticker at clickPosition. Other tabs
                    // decode the file at the path.
                    Bundle extras = data.getExtras();
                    String tab = null;
                    String icon = null;
                    int itemPosition = 0;
                    if (extras != null) {
                        tab = extras.getString("fromWhichTab");
                        icon = extras.getString("path");
                        itemPosition = extras.getInt("clickPosition");
                    }
                    if (icon != null && tab != null) {
                        if (tab.equals("stickerTab")) {
                            addPipView(null, BackgroundAssets.stickerIds[itemPosition]);
                        } else {
                            addPipView(BitmapFactory.decodeFile(icon), 0);
                        }
                    }
                }
            } catch (Exception e10) {
                e10.printStackTrace();
            }
        }
    }

    @Override
    public final void onTouchDown() {
    }

    /**
     * Saves the composed screen. The constructor shows the loading overlay, so it has to be built
     * on the UI thread. onPreExecute draws the layout, doInBackground writes it to the media
     * store, and onPostExecute records the edit and passes it on.
     */
    public final class FrameSaveTask extends BackgroundTask {

        // Drawn on the main thread in onPreExecute; doInBackground only saves it.
        public Bitmap capturedBitmap;

        @Override
        public final void onPreExecute() {
            View view = captureLayout;
            // hideTextOptions runs first, so sticker selection and the text panels are reset
            // before the layout is drawn into the bitmap.
            hideTextOptions();
            Bitmap bitmap = null;

            if (view != null) {
                try {
                    try {
                        // The bitmap matches captureLayout's current size. A zero width or height
                        // makes createBitmap throw; the exception is logged, capturedBitmap stays
                        // null, and nothing is saved.
                        bitmap =
                                Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                    } catch (OutOfMemoryError e2) {
                        // RGB_565 uses 2 bytes per pixel instead of 4: a 1080×1080 capture needs
                        // about 2.3 MB instead of 4.7 MB, at the cost of alpha.
                        bitmap =
                                Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
                        e2.printStackTrace();
                    }
                    view.draw(new Canvas(bitmap));
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            capturedBitmap = bitmap;
        }

        public FrameSaveTask() {
            PipEditActivity.this.loadingFrame.setVisibility(View.VISIBLE);
        }

        @Override
        public final Object doInBackground(Object obj) {
            Bitmap bitmap = capturedBitmap;
            System.gc();
            // The same millisecond value goes to MediaStoreHelper and later becomes the media
            // name, so the two stay paired.
            long time = saveTime = System.currentTimeMillis();
            if (bitmap != null) {
                savedUri = MediaStoreHelper.saveBitmap(PipEditActivity.this, bitmap, time);
            }
            return bitmap;
        }

        @Override
        public final void onPostExecute(Object obj) {
            Bitmap bitmap = (Bitmap) obj;
            PipEditActivity.this.loadingFrame.setVisibility(View.GONE);

            // When no bitmap was produced, hiding the overlay is the only effect.
            if (bitmap != null) {
                UserData userData2 = new UserData();
                userData2.setPipFramePath(selectedFramePath);
                userData2.setPipMaskPath(selectedMaskPath);
                userData2.setPipFrameRootPath(frameRootPath);
                userData2.setPipMaskRootPath(maskRootPath);
                userData2.setBlurProgress(blurProgress);
                userData2.setEffectType(effectType);
                // A reopened upload keeps its original frame type and width; a fresh edit is
                // recorded as type "pip" with frameWidth.
                if (isUserUpload) {
                    userData2.setFrameType(userData.getFrameType());
                    userData2.setFrameWidth(userData.getFrameWidth());
                } else {
                    userData2.setFrameType("pip");
                    userData2.setFrameWidth(frameWidth);
                }
                // Stored as text in 500-unit space, for example "219,160,56,58". onCreate splits
                // it back on commas with optional spaces.
                userData2.setLayoutParams(layoutMarginLeft + "," + layoutMarginTop + "," + layoutMarginRight + "," + layoutMarginBottom);

                final Media media = new Media();
                media.path = savedUri.toString();
                media.name = saveTime + ".jpg";
                // parseId reads the number at the end of the content URI: a URI ending in /42
                // gives 42.
                media.timestamp = ContentUris.parseId(savedUri);
                BackgroundChangerApplication.instance.adsManager.showAd(new SaveResultCallback(PipEditActivity.this, media, userData2), 1);
            }
        }

        @Override
        public final void onCancelled() {
        }
    }

    /**
     * Fetches one downloadable item from the three pending URL lists by position. position indexes
     * those lists; scrollIndex is where the frame list scrolls afterwards.
     */
    public final class FrameDownloadTask extends BackgroundTask {
        /**
         * File names taken from the URL paths, each with its leading slash. They are kept so
         * onPostExecute can open or delete the three files.
         */
        public String frameFileName;
        public String iconFileName;
        public String maskFileName;

        public final int position;
        public final int scrollIndex;

        public FrameDownloadTask(int position, int scrollIndex) {
            this.position = position;
            this.scrollIndex = scrollIndex;
        }

        @Override
        public final void onCancelled() {
        }

        @Override
        public final void onPreExecute() {
            try {
                // The dialog was built non-cancellable in onCreate, so it stays up until
                // onPostExecute dismisses it.
                if (PipEditActivity.this.loadingDialog != null && !PipEditActivity.this.loadingDialog.isShowing()) {
                    PipEditActivity.this.loadingDialog.show();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        // Downloads the frame, the icon and the mask in turn
        @Override
        public final Object doInBackground(Object obj) {
            // decodeStream is cleared at the start of each step and is the return value. A
            // non-null result means the last step that ran decoded a bitmap, normally the mask.
            Bitmap decodeStream = null;
            InputStream inputStream = null;
            URL url = null;
            // Step 0 fetches the frame, step 1 the icon and step 2 the mask. Once onDestroy sets
            // cancelled, the remaining steps are skipped, but a step already running finishes.
            for (int step = 0; step < 3; step++) {
                if (this.cancelled) {
                    continue;
                }
                try {
                    decodeStream = null;
                    // All three lists must hold an entry at position; prepareDownloadLists fills
                    // them together so their indexes match.
                    url = step == 0 ? new URL(pipUrlList.get(position))
                            : step == 1 ? new URL(iconUrlList.get(position)) : new URL(maskUrlList.get(position));
                    URLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    inputStream = connection.getInputStream();
                    try {
                        decodeStream = BitmapFactory.decodeStream(inputStream);
                    } catch (OutOfMemoryError outOfMemoryError) {
                        // After OutOfMemoryError the image is fetched again and decoded with
                        // inSampleSize 2, halving the width and height.
                        inputStream.close();
                        inputStream = url.openConnection().getInputStream();
                        decodeStream = decodeStreamSampled(inputStream, 1);
                        outOfMemoryError.printStackTrace();
                    }
                } catch (Exception e8) {
                    e8.printStackTrace();
                }
                try {
                    String fileName;
                    // The name keeps its leading slash: a path ending in "/pip7.png" gives
                    // "/pip7.png". java.io.File joins it under the parent folder, so the file
                    // becomes "pip7.png" inside the frame folder, which is the bare name
                    // prepareDownloadLists compares against.
                    String path = url != null ? url.getPath() : null;
                    if (path != null) {
                        fileName = path.substring(path.lastIndexOf('/'));
                    } else {
                        fileName = null;
                    }
                    File file = null;
                    if (fileName != null) {
                        if (step == 0) {
                            file = new File(frameDir, fileName);
                            this.frameFileName = fileName;
                        } else if (step == 1) {
                            file = new File(iconDir, fileName);
                            this.iconFileName = fileName;
                        } else {
                            file = new File(maskDir, fileName);
                            this.maskFileName = fileName;
                        }
                    }

                    FileOutputStream fileOutputStream = null;
                    if (file != null) {
                        // The file is created even when decoding failed; it is then left empty.
                        fileOutputStream = new FileOutputStream(file);
                    }
                    try {
                        if (!(decodeStream == null || fileOutputStream == null)) {
                            // PNG is lossless, so the quality value has no effect. Icons fetched
                            // as .jpg are therefore stored as PNG data under a .jpg name, and
                            // BitmapFactory still decodes them by content.
                            decodeStream.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.flush();
                        }
                    } finally {
                        if (fileOutputStream != null) {
                            fileOutputStream.close();
                        }
                    }
                    if (file != null) {
                        // The saved path is handed to MediaScanner for each of the three files.
                        new MediaScanner(PipEditActivity.this, file.getAbsolutePath());
                    }
                } catch (Exception e4) {
                    e4.printStackTrace();
                } finally {
                    // The input stream of each step is closed here whether or not the write
                    // succeeded.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e5) {
                            e5.printStackTrace();
                        }
                    }
                }
            }
            return decodeStream;

        }

        @Override
        public final void onPostExecute(Object obj) {
            // A null result means the last step that ran produced no bitmap; in that case the
            // files of all three steps are removed.
            Bitmap bitmap = (Bitmap) obj;
            int scrollTo = this.scrollIndex;
            try {
                if (PipEditActivity.this.loadingDialog != null && PipEditActivity.this.loadingDialog.isShowing()) {
                    PipEditActivity.this.loadingDialog.dismiss();
                }
                if (bitmap != null) {
                    try {
                        // Paths are rebuilt from the stored file names under the current frame and
                        // mask folders.
                        selectedFramePath = new File(PipEditActivity.this.frameDir, this.frameFileName).getAbsolutePath();
                        selectedMaskPath = new File(PipEditActivity.this.maskDir, this.maskFileName).getAbsolutePath();
                        hasResult = true;
                        Toast.makeText(PipEditActivity.this.getApplicationContext(), "Frame Downloaded Successfully", Toast.LENGTH_SHORT).show();
                        // The mask name is read before prepareDownloadLists rebuilds maskUrlList:
                        // once the downloaded item drops out, downloadIndex would point at a
                        // different entry.
                        String substring =
                                PipEditActivity.this.maskUrlList.get(PipEditActivity.this.downloadIndex).substring(PipEditActivity.this.maskUrlList.get(PipEditActivity.this.downloadIndex).lastIndexOf('/') + 1);
                        // The three folders are listed again to include the new files, and only
                        // then are the pending URL lists rebuilt.
                        loadFrameFiles();
                        loadIconFiles();
                        loadMaskFiles();
                        prepareDownloadLists();
                        // The downloaded mask's entry in the sorted mask folder becomes the
                        // selected frame.
                        currentItemIndex = maskFilePaths.indexOf(selectedMaskPath);
                        // If the new mask is not found, indexOf returns -1 and the get throws; the
                        // exception is logged and the rest of the success path is skipped.
                        frameBitmap = BitmapFactory.decodeFile(maskFilePaths.get(currentItemIndex));
                        if (blurSeekBar.getProgress() == 0) {
                            backgroundImageView.setImageBitmap(maskBitmap(sourceBitmap, frameBitmap));
                            backgroundImageView1.setImageBitmap(sourceBitmap);
                        } else {
                            Bitmap blurredBitmap = blurBitmap(sourceBitmap, blurSeekBar.getProgress());
                            backgroundImageView.setImageBitmap(maskBitmap(blurredBitmap, frameBitmap));
                            backgroundImageView1.setImageBitmap(blurredBitmap);
                        }
                        pipImageView.setImageBitmap(BitmapFactory.decodeFile(frameFilePaths.get(currentItemIndex)));
                        // The mask's file name chooses the margins; the position argument is not
                        // used in that branch.
                        setLayoutMargins(position, substring);
                        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        photoView.isMatrixInit = false;
                        // A new adapter replaces the old one so the list reflects the updated
                        // folder and URL lists.
                        framesRecycler.setLayoutManager(new LinearLayoutManagerWrapper());
                        frameAdapter =
                                new BackgroundAdapter(PipEditActivity.this, PipEditActivity.this.iconResIds, PipEditActivity.this.iconFilePaths, PipEditActivity.this.iconUrlList, "download_latest");
                        // Null once onDestroy has cleared the reference.
                        frameAdapter.listener = adapterListenerRef.get();
                        framesRecycler.setAdapter(frameAdapter);
                        // Example: scrollIndex 11 scrolls to position 10, one row before the first
                        // item that is still downloadable.
                        framesRecycler.scrollToPosition(scrollTo - 1);
                        // currentItemIndex is overwritten from the mask-folder index with the list
                        // position.
                        currentItemIndex = scrollTo;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                } else {
                    // Removes whatever part of the item was written. A step that never reached a
                    // URL path leaves its name null; the File constructor then throws, the outer
                    // catch logs it, and the remaining deletes and the toast are skipped.
                    File file = new File(PipEditActivity.this.frameDir, frameFileName);
                    if (file.exists()) {
                        file.delete();
                    }
                    File file2 = new File(PipEditActivity.this.iconDir, iconFileName);
                    if (file2.exists()) {
                        file2.delete();
                    }
                    File file3 = new File(PipEditActivity.this.maskDir, maskFileName);
                    if (file3.exists()) {
                        file3.delete();
                    }
                    Toast.makeText(PipEditActivity.this.getApplicationContext(), "Something went wrong,check your internet connection", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * Closes the text dialog if it is open and flips the soft keyboard's state. With true it shows
     * the text options card without the decorate card; with false it closes every text panel.
     */
    public final void onTextDialogClosed(boolean showTextOptions) {
        try {
            if (this.textDialog != null && this.textDialog.isShowing()) {
                this.textDialog.dismiss();
                InputMethodManager imm =
                        (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
            }
            if (showTextOptions) {
                this.mainLayout.setVisibility(View.INVISIBLE);
                this.textWholeLayout.setVisibility(View.VISIBLE);
                this.textOptionsCard.setVisibility(View.VISIBLE);
                this.textDecorateCard.setVisibility(View.GONE);
            } else {
                hideEditOptions();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Sets up the whole screen. Saved state takes priority over intent extras, the source photo is
     * decoded with an out-of-memory retry, frame lists are built unless an upload is being
     * reopened, and every panel, seek bar and dialog is wired. Any exception is logged and stops
     * the remaining setup.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_pip_edit);
        try {
            final View findViewById = findViewById(R.id.top_view);
            // A spacer view at the top is sized to the status bar height and turned white, or
            // collapsed to zero height when no height is known.
            if (BackgroundChangerApplication.statusBarHeight > 0) {
                findViewById.getLayoutParams().height = BackgroundChangerApplication.statusBarHeight;
                findViewById.setBackgroundColor(Color.WHITE);
            } else {
                findViewById.getLayoutParams().height = 0;
            }
            this.effectType = "Pip";
            adContainer = findViewById(R.id.ad_view_container);
            // Ad loading is posted to the container's message queue, so it runs after onCreate
            // returns.
            adContainer.post(new AdViewRunnable(this, 1));
            // Built-in item 0 is the starting selection, stored as drawable ids in text.
            selectedFramePath = String.valueOf(pipResIds[0]);
            selectedMaskPath = String.valueOf(maskResIds[0]);
            // Created before any BackgroundAdapter, because each adapter takes its listener from
            // this reference.
            this.adapterListenerRef = new WeakReference<>(this);
            this.loadingProgressBar = findViewById(R.id.loading_progress_bar);
            this.loadingFrame = findViewById(R.id.loading_frame_layout);

            this.textLayout = findViewById(R.id.text_layout);
            // The StickerView for text is created in code and fills textLayout; image stickers
            // from addPipView are added to the same layout later.
            this.stickerView = new StickerView(this);
            this.stickerView.setLocked(false);
            this.stickerView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT));
            this.textLayout.addView(this.stickerView);

            this.photoView = findViewById(R.id.photo);
            this.photoView.setInterfaceContext(this);
            this.pipImageView = findViewById(R.id.pip);
            this.backgroundImageView = findViewById(R.id.background_imageView);
            this.backgroundImageView1 = findViewById(R.id.background_imageView1);
            this.photoRelativeLayout = findViewById(R.id.photo_relative);

            // Spinner dialog shown during frame downloads; it cannot be cancelled by the user.
            LoadingDialog dialog = LoadingDialog.create(this);
            dialog.setSpinStyle();
            dialog.setBackgroundColor(ContextCompat.getColor(this, R.color.White));
            dialog.setNotCancellable();
            dialog.setAnimationSpeed();
            dialog.setDimAmount();
            int color = getResources().getColor(R.color.grey_600);
            dialog.setLabel(color, "Downloading Frame...");
            dialog.applySettings();
            this.loadingDialog = dialog;
            // A fresh start reads the photo path, starting position and upload data from the
            // intent. A recreated activity reads the same values, plus the flags and blur, from
            // the saved bundle.
            if (savedInstanceState == null) {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    this.sourceUriPath = extras.getString("Uri");
                    this.currentItemIndex = extras.getInt("position", 0);
                    this.isUserUpload = extras.getBoolean("user_upload", false);
                    if (this.isUserUpload) {
                        this.userData = extras.getParcelable("user_data");
                    }
                }
            } else {
                this.isUserUpload = savedInstanceState.getBoolean("user_upload", false);
                if (this.isUserUpload) {
                    this.userData = savedInstanceState.getParcelable("user_data");
                }
                this.isActivityResult = savedInstanceState.getBoolean("isActivityResult", false);
                this.isResultProcessStarted = savedInstanceState.getBoolean("isResultProcessStarted", false);
                this.sourceUriPath = savedInstanceState.getString("Uri");
                this.isBgBlurBackground = savedInstanceState.getBoolean("isBgBlurBackground", false);
                this.blurBgPosition = savedInstanceState.getInt("bgBlurBackgroundPosition", 0);
                // Falls back to 5, the same default as the field.
                this.blurProgress = savedInstanceState.getInt("blurProgress", 5);
                this.currentItemIndex = savedInstanceState.getInt("itemPosition", 0);
            }
            // Decodes the photo as the background with the same out-of-memory retry used in
            // onActivityResult.
            try {
                sourceBitmap = BitmapUtils.decodeFile(sourceUriPath);
            } catch (OutOfMemoryError e2) {
                e2.printStackTrace();
                BitmapUtils.MAX_DIMENSION = 400;
                try {
                    sourceBitmap = BitmapUtils.decodeFile(sourceUriPath);
                } catch (OutOfMemoryError e3) {
                    e3.printStackTrace();
                }
                BitmapUtils.MAX_DIMENSION = 800;
            } catch (Exception e4) {
                e4.printStackTrace();
            }

            // Filters RecycleView
            this.filtersRecycler = findViewById(R.id.filters_recycle);
            LinearLayoutManagerWrapper linearLayoutManager2 = new LinearLayoutManagerWrapper();
            this.filtersRecycler.setLayoutManager(linearLayoutManager2);

            this.framesLayout = findViewById(R.id.frames_lin_lay);

            // Filters are offered only when the photo decoded. The 21 entries are in the same
            // order as the positions in setFilterType.
            if (sourceBitmap != null) {
                filterAdapter = new FilterAdapter(this);
                filterAdapter.setListener(this);
                filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Normal, R.drawable.normal_filter));
                filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter1, R.drawable.filter1));
                filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter2, R.drawable.filter2));
                filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter3, R.drawable.filter3));
                filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter4, R.drawable.filter4));
                filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter5, R.drawable.filter5));
                filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter6, R.drawable.filter6));
                filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter7, R.drawable.filter7));
                filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter8, R.drawable.filter8));
                filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter9, R.drawable.filter9));
                filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter10, R.drawable.filter10));
                filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter11, R.drawable.filter11));
                filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter12, R.drawable.filter12));
                filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter13, R.drawable.filter13));
                filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter14, R.drawable.filter14));
                filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter15, R.drawable.filter15));
                filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter16, R.drawable.filter16));
                filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter17, R.drawable.filter17));
                filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter18, R.drawable.filter18));
                filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter19, R.drawable.filter19));
                filterAdapter.addFilter(new FilterItem(ImageFilters.FilterType.Filter20, R.drawable.filter20));
                filtersRecycler.setAdapter(filterAdapter);
                // Snaps the horizontal filter list so one item settles in place after a fling.
                new LinearSnapHelper().attachToRecyclerView(filtersRecycler);
            }
            // The three download folders sit under the app's storage path; their names start with
            // a dot, which hides them on most file browsers.
            this.frameRootPath =
                    MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/Pip/.PIP Frames";
            this.maskRootPath =
                    MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/Pip/.PIP Masks";
            this.iconRootPath =
                    MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/Pip/.PIP Icons";

            // The path lists must exist before the load methods fill them. The load methods also
            // set frameDir, iconDir and maskDir, which FrameDownloadTask writes into.
            if (!this.isUserUpload) {
                this.pipUrls = this.pipUrlArray;
                this.iconUrls = this.iconUrlArray;

                this.frameFilePaths = new ArrayList<>();
                this.maskFilePaths = new ArrayList<>();
                this.iconFilePaths = new ArrayList<>();
                this.iconUrlList = new ArrayList<>();
                this.maskUrlList = new ArrayList<>();
                this.pipUrlList = new ArrayList<>();

                loadFrameFiles();
                loadMaskFiles();
                loadIconFiles();

                // Runs after loadFrameFiles because it compares the URLs against the frame
                // folder's file names.
                this.prepareDownloadLists();
            } else {
                try {
                    // The reopened edit takes its folders, selection, effect and blur from the
                    // saved record. The frame lists stay null in this branch, so the frames button
                    // is hidden.
                    this.maskRootPath = this.userData.getPipMaskRootPath();
                    this.frameRootPath = this.userData.getPipFrameRootPath();
                    this.selectedFramePath = this.userData.getPipFramePath();
                    this.selectedMaskPath = this.userData.getPipMaskPath();
                    this.effectType = this.userData.getEffectType();
                    this.blurProgress = this.userData.getBlurProgress();
                    // Example: "219, 160,56,58" splits into "219", "160", "56", "58".
                    this.layoutParamsList =
                            Arrays.asList(this.userData.getLayoutParams().split("\\s*,\\s*"));
                    this.framesLayout.setVisibility(View.GONE);
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }

            this.blurSeekBar = findViewById(R.id.blur_seekBar);
            this.blurSeekBar.setProgress(blurProgress);
            this.blurRelLayout = findViewById(R.id.blur_rel_lay);
            this.blurRelLayout.setVisibility(View.VISIBLE);

            this.zoomEnterAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_enter);
            this.zoomExitAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_exit);

            ProgressDialog saveDialog = new ProgressDialog(this);
            saveDialog.setMessage("Saving...");

            this.displayMetrics = new DisplayMetrics();
            // From API 30 the display comes from the activity. getRealMetrics includes system bar
            // areas, while the older getMetrics may not, so the stored size can differ by version.
            if (Build.VERSION.SDK_INT >= 30) {
                getDisplay().getRealMetrics(this.displayMetrics);
            } else {
                getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
            }

            this.filtersLayout = findViewById(R.id.filters_rel_layout);

            final View show_filter_rel_lay = findViewById(R.id.show_filter_relative_layout);
            final View show_edit_rel_lay = findViewById(R.id.show_edit_relative_layout);

            this.editLinearLayout = findViewById(R.id.edit_linear_layout);
            this.filtersBar = findViewById(R.id.filters_bar);
            this.editBar = findViewById(R.id.edit_bar);

            this.brightnessSeekBar = findViewById(R.id.brightness_seekBar);
            this.contrastSeekBar = findViewById(R.id.contrast_seekBar);
            this.saturationSeekBar = findViewById(R.id.saturation_seekBar);
            this.hueSeekBar = findViewById(R.id.hue_seekBar);

            this.brightnessValueText = findViewById(R.id.brightness_value);
            this.contrastValueText = findViewById(R.id.contrast_value);
            this.saturationValueText = findViewById(R.id.saturation_value);
            this.hueValueText = findViewById(R.id.hue_value);

            // Each TwoLineSeekBar gets its track and thumb before its starting value: brightness
            // starts at 0.1 and the rest at 0.
            this.brightnessSeekBar.setupTrack();
            this.brightnessSeekBar.setupThumb();
            this.brightnessSeekBar.setValue(0.1f);

            this.contrastSeekBar.setupTrack();
            this.contrastSeekBar.setupThumb();
            this.contrastSeekBar.setValue(0.0f);

            this.saturationSeekBar.setupTrack();
            this.saturationSeekBar.setupThumb();
            this.saturationSeekBar.setValue(0.0f);

            this.hueSeekBar.setupTrack();
            this.hueSeekBar.setupThumb();
            this.hueSeekBar.setValue(0.0f);

            findViewById(R.id.filter_lay).setOnClickListener(new ActionClickListener8(this, 7));
            show_filter_rel_lay.setOnClickListener(new ViewActionClickListener(this, 5));
            show_edit_rel_lay.setOnClickListener(new WatchVideoClickListener(this, 5));


            // The seek value is divided by 10. Example: 57 shows the label "5", because the int
            // cast truncates, and passes 5.7 to setBright. The other three sliders below follow
            // the same rule.
            this.brightnessSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
                @Override
                public final void onSeekChanged(float value) {
                    try {
                        brightnessValueText.setText(Integer.toString((int) (value / 10.0f)));
                        photoView.setBright(value / 10.0f);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public final void onSeekStopped() {
                }
            });

            this.contrastSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
                @Override
                public final void onSeekChanged(float value) {
                    try {
                        contrastValueText.setText(Integer.toString((int) (value / 10.0f)));
                        photoView.setContrast(value / 10.0f);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public final void onSeekStopped() {
                }
            });

            this.saturationSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
                @Override
                public final void onSeekChanged(float value) {
                    try {
                        saturationValueText.setText(Integer.toString((int) (value / 10.0f)));
                        photoView.setSaturation(value / 10.0f);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public final void onSeekStopped() {
                }
            });

            this.hueSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
                @Override
                public final void onSeekChanged(float value) {
                    try {
                        hueValueText.setText(Integer.toString((int) (value / 10.0f)));
                        photoView.setHue(value / 10.0f);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public final void onSeekStopped() {
                }
            });

            ImageView imageView = findViewById(R.id.save_image_imageView);

            this.framesRecycler = findViewById(R.id.frames_recyclerView);

            this.mainLayout = findViewById(R.id.main);

            this.framesRecyclerLayout = findViewById(R.id.frames_recycleView_rel_lay);
            this.captureLayout = findViewById(R.id.capture_relative_lay);

            this.changeBgLayout = findViewById(R.id.change_bg_from_gal);
            this.addTextLayout = findViewById(R.id.add_text_lin_lay);
            this.blurLayout = findViewById(R.id.blur_lin_lay);
            this.textOptionsCard = findViewById(R.id.text_options);
            this.textWholeLayout = (RelativeLayout) findViewById(R.id.text_whole_layout);
            this.textColorLayout = (LinearLayout) findViewById(R.id.text_color_layout);
            this.textSizeLayout = (RelativeLayout) findViewById(R.id.text_size_layout);
            this.textFontLayout = (LinearLayout) findViewById(R.id.text_font_layout);
            this.keyboardLayout = (LinearLayout) findViewById(R.id.keyboard_layout);
            LinearLayout colorOptions = (LinearLayout) findViewById(R.id.color_options_layout);
            LinearLayout sizeOptions = (LinearLayout) findViewById(R.id.size_options_layout);
            LinearLayout fontOptions = (LinearLayout) findViewById(R.id.font_options_layout);

            this.textDecorateCard = (CardView) findViewById(R.id.text_decorate_card_view);
            this.previewText = (TextView) findViewById(R.id.preview_text_view);
            this.textColorSeekBar = (ColorPickerSeekBar) findViewById(R.id.text_color_seek_bar);
            this.shadowColorSeekBar = (ColorPickerSeekBar) findViewById(R.id.shadow_color_seek_bar);
            this.shadowSlider = (Slider) findViewById(R.id.shadow_seek_bar);
            // Confirmation dialog whose image shows the photo at sourceUriPath. Crop results in
            // the photo branch reload that image.
            this.confirmDialog = null;
            this.confirmDialog = new Dialog(this, R.style.DialogSlideAnimationTopDown);
            this.confirmDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Objects.requireNonNull(inflater);
            View layout = inflater.inflate(R.layout.delete_conformation_dialog, null);
            this.confirmDialog.setContentView(layout);
            this.confirmDialog.setCancelable(true);
            if (this.confirmDialog.getWindow() != null) {
                this.confirmDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                this.confirmDialog.getWindow().setGravity(Gravity.CENTER);
            }

            this.confirmImageView = layout.findViewById(R.id.imgv_con);
            // Caches are skipped so the image always comes from the current file content.
            DrawableTypeRequest<String> confirmRequest = Glide.with(getApplicationContext()).load(sourceUriPath);
            confirmRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
            confirmRequest.skipMemoryCache(true);
            confirmRequest.into(confirmImageView);
            ImageView btnCancelDialog = layout.findViewById(R.id.cancel_conformationDialog);
            btnCancelDialog.setOnClickListener(new TargetClickListener(this, 4));
            Button no = layout.findViewById(R.id.no);
            Button yes = layout.findViewById(R.id.yes);
            no.setOnClickListener(new MenuClickListener(this, 4));
            yes.setOnClickListener(new ConfirmClickListener(this, 6));

            buttonAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_anim);

            // The frame list exists only for fresh edits, because it needs the icon and URL lists
            // built above.
            if (!this.isUserUpload) {
                try {
                    LinearLayoutManagerWrapper linearLayoutManager =
                            new LinearLayoutManagerWrapper();
                    this.framesRecycler.setLayoutManager(linearLayoutManager);
                    this.frameAdapter =
                            new BackgroundAdapter(this, this.iconResIds, this.iconFilePaths, this.iconUrlList, "download_previous");
                    this.frameAdapter.setListener(adapterListenerRef.get());
                    this.framesRecycler.setAdapter(this.frameAdapter);
                } catch (Exception e7) {
                    e7.printStackTrace();
                }
            }

            changeBgLayout.setOnClickListener(new ClickHandler(this, 4));

            framesLayout.setOnClickListener(new ToolClickListener(this, 2));
            this.blurLayout.setOnClickListener(new ActionClickListener6(this, 6));

            final LinearLayout stickerLayout = (LinearLayout) findViewById(R.id.stickers);
            stickerLayout.setOnClickListener(new ActionClickListener(this, stickerLayout, 1));

            // Dragging only records the radius. The costly blur of the whole image on the UI
            // thread runs once, when the thumb is released.
            this.blurSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public final void onProgressChanged(int progress) {
                    blurProgress = progress;
                }

                @Override
                public final void onStopTrackingTouch(DiscreteSeekBar discreteSeekBar) {
                    try {
                        int progress = blurProgress;
                        // Radius 0 restores the sharp source. If no mask has been chosen yet,
                        // frameBitmap is null, maskBitmap throws, and the exception is logged.
                        if (progress == 0) {
                            backgroundImageView.setImageBitmap(maskBitmap(sourceBitmap, frameBitmap));
                            backgroundImageView1.setImageBitmap(sourceBitmap);
                            return;
                        }
                        Bitmap blurredBitmap = blurBitmap(sourceBitmap, progress);
                        backgroundImageView.setImageBitmap(maskBitmap(blurredBitmap, frameBitmap));
                        backgroundImageView1.setImageBitmap(blurredBitmap);
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }

                @Override
                public final void onStartTrackingTouch() {
                }
            });

            imageView.setOnClickListener(new ActionClickListener2(this, 8));

            this.captureLayout.setOnClickListener(new ActionClickListener3(this, 8));

            this.captureLayout.post(new UiActionRunnable(this, 3));

            // Full-screen, title-less dialog with a transparent background for typing sticker
            // text.
            this.textDialog = new Dialog(this);
            this.textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            LayoutInflater textInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Objects.requireNonNull(textInflater);
            View textLayoutView = textInflater.inflate(R.layout.text_dialog1, null);
            this.textDialog.setContentView(textLayoutView);

            if (this.textDialog.getWindow() != null) {
                this.textDialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
                this.textDialog.getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
                this.textDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
                this.textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            final ImageView closeTextPipDialog = textLayoutView.findViewById(R.id.close_text_dialog);
            final ImageView doneTextPipDialog = textLayoutView.findViewById(R.id.done_text_dialog);

            this.textEditText = textLayoutView.findViewById(R.id.edit_text_text_dialog);
            this.textEditText.requestFocus();
            // Registers this activity so the back key in the field reaches onBack.
            this.textEditText.setKeyEvent(this);
            textEditText.setCursorVisible(true);
            // The keyboard's enter action is routed to the done button.
            this.textEditText.setOnEditorActionListener(new EnterKeyClickListener(doneTextPipDialog));
            this.textEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable editable) {
                }

                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (textEditText.getText() != null) {
                            if (isTextEdited) {
                                // Compares against the text the sticker had when editing began, so
                                // typing back the original text clears the flag.
                                isTextChanged = !textSettings.text.equals(textEditText.getText().toString());
                            }
                            // Only a toast is shown here; this watcher does not block further
                            // input.
                            if (textEditText.getText().length() >= 32) {
                                Toast.makeText(getApplicationContext(), "Maximum length reached", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            });

            closeTextPipDialog.setOnClickListener(new ToolbarActionClickListener(this, 9));

            doneTextPipDialog.setOnClickListener(new TextDoneClickListener(this, 11));

            addTextLayout.setOnClickListener(new ActivityActionClickListener(this, 6));

            keyboardLayout.setOnClickListener(new CloseClickListener(this, 7));

            colorOptions.setOnClickListener(new UseFrameClickListener(this, 10));

            sizeOptions.setOnClickListener(new ClickDispatcher3(this, 7));

            fontOptions.setOnClickListener(new ClickDispatcher4(this, 7));

            // Changes go to the shared field, to textSettings and to the selected sticker. If no
            // sticker is selected yet, textSettings is null, the exception is logged, and the
            // colour is not applied.
            textColorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                @Override
                public final void onStopTrackingTouch() {
                }

                @Override
                public final void onStartTrackingTouch() {
                }

                @Override
                public final void onColorChanged(SeekBar seekBar, int color) {
                    try {
                        textColor = color;
                        textColorProgress = seekBar.getProgress();
                        textSettings.textColor = textColor;
                        textSettings.textColorProgress = textColorProgress;
                        selectedSticker.setTextColor(textColor);
                        stickerView.invalidate();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            });

            // Same rule as the text colour: the new shadow colour updates the selected sticker's
            // shadow layer, keeping its radius and offsets.
            shadowColorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                @Override
                public final void onStopTrackingTouch() {
                }

                @Override
                public final void onStartTrackingTouch() {
                }

                @Override
                public final void onColorChanged(SeekBar seekBar, int color) {
                    try {
                        shadowColor = color;
                        shadowColorProgress = seekBar.getProgress();
                        textSettings.shadowColor = shadowColor;
                        textSettings.shadowColorProgress = shadowColorProgress;
                        selectedSticker.setShadowLayer(textSettings.shadowRadius, textSettings.shadowDx,
                                textSettings.shadowDy, textSettings.shadowColor);
                        stickerView.invalidate();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            });

            shadowSlider.addOnChangeListener(new ShadowSliderListener(this));
        } catch (Exception e10) {
            e10.printStackTrace();
        }
    }

    /**
     * Each pick reloads the original file at sourceUriPath into the photo view, so filters replace
     * one another instead of stacking on an already filtered image.
     */
    @Override
    public final void onFilterSelected(FilterItem filter) {
        ImageFilters.FilterType filterType = filter.filterType;
        Uri imageUri = Uri.fromFile(new File(this.sourceUriPath));
        AllImageView1 gpuImageView = this.photoView;
        if (imageUri != null) {
            gpuImageView.loadImage(imageUri, filterType, new FilterLoadCallback(this, gpuImageView));

        }
    }

    /**
     * Creates the frame folder if needed and refills frameFilePaths with its files sorted by
     * FileNameComparator. A root path of null leaves the list untouched. The suffix test is
     * case-sensitive and has no dot, so ".PNG" files are skipped.
     */
    public final void loadFrameFiles() {
        try {
            if (this.frameRootPath != null) {
                this.frameDir = new File(this.frameRootPath);
                if (!this.frameDir.exists()) {
                    this.frameDir.mkdirs();
                }
                this.frameFilePaths.clear();
                File[] listFiles = this.frameDir.listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    Arrays.sort(listFiles, FileNameComparator.INSTANCE);
                    for (File file : listFiles) {
                        String name = file.getName();
                        if (name.endsWith("png") || name.endsWith("jpg")) {
                            this.frameFilePaths.add(file.getAbsolutePath());
                        }
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Same listing rule as loadFrameFiles, applied to the icon folder and iconFilePaths.
     */
    public final void loadIconFiles() {
        try {
            if (this.iconRootPath != null) {
                this.iconDir = new File(this.iconRootPath);
                if (!this.iconDir.exists()) {
                    this.iconDir.mkdirs();
                }
                this.iconFilePaths.clear();
                File[] listFiles = this.iconDir.listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    Arrays.sort(listFiles, FileNameComparator.INSTANCE);
                    for (File file : listFiles) {
                        String name = file.getName();
                        if (name.endsWith("png") || name.endsWith("jpg")) {
                            this.iconFilePaths.add(file.getAbsolutePath());
                        }
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Same listing rule as loadFrameFiles, applied to the mask folder and maskFilePaths, which
     * onItemSelected indexes alongside frameFilePaths.
     */
    public final void loadMaskFiles() {
        try {
            if (this.maskRootPath != null) {
                this.maskDir = new File(this.maskRootPath);
                if (!this.maskDir.exists()) {
                    this.maskDir.mkdirs();
                }
                this.maskFilePaths.clear();
                File[] listFiles = this.maskDir.listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    Arrays.sort(listFiles, FileNameComparator.INSTANCE);
                    for (File file : listFiles) {
                        String name = file.getName();
                        if (name.endsWith("png") || name.endsWith("jpg")) {
                            this.maskFilePaths.add(file.getAbsolutePath());
                        }
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // Keeps only the frames that are not yet downloaded to the frames folder
    public final void prepareDownloadLists() {
        // Set when the current URL's file name appears in the frame folder, then reset before the
        // next URL.
        boolean found = false;
        try {
            this.iconUrlList.clear();
            this.pipUrlList.clear();
            this.maskUrlList.clear();
            // Only the frame folder is checked; an item counts as downloaded if its frame file
            // exists, whatever the icon and mask folders hold.
            File file = new File(this.frameRootPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] listFiles = file.listFiles();
            String[] finalMaskUrls = this.maskUrlArray;

            // An empty or unreadable folder means nothing is downloaded, so all 16 items stay
            // pending.
            if (listFiles == null || listFiles.length == 0) {
                Collections.addAll(this.iconUrlList, this.iconUrls);

                Collections.addAll(this.pipUrlList, this.pipUrls);
                Collections.addAll(this.maskUrlList, finalMaskUrls);
            } else {
                // Example: if the frame folder holds the file named like the third frame URL,
                // index 2 is left out of all three lists, and the later items move up one place.
                for (int index = 0; index < this.pipUrls.length; index++) {
                    for (File file2 : listFiles) {
                        String str = this.pipUrls[index].substring(this.pipUrls[index].lastIndexOf("/") + 1);
                        if (str.equals(file2.getName())) {
                            found = true;
                            break;
                        }
                    }
                    // The three lists always grow together, so one index reaches the matching
                    // frame, icon and mask in FrameDownloadTask.
                    if (!found) {
                        this.iconUrlList.add(this.iconUrls[index]);
                        this.pipUrlList.add(this.pipUrls[index]);
                        this.maskUrlList.add(finalMaskUrls[index]);
                    } else {
                        found = false;
                    }
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Copies the field text into the preview at a fixed 60sp, with a 1.5 shadow radius offset by
     * shadowOffset and the current font. It then posts PreviewTextRunnable with the flag on the
     * main looper after 300 ms.
     */
    public final void updatePreviewText(boolean isTextChanged2) {
        try {

            if (this.textEditText.getText() != null) {
                this.previewText.setText(this.textEditText.getText().toString());
            }
            this.previewText.setTextSize(60.0f);
            this.previewText.setShadowLayer(1.5f, shadowOffset, shadowOffset, shadowColor);
            this.previewText.setTypeface(Typeface.createFromAsset(getAssets(),
                    "fonts/" + this.fontFiles[this.fontIndex]));

            new Handler(Looper.getMainLooper()).postDelayed(new PreviewTextRunnable(PipEditActivity.this, isTextChanged2), 300);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Decodes at inSampleSize 2 to the power sampleSize and retries one power higher after each
     * out-of-memory error. Example: 1 gives 2, then 4, then 8, each halving width and height
     * again. It returns null if the stream cannot be rewound or decoding fails otherwise.
     */
    public final Bitmap decodeStreamSampled(InputStream inputStream, int sampleSize) {
        Bitmap decodeStream = null;
        // mark and reset need a stream that supports them; BufferedInputStream adds that support
        // by buffering what it reads.
        InputStream in = inputStream.markSupported() ? inputStream : new BufferedInputStream(inputStream);
        // The mark limit is Integer.MAX_VALUE, so a reset after any amount of reading returns to
        // the start.
        in.mark(Integer.MAX_VALUE);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = (int) Math.pow(2.0d, sampleSize);
            decodeStream = BitmapFactory.decodeStream(in, null, options);
        } catch (OutOfMemoryError e2) {
            try {
                in.reset();
                decodeStream = decodeStreamSampled(in, sampleSize + 1);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return decodeStream;
    }

    /**
     * Same power-of-two retry as decodeStreamSampled, for a drawable resource. No rewinding is
     * needed, and the retries stop only on success or another exception.
     */
    public final Bitmap decodeResourceSampled(int drawableRes, int sampleSize) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = (int) Math.pow(2.0d, sampleSize);
            return BitmapFactory.decodeResource(getResources(), drawableRes, options);
        } catch (OutOfMemoryError e2) {
            return decodeResourceSampled(drawableRes, sampleSize + 1);
        } catch (Exception e3) {
            e3.printStackTrace();
            return null;
        }
    }

    // Margins are given for a 500 unit wide frame and scaled to baseSize
    public final void setLayoutMargins(int position, String maskName) {
        // Position in the downloadable list derived from the mask file name; -1 for names not in
        // the table.
        int maskIndex = 0;
        try {
            // Only the pixel paddings are zeroed here. The layoutMargin fields keep their previous
            // values unless a case below sets them.
            this.paddingLeft = 0;
            this.paddingTop = 0;
            this.paddingRight = 0;
            this.paddingBottom = 0;
            // An empty name means a built-in frame, chosen by position 0 to 7; any other position
            // leaves the paddings at zero.
            if (maskName.equals("")) {
                switch (position) {
                    case 0:
                        // Example: baseSize 1080 gives 1080 × 219 / 500 = 473 pixels, by integer
                        // division, for the left margin.
                        this.paddingLeft = (this.baseSize * 219) / 500;
                        this.paddingTop = (this.baseSize * 160) / 500;
                        this.paddingRight = (this.baseSize * 56) / 500;
                        this.paddingBottom = (this.baseSize * 58) / 500;
                        this.layoutMarginLeft = 219;
                        this.layoutMarginTop = 160;
                        this.layoutMarginRight = 56;
                        this.layoutMarginBottom = 58;
                        break;
                    case 1:
                        this.paddingLeft = (this.baseSize * 95) / 500;
                        this.paddingTop = (this.baseSize * 142) / 500;
                        this.paddingRight = (this.baseSize * 223) / 500;
                        this.paddingBottom = (this.baseSize * 58) / 500;
                        this.layoutMarginLeft = 95;
                        this.layoutMarginTop = 142;
                        this.layoutMarginRight = 223;
                        this.layoutMarginBottom = 58;
                        break;
                    case 2:
                        this.paddingLeft = (this.baseSize * 140) / 500;
                        this.paddingTop = (this.baseSize * 70) / 500;
                        this.paddingRight = (this.baseSize * 147) / 500;
                        this.paddingBottom = (this.baseSize * 66) / 500;
                        this.layoutMarginLeft = 140;
                        this.layoutMarginTop = 70;
                        this.layoutMarginRight = 147;
                        this.layoutMarginBottom = 66;
                        break;
                    case 3:
                        this.paddingLeft = (this.baseSize * 45) / 500;
                        this.paddingTop = (this.baseSize * 151) / 500;
                        this.paddingRight = (this.baseSize * 262) / 500;
                        this.paddingBottom = (this.baseSize * 67) / 500;
                        this.layoutMarginLeft = 45;
                        this.layoutMarginTop = 151;
                        this.layoutMarginRight = 262;
                        this.layoutMarginBottom = 67;
                        break;
                    case 4:
                        this.paddingLeft = (this.baseSize * 104) / 500;
                        this.paddingTop = (this.baseSize * 134) / 500;
                        this.paddingRight = (this.baseSize * 148) / 500;
                        this.paddingBottom = (this.baseSize * 70) / 500;
                        this.layoutMarginLeft = 104;
                        this.layoutMarginTop = 134;
                        this.layoutMarginRight = 148;
                        this.layoutMarginBottom = 70;
                        break;
                    case 5:
                        this.paddingLeft = (this.baseSize * 72) / 500;
                        this.paddingTop = (this.baseSize * 108) / 500;
                        this.paddingRight = (this.baseSize * 178) / 500;
                        this.paddingBottom = (this.baseSize * 170) / 500;
                        this.layoutMarginLeft = 72;
                        this.layoutMarginTop = 108;
                        this.layoutMarginRight = 178;
                        this.layoutMarginBottom = 170;
                        break;
                    case 6:
                        this.paddingLeft = (this.baseSize * 142) / 500;
                        this.paddingTop = (this.baseSize * 210) / 500;
                        this.paddingRight = (this.baseSize * 96) / 500;
                        this.paddingBottom = (this.baseSize * 87) / 500;
                        this.layoutMarginLeft = 142;
                        this.layoutMarginTop = 210;
                        this.layoutMarginRight = 96;
                        this.layoutMarginBottom = 87;
                        break;
                    case 7:
                        this.paddingLeft = (this.baseSize * 45) / 500;
                        this.paddingTop = (this.baseSize * 148) / 500;
                        this.paddingRight = (this.baseSize * 170) / 500;
                        this.paddingBottom = (this.baseSize * 94) / 500;
                        this.layoutMarginLeft = 45;
                        this.layoutMarginTop = 148;
                        this.layoutMarginRight = 170;
                        this.layoutMarginBottom = 94;
                        break;
                }
            } else {
                // Example: "pipmask9.png" maps to 4, which below sets a left margin of 265 units.
                switch (maskName) {
                    case "pipmask5.png":
                        break;
                    case "pipmask6.png":
                        maskIndex = 1;
                        break;
                    case "pipmask7.png":
                        maskIndex = 2;
                        break;
                    case "pipmask8.png":
                        maskIndex = 3;
                        break;
                    case "pipmask9.png":
                        maskIndex = 4;
                        break;
                    case "pipmask10.png":
                        maskIndex = 5;
                        break;
                    case "pipmask11.png":
                        maskIndex = 6;
                        break;
                    case "pipmask12.png":
                        maskIndex = 7;
                        break;
                    case "pipmask13.png":
                        maskIndex = 8;
                        break;
                    case "pipmask14.png":
                        maskIndex = 9;
                        break;
                    case "pipmask15.png":
                        maskIndex = 10;
                        break;
                    case "pipmask16.png":
                        maskIndex = 11;
                        break;
                    case "pipmask17.png":
                        maskIndex = 12;
                        break;
                    case "pipmask18.png":
                        maskIndex = 13;
                        break;
                    case "pipmask19.png":
                        maskIndex = 14;
                        break;
                    case "pipmask20.png":
                        maskIndex = 15;
                        break;
                    default:
                        // No case below matches -1, so an unknown name leaves all paddings at
                        // zero.
                        maskIndex = -1;
                        break;
                }
                switch (maskIndex) {
                    case 0:
                        this.paddingLeft = (this.baseSize * 40) / 500;
                        this.paddingTop = (this.baseSize * 93) / 500;
                        this.paddingRight = (this.baseSize * 226) / 500;
                        this.paddingBottom = (this.baseSize * 89) / 500;
                        this.layoutMarginLeft = 40;
                        this.layoutMarginTop = 93;
                        this.layoutMarginRight = 226;
                        this.layoutMarginBottom = 89;
                        break;
                    case 1:
                        this.paddingLeft = (this.baseSize * 68) / 500;
                        this.paddingTop = (this.baseSize * 158) / 500;
                        this.paddingRight = (this.baseSize * 224) / 500;
                        this.paddingBottom = (this.baseSize * 82) / 500;
                        this.layoutMarginLeft = 68;
                        this.layoutMarginTop = 158;
                        this.layoutMarginRight = 224;
                        this.layoutMarginBottom = 82;
                        break;
                    case 2:
                        this.paddingLeft = (this.baseSize * 56) / 500;
                        this.paddingTop = (this.baseSize * 139) / 500;
                        this.paddingRight = (this.baseSize * 253) / 500;
                        this.paddingBottom = (this.baseSize * 64) / 500;
                        this.layoutMarginLeft = 56;
                        this.layoutMarginTop = 139;
                        this.layoutMarginRight = 253;
                        this.layoutMarginBottom = 64;
                        break;
                    case 3:
                        this.paddingLeft = (this.baseSize * 118) / 500;
                        this.paddingTop = (this.baseSize * 134) / 500;
                        this.paddingRight = (this.baseSize * 172) / 500;
                        this.paddingBottom = (this.baseSize * 75) / 500;
                        this.layoutMarginLeft = 118;
                        this.layoutMarginTop = 134;
                        this.layoutMarginRight = 172;
                        this.layoutMarginBottom = 75;
                        break;
                    case 4:
                        this.paddingLeft = (this.baseSize * 265) / 500;
                        this.paddingTop = (this.baseSize * 128) / 500;
                        this.paddingRight = (this.baseSize * 50) / 500;
                        this.paddingBottom = (this.baseSize * 60) / 500;
                        this.layoutMarginLeft = 265;
                        this.layoutMarginTop = 128;
                        this.layoutMarginRight = 50;
                        this.layoutMarginBottom = 60;
                        break;
                    case 5:
                        this.paddingLeft = (this.baseSize * 50) / 500;
                        this.paddingTop = (this.baseSize * 100) / 500;
                        this.paddingRight = (this.baseSize * 207) / 500;
                        this.paddingBottom = (this.baseSize * 145) / 500;
                        this.layoutMarginLeft = 50;
                        this.layoutMarginTop = 100;
                        this.layoutMarginRight = 207;
                        this.layoutMarginBottom = 145;
                        break;
                    case 6:
                        this.paddingLeft = (this.baseSize * 265) / 500;
                        this.paddingTop = (this.baseSize * 113) / 500;
                        this.paddingRight = (this.baseSize * 68) / 500;
                        this.paddingBottom = (this.baseSize * 125) / 500;
                        this.layoutMarginLeft = 265;
                        this.layoutMarginTop = 113;
                        this.layoutMarginRight = 68;
                        this.layoutMarginBottom = 125;
                        break;
                    case 7:
                        this.paddingLeft = (this.baseSize * 208) / 500;
                        this.paddingTop = (this.baseSize * 190) / 500;
                        this.paddingRight = (this.baseSize * 51) / 500;
                        this.paddingBottom = (this.baseSize * 68) / 500;
                        this.layoutMarginLeft = 208;
                        this.layoutMarginTop = 190;
                        this.layoutMarginRight = 51;
                        this.layoutMarginBottom = 68;
                        break;
                    case 8:
                        this.paddingLeft = (this.baseSize * 219) / 500;
                        this.paddingTop = (this.baseSize * 109) / 500;
                        this.paddingRight = (this.baseSize * 62) / 500;
                        this.paddingBottom = (this.baseSize * 81) / 500;
                        this.layoutMarginLeft = 219;
                        this.layoutMarginTop = 109;
                        this.layoutMarginRight = 62;
                        this.layoutMarginBottom = 81;
                        break;
                    case 9:
                        this.paddingLeft = (this.baseSize * 81) / 500;
                        this.paddingTop = (this.baseSize * 221) / 500;
                        this.paddingRight = (this.baseSize * 136) / 500;
                        this.paddingBottom = (this.baseSize * 70) / 500;
                        this.layoutMarginLeft = 81;
                        this.layoutMarginTop = 221;
                        this.layoutMarginRight = 136;
                        this.layoutMarginBottom = 70;
                        break;
                    case 10:
                        this.paddingLeft = (this.baseSize * 196) / 500;
                        this.paddingTop = (this.baseSize * 163) / 500;
                        this.paddingRight = (this.baseSize * 62) / 500;
                        this.paddingBottom = (this.baseSize * 56) / 500;
                        this.layoutMarginLeft = 196;
                        this.layoutMarginTop = 163;
                        this.layoutMarginRight = 62;
                        this.layoutMarginBottom = 56;
                        break;
                    case 11:
                        this.paddingLeft = (this.baseSize * 220) / 500;
                        this.paddingTop = (this.baseSize * 292) / 500;
                        this.paddingRight = (this.baseSize * 106) / 500;
                        this.paddingBottom = (this.baseSize * 69) / 500;
                        this.layoutMarginLeft = 220;
                        this.layoutMarginTop = 292;
                        this.layoutMarginRight = 106;
                        this.layoutMarginBottom = 69;
                        break;
                    case 12:
                        this.paddingLeft = (this.baseSize * 186) / 500;
                        this.paddingTop = (this.baseSize * 254) / 500;
                        this.paddingRight = (this.baseSize * 59) / 500;
                        this.paddingBottom = (this.baseSize * 43) / 500;
                        this.layoutMarginLeft = 186;
                        this.layoutMarginTop = 254;
                        this.layoutMarginRight = 59;
                        this.layoutMarginBottom = 43;
                        break;
                    case 13:
                        this.paddingLeft = (this.baseSize * 95) / 500;
                        this.paddingTop = (this.baseSize * 193) / 500;
                        this.paddingRight = (this.baseSize * 196) / 500;
                        this.paddingBottom = (this.baseSize * 95) / 500;
                        this.layoutMarginLeft = 95;
                        this.layoutMarginTop = 193;
                        this.layoutMarginRight = 196;
                        this.layoutMarginBottom = 95;
                        break;
                    case 14:
                        this.paddingLeft = (this.baseSize * 214) / 500;
                        this.paddingTop = (this.baseSize * 182) / 500;
                        this.paddingRight = (this.baseSize * 110) / 500;
                        this.paddingBottom = (this.baseSize * 118) / 500;
                        this.layoutMarginLeft = 214;
                        this.layoutMarginTop = 182;
                        this.layoutMarginRight = 110;
                        this.layoutMarginBottom = 118;
                        break;
                    case 15:
                        this.paddingLeft = (this.baseSize * 141) / 500;
                        this.paddingTop = (this.baseSize * 175) / 500;
                        this.paddingRight = (this.baseSize * 31) / 500;
                        this.paddingBottom = (this.baseSize * 113) / 500;
                        this.layoutMarginLeft = 141;
                        this.layoutMarginTop = 175;
                        this.layoutMarginRight = 31;
                        this.layoutMarginBottom = 113;
                        break;
                }
            }
            // A new MATCH_PARENT params object carries the margins. Its RelativeLayout type
            // assumes photoRelativeLayout's parent is a RelativeLayout.
            ViewGroup.MarginLayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            relativeParams.setMargins(this.paddingLeft, this.paddingTop,
                    this.paddingRight, this.paddingBottom);
            this.photoRelativeLayout.setLayoutParams(relativeParams);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // Stack blur applied to a copy scaled down to 30%
    public static Bitmap blurBitmap(Bitmap bitmap, int blurRadius) {
        // Returns a bitmap at 30% of the input size, not the original size. Example: 1000×800
        // becomes 300×240. Scaling without filtering picks nearest pixels; the image views and
        // maskBitmap stretch the result back up.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                Math.round(bitmap.getWidth() * 0.3f),
                Math.round(bitmap.getHeight() * 0.3f), false);
        // The pixels are written back later with setPixels, which needs a mutable bitmap, hence
        // the mutable copy.
        Bitmap blurredBitmap = scaledBitmap.copy(scaledBitmap.getConfig(), true);
        // Radius 0 or below skips blurring but still returns the 30% copy.
        if (blurRadius < 1) {
            return scaledBitmap;
        }
        int width = blurredBitmap.getWidth();
        int height = blurredBitmap.getHeight();
        int size = width * height;
        int[] pixels = new int[size];
        blurredBitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        int widthMax = width - 1;
        int heightMax = height - 1;
        // Example for radius 5: div is 11 window taps, divSum is 6 × 6 = 36, and dv holds 9216
        // entries with dv[i] = i / 36. The tap weights 1..6..1 add up to 36, so dv turns a
        // weighted sum straight into an average, and the largest sum, 255 × 36 = 9180, stays
        // inside the table.
        int div = blurRadius + blurRadius + 1;
        int[] reds = new int[size];
        int[] greens = new int[size];
        int[] blues = new int[size];
        // Caches the clamped index of the pixel entering the window: filled during the first row
        // or column and reused by all the others.
        int[] vmin = new int[Math.max(width, height)];
        int divSum = div + 1 >> 1;
        divSum *= divSum;
        int dvLength = divSum * 256;
        int[] dv = new int[dvLength];
        for (int i = 0; i < dvLength; i++) {
            dv[i] = i / divSum;
        }
        // Ring buffer of the div pixels in the current window, one RGB triple per tap.
        int[][] stack = new int[div][3];
        int r1 = blurRadius + 1;
        int yi = 0;
        int yw = 0;
        for (int y = 0; y < height; y++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            // Primes the window for this row. Taps left of the image repeat pixel 0 and taps past
            // the right edge repeat the last pixel.
            for (int i = -blurRadius; i <= blurRadius; i++) {
                int pixel = pixels[Math.min(widthMax, Math.max(i, 0)) + yi];
                int[] sir = stack[i + blurRadius];
                sir[0] = (pixel & 0xff0000) >> 16;
                sir[1] = (pixel & 0xff00) >> 8;
                sir[2] = pixel & 0xff;
                // Triangular weight: 6 at the centre for radius 5, falling to 1 at the ends.
                int rbs = r1 - Math.abs(i);
                rSum += sir[0] * rbs;
                gSum += sir[1] * rbs;
                bSum += sir[2] * rbs;
                // The in-sums hold the right half of the window and the out-sums the centre and
                // left half. Moving one pixel subtracts the out-sum and adds the in-sum, so the
                // cost per pixel does not depend on the radius.
                if (i > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }
            }
            int stackPointer = blurRadius;
            for (int x = 0; x < width; x++) {
                // The horizontal pass writes averaged channels into reds, greens and blues; the
                // vertical pass reads them and writes the final pixels.
                reds[yi] = dv[rSum];
                greens[yi] = dv[gSum];
                blues[yi] = dv[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                // The slot of the pixel leaving the window on the left; it is reused for the
                // entering pixel.
                int[] sir = stack[(stackPointer - blurRadius + div) % div];
                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];
                if (y == 0) {
                    // Clamps the entering column to the last one, so the right edge repeats.
                    vmin[x] = Math.min(x + blurRadius + 1, widthMax);
                }
                int pixel = pixels[yw + vmin[x]];
                sir[0] = (pixel & 0xff0000) >> 16;
                sir[1] = (pixel & 0xff00) >> 8;
                sir[2] = pixel & 0xff;
                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                // Moves the centre one slot; the new centre leaves the in-sum and joins the
                // out-sum.
                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer % div];
                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];
                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];
                yi++;
            }
            yw += width;
        }
        // The vertical pass over the horizontally blurred channels completes the two-dimensional
        // blur.
        for (int x = 0; x < width; x++) {
            int rSum = 0;
            int gSum = 0;
            int bSum = 0;
            int rOutSum = 0;
            int gOutSum = 0;
            int bOutSum = 0;
            int rInSum = 0;
            int gInSum = 0;
            int bInSum = 0;
            // Starts r rows above the top; Math.max clamps those taps to row 0.
            int yp = -blurRadius * width;
            for (int i = -blurRadius; i <= blurRadius; i++) {
                int index = Math.max(0, yp) + x;
                int[] sir = stack[i + blurRadius];
                sir[0] = reds[index];
                sir[1] = greens[index];
                sir[2] = blues[index];
                int rbs = r1 - Math.abs(i);
                rSum += reds[index] * rbs;
                gSum += greens[index] * rbs;
                bSum += blues[index] * rbs;
                if (i > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    rOutSum += sir[0];
                    gOutSum += sir[1];
                    bOutSum += sir[2];
                }
                // The row used at tap i is i clamped between 0 and heightMax, so on bitmaps
                // shorter than the window the priming stays inside the image.
                if (i < heightMax) {
                    yp += width;
                }
            }
            int stackPointer = blurRadius;
            int index = x;
            for (int y = 0; y < height; y++) {
                // Keeps the original alpha and replaces only the colour channels.
                pixels[index] = pixels[index] & 0xff000000 | dv[rSum] << 16 | dv[gSum] << 8 | dv[bSum];
                rSum -= rOutSum;
                gSum -= gOutSum;
                bSum -= bOutSum;
                int[] sir = stack[(stackPointer - blurRadius + div) % div];
                rOutSum -= sir[0];
                gOutSum -= sir[1];
                bOutSum -= sir[2];
                if (x == 0) {
                    // Here vmin stores the start offset of the entering row, clamped to the last
                    // row.
                    vmin[y] = Math.min(y + r1, heightMax) * width;
                }
                int p = vmin[y] + x;
                sir[0] = reds[p];
                sir[1] = greens[p];
                sir[2] = blues[p];
                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];
                rSum += rInSum;
                gSum += gInSum;
                bSum += bInSum;
                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer];
                rOutSum += sir[0];
                gOutSum += sir[1];
                bOutSum += sir[2];
                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];
                index += width;
            }
        }
        // Writes the result into the mutable copy, which has the reduced size.
        blurredBitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return blurredBitmap;
    }

    // Cuts the mask shape out of the background scaled to the mask size
    public static Bitmap maskBitmap(Bitmap bitmap, Bitmap bitmap2) {
        // Returns a bitmap of the mask's size: the background is scaled to that size, then erased
        // wherever the mask is opaque and kept wherever it is transparent; partly transparent mask
        // pixels fade the background in proportion.
        Bitmap bitmapCreateBitmap;
        Bitmap bitmapCreateScaledBitmap = Bitmap.createScaledBitmap(bitmap, bitmap2.getWidth(), bitmap2.getHeight(), true);
        try {
            bitmapCreateBitmap = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e2) {
            // RGB_565 has no alpha channel, so in this fallback the erased area cannot become
            // transparent.
            bitmapCreateBitmap = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), Bitmap.Config.RGB_565);
            e2.printStackTrace();
        }
        Canvas canvas = new Canvas(bitmapCreateBitmap);
        Paint paint = new Paint(1);
        // DST_OUT keeps the destination multiplied by one minus the mask's alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        canvas.drawBitmap(bitmapCreateScaledBitmap, 0.0f, 0.0f, (Paint) null);
        canvas.drawBitmap(bitmap2, 0.0f, 0.0f, paint);
        // Cleared before the copy: with DST_OUT still set, drawing onto the empty result would
        // leave it fully transparent.
        paint.setXfermode(null);
        Bitmap result;
        try {
            result = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e3) {
            result = Bitmap.createBitmap(bitmap2.getWidth(), bitmap2.getHeight(), Bitmap.Config.RGB_565);
            e3.printStackTrace();
        }
        new Canvas(result).drawBitmap(bitmapCreateBitmap, 0.0f, 0.0f, paint);
        return result;
    }

    /**
     * Writes the keys that onCreate reads back. isActivityResult is written as true only while a
     * crop started from code 600 is pending, and the next instance then ignores a code 200 gallery
     * result.
     */
    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            if (isUserUpload) {
                outState.putBoolean("user_upload", true);
                outState.putParcelable("user_data", userData);
            }
            outState.putBoolean("isResultProcessStarted", this.isResultProcessStarted);
            if (this.isResultProcessStarted) {
                outState.putBoolean("isActivityResult", true);
            }
            outState.putInt("bgBlurBackgroundPosition", this.blurBgPosition);
            outState.putBoolean("isBgBlurBackground", this.isBgBlurBackground);
            outState.putInt("blurProgress", this.blurProgress);
            outState.putInt("itemPosition", this.currentItemIndex);
            outState.putString("Uri", this.sourceUriPath);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Back closes one layer at a time, in this order: the frames panel, the blur panel, the text
     * options, the filters. Only when none of them is open does it leave, reporting resultPosition
     * if a download succeeded.
     */
    @Override
    public final void onBackPressed() {
        try {
            if (this.framesRecyclerLayout.getVisibility() != View.VISIBLE) {
                if (this.blurRelLayout.getVisibility() != View.VISIBLE) {
                    if (textOptionsCard.getVisibility() == View.VISIBLE) {
                        hideEditOptions();
                        // Also releases the text sticker selection so the sticker view is unlocked
                        // and nothing stays selected.
                        if (stickerView != null) {
                            stickerView.setLocked(false);
                            stickerView.handlingSticker = null;
                            return;
                        }
                        return;
                    } else if (filtersLayout.getVisibility() == View.VISIBLE) {
                        filtersLayout.setVisibility(View.INVISIBLE);
                        filtersLayout.startAnimation(this.zoomExitAnim);
                        mainLayout.setVisibility(View.VISIBLE);
                        return;
                    } else if (hasResult) {
                        Intent intent = new Intent();
                        intent.putExtra("position", this.resultPosition);
                        setResult(Activity.RESULT_OK, intent);
                        super.onBackPressed();
                        return;
                    } else {
                        super.onBackPressed();
                        return;
                    }
                }
                this.blurRelLayout.startAnimation(this.zoomExitAnim);
                this.blurRelLayout.setVisibility(View.INVISIBLE);
                return;
            }
            this.framesRecyclerLayout.startAnimation(this.zoomExitAnim);
            this.framesRecyclerLayout.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Dismisses the dialogs, releases the ad view and listener reference, and flags a running
     * download as cancelled; that download stops before its next step.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // Each member is cleared only if its own condition holds, for example a dialog only
            // when it is showing.
            if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
                this.loadingDialog = null;
            }
            if (this.adContainer != null) {
                this.adContainer.removeAllViews();
            }
            if (this.adView != null) {
                this.adView.destroy();
                this.adView = null;
            }
            if (this.confirmDialog != null && this.confirmDialog.isShowing()) {
                this.confirmDialog.dismiss();
                this.confirmDialog = null;
            }
            if (this.adapterListenerRef != null) {
                this.adapterListenerRef.clear();
                this.adapterListenerRef = null;
            }
            if (this.frameDownloadTask != null) {
                this.frameDownloadTask.cancelled = true;
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent motionEvent) {
    }

    @Override
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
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
     * Back key pressed inside the text field: closes the dialog and flips the keyboard state. When
     * an existing sticker was being edited, the text panels close too.
     */
    @Override
    public final void onBack(boolean isBack) {
        try {
            Dialog dialog = this.textDialog;
            if (dialog != null && dialog.isShowing()) {
                this.textDialog.dismiss();
                InputMethodManager imm =
                        (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                }
            }
            if (isTextEdited) {
                hideEditOptions();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Unlike hideEditOptions, this also unlocks the text StickerView, clears its handling sticker
     * and takes the image sticker out of edit mode. FrameSaveTask calls it before capturing.
     */
    public final void hideTextOptions() {
        try {
            if (this.textOptionsCard != null && this.textOptionsCard.getVisibility() == View.VISIBLE) {
                this.stickerView.setLocked(false);
                this.stickerView.handlingSticker = null;
                try {
                    textDecorateCard.setVisibility(View.GONE);
                    this.textOptionsCard.setVisibility(View.GONE);
                    this.textWholeLayout.setVisibility(View.GONE);

                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                this.mainLayout.setVisibility(View.VISIBLE);
            }
            if (this.selectedPipView != null) {
                this.selectedPipView.setInEdit(false);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Closes the text panels and restores the main toolbar, leaving sticker selection as it is.
     */
    public final void hideEditOptions() {
        try {
            if (this.textOptionsCard != null && this.textOptionsCard.getVisibility() == View.VISIBLE) {
                try {
                    textDecorateCard.setVisibility(View.GONE);
                    this.textOptionsCard.setVisibility(View.GONE);
                    this.textWholeLayout.setVisibility(View.GONE);

                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                this.mainLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Adds a new image sticker from a bitmap, or from drawableId when bitmap is null. It fills
     * textLayout above earlier children and becomes the only sticker in edit mode; any text
     * sticker selection is released first.
     */
    public final void addPipView(Bitmap bitmap, final int drawableId) {
        try {
            final app.background.StickerView stickerView2 = new app.background.StickerView(this);
            if (bitmap != null) {
                stickerView2.setBitmapWithOffset(0, bitmap, null);
            } else {
                stickerView2.setImageResource(drawableId);
            }
            stickerView2.setOperationListener(new StickerOperationListener(this, stickerView2));
            this.textLayout.addView(stickerView2,
                    new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                            RelativeLayout.LayoutParams.MATCH_PARENT));
            this.textLayout.invalidate();
            stickerView2.invalidate();
            try {
                this.stickerView.setLocked(false);
                this.stickerView.handlingSticker = null;
                if (this.selectedPipView != null) {
                    this.selectedPipView.setInEdit(false);
                }
                this.selectedPipView = stickerView2;
                stickerView2.setInEdit(true);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Syncs only the option panels that are visible: font row, colour positions and shadow slider,
     * all taken from textSettings, which must be set. Hidden panels are refreshed when they are
     * next shown.
     */
    public static void refreshTextOptions(final PipEditActivity activity) {
        try {
            if (activity.textFontLayout.getVisibility() == View.VISIBLE) {
                PipFontAdapter adapter = activity.fontAdapter;
                if (adapter != null) {
                    activity.fontIndex = activity.textSettings.fontIndex;
                    adapter.notifyDataSetChanged();
                }
            }
            if (activity.textColorLayout.getVisibility() == View.VISIBLE) {
                activity.textColorSeekBar.setProgress(activity.textSettings.textColorProgress);
                activity.shadowColorSeekBar.setProgress(activity.textSettings.shadowColorProgress);
            }
            if (activity.textSizeLayout.getVisibility() == View.VISIBLE) {
                // The slider works in tenths of the shadow offset: 2.5 becomes 25.
                activity.shadowSlider.setValue(activity.textSettings.shadowOffset * 10.0f);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

}
