/*
 * Decodes up to eight picked photos on an io thread into the static MediaUtils slots, then hosts a
 * ClassicFragment whose FrameCallback methods pull each slot into its cell, one callback per cell
 * from onRefresh (cell 1) to onHide (cell 8). The int currentMode records which bottom panel is
 * open, and showPanel hides that mode's panel through hidePanelOf before it stores the new mode.
 * Per-cell filters, replaced photos and overlay-frame downloads each run as an Observable on
 * Schedulers.io() and are observed on the main thread. Every observer goes into disposables, so
 * onDestroy cancels jobs still running. Text stickers live on one sticker.StickerView inside
 * stickerLayout; image stickers are added to the same layout as separate StickerView children, and
 * only one of them is in edit at a time (activeSticker).
 */
package com.velradex.backgroundchanger.eraser.collage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.DiscreteSeekBar;
import com.velradex.backgroundchanger.eraser.EditTextBackEvent;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.TwoLineSeekBar;
import com.velradex.backgroundchanger.eraser.activities.StickersActivity;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.pojo.UserData;
import com.velradex.backgroundchanger.eraser.seekBar.ColorPickerSeekBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import adapters.OverlayAdapter;
import app.background.BackgroundAssets;
import app.collage.listeners.FrameDownloadCallback;
import app.files.FileNameComparator;
import app.background.FontClickListener;
import app.background.MediaUtils;
import app.background.ShadowSettings;
import app.background.StickerView;
import app.base.BaseActivity;
import app.collage.listeners.BlurSeekBarListener;
import app.collage.listeners.CollageIconIds;
import app.collage.listeners.ColorPickerListener;
import app.collage.listeners.EnterKeyClickListener;
import app.collage.listeners.ImageLoadCallback;
import app.collage.listeners.ShadowColorListener;
import app.collage.listeners.ShadowSliderListener;
import app.collage.listeners.StickerOverlayListener;
import app.collage.listeners.TextLengthWatcher;
import app.events.ActivityCallback;
import app.events.MultiTask;
import app.filters.FilterAdapter;
import app.filters.FilterItem;
import app.gl.ImageFilters;
import app.grpc.ActionRunnable;
import app.imaging.BitmapUtils;
import app.listeners.ActionClickListener2;
import app.listeners.ActionClickListener3;
import app.listeners.ActionClickListener6;
import app.listeners.ActivityClickListener;
import app.listeners.ClickDispatcher;
import app.listeners.ClickDispatcher3;
import app.listeners.ClickDispatcher4;
import app.listeners.ToolClickListener;
import app.listeners.ToolbarActionClickListener;
import app.listeners.ToolbarClickListener;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;
import sticker.TextSticker;

/**
 * The collage editor, opened by the photo picker's done button with "selected_list" (the photo
 * Uris), "no_of_frames" (a MediaUtils.FrameMode) and, for a re-edit, "user_upload"/"user_data".
 * The photos are decoded into the eight MediaUtils slots off the main thread
 * (eraser.dispatch.TaskDispatcher), then a ClassicFragment shows them in the chosen layout. A cell
 * tap selects it (onPositionChanged); the bottom tabs open the layout, edit, background, filter,
 * sticker and text panels; the save button captures collageLayout and goes on to the share screen.
 * Panels are keyed by mode: 2 layout, 3 sticker, 4 filter, 6 background, 8 effects (colour), 9
 * ratio, 10 edit (one cell's adjustments); 7 is text entry.
 */
public class PhotoCollageEditActivity extends BaseActivity implements SuperFragment.FrameCallback,
        EditTextBackEvent.BackKeyListener, FilterAdapter.FilterSelectorListener, OverlayAdapter.OverlayItemListener {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Request code of the sticker screen; onActivityResult reads its "fromWhichTab", "path" and
     * "clickPosition" extras.
     */
    public static final int REQUEST_STICKER = 1000;
    /**
     * Request code of the gallery pick started by onShow; its Uri replaces the photo of the
     * selected cell.
     */
    public static final int REQUEST_REPLACE = 2001;
    /**
     * Request code of the gallery pick started by applyGalleryBackground when no Uri is pending;
     * the result stores selectedUri and calls applyGalleryBackground again, which then decodes and
     * blurs it.
     */
    public static final int REQUEST_BACKGROUND = 2002;

    // Layout names by photo count (index 0 = one photo): thumbnail i of the strip inflates
    // <name><i + 1>_fragment_layout (single1 .. single15, two1 .. two15, three1 .. eight18).
    public static final String[] LAYOUTS = {"single", "two", "three", "four", "five", "six", "seven", "eight"};
    /**
     * One icon per photo count, eight entries; initViews hands them out in pairs to firstItems,
     * secondItems, thirdItems and fourthItems.
     */
    public static final int[] LAYOUT_ICONS = {R.drawable.single_frame_collage_icon_1, R.drawable.two_frames_collage_icon_1,
            R.drawable.three_frames_collage_icon_1, R.drawable.four_frames_collage_icon_1, R.drawable.five_frames_collage_icon_1,
            R.drawable.six_frames_collage_icon_1, R.drawable.seven_frames_collage_icon_1, R.drawable.eight_frames_collage_icon_1};
    /**
     * Source of the colour strip (ThumbAdapter mode 6): a strip position indexes this array
     * directly, and colorPosition keeps that index. There are eight entries, white first and black
     * second.
     */
    public static final int[] BACKGROUND_COLORS = {Color.WHITE, Color.BLACK, 0xFFE91E63, 0xFF3F51B5, 0xFF4CAF50,
            0xFFFFC107, 0xFF9C27B0, 0xFF00BCD4};

    // ---- images and session ----
    public ArrayList<String> imagePaths = new ArrayList<>();
    public final ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Holds the unfiltered photos and the per-cell colour filters; every use is guarded by a null
     * check, so the screen works without it, only without filters and session updates.
     */
    public CollageSession collageSession;
    public Uri selectedUri;
    public Bitmap selectedBitmap;
    public boolean hasSelectedBitmap;
    public int startIndex;
    public int loadingState;
    // The selected cell, 1 to 8; 0 while none is selected.
    public int selectedPhoto;
    // Index into imageUrls of the overlay frame being downloaded (app.listeners3.TaskDispatcher).
    public int currentIndex;
    /**
     * Replaced in onCreate by half the screen width, for example 540 on a 1080 px wide screen;
     * setPreviewBitmap scales the edit preview so its longer side is this size.
     */
    public int targetSize = 512;
    public boolean bitmapLoaded;
    public int pendingIndex = -1;
    /**
     * The ordinal of this FrameMode is the photo count minus one; it picks the layout name in
     * LAYOUTS, the icon row in initLayouts and the count passed to ClassicFragment.
     */
    public MediaUtils.FrameMode canvasHolder = MediaUtils.FrameMode.SINGLE_FRAMES;
    public ThumbAdapter collageAdapter;
    public int adCount;
    /**
     * Filled by initViews with two entries each from LAYOUT_ICONS, in array order.
     */
    public ArrayList<Integer> firstItems, secondItems, thirdItems, fourthItems;
    public ThumbAdapter layoutList;
    public ThumbAdapter collageListener;
    public RecyclerView recyclerView;
    public ClassicFragment collageFragment;
    public boolean isUserUpload;
    public UserData userData;

    // ---- contexts ----
    public WeakReference<Context> adapterContext, collageContext, contextRef;
    /**
     * All four weak references point at this activity and are set in onCreate.
     */
    public WeakReference<FilterAdapter.FilterSelectorListener> filterListener;

    // ---- filters ----
    public FilterAdapter filterAdapter;
    /**
     * Wired to CellAdjustListener kinds 0 to 3, so each slider changes one property of the
     * selected cell only.
     */
    public TwoLineSeekBar brightnessSlider, contrastSlider, saturationSlider, hueSlider;

    // ---- layout params and containers ----
    public RelativeLayout.LayoutParams squareParams, fullParams, aboveSubLayoutParams, aboveMainParams,
            canvasLayoutParams, editorContainerParams;
    public View canvasView, editorContainer;
    /**
     * BorderSeekListener writes both values at the same time as margin and cornerRadius, so the
     * two stay equal.
     */
    public CollageParams collageParams = new CollageParams();
    public CollageLayer collageLayer = new CollageLayer();

    // ---- save ----
    public View collageLayout;
    public Bitmap savedBitmap;
    public long saveStartTime;
    /**
     * Every background job's observer is added here; onDestroy disposes them all, so no callback
     * of a running job reaches the destroyed activity.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    public int framePosition, galleryImageCount, margin;
    /**
     * -1 means no colour was picked; backgroundColorOrWhite then returns white. The gallery
     * background also resets it to -1.
     */
    public int colorPosition = -1;
    public int bgPosition = -1;
    /**
     * Copied into the static CurvedImageView.cornerRadius by applyCellStyle, so all cells share
     * one radius.
     */
    public float cornerRadius = 15.0f;
    /**
     * Blurs run with Math.max(1, blurProgress), so a progress of 0 still blurs with radius 1.
     */
    public int blurProgress;
    /**
     * Passed to ClassicFragment as 0 when true and -1 when false, and cleared when a colour is
     * picked.
     */
    public boolean galleryBackground;
    public Binding binding;

    // ---- overlay frames ----
    public ImageView frameImage;
    public RecyclerView frameRecycler;
    /**
     * The bundled overlays come first in the frames strip; position 0 of the strip clears the
     * frame instead of showing an icon.
     */
    public Integer[] frameIcons = BackgroundAssets.overlayIds;
    /**
     * One overlay1 placeholder per downloaded file, in the sorted order of downloadedFrames.
     */
    public ArrayList<Integer> frameDownloadFlags = new ArrayList<>();
    /**
     * One overlay2 placeholder per URL not yet downloaded, parallel to imageUrls.
     */
    public ArrayList<Integer> framePremiumFlags = new ArrayList<>();
    /**
     * downloadedFramePosition is the strip position a running download will take; applyFrame
     * copies it into framePosition when the download ends.
     */
    public int downloadedFramePosition, selectedFramePosition;
    public ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Created lazily by loadFrameList on its first call.
     */
    public File downloadFolder;
    /**
     * Shared by LoadObserver and the frame download; created in onCreate after the views, before
     * the loading job starts.
     */
    public ProgressDialog loadingDialog;

    // ---- text ----
    public EditTextBackEvent textInput;
    public Dialog textDialog;
    public TextView previewText;
    /**
     * Replaced by the settings of whichever text sticker is touched, so the options panel edits
     * that sticker's settings object.
     */
    public ShadowSettings textSettings = new ShadowSettings();
    public TextSticker textSticker;
    public sticker.StickerView stickerCanvas;
    public int textColor = Color.WHITE;
    public int textColorProgress = 1791;
    public int shadowColor = Color.BLACK;
    public int shadowColorProgress;
    public float shadowOffset = 0.9f;
    /**
     * Indexed by fontIndex and by ShadowSettings.fontIndex and loaded as "fonts/" plus the name;
     * the mixed-case extensions must match the asset names exactly or Typeface.createFromAsset
     * fails.
     */
    public final String[] fontFiles = {"font1.ttf", "font2.ttf", "font3.ttf",
            "font4.TTF", "font5.ttf", "font6.ttf", "font7.ttf", "font8.TTF",
            "font9.ttf", "font10.otf", "font11.ttf", "font12.ttf", "font13.ttf",
            "font14.ttf", "font15.ttf", "font16.TTF", "font17.TTF", "font18.ttf",
            "font19.ttf", "font20.ttf"};
    public int fontIndex;
    public FontAdapter fontAdapter;
    /**
     * isTextEditing is true while the dialog edits an existing sticker; setTextPanelVisible and
     * onBack read it and reset it.
     */
    public boolean isTextEditing, isTextChanged, textSelected, stickerSelected, textPanelVisible, keyboardVisible;
    public View fontPanel, fontPanelHeader, optionsPanel, optionsPanelHeader;
    public ColorPickerSeekBar textColorSeekBar, shadowColorSeekBar;
    public Slider shadowSlider;

    // ---- image stickers ----
    public RelativeLayout stickerLayout;
    /**
     * The image sticker in edit; commitActiveOverlay takes it out of edit before another sticker
     * or the text stickers take over.
     */
    public StickerView activeSticker;

    // ---- ads ----
    public FrameLayout bannerContainer;
    /**
     * Destroyed and cleared in onDestroy.
     */
    public AdView bannerAdView;

    // ---- mode state ----
    public int currentMode;
    // The layout variant picked in the layout strip (the applyMargins mode).
    public int layoutMode;
    public int currentMenu;
    public int finalToastUtils;
    public boolean isCropMode;

    // ---- panels (mode keyed) ----
    public View layoutPanel, stickerPanel, filterPanel, backgroundPanel, effectsPanel, ratioPanel, editPanel;
    /**
     * slideInAnimation is played by showPanel on each panel it opens; it is loaded from zoom_enter
     * and slideDownAnimation from zoom_exit.
     */
    public Animation slideDownAnimation, slideInAnimation;
    // the tab labels of modes 2 (layout), 4 (filter) and 11 (frames, opacityLayout)
    public TextView tab2Label, tab4Label, tab11Label;
    // menus
    public View mainMenuLayout, subMenuLayout, secondMenuLayout, thirdMenuLayout, fourthMenuLayout;
    public TextView secondMenuLabel, thirdMenuLabel, fourthMenuLabel;
    // other panels and bars
    public View layoutOptionsPanel, textOptionsPanel, effectPanel, colorPanel, seekPanel, bottomPanel;
    public View bottomToolbar, mainToolbar, mainToolsBar, toolsLayout, toolsBar, adjustLayout, adjustBar,
            opacityLayout, colorLayout;
    public View openPanel, closedPanel, openPanelBar, closedPanelBar;
    public View topBar, bottomBar, toolbarView, panelView, hintView, footerView;
    public SeekBar primarySeekBar, secondarySeekBar;
    public Slider slider;
    public DiscreteSeekBar blurSeekBar;

    /** The two image views of the background and edit panels. */
    public static final class Binding {
        public ImageView backgroundImage;
        public ImageView collageImage;
    }

    /** Margin (primaryValue) and corner radius (secondaryValue) of the cells. */
    public static final class CollageParams {
        public int primaryValue;
        public int secondaryValue = 15;
    }

    /** Scale of the overlay frame layer. */
    public static final class CollageLayer {
        public float scale = 1.0f;
    }

    /**
     * A strip of thumbnails (drawable ids) with one selected item. mode tells which panel it lists:
     * 2 layouts, 6 background colours.
     */
    public final class ThumbAdapter extends RecyclerView.Adapter<ThumbAdapter.ThumbHolder> {
        /**
         * Drawable ids for mode 2 and ARGB colours for mode 6; onBindViewHolder reads them
         * according to mode.
         */
        public final ArrayList<Integer> items = new ArrayList<>();
        public final int mode;
        /**
         * -1 means nothing is highlighted; showCollage highlights item 0 the first time the strip
         * has items and no selection.
         */
        public int selectedPosition = -1;
        public int previousPosition = -1;
        /**
         * isFull compares the item count to this limit of 8.
         */
        public int maxItems = 8;

        public ThumbAdapter(int mode) {
            this.mode = mode;
        }

        public boolean isFull() {
            return items.size() >= maxItems;
        }

        /**
         * Remembers the old position and redraws both rows so the highlight moves from the old
         * item to the new one, then reports the pick to onThumbSelected with this adapter's mode.
         */
        public void selectItem(int position) {
            previousPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(previousPosition);
            notifyItemChanged(selectedPosition);
            onThumbSelected(mode, position);
        }

        @Override
        public ThumbHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            // 56 dp turned into pixels: on a screen with density 2.0 each square thumbnail is 112
            // px wide and high. The margins and padding below are raw pixels, not dp.
            int size = (int) (56 * parent.getResources().getDisplayMetrics().density);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
            params.setMargins(6, 6, 6, 6);
            image.setLayoutParams(params);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setPadding(4, 4, 4, 4);
            return new ThumbHolder(image);
        }

        @Override
        public void onBindViewHolder(ThumbHolder holder, final int position) {
            try {
                // Colour strips draw a plain ColorDrawable of the stored ARGB value; other strips
                // treat the item as a drawable resource id.
                if (mode == 6) {
                    holder.image.setImageDrawable(new ColorDrawable(items.get(position)));
                } else {
                    holder.image.setImageResource(items.get(position));
                }
                // The selected row gets clickColor as background, and every other row is reset to
                // transparent because recycled holders keep the last colour.
                holder.image.setBackgroundColor(position == selectedPosition
                        ? getResources().getColor(R.color.clickColor) : Color.TRANSPARENT);
                // Kind 0 with the adapter itself as target, so CollageClickListener calls
                // selectItem on this adapter.
                holder.image.setOnClickListener(new CollageClickListener(this, 0, position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public final class ThumbHolder extends RecyclerView.ViewHolder {
            public final ImageView image;

            public ThumbHolder(ImageView image) {
                super(image);
                this.image = image;
            }
        }
    }

    /** The font list of the text options (font_item_layout rows). */
    public final class FontAdapter extends RecyclerView.Adapter<FontAdapter.FontHolder> {
        public final PhotoCollageEditActivity activity = PhotoCollageEditActivity.this;

        @Override
        public FontHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FontHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.font_item_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(FontHolder holder, int position) {
            try {
                // Each bound row shows its own font by loading the typeface from assets on every
                // bind.
                holder.fontName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[position]));
                // The click goes to FontClickListener with this adapter and the row position.
                holder.touch.setOnClickListener(new FontClickListener(position, 3, this));
                // The radio icon follows fontIndex; after fontIndex changes the rows have to be
                // rebound for the mark to move.
                holder.selected.setImageResource(fontIndex == position
                        ? R.drawable.ic_radiobutton_selected : R.drawable.ic_radiobutton_un_selected);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return fontFiles.length;
        }

        public final class FontHolder extends RecyclerView.ViewHolder {
            public final View touch;
            public final TextView fontName;
            public final ImageView selected;

            public FontHolder(View itemView) {
                super(itemView);
                touch = itemView.findViewById(R.id.font_touch);
                fontName = itemView.findViewById(R.id.tv_font);
                selected = itemView.findViewById(R.id.font_seletd_img_view);
            }
        }
    }

    /**
     * Main-thread end of the background jobs. kind 0: the photos are decoded, the collage is shown;
     * kind 1: a replaced photo or a filtered cell is ready, the cells are refreshed.
     */
    public final class LoadObserver extends DisposableObserver<Object> {
        /**
         * 0 for the initial load, 1 for a replaced photo or a filtered cell.
         */
        public final int kind;

        public LoadObserver(int kind) {
            this.kind = kind;
        }

        @Override
        public void onStart() {
            try {
                // Shown only when not already showing, so overlapping jobs share one dialog.
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.setMessage("Loading...");
                    loadingDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onNext(Object o) {
        }

        @Override
        public void onError(Throwable t) {
            // An error is treated as completion, so the dialog closes and the collage is still
            // built or refreshed with whatever reached the slots.
            t.printStackTrace();
            onComplete();
        }

        @Override
        public void onComplete() {
            try {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (kind == 0) {
                    // The filter strip is attached only if filterAdapter was created by the time
                    // loading ends; showCollage(false) then builds the first fragment.
                    if (filterAdapter != null) {
                        recyclerView.setAdapter(filterAdapter);
                    }
                    showCollage(false);
                } else {
                    // A replace or filter job only refreshes the existing fragment's cells.
                    refreshCollage();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // ------------------------------------------------------------------ statics

    /** A stack-box blur of a copy scaled to 30 %, scaled back to the original size. */
    public static Bitmap blurBitmap(Bitmap bitmap, int radius) {
        // A null bitmap or radius below 1 returns the same object unchanged, with no copy.
        if (bitmap == null || radius < 1) {
            return bitmap;
        }
        try {
            // The blur runs on a 30 % copy: a 1000 x 800 photo is blurred at 300 x 240, which
            // makes each box pass about eleven times cheaper; Math.max keeps at least one pixel
            // for very small inputs.
            int w = Math.max(1, Math.round(bitmap.getWidth() * 0.3f));
            int h = Math.max(1, Math.round(bitmap.getHeight() * 0.3f));
            // The copy is mutable and ARGB_8888 so that setPixels below can write into it.
            Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
            int[] pix = new int[w * h];
            small.getPixels(pix, 0, w, 0, 0, w, h);
            int[] out = new int[w * h];
            // horizontal then vertical box passes
            for (int pass = 0; pass < 2; pass++) {
                for (int y = 0; y < h; y++) {
                    for (int x = 0; x < w; x++) {
                        int a = 0, r = 0, g = 0, b = 0, n = 0;
                        for (int k = -radius; k <= radius; k++) {
                            // Neighbours past the edge are clamped, so the window always has 2 x
                            // radius + 1 samples: at x = 0 with radius 2, pixel 0 is read three
                            // times and pixels 1 and 2 once each, and n ends at 5.
                            int xx = pass == 0 ? Math.min(w - 1, Math.max(0, x + k)) : x;
                            int yy = pass == 0 ? y : Math.min(h - 1, Math.max(0, y + k));
                            int c = pix[yy * w + xx];
                            // The unsigned shift keeps the alpha byte positive; a signed shift
                            // would make it negative for opaque pixels.
                            a += c >>> 24;
                            r += (c >> 16) & 0xFF;
                            g += (c >> 8) & 0xFF;
                            b += c & 0xFF;
                            n++;
                        }
                        // Integer division truncates each channel's average, so the result is at
                        // most the true mean.
                        out[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
                    }
                }
                // The buffers swap after each pass, so pass 1 reads the horizontal result and,
                // after both passes, pix holds the final pixels.
                int[] t = pix;
                pix = out;
                out = t;
            }
            small.setPixels(pix, 0, w, 0, 0, w, h);
            // Scaling the small blurred copy back to full size smooths it further with bilinear
            // filtering.
            return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    /** Scales so that the longer side is targetSize, keeping the ratio. */
    public static Bitmap scaleBitmap(Bitmap bitmap, int targetSize) {
        if (bitmap == null || targetSize <= 0) {
            return bitmap;
        }
        // The longer side becomes targetSize: a 2000 x 1000 bitmap with target 540 gets scale 0.27
        // and comes out 540 x 270.
        float scale = targetSize / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
    }

    /** Positions 0 to 20 are Normal and Filter1 to Filter20, in the order of the filter strip. */
    public static void applyFilter(PhotoCollageEditActivity activity, CurvedImageView view, int position) {
        try {
            // 21 positions map to FilterType by declaration order; any other position leaves the
            // cell as it was.
            if (position < 0 || position > 20) {
                return;
            }
            view.setType(ImageFilters.FilterType.values()[position]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Empties the eight photo slots before a new collage is loaded. */
    public static void resetImages() {
        // The slots are static and outlive the activity, so they are cleared before a new collage
        // so an earlier collage's photos cannot show in its cells.
        MediaUtils.originalBitmap = null;
        MediaUtils.maskBitmap = null;
        MediaUtils.resultBitmap = null;
        MediaUtils.backgroundBitmap = null;
        MediaUtils.foregroundBitmap = null;
        MediaUtils.previewBitmap = null;
        MediaUtils.thumbBitmap = null;
        MediaUtils.overlayBitmap = null;
    }

    // ------------------------------------------------------------------ life cycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        // The fullscreen flag is set before setContentView, so the first layout already has no
        // status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_photo_collage_edit);
        try {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                ArrayList<String> list = extras.getStringArrayList("selected_list");
                if (list != null) {
                    imagePaths = list;
                }
                // The frame mode arrives as a Serializable; anything else keeps the SINGLE_FRAMES
                // default.
                Object frames = extras.getSerializable("no_of_frames");
                if (frames instanceof MediaUtils.FrameMode) {
                    canvasHolder = (MediaUtils.FrameMode) frames;
                }
                isUserUpload = extras.getBoolean("user_upload", false);
                if (isUserUpload) {
                    userData = extras.getParcelable("user_data");
                }
            }
            // The layout always follows the number of photos, capped at eight: three photos with
            // SINGLE_FRAMES become values()[2], ten photos become values()[7]. This relies on
            // FrameMode being declared in photo-count order.
            if (imagePaths.size() > 0 && canvasHolder.ordinal() != Math.min(imagePaths.size(), 8) - 1) {
                canvasHolder = MediaUtils.FrameMode.values()[Math.min(imagePaths.size(), 8) - 1];
            }
            contextRef = new WeakReference<Context>(this);
            adapterContext = new WeakReference<Context>(this);
            collageContext = new WeakReference<Context>(this);
            filterListener = new WeakReference<FilterAdapter.FilterSelectorListener>(this);
            // For example, 540 on a 1080 px wide screen.
            targetSize = getResources().getDisplayMetrics().widthPixels / 2;
            // The views have to exist first: initTextDialog and showFrameList use fields that
            // initViewsOnScreen sets, such as frameRecycler.
            initViewsOnScreen();
            initTextDialog();
            showFrameList();
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
            // Posting runs the banner work on the main thread after onCreate has returned.
            bannerContainer.post(new ActionRunnable(this, 1));
            // The photos are decoded into the MediaUtils slots off the main thread.
            LoadObserver loadObserver = new LoadObserver(0);
            // The empty string is only a trigger; the mapping function decodes the photos on an io
            // thread, and LoadObserver(0) builds the collage on the main thread afterwards.
            Observable.just("").map(new eraser.dispatch.TaskDispatcher(this, 9))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(loadObserver);
            // Added so that onDestroy cancels the load if the screen closes first.
            disposables.add(loadObserver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Finds the screen's views and wires the tabs; the data side is initViews/initLayouts. */
    public final void initViewsOnScreen() {
        topBar = findViewById(R.id.top_bar);
        bannerContainer = findViewById(R.id.ad_view_container);
        canvasView = findViewById(R.id.collage_canvas);
        collageLayout = findViewById(R.id.collage_square);
        binding = new Binding();
        binding.backgroundImage = findViewById(R.id.collage_background_image);
        binding.collageImage = findViewById(R.id.collage_edit_image);
        frameImage = findViewById(R.id.collage_frame_image);
        stickerLayout = findViewById(R.id.collage_sticker_layout);
        // The text-sticker canvas is made in code and fills stickerLayout; image stickers are
        // added to the same layout later, above it.
        stickerCanvas = new sticker.StickerView(this);
        stickerCanvas.setLocked(false);
        stickerCanvas.setOnStickerOperationListener(new TextStickerCallbacks());
        stickerLayout.addView(stickerCanvas, new RelativeLayout.LayoutParams(-1, -1));
        editorContainer = findViewById(R.id.sub_layout);
        // Many fields below are aliases of the same few views, so code using different names still
        // acts on one view.
        bottomPanel = findViewById(R.id.main);
        mainToolbar = bottomPanel;
        bottomToolbar = findViewById(R.id.collage_bottom_toolbar);
        bottomBar = bottomToolbar;
        layoutPanel = findViewById(R.id.collage_layout_panel);
        stickerPanel = findViewById(R.id.collage_sticker_panel);
        filterPanel = findViewById(R.id.collage_filter_panel);
        backgroundPanel = findViewById(R.id.collage_background_panel);
        effectsPanel = findViewById(R.id.collage_effects_panel);
        ratioPanel = findViewById(R.id.collage_ratio_panel);
        editPanel = findViewById(R.id.collage_edit_panel);
        colorPanel = findViewById(R.id.collage_color_panel);
        effectPanel = effectsPanel;
        seekPanel = findViewById(R.id.collage_seek_panel);
        layoutOptionsPanel = layoutPanel;
        textOptionsPanel = findViewById(R.id.collage_text_options);
        fontPanel = findViewById(R.id.collage_font_panel);
        fontPanelHeader = findViewById(R.id.collage_font_header);
        optionsPanel = findViewById(R.id.collage_options_panel);
        optionsPanelHeader = findViewById(R.id.collage_options_header);
        opacityLayout = findViewById(R.id.collage_adjust_panel);
        tab2Label = findViewById(R.id.collage_tab_layout);
        tab4Label = findViewById(R.id.collage_tab_filter);
        tab11Label = findViewById(R.id.collage_tab_adjust);
        mainMenuLayout = bottomPanel;
        subMenuLayout = editorContainer;
        secondMenuLayout = backgroundPanel;
        thirdMenuLayout = stickerPanel;
        fourthMenuLayout = findViewById(R.id.collage_text_options);
        secondMenuLabel = findViewById(R.id.collage_tab_background);
        thirdMenuLabel = findViewById(R.id.collage_tab_sticker);
        fourthMenuLabel = findViewById(R.id.collage_tab_text);
        mainToolsBar = bottomPanel;
        toolsLayout = layoutPanel;
        toolsBar = bottomToolbar;
        adjustLayout = ratioPanel;
        adjustBar = seekPanel;
        colorLayout = colorPanel;
        openPanel = editPanel;
        closedPanel = layoutPanel;
        openPanelBar = seekPanel;
        closedPanelBar = bottomToolbar;
        toolbarView = bottomPanel;
        panelView = editorContainer;
        hintView = findViewById(R.id.collage_hint);
        footerView = bottomToolbar;
        primarySeekBar = findViewById(R.id.collage_margin_seek_bar);
        secondarySeekBar = findViewById(R.id.collage_radius_seek_bar);
        slider = findViewById(R.id.collage_frame_slider);
        blurSeekBar = findViewById(R.id.collage_blur_seek_bar);
        brightnessSlider = findViewById(R.id.collage_brightness_seek_bar);
        contrastSlider = findViewById(R.id.collage_contrast_seek_bar);
        saturationSlider = findViewById(R.id.collage_saturation_seek_bar);
        hueSlider = findViewById(R.id.collage_hue_seek_bar);
        frameRecycler = findViewById(R.id.collage_frame_recycler);
        recyclerView = findViewById(R.id.collage_filter_recycler);
        previewText = findViewById(R.id.collage_preview_text);
        textColorSeekBar = findViewById(R.id.collage_text_color_seek_bar);
        shadowColorSeekBar = findViewById(R.id.collage_shadow_color_seek_bar);
        shadowSlider = findViewById(R.id.collage_shadow_slider);
        slideDownAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_exit);
        slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_enter);

        RecyclerView layoutRecycler = findViewById(R.id.collage_layout_recycler);
        layoutRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Empty until initLayouts fills it with the variants of the current photo count.
        layoutList = new ThumbAdapter(2);
        layoutRecycler.setAdapter(layoutList);
        RecyclerView colorRecycler = findViewById(R.id.collage_color_recycler);
        colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The colour strip gets all of BACKGROUND_COLORS at once.
        collageListener = new ThumbAdapter(6);
        for (int color : BACKGROUND_COLORS) {
            collageListener.items.add(color);
        }
        colorRecycler.setAdapter(collageListener);
        // Mode 0 matches neither branch of onThumbSelected, so a pick in this adapter only moves
        // the highlight.
        collageAdapter = new ThumbAdapter(0);
        // Only the layout manager is set here; filterAdapter is attached when the first load
        // completes.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        blurSeekBar.setOnProgressChangeListener(new BlurSeekBarListener(this));
        // Kind 0 drives the cell margin and kind 1 the corner radius.
        primarySeekBar.setOnSeekBarChangeListener(new BorderSeekListener(0));
        secondarySeekBar.setOnSeekBarChangeListener(new BorderSeekListener(1));
        // Kinds 0 to 3 are brightness, contrast, saturation and hue of the selected cell.
        brightnessSlider.setOnSeekChangeListener(new CellAdjustListener(0));
        contrastSlider.setOnSeekChangeListener(new CellAdjustListener(1));
        saturationSlider.setOnSeekChangeListener(new CellAdjustListener(2));
        hueSlider.setOnSeekChangeListener(new CellAdjustListener(3));
        textColorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerListener(this));
        shadowColorSeekBar.setOnColorSeekBarChangeListener(new ShadowColorListener(this));
        shadowSlider.addOnChangeListener(new ShadowSliderListener(this));

        // The back button goes through onBackPressed, so it closes the dialog or panels exactly as
        // the system back key does.
        findViewById(R.id.collage_back).setOnClickListener(new CollageClickListener(this, 1, 0));
        // The tab and panel buttons below are handled by listener classes chosen by their integer
        // kind.
        findViewById(R.id.collage_save).setOnClickListener(new ClickDispatcher(this, 7));
        tab2Label.setOnClickListener(new app.listeners.ActionClickListener7(this, 7));
        findViewById(R.id.collage_tab_border).setOnClickListener(new app.background.CloseClickListener(this, 9));
        findViewById(R.id.collage_ratio_done).setOnClickListener(new app.listeners.ActionClickListener8(this, 4));
        findViewById(R.id.collage_effects_adjust).setOnClickListener(new app.listeners.ActionClickListener9(this, 2));
        canvasView.setOnClickListener(new app.listeners.ToolbarClickListener2(this, 2));
        findViewById(R.id.collage_tab_edit).setOnClickListener(new ActivityClickListener(this, 9));
        secondMenuLabel.setOnClickListener(new app.listeners.ToolbarClickListener3(this, 9));
        tab4Label.setOnClickListener(new app.listeners.EditModeClickListener(this, 2));
        findViewById(R.id.collage_tab_effects).setOnClickListener(new ClickDispatcher4(this, 4));
        thirdMenuLabel.setOnClickListener(new ToolbarClickListener(this, 7));
        findViewById(R.id.collage_add_sticker).setOnClickListener(new ActionClickListener2(this, 6));
        fourthMenuLabel.setOnClickListener(new ActionClickListener3(this, 5));
        tab11Label.setOnClickListener(new app.background.ActionClickListener(this, 8));
        findViewById(R.id.collage_replace_photo).setOnClickListener(new ClickDispatcher3(this, 4));
        findViewById(R.id.collage_gallery_background).setOnClickListener(new CollageClickListener(this, 2, 0));
        findViewById(R.id.collage_font_button).setOnClickListener(new ToolbarActionClickListener(this, 6));
        findViewById(R.id.collage_options_button).setOnClickListener(new CollageClickListener(this, 3, 0));
        findViewById(R.id.collage_text_done).setOnClickListener(new CollageClickListener(this, 4, 0));
    }

    /** The text entry dialog (text_dialog1): close -> onBack(false), done -> ActionClickListener6(5). */
    public final void initTextDialog() {
        textDialog = new Dialog(this);
        // The title has to be turned off before setContentView on the dialog.
        textDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(this).inflate(R.layout.text_dialog1, null);
        textDialog.setContentView(view);
        if (textDialog.getWindow() != null) {
            // The attributes object is edited in place, so the dialog window fills the screen.
            textDialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            textDialog.getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
            textDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
            textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        ImageView close = view.findViewById(R.id.close_text_dialog);
        ImageView done = view.findViewById(R.id.done_text_dialog);
        textInput = view.findViewById(R.id.edit_text_text_dialog);
        // The back key in the text field calls onBack(true) on this activity.
        textInput.setKeyEvent(this);
        // Enter in the text field clicks the done button, so both end the same way.
        textInput.setOnEditorActionListener(new EnterKeyClickListener(done));
        textInput.addTextChangedListener(new TextLengthWatcher(this));
        close.setOnClickListener(new ToolClickListener(this, 1));
        done.setOnClickListener(new ActionClickListener6(this, 5));
    }

    /**
     * The screen's own buttons, switch on kind: 0 a thumbnail of a ThumbAdapter (target the
     * adapter), 1 back, 2 gallery background, 3 text colour options, 4 text options done.
     */
    public static final class CollageClickListener implements View.OnClickListener {
        /**
         * A ThumbAdapter for kind 0, otherwise this activity.
         */
        public final Object target;
        public final int kind;
        public final int position;

        public CollageClickListener(Object target, int kind, int position) {
            this.target = target;
            this.kind = kind;
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            try {
                // Kind 0 is handled before the cast to the activity, because its target is an
                // adapter.
                if (kind == 0) {
                    ((ThumbAdapter) target).selectItem(position);
                    return;
                }
                PhotoCollageEditActivity activity = (PhotoCollageEditActivity) target;
                switch (kind) {
                    case 1:
                        activity.onBackPressed();
                        return;
                    case 2:
                        // The button always picks anew; a replaced cell's Uri is not a background.
                        activity.selectedUri = null;
                        activity.applyGalleryBackground();
                        return;
                    case 3:
                        // Swaps the font list for the colour and shadow options inside the text
                        // panel.
                        activity.fontPanel.setVisibility(View.GONE);
                        activity.fontPanelHeader.setVisibility(View.GONE);
                        activity.optionsPanel.setVisibility(View.VISIBLE);
                        activity.optionsPanelHeader.setVisibility(View.VISIBLE);
                        return;
                    default:
                        // Kind 4 and any other value hide the text options.
                        activity.setTextPanelVisible(false);
                        return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The text stickers: a touched sticker becomes textSticker with its settings and the text
     * options show; the edit icon or a double tap reopens the text dialog for it
     * (ActivityActionClickListener kind 4).
     */
    public final class TextStickerCallbacks implements sticker.StickerView.GestureCallbacks {
        public final void select(sticker.Sticker sticker) {
            try {
                // Takes the image sticker out of edit first, so an image sticker and a text
                // sticker are not edited at once.
                commitActiveOverlay();
                // Other sticker types are only unselected from the image layer; they do not open
                // the text options.
                if (sticker instanceof TextSticker) {
                    textSticker = (TextSticker) sticker;
                    textSettings = textSticker.settings;
                    setTextPanelVisible(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStickerAdded(sticker.Sticker sticker) {
            select(sticker);
        }

        @Override
        public void onStickerClicked(sticker.Sticker sticker) {
            select(sticker);
        }

        @Override
        public void onStickerTouchedDown(sticker.Sticker sticker) {
            select(sticker);
        }

        @Override
        public void onEditIconClicked() {
            // The text-edit listener is called directly, with stickerCanvas as the clicked view.
            new app.listeners.ActivityActionClickListener(PhotoCollageEditActivity.this, 4).onClick(stickerCanvas);
        }

        @Override
        public void onStickerDoubleTapped() {
            onEditIconClicked();
        }

        @Override
        public void onStickerDeleted() {
            // Deleting a sticker closes its options panel.
            setTextPanelVisible(false);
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
    }

    /** Border panel: kind 0 the margin, 1 the corner radius of the cells. */
    public final class BorderSeekListener implements SeekBar.OnSeekBarChangeListener {
        public final int kind;

        public BorderSeekListener(int kind) {
            this.kind = kind;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Both the stored value and the field read by applyCellStyle change, then the cells
            // are restyled on every move: kind 1 at progress 30 sets a radius of 30 on all cells.
            if (kind == 0) {
                collageParams.primaryValue = progress;
                margin = progress;
            } else {
                collageParams.secondaryValue = progress;
                cornerRadius = progress;
            }
            applyCellStyle();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /** Adjusts the selected cell: 0 brightness, 1 contrast, 2 saturation, 3 hue. */
    public final class CellAdjustListener implements TwoLineSeekBar.OnSeekChangeListener {
        public final int kind;

        public CellAdjustListener(int kind) {
            this.kind = kind;
        }

        @Override
        public void onSeekChanged(float value) {
            try {
                // With no selected cell (selectedPhoto 0) getCell returns null and the slider has
                // no effect.
                CurvedImageView cell = getCell(selectedPhoto);
                if (cell == null) {
                    return;
                }
                switch (kind) {
                    case 0:
                        cell.setBright(value);
                        break;
                    case 1:
                        cell.setContrast(value);
                        break;
                    case 2:
                        cell.setSaturation(value);
                        break;
                    default:
                        cell.setHue(value);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSeekStopped() {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before the result is checked, so a cancelled sticker screen also ends mode 5.
        if (requestCode == REQUEST_STICKER && currentMode == 5) {
            // ActionClickListener2 sets mode 5 while the sticker screen is open.
            currentMode = 0;
        }
        // A cancelled pick or a result without data changes nothing else.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        try {
            if (requestCode == REQUEST_STICKER) {
                Bundle extras = data.getExtras();
                if (extras == null) {
                    return;
                }
                String tab = extras.getString("fromWhichTab");
                String path = extras.getString("path");
                int position = extras.getInt("clickPosition");
                if (tab == null || path == null) {
                    return;
                }
                // A bundled sticker is looked up by its position in BackgroundAssets.stickerIds;
                // any other tab decodes the file at path.
                if (tab.equals("stickerTab")) {
                    addStickerView(null, BackgroundAssets.stickerIds[position]);
                } else {
                    addStickerView(BitmapFactory.decodeFile(path), 0);
                }
            } else if (requestCode == REQUEST_REPLACE || requestCode == REQUEST_BACKGROUND) {
                // The pick may return a Uri or only a path string, which is parsed into a Uri.
                Uri uri = data.getParcelableExtra("uri");
                if (uri == null && data.getStringExtra("path") != null) {
                    uri = Uri.parse(data.getStringExtra("path"));
                }
                if (uri == null) {
                    return;
                }
                selectedUri = uri;
                if (requestCode == REQUEST_BACKGROUND) {
                    applyGalleryBackground();
                    return;
                }
                // The replaced photo goes into the selected cell's slot off the main thread.
                LoadObserver replaceObserver = new LoadObserver(1);
                // The mapping function runs on an io thread with the new Uri; LoadObserver(1)
                // refreshes the cells when it ends.
                Observable.just(uri).map(new ActivityCallback(this, 0))
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(replaceObserver);
                disposables.add(replaceObserver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // With the text dialog open, back only closes it.
            if (textDialog != null && textDialog.isShowing()) {
                onBack(false);
                return;
            }
            // In any panel other than the layout one, back returns to the layout panel: from the
            // filter panel (mode 4) the first back shows mode 2, and only the next back leaves the
            // screen.
            if (currentMode != 0 && currentMode != 2) {
                closeOpenPanels();
                showPanel(2, layoutPanel);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no earlier branch returned, including after an exception.
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Disposing stops running jobs from calling back into this destroyed activity.
            if (disposables != null) {
                disposables.dispose();
            }
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            if (textDialog != null && textDialog.isShowing()) {
                textDialog.dismiss();
            }
            if (bannerAdView != null) {
                bannerAdView.destroy();
                bannerAdView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------ loading

    /** The data side of the screen: the layout thumbnails of every photo count. */
    public final void initViews() {
        // Pairs by index: icons 0 and 1 go to firstItems, 2 and 3 to secondItems, 4 and 5 to
        // thirdItems, 6 and 7 to fourthItems.
        for (int i = 0; i < LAYOUT_ICONS.length; i++) {
            if (i < 2) {
                firstItems.add(LAYOUT_ICONS[i]);
            } else if (i < 4) {
                secondItems.add(LAYOUT_ICONS[i]);
            } else if (i < 6) {
                thirdItems.add(LAYOUT_ICONS[i]);
            } else {
                fourthItems.add(LAYOUT_ICONS[i]);
            }
        }
    }

    /** Fills the layout strip with the layout variants (CollageIconIds) of the current photo count. */
    public final void initLayouts() {
        final ArrayList<Integer> items = new ArrayList<>();
        // One row of variant icons per photo count, in the same order as FrameMode.
        Integer[][] icons = {CollageIconIds.singleFrameIcons, CollageIconIds.twoFramesIcons,
                CollageIconIds.threeFramesIcons, CollageIconIds.fourFramesIcons, CollageIconIds.fiveFramesIcons,
                CollageIconIds.sixFramesIcons, CollageIconIds.sevenFramesIcons, CollageIconIds.eightFramesIcons};
        java.util.Collections.addAll(items, icons[canvasHolder.ordinal()]);
        // The adapter is changed through runOnUiThread, which runs at once on the main thread and
        // posts otherwise, so this method can be called from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                layoutList.items.clear();
                layoutList.items.addAll(items);
                layoutList.notifyDataSetChanged();
            }
        });
    }

    public final void loadFirstImage() {
        // Photo 1 goes to originalBitmap, the slot slotBitmap(1) reads; each of the next loaders
        // fills the slot of the following cell in the same order.
        MediaUtils.originalBitmap = decodePath(0);
    }

    public final void loadSecondImage() {
        MediaUtils.maskBitmap = decodePath(1);
    }

    public final void loadThirdImage() {
        MediaUtils.resultBitmap = decodePath(2);
    }

    public final void loadFourthImage() {
        MediaUtils.backgroundBitmap = decodePath(3);
    }

    public final void loadFifthImage() {
        MediaUtils.foregroundBitmap = decodePath(4);
    }

    public final void loadSixthImage() {
        MediaUtils.previewBitmap = decodePath(5);
    }

    public final void loadSeventhImage() {
        MediaUtils.thumbBitmap = decodePath(6);
    }

    /** The eighth photo comes through MediaUtils.tempUri, which the loader sets first. */
    public final void loadEighthImage() {
        try {
            // Unlike the other loaders, this one reads MediaUtils.tempUri instead of imagePaths,
            // and it keeps the old slot value when decoding fails.
            MediaUtils.overlayBitmap = BitmapUtils.decodeUri(getApplicationContext(), MediaUtils.tempUri);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public final Bitmap decodePath(int index) {
        try {
            // An index past the picked photos gives null, so with three photos slots 4 to 8 stay
            // empty; decoding errors and out-of-memory also give null.
            if (index < imagePaths.size()) {
                return BitmapUtils.decodeUri(getApplicationContext(), Uri.parse(imagePaths.get(index)));
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Builds the collage fragment for the current photo count in the layout picked in the strip. */
    public final void showCollage(boolean replace) {
        int count = canvasHolder.ordinal() + 1;
        // The resource name is built from the photo count and the variant: ordinal 2 and
        // layoutMode 4 give "three5_fragment_layout". getIdentifier returns 0 when no such layout
        // exists.
        int layout = getResources().getIdentifier(LAYOUTS[canvasHolder.ordinal()] + (layoutMode + 1) + "_fragment_layout",
                "layout", getPackageName());
        // A layout pick builds a replacing fragment; the first load builds a new one. Both get the
        // background colour, 0 or -1 for the gallery background, and the margin.
        ClassicFragment fragment = replace
                ? ClassicFragment.newReplaceInstance(layout, count, false, backgroundColorOrWhite(), galleryBackground ? 0 : -1, margin)
                : ClassicFragment.newInstance(layout, count, false, backgroundColorOrWhite(), galleryBackground ? 0 : -1, margin);
        // The fragment gets this activity as its callback before it is committed, so its cell
        // callbacks can reach the slots.
        fragment.initFrameView(this, 0);
        collageFragment = fragment;
        if (squareParams != null) {
            collageLayout.setLayoutParams(squareParams);
        }
        // commitAllowingStateLoss lets a load that ends while the activity is stopped still swap
        // the fragment instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.collage_container, fragment).commitAllowingStateLoss();
        if (layoutList.getItemCount() > 0 && layoutList.selectedPosition < 0) {
            layoutList.selectedPosition = 0;
            layoutList.notifyDataSetChanged();
        }
    }

    public final int backgroundColorOrWhite() {
        // Position 1 gives black; -1 or any position past the array gives white.
        return colorPosition >= 0 && colorPosition < BACKGROUND_COLORS.length ? BACKGROUND_COLORS[colorPosition] : Color.WHITE;
    }

    /** Shows every cell's slot bitmap again (after a replace or a filter). */
    public final void refreshCollage() {
        try {
            if (collageFragment != null) {
                // The fragment's onResume is called directly, outside the lifecycle, before the
                // margins and radius are applied again.
                collageFragment.onResume();
            }
            applyCellStyle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void selectIndex(int index) {
        selectedPhoto = index;
        if (collageSession != null) {
            // The 1-based cell becomes a 0-based index; no selection (0) also maps to index 0.
            collageSession.selectedIndex = Math.max(0, index - 1);
        }
    }

    /** Puts bitmap into cell index + 1 of the collage. */
    public final void setCollageBitmap(Bitmap bitmap, int index) {
        try {
            // Takes a 0-based index and turns it into cell index + 1; a null bitmap leaves the
            // cell showing what it had.
            CurvedImageView cell = getCell(index + 1);
            if (cell != null && bitmap != null) {
                cell.setImageBitmap(bitmap);
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cell.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The session's filter of that cell onto cell 1..8. A null filter leaves any color filter
     * already on the view (the edit panel's) in place.
     */
    public final void applyColorMatrix(int cell) {
        try {
            CurvedImageView view = getCell(cell);
            // Cell numbers start at 1 while session lists start at 0, hence cell - 1 in both the
            // bound check and the lookup.
            if (view == null || collageSession == null || cell - 1 >= collageSession.filters.size()) {
                return;
            }
            ColorMatrixColorFilter filter = collageSession.filters.get(cell - 1);
            if (filter != null) {
                view.setColorFilter(filter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final CurvedImageView getCell(int cell) {
        SuperFragment f = collageFragment;
        if (f == null) {
            return null;
        }
        // Cells are numbered 1 to 8; 0 or any other number gives null, which callers treat as no
        // cell selected.
        switch (cell) {
            case 1:
                return f.photoView1;
            case 2:
                return f.photoView2;
            case 3:
                return f.photoView3;
            case 4:
                return f.photoView4;
            case 5:
                return f.photoView5;
            case 6:
                return f.photoView6;
            case 7:
                return f.photoView7;
            case 8:
                return f.photoView8;
            default:
                return null;
        }
    }

    public static Bitmap slotBitmap(int cell) {
        // Same numbering as getCell: cell n reads the slot that the load method for photo n
        // filled.
        switch (cell) {
            case 1:
                return MediaUtils.originalBitmap;
            case 2:
                return MediaUtils.maskBitmap;
            case 3:
                return MediaUtils.resultBitmap;
            case 4:
                return MediaUtils.backgroundBitmap;
            case 5:
                return MediaUtils.foregroundBitmap;
            case 6:
                return MediaUtils.previewBitmap;
            case 7:
                return MediaUtils.thumbBitmap;
            case 8:
                return MediaUtils.overlayBitmap;
            default:
                return null;
        }
    }

    public static void setSlotBitmap(int cell, Bitmap bitmap) {
        // Any number outside 1 to 8 changes no slot.
        switch (cell) {
            case 1:
                MediaUtils.originalBitmap = bitmap;
                break;
            case 2:
                MediaUtils.maskBitmap = bitmap;
                break;
            case 3:
                MediaUtils.resultBitmap = bitmap;
                break;
            case 4:
                MediaUtils.backgroundBitmap = bitmap;
                break;
            case 5:
                MediaUtils.foregroundBitmap = bitmap;
                break;
            case 6:
                MediaUtils.previewBitmap = bitmap;
                break;
            case 7:
                MediaUtils.thumbBitmap = bitmap;
                break;
            case 8:
                MediaUtils.overlayBitmap = bitmap;
                break;
            default:
                break;
        }
    }

    /** Margin and corner radius onto the fragment's cells. */
    public final void applyCellStyle() {
        try {
            // The radius is static, so every cell of every fragment uses it from its next draw.
            CurvedImageView.cornerRadius = cornerRadius;
            // Margins are applied only once the fragment has inflated its first cell, since
            // applyMargins works on the cell views.
            if (collageFragment != null && collageFragment.photoView1 != null) {
                collageFragment.applyMargins(canvasHolder, layoutMode, margin, false);
            }
            if (collageFragment != null && collageFragment.getView() != null) {
                // Both a new layout pass and a redraw are requested, so new margins and the new
                // radius show at once.
                collageFragment.getView().requestLayout();
                collageFragment.getView().invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A replaced photo (selectedUri) is decoded into the selected cell's slot; called off the main
     * thread by the Uri functions.
     */
    public final void onImageSaved() {
        try {
            // With no cell selected, the photo replaces cell 1.
            int cell = selectedPhoto > 0 ? selectedPhoto : 1;
            Bitmap bitmap = BitmapUtils.decodeUri(getApplicationContext(), selectedUri);
            if (bitmap != null) {
                setSlotBitmap(cell, bitmap);
                // The session copy is replaced too, so later filters on this cell start from the
                // new photo.
                if (collageSession != null && cell - 1 < collageSession.images.size()) {
                    collageSession.images.set(cell - 1, bitmap);
                }
            }
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    public final Bitmap decodeSampled(InputStream inputStream, int sampleSize) {
        if (inputStream != null) {
            // A stream without mark support is wrapped so that reset can rewind it after an
            // out-of-memory retry.
            if (!inputStream.markSupported()) {
                inputStream = new BufferedInputStream(inputStream);
            }
            inputStream.mark(Integer.MAX_VALUE);
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize is 2 to the power sampleSize: 0 decodes at full size, 1 at half, 2 at a
            // quarter and 3 at an eighth of each side.
            options.inSampleSize = (int) Math.pow(2.0d, sampleSize);
            return BitmapFactory.decodeStream(inputStream, null, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            try {
                inputStream.reset();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                return null;
            }
            // Each out-of-memory rewinds and tries the next power: a call with 0 can retry at 1, 2
            // and 3, then gives null.
            return sampleSize < 3 ? decodeSampled(inputStream, sampleSize + 1) : null;
        }
    }

    public final Bitmap getBitmapFromView(View view) {
        try {
            // The capture has the view's current size; a view not yet laid out has size 0,
            // createBitmap then throws, and null is returned.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    // ------------------------------------------------------------------ frames

    /** The frame just downloaded (already on frameImage) becomes the collage's frame. */
    public final void applyFrame() {
        // Only the position is stored here; the downloaded image was already put on frameImage
        // before this call.
        framePosition = downloadedFramePosition;
        frameImage.setVisibility(View.VISIBLE);
    }

    /** The downloaded overlay files, in name order. */
    public final File[] downloadedFrames() {
        // listFiles returns null for a missing or unreadable folder, which becomes an empty array.
        File[] files = downloadFolder != null ? downloadFolder.listFiles() : null;
        if (files == null) {
            return new File[0];
        }
        // Sorting by name keeps file positions stable between calls, which onOverlaySelected
        // relies on when it indexes into the array.
        java.util.Arrays.sort(files, FileNameComparator.INSTANCE);
        return files;
    }

    /**
     * Splits the overlay frames into downloaded files and those still on the server: the strip
     * shows a placeholder thumbnail for each (overlay1 downloaded, overlay2 online), and imageUrls
     * keeps the URLs not yet downloaded.
     */
    public final void loadFrameList() {
        try {
            if (downloadFolder == null) {
                // The folder is created under the app's storage path on first use; mkdirs does
                // nothing when it already exists.
                downloadFolder = new File(MediaUtils.getStoragePath(getApplicationContext())
                        + "/Background Changer of Photos/.Collage Frames");
                downloadFolder.mkdirs();
            }
            File[] files = downloadedFrames();
            java.util.HashSet<String> names = new java.util.HashSet<>();
            frameDownloadFlags.clear();
            for (File file : files) {
                names.add(file.getName());
                frameDownloadFlags.add(R.drawable.overlay1);
            }
            imageUrls.clear();
            framePremiumFlags.clear();
            for (String url : BackgroundAssets.overlayUrls) {
                // A URL counts as downloaded when its last path segment matches a file name:
                // "…/frames/f3.png" is skipped if f3.png is in the folder.
                if (!names.contains(url.substring(url.lastIndexOf('/') + 1))) {
                    imageUrls.add(url);
                    framePremiumFlags.add(R.drawable.overlay2);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A frame of the strip: a bundled overlay (0 = none), a downloaded file, or one still on the
     * server, which is downloaded (app.listeners3.TaskDispatcher, FrameDownloadCallback).
     */
    @Override
    public final void onOverlaySelected(int position, int downloadedCount) {
        try {
            // The strip lists bundled overlays first, then downloaded files, then those still
            // online.
            if (position < frameIcons.length) {
                if (position == 0) {
                    frameImage.setImageDrawable(null);
                } else {
                    frameImage.setImageResource(frameIcons[position]);
                }
                framePosition = position;
                selectedFramePosition = position;
                return;
            }
            if (position < frameIcons.length + downloadedCount) {
                File[] files = downloadedFrames();
                // With 10 bundled frames and 3 downloaded files, position 12 shows files[2].
                int index = position - frameIcons.length;
                if (index < files.length) {
                    frameImage.setImageBitmap(BitmapFactory.decodeFile(files[index].getAbsolutePath()));
                    framePosition = position;
                    selectedFramePosition = position;
                }
                return;
            }
            // With the same counts, position 14 downloads imageUrls[1], and the new file will sit
            // at position 13.
            currentIndex = position - frameIcons.length - downloadedCount;
            // After the download the new file is the last downloaded item.
            downloadedFramePosition = frameIcons.length + downloadedCount;
            loadingDialog.setMessage("Downloading frame..");
            FrameDownloadCallback callback = new FrameDownloadCallback(this);
            // The download runs on an io thread and FrameDownloadCallback handles its result on
            // the main thread.
            Observable.just("").map(new app.listeners3.TaskDispatcher(this, 2))
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callback);
            disposables.add(callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The frames strip of the frames panel (mode 11). */
    public final void showFrameList() {
        // The lists are filled before the adapter is built from them.
        loadFrameList();
        frameRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        frameRecycler.setAdapter(new OverlayAdapter(this, frameIcons, frameDownloadFlags, framePremiumFlags, "download_previous"));
    }

    // ------------------------------------------------------------------ panels

    /** Hides the panel of the current mode and shows panel for mode. */
    public final void showPanel(int mode, View panel) {
        try {
            // The old panel is hidden through currentMode before it is overwritten; in the other
            // order the old panel would stay on screen.
            prepareModeChange();
            currentMode = mode;
            panel.setVisibility(View.VISIBLE);
            // Alpha is reset, so a panel faded out elsewhere shows fully again.
            panel.setAlpha(1f);
            panel.startAnimation(slideInAnimation);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void hidePanelOf(int mode) {
        View panel = null;
        // Modes without a panel here, such as 0, 5 and 7, hide nothing.
        switch (mode) {
            case 2:
                panel = layoutPanel;
                break;
            case 3:
                panel = stickerPanel;
                break;
            case 4:
                panel = filterPanel;
                break;
            case 6:
                panel = backgroundPanel;
                break;
            case 8:
                panel = effectsPanel;
                break;
            case 9:
                panel = ratioPanel;
                break;
            case 10:
                panel = editPanel;
                break;
            case 11:
                panel = opacityLayout;
                break;
            default:
                break;
        }
        if (panel != null) {
            // INVISIBLE keeps the panel's space in the layout, so the screen does not shift as
            // panels switch.
            panel.setVisibility(View.INVISIBLE);
        }
    }

    /** Before a panel opens: the panel of the mode being left hides and sticker selection ends. */
    public final void prepareModeChange() {
        hidePanelOf(currentMode);
        clearStickerSelection();
        // The colour panel is closed on every mode change.
        if (colorPanel != null) {
            colorPanel.setVisibility(View.GONE);
        }
    }

    public final void closeOpenPanels() {
        // Unlike prepareModeChange, this also closes the text options and leaves sticker selection
        // alone.
        hidePanelOf(currentMode);
        colorPanel.setVisibility(View.GONE);
        textOptionsPanel.setVisibility(View.GONE);
    }

    public final void resetEditMode() {
        clearStickerSelection();
        isTextEditing = false;
        colorPanel.setVisibility(View.GONE);
        bottomPanel.setVisibility(View.VISIBLE);
    }

    public final void hideControls() {
        clearStickerSelection();
        commitActiveOverlay();
    }

    public final void clearSelection() {
        // With selectedPhoto 0, getCell returns null, so the sliders and filters stop acting on
        // any cell.
        selectedPhoto = 0;
        clearStickerSelection();
    }

    public final void clearStickerSelection() {
        try {
            if (stickerCanvas != null) {
                stickerCanvas.setLocked(false);
                // Dropping handlingSticker removes the selection frame; invalidate redraws the
                // canvas without it.
                stickerCanvas.handlingSticker = null;
                stickerCanvas.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Ends the edit mode of the image sticker being moved. */
    public final void commitActiveOverlay() {
        if (activeSticker != null) {
            activeSticker.setInEdit(false);
        }
    }

    public final void closeEditPanel() {
        editPanel.setVisibility(View.INVISIBLE);
        // Mode 0 means no panel is open, so the next showPanel hides nothing.
        currentMode = 0;
        bottomPanel.setVisibility(View.VISIBLE);
    }

    /** Before the colour effects open: image stickers leave edit mode. */
    public final void prepareEffects() {
        commitActiveOverlay();
        clearStickerSelection();
    }

    /** A thumbnail was picked: a layout (mode 2) or a background colour (mode 6). */
    public final void onThumbSelected(int mode, int position) {
        try {
            if (mode == 6) {
                // A colour replaces any gallery background: the picture is cleared so the colour
                // under it shows.
                colorPosition = position;
                bgPosition = -1;
                galleryBackground = false;
                binding.backgroundImage.setImageDrawable(null);
                binding.backgroundImage.setBackgroundColor(BACKGROUND_COLORS[position]);
                // The fragment's opaque view lies over backgroundImage: it takes the colour too, as
                // its colour branch does, and the cells keep their edits.
                collageFragment.resultImage.setImageDrawable(null);
                collageFragment.resultImage.setBackgroundColor(BACKGROUND_COLORS[position]);
            } else if (mode == 2) {
                // The variant sets the layout and which sides of each cell get the full or the half margin.
                layoutMode = position;
                showCollage(true);
                // The new fragment's cells take the current margin in the chosen variant.
                getSupportFragmentManager().executePendingTransactions();
                applyCellStyle();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A photo from the gallery, blurred, behind the cells (request 2002). */
    public final void applyGalleryBackground() {
        try {
            // With no pending Uri the gallery opens; its result comes back through
            // onActivityResult with REQUEST_BACKGROUND and calls this method again.
            if (selectedUri == null) {
                Intent intent = new Intent(getApplicationContext(), com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity.class);
                intent.putExtra("from_main", true);
                startActivityForResult(intent, REQUEST_BACKGROUND);
                return;
            }
            Bitmap bitmap = BitmapUtils.decodeUri(getApplicationContext(), selectedUri);
            // The blurred bitmap is also kept in MediaUtils.stickerBitmap for the fragment to show
            // when it is built again.
            binding.backgroundImage.setImageBitmap(MediaUtils.stickerBitmap = blurBitmap(bitmap, Math.max(1, blurProgress)));
            galleryBackground = true;
            colorPosition = -1;
            bgPosition = -1;
            // Cleared so the next press picks a new photo instead of reusing this one.
            selectedUri = null;
            // The fragment's own background view shows it between the cells, as its picture branch
            // (MediaUtils.stickerBitmap) does when a layout pick builds it again.
            collageFragment.resultImage.setImageBitmap(MediaUtils.stickerBitmap);
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------ stickers and text

    public final void addStickerView(Bitmap bitmap, int drawableId) {
        try {
            StickerView view = new StickerView(this);
            if (bitmap != null) {
                // A decoded file is set as a bitmap; a bundled sticker is set by its drawable id.
                view.setBitmapWithOffset(0, bitmap, null);
            } else {
                view.setImageResource(drawableId);
            }
            view.setOperationListener(new StickerOverlayListener(this, view));
            stickerLayout.addView(view, new RelativeLayout.LayoutParams(-1, -1));
            // The sticker that was active leaves edit first, then the new one becomes active and
            // editable.
            clearStickerSelection();
            commitActiveOverlay();
            activeSticker = view;
            view.setInEdit(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addTextSticker(TextSticker sticker, ShadowSettings settings) {
        try {
            // The settings object is shared with the sticker, so later option changes made through
            // textSettings reach this sticker.
            sticker.settings = settings;
            sticker.text = settings.text;
            sticker.setShadowLayer(settings.shadowRadius, settings.shadowDx, settings.shadowDy, settings.shadowColor);
            sticker.setTextColor(settings.textColor);
            // The font comes from the settings' fontIndex, not from the activity's fontIndex.
            sticker.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[settings.fontIndex]));
            sticker.resizeText();
            stickerCanvas.setConstrained(true);
            stickerCanvas.addSticker(sticker);
            textSticker = sticker;
            textSettings = settings;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the text options. Shown from the text dialog's done, the entered text goes
     * onto the preview and, 300 ms later when the preview is laid out, onto a new text sticker or
     * the one being edited (ApplyTextRunnable).
     */
    public final void setTextPanelVisible(boolean visible) {
        // The text is applied only when the options open from the dialog; opening them by touching
        // a sticker skips this part.
        if (visible && textDialog != null && textDialog.isShowing()) {
            try {
                textDialog.dismiss();
                previewText.setText(textInput.getText().toString());
                previewText.setShadowLayer(1.5f, shadowOffset, shadowOffset, shadowColor);
                previewText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[fontIndex]));
                // A new sticker is made when the dialog was not editing one or no sticker exists;
                // an existing one is only re-applied if the text changed.
                boolean isNew = !isTextEditing || textSticker == null;
                if (isNew || isTextChanged) {
                    new android.os.Handler(android.os.Looper.getMainLooper())
                            .postDelayed(new app.collage.listeners.ApplyTextRunnable(this, isNew), 300L);
                }
                // Reset each time, so the next dialog starts as new text unless the edit path sets
                // it again.
                isTextEditing = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        textPanelVisible = visible;
        textOptionsPanel.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The main toolbar goes INVISIBLE while the options show, keeping its space in the layout.
        bottomPanel.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    public final void setKeyboardVisible(boolean visible) {
        keyboardVisible = visible;
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm == null) {
                return;
            }
            if (visible) {
                // SHOW_IMPLICIT asks for the keyboard without forcing it; hiding uses the text
                // field's window token.
                imm.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
            } else {
                imm.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The text dialog closes (back key or close button); an edit keeps the options open. */
    @Override
    public final void onBack(boolean isBack) {
        try {
            if (textDialog != null && textDialog.isShowing()) {
                textDialog.dismiss();
            }
            setKeyboardVisible(false);
            // When an existing sticker was being edited its options stay open; otherwise they
            // close with the dialog.
            if (!isTextEditing) {
                setTextPanelVisible(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------ filters

    @Override
    public final void onFilterSelected(FilterItem item) {
        try {
            // The cell and its view are taken now, so a selection change during the job does not
            // change which cell gets the result.
            final int cell = selectedPhoto;
            final CurvedImageView view = getCell(cell);
            if (view == null || collageSession == null || cell - 1 >= collageSession.images.size()) {
                return;
            }
            // Filters always start from the unfiltered session photo, so picking two filters in a
            // row does not stack them.
            final Bitmap original = collageSession.images.get(cell - 1);
            final ImageFilters.FilterType type = item.filterType;
            disposables.add(Observable.just(cell).map(new io.reactivex.rxjava3.functions.Function<Integer, Object>() {
                @Override
                public Object apply(Integer c) {
                    // processBitmap runs on an io thread and its result replaces the cell's slot
                    // bitmap; ImageLoadCallback then handles the view on the main thread.
                    setSlotBitmap(c, view.processBitmap(original, type));
                    return c;
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserverAdapter(new ImageLoadCallback(this, null, view))));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Lets an Observer be added to the CompositeDisposable. */
    public static final class DisposableObserverAdapter extends DisposableObserver<Object> {
        public final io.reactivex.rxjava3.core.Observer<Object> observer;

        public DisposableObserverAdapter(io.reactivex.rxjava3.core.Observer<Object> observer) {
            this.observer = observer;
        }

        @Override
        public void onStart() {
            // The wrapped observer gets this adapter as its Disposable, so disposing either one
            // stops the same subscription.
            observer.onSubscribe(this);
        }

        @Override
        public void onNext(Object o) {
            observer.onNext(o);
        }

        @Override
        public void onError(Throwable e) {
            observer.onError(e);
        }

        @Override
        public void onComplete() {
            observer.onComplete();
        }
    }

    // ------------------------------------------------------------------ FrameCallback

    /** The fragment shows cell n: the slot bitmap goes in. */
    public final void showCell(int cell) {
        // The 1-based cell becomes the 0-based index that setCollageBitmap expects.
        setCollageBitmap(slotBitmap(cell), cell - 1);
    }

    /** The first step of the fragment's view: the margins of the chosen variant, then cell 1. */
    @Override
    public void onRefresh() {
        // The margins of the chosen variant go on first, so cell 1 appears already styled.
        applyCellStyle();
        showCell(1);
    }

    @Override
    public void onLoad() {
        // Each of the callbacks from onLoad to onHide fills one cell, 2 to 8, from its slot.
        showCell(2);
    }

    @Override
    public void onUpdate() {
        showCell(3);
    }

    @Override
    public void onDismiss() {
        showCell(4);
    }

    @Override
    public void onClose() {
        showCell(5);
    }

    @Override
    public void onSelect() {
        showCell(6);
    }

    @Override
    public void onReset() {
        showCell(7);
    }

    @Override
    public void onHide() {
        showCell(8);
    }

    /** Square blur background: the first photo, blurred, behind the cells. */
    @Override
    public void onFinish() {
        try {
            // The first photo is blurred with radius at least 1 and placed behind the cells.
            binding.backgroundImage.setImageBitmap(blurBitmap(MediaUtils.originalBitmap, Math.max(1, blurProgress)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPhotoChanged(int cell) {
        // Re-applies the session's stored filter after the fragment changes that cell's photo.
        applyColorMatrix(cell);
    }

    @Override
    public void onPositionChanged(int cell) {
        // Only the selection is recorded; no cell content changes here.
        selectIndex(cell);
        bitmapLoaded = false;
    }

    /** "Yes" in the delete dialog: the photo of the selected cell is replaced from the gallery. */
    @Override
    public void onShow() {
        try {
            // The cell comes from the fragment's deletePosition, so the gallery result replaces
            // the photo the dialog was opened for.
            selectedPhoto = collageFragment != null ? collageFragment.deletePosition : selectedPhoto;
            Intent intent = new Intent(getApplicationContext(), com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity.class);
            intent.putExtra("from_main", true);
            startActivityForResult(intent, REQUEST_REPLACE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setPreviewBitmap(Bitmap bitmap, int position) {
        try {
            if (bitmap != null) {
                // The preview is scaled to targetSize on its longer side; the position is stored
                // in the session as it is given, without the minus one that selectIndex applies.
                binding.collageImage.setImageBitmap(scaleBitmap(bitmap, targetSize));
            }
            if (collageSession != null) {
                collageSession.selectedIndex = position;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
