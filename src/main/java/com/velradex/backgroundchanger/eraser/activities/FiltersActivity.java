/*
 * Edits a saved photo: it renders colour filters and brightness, contrast, saturation and hue on
 * it, lays bundled, local or downloaded overlays over it at adjustable opacity, and stacks picture
 * stickers and styled text above. Filter renders run on an RxJava io thread and report on the main
 * thread to an observer that resets or restores the four sliders and rolls back a failed filter.
 * The overlay list is one adapter over three shared lists, and selectOverlay slices a tapped
 * position the same way. Text style lives in shadowSettings, which the text panels share. onCreate
 * must run first, because it fills the directories, lists and views that every other method reads.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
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

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.AllImageView1;
import com.velradex.backgroundchanger.eraser.DiscreteSeekBar;
import com.velradex.backgroundchanger.eraser.EditTextBackEvent;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.TwoLineSeekBar;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.layoutManager.LinearLayoutManagerWrapper;
import com.velradex.backgroundchanger.eraser.pojo.UserData;
import com.velradex.backgroundchanger.eraser.seekBar.ColorPickerSeekBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Objects;

import app.background.BackgroundAssets;
import app.background.BackgroundTaskFunction;
import app.background.ImageCallbackDelegate;
import app.background.MediaUtils;
import app.background.ShadowSettings;
import app.background.StickerView;
import app.background.CloseClickListener;
import app.background.ActionClickListener;
import app.background.TextClickListener;

import app.gl.ImageFilters.FilterType;

import app.listeners.ApplyStickerTask;
import app.listeners.FiltersTabClickListener;
import app.listeners.ShadowSliderListener2;
import app.listeners.ActionClickListener3;
import app.listeners.StickerEditListener;
import app.listeners.FilterItemClickListener;
import app.listeners.ActionClickListener7;
import app.listeners.ToolbarClickListener3;
import app.listeners.ToolbarActionClickListener;
import app.listeners.MultiClickListener;
import app.listeners.ToolbarClickListener;
import app.listeners.ClickDispatcher;
import app.listeners.EditorActionHandler;
import app.listeners.NavigationClickListener;
import app.listeners.ActionClickListener4;
import app.listeners.LogFailureListener;

import app.ads.util.NetworkChecker;
import app.events.MultiTask;

import app.filters.FilterAdapter;
import app.filters.FilterItem;
import app.clicks.CancelClickListener;
import app.callbacks.LayoutRunnable;
import app.callbacks.ColorOptionsClickListener;
import app.files.FileNameComparator;
import app.base.BaseActivity;
import app.dialog.LoadingDialog;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Implements three callback interfaces so the filter strip, the image view and the text editor can
 * call back into this screen; onCreate hands the activity to the editor as its back-key listener
 * through backKeyRef.
 */
public class FiltersActivity extends BaseActivity implements FilterAdapter.FilterSelectorListener, AllImageView1.TouchListener, EditTextBackEvent.BackKeyListener {
    public static final int DEFAULT_MODE = 0;

    public HorizontalScrollView filtersScroll;
    public RelativeLayout checkeredRelative, midRelative;
    public RecyclerView overlayRecycler;
    public View topView;
    public ImageView overlayImage;

    public AllImageView1 imageView;
    public RecyclerView filtersRecycler;
    public FilterAdapter filterAdapter;

    /**
     * imagePath comes from the launch intent or from saved state. appDirectory and
     * overlayDirectory are absolute folders that onCreate builds from MediaUtils.getStoragePath.
     * latestOverlay holds the file name of the last overlay picked for download, and the overlay
     * adapter compares against it in "download_latest" mode.
     */
    public String imagePath, overlayDirectory, appDirectory, latestOverlay;
    /**
     * A weak reference to this activity, used as the Context for the dialogs, views and stickers
     * built in onCreate; onDestroy clears it.
     */
    public WeakReference<Context> contextRef;
    public UserData userData;
    /**
     * downloadableOverlays holds the URLs not yet on disk, and localOverlayPaths holds the
     * absolute paths of overlay images already in overlayDirectory. OverlayAdapter stores
     * references to these same list objects, so what it shows follows their contents once it is
     * notified.
     */
    public ArrayList<String> downloadableOverlays, localOverlayPaths;
    /**
     * selectOverlay sets these when a download row is tapped. downloadIndex is the row's index
     * inside downloadableOverlays, and downloadOffset is the adapter position of the first
     * download row, so their sum gives back the adapter position.
     */
    public int downloadIndex, downloadOffset;
    public Dialog progressDialog, textDialog;
    public File overlayFolder;
    public Animation bounceAnimation;
    /**
     * Asset file names under the fonts folder. fontIndex and FontAdapter positions index this
     * array, so its order is the order fonts appear in the picker and its length is the picker's
     * row count.
     */
    public final String[] fontFiles = {"font1.ttf", "font2.ttf", "font3.ttf", "font4.TTF", "font5.ttf", "font6.ttf", "font7.ttf", "font8.TTF", "font9.ttf", "font10.otf", "font11.ttf", "font12.ttf", "font13.ttf", "font14.ttf", "font15.ttf", "font16.TTF", "font17.TTF", "font18.ttf", "font19.ttf", "font20.ttf"};
    /**
     * These are slider values as the TwoLineSeekBars report them, and the image view receives each
     * one divided by 10. The listeners in onCreate keep them current, so onSubscribe can put them
     * back after a request-203 return. shadowOffset is used as both the x and the y shadow offset
     * of the preview text in applyTextStyle.
     */
    public float brightnessLevel = 0.1f, saturationLevel = 0.0f, contrastLevel = 0.0f, hueLevel = 0.0f, shadowOffset = 0.9f;
    public int maxHeight, maxWidth, margin;
    public TwoLineSeekBar brightnessSeekBar, contrastSeekBar, saturationSeekBar, hueSeekBar;
    /**
     * One-shot flag. onActivityResult sets it on an OK result for request 203, so that the next
     * render's onSubscribe reapplies the stored slider values instead of resetting them;
     * onSubscribe then clears it.
     */
    public boolean restoreEdits;
    public LinearLayoutManagerWrapper overlayLayoutManager;
    public RelativeLayout filtersLayout, opacityLayout, mainLayout, textLayout;
    public TextView brightnessValue, contrastValue, saturationValue, hueValue, previewText;
    public CardView textDecorateCard, textOptions;
    public ProgressBar loadingProgress;
    public DisplayMetrics displayMetrics;
    public View editBar, filtersBar;
    public FrameLayout loadingFrame;
    public LinearLayout editLinearLayout, textColorLayout, textFontLayout, keyboardLayout;
    public WeakReference<FilterAdapter.FilterSelectorListener> filterSelectorRef;
    public LoadingDialog loadingDialog;
    /**
     * Holds the overlay download subscription. onDestroy disposes it and sets the field to null,
     * so a later downloadOverlays call throws inside its try and is only logged.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * 1 means no text panel is open. onBackPressed closes the text options when the value is 2,
     * and hideTextOptions, resetTextEdit and onBack set it back to 1.
     */
    public int panelState = 1;
    public RelativeLayout textSizeLayout, textWholeLayout;
    public ImageView cancelButton, doneButton;
    public ColorPickerSeekBar textColorSeekBar, shadowColorSeekBar;
    /**
     * These are the colours and seek positions of the text and shadow colour bars. The colour
     * listeners in onCreate copy each pair into shadowSettings, and refreshPanels writes the
     * stored positions back to the bars. fontIndex selects from fontFiles and starts at 0.
     */
    public int textColorProgress = 1791, shadowColorProgress = 1791, textColor = Color.WHITE, shadowColor = Color.WHITE, fontIndex;
    public EditTextBackEvent textEditor;
    public Slider shadowSlider;
    public WeakReference<EditTextBackEvent.BackKeyListener> backKeyRef;
    /**
     * The shared style of the text sticker being edited: text, colours, colour-bar positions,
     * shadow offset and geometry, and font index. The panel listeners write into it and
     * refreshPanels reads from it, so while it is null their calls fail inside their try blocks.
     */
    public ShadowSettings shadowSettings;
    public FontAdapter fontAdapter;
    /**
     * activeSticker is the picture sticker in edit mode; there is at most one, because
     * addStickerView turns the previous one off. stickerView is the text-sticker layer that
     * onCreate adds to textLayout, and textSticker is the text sticker whose colours the colour
     * bars change.
     */
    public StickerView activeSticker;
    public sticker.TextSticker textSticker;
    public sticker.StickerView stickerView;
    /**
     * inTextMode makes the text watcher compare the editor against shadowSettings.text, setting
     * textModified when they differ. It also makes onBack close the text options instead of only
     * resetting panelState.
     */
    public boolean inTextMode, textModified;
    public long lastTapTime;

    /**
     * Copies shadowSettings back into whichever text sub-panels are visible, so they show the
     * current sticker's font, colour-bar positions and shadow size. The size slider shows the
     * offset times 10, so an offset of 0.9 puts the slider at 9. The three checks are independent,
     * so every visible panel is refreshed. An exception, for example from a null shadowSettings,
     * is logged and skips the remaining checks.
     */
    public static void refreshPanels(FiltersActivity activity) {
        try {
            if (activity.textFontLayout.getVisibility() == View.VISIBLE) {
                if (activity.fontAdapter != null) {
                    // fontIndex must change before notifyDataSetChanged, because FontAdapter marks
                    // the row whose position equals fontIndex as selected.
                    activity.fontIndex = activity.shadowSettings.fontIndex;
                    activity.fontAdapter.notifyDataSetChanged();
                }
            }
            if (activity.textColorLayout.getVisibility() == View.VISIBLE) {
                activity.textColorSeekBar.setProgress(activity.shadowSettings.textColorProgress);
                activity.shadowColorSeekBar.setProgress(activity.shadowSettings.shadowColorProgress);
            }
            if (activity.textSizeLayout.getVisibility() == View.VISIBLE) {
                activity.shadowSlider.setValue(activity.shadowSettings.shadowOffset * 10F);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a filter-strip position to a FilterType on the image view: 0 is Normal and 1 to 20 are
     * Filter1 to Filter20, so position 7 sets Filter7. Any other index matches no case and leaves
     * the type as it was. It only calls setType; onError uses it to restore the previous filter
     * after a failed render. The activity argument is not read.
     */
    public static void applyFilterType(FiltersActivity activity, AllImageView1 imageView, int filterIndex) {
        try {
            switch (filterIndex) {
                case 0: imageView.setType(FilterType.Normal);
                    break;

                case 1: imageView.setType(FilterType.Filter1);
                    break;

                case 2: imageView.setType(FilterType.Filter2);
                    break;

                case 3: imageView.setType(FilterType.Filter3);
                    break;

                case 4: imageView.setType(FilterType.Filter4);
                    break;

                case 5: imageView.setType(FilterType.Filter5);
                    break;

                case 6: imageView.setType(FilterType.Filter6);
                    break;

                case 7: imageView.setType(FilterType.Filter7);
                    break;

                case 8: imageView.setType(FilterType.Filter8);
                    break;

                case 9: imageView.setType(FilterType.Filter9);
                    break;

                case 10: imageView.setType(FilterType.Filter10);
                    break;

                case 11: imageView.setType(FilterType.Filter11);
                    break;

                case 12: imageView.setType(FilterType.Filter12);
                    break;

                case 13: imageView.setType(FilterType.Filter13);
                    break;

                case 14: imageView.setType(FilterType.Filter14);
                    break;

                case 15: imageView.setType(FilterType.Filter15);
                    break;

                case 16: imageView.setType(FilterType.Filter16);
                    break;

                case 17: imageView.setType(FilterType.Filter17);
                    break;

                case 18: imageView.setType(FilterType.Filter18);
                    break;

                case 19: imageView.setType(FilterType.Filter19);
                    break;

                case 20: imageView.setType(FilterType.Filter20);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders imageView from uri with the given filter. BackgroundTaskFunction maps the uri on an
     * io thread, and ImageCallbackDelegate receives the result on the main thread and forwards the
     * callbacks to the observer built here. A null uri does nothing at all: no spinner and no
     * slider reset.
     */
    public final void loadFilteredImage(Uri uri, FilterType filterType, AllImageView1 imageView) {
        if (uri != null) {
            FilterObserver listener = new FilterObserver() {
                @Override
                public void onComplete() {
                    try {
                        loadingProgress.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSubscribe(Disposable disposable) {
                    // The spinner shows while the render runs; onComplete and onError hide it
                    // again.
                    loadingProgress.setVisibility(View.VISIBLE);
                    try {
                        // After a request-203 return the stored slider values are restored, and
                        // the flag is then cleared so the next filter tap resets instead. For
                        // example, a stored brightness of 45 sets the bar to 45 and the image to
                        // 4.5.
                        if (restoreEdits) {
                            brightnessSeekBar.setValue(brightnessLevel);
                            imageView.setBright(brightnessLevel / 10F);
                            contrastSeekBar.setValue(contrastLevel);
                            imageView.setContrast(contrastLevel / 10F);
                            saturationSeekBar.setValue(saturationLevel);
                            imageView.setSaturation(saturationLevel / 10F);
                            hueSeekBar.setValue(hueLevel);
                            imageView.setHue(hueLevel / 10F);
                            restoreEdits = false;
                        } else {
                            brightnessSeekBar.setValue(0.1F);
                            imageView.setBright(0.1F);
                            contrastSeekBar.setValue(0.0F);
                            imageView.setContrast(0);
                            saturationSeekBar.setValue(0.0F);
                            imageView.setSaturation(0);
                            hueSeekBar.setValue(0.0F);
                            imageView.setHue(0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    try {
                        // A NullPointerException or OutOfMemoryError produces the low-memory
                        // toast, and every other error produces the generic one. The spinner is
                        // hidden first so that it does not stay up after a failure.
                        loadingProgress.setVisibility(View.GONE);
                        FilterAdapter adapter = filterAdapter;
                        // Rolls the selection back to the previous filter and re-applies it, so the
                        // highlighted item and the image's filter type agree again after a failed
                        // render.
                        int currentFilter = adapter.selectedPosition;
                        int previousFilter = adapter.previousPosition;
                        adapter.setSelectedPosition(previousFilter);
                        // Both the failed row and the restored row are rebound, so each redraws
                        // its highlight.
                        filterAdapter.notifyItemChanged(currentFilter);
                        filterAdapter.notifyItemChanged(previousFilter);
                        applyFilterType(FiltersActivity.this, imageView, previousFilter);
                        (!(throwable instanceof NullPointerException) && !(throwable instanceof OutOfMemoryError) ? Toast.makeText(getApplicationContext(), "Undetermined operation", Toast.LENGTH_SHORT) : Toast.makeText(getApplicationContext(), "Less memory to process.", Toast.LENGTH_SHORT)).show();
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onNext(Object result) {
                    String resultPath = (String)result;
                }
            };

            // The view's type is set before subscribing; if the render fails, onError replaces it
            // through applyFilterType.
            imageView.type = filterType;

            Observable<Uri> source = Observable.just(uri);
            BackgroundTaskFunction function = new BackgroundTaskFunction(imageView, 0);
            source.map(function)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ImageCallbackDelegate(imageView, listener));
        }
    }

    /**
     * When the network is available, MultiTask kind 3 runs on an io thread over a single-item
     * source, and FiltersLoadCallback receives its result on the main thread. The callback is
     * added to disposables so onDestroy can cancel it. Without network only a toast appears.
     * selectOverlay sets downloadIndex, downloadOffset and latestOverlay before calling this.
     */
    public final void downloadOverlays() {
        try {
            if (NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                CompositeDisposable disposables = this.disposables;
                Observable<String> source = Observable.just("");
                MultiTask task = new MultiTask(this, 3);
                Observable<Object> observable = source.map(task)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                FiltersLoadCallback callback = new FiltersLoadCallback(this);
                observable.subscribe(callback);
                disposables.add(callback);
            } else{
                Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the text option panels and brings back the main tools and the done and cancel
     * buttons, but only when textOptions is showing; otherwise it does nothing, not even a
     * panelState change. The inner try lets the main layout come back even if one of the panel
     * views is null.
     */
    public final void hideTextOptions() {
        try {
            if (textOptions != null && textOptions.getVisibility() == View.VISIBLE) {
                try {
                    textDecorateCard.setVisibility(View.GONE);
                    textOptions.setVisibility(View.GONE);
                    textWholeLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mainLayout.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
                panelState = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFilterSelected(FilterItem item) {
        FilterType filterType = item.filterType;
        loadFilteredImage(Uri.fromFile(new File(appDirectory + "/savedImage.jpg")), filterType, imageView);
    }

    /**
     * Adds a picture sticker over the image. A non-null bitmap is used as is; otherwise resId is
     * used, which is how onActivityResult passes a bundled sticker with a null bitmap. The sticker
     * fills textLayout and is added after stickerView, so it draws above the text layer, and it
     * becomes the only sticker in edit mode. The inner try keeps the sticker on screen even if
     * switching the edit state fails.
     */
    public final void addStickerView(Bitmap bitmap, int resId) {
        try {
            StickerView sticker = new StickerView(contextRef.get());
            if (bitmap != null) {
                sticker.setBitmapWithOffset(0, bitmap, null);
            } else {
                sticker.setImageResource(resId);
            }
            sticker.setOperationListener(new StickerEditListener(this, sticker));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            textLayout.addView(sticker, params);
            textLayout.invalidate();
            sticker.invalidate();
            // Unlocking the text layer and dropping its handling sticker means no text sticker
            // stays selected while the new picture sticker is edited.
            try {
                stickerView.setLocked(false);
                stickerView.handlingSticker = null;
                if (activeSticker != null) {
                    activeSticker.setInEdit(false);
                }
                activeSticker = sticker;
                sticker.setInEdit(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the text options are visible, this does what hideTextOptions does and also unlocks the
     * text layer. In every case the active picture sticker leaves edit mode. The activeSticker
     * reference itself is kept, so addStickerView can still switch it off later.
     */
    public final void resetTextEdit() {
        try {
            if (textOptions != null && textOptions.getVisibility() == View.VISIBLE) {
                try {
                    stickerView.setLocked(false);
                    stickerView.handlingSticker = null;
                    try {
                        textDecorateCard.setVisibility(View.GONE);
                        textOptions.setVisibility(View.GONE);
                        textWholeLayout.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mainLayout.setVisibility(View.VISIBLE);
                    doneButton.setVisibility(View.VISIBLE);
                    cancelButton.setVisibility(View.VISIBLE);
                    panelState = 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (activeSticker != null) {
                activeSticker.setInEdit(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onTouchDown() {
        resetTextEdit();
    }

    /**
     * Draws a view into a new bitmap of the view's size. ARGB_8888 takes four bytes per pixel and
     * RGB_565 takes two, so a 1080 by 1920 view needs 8,294,400 bytes at first and 4,147,200 on
     * the retry after an OutOfMemoryError. It returns null for a null view, when both allocations
     * fail, or on any other exception, such as the zero width or height createBitmap rejects
     * before layout.
     */
    public final Bitmap captureView(View view) {
        Bitmap bitmap = null;
        if (view != null) {
            try {
                bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            } catch (OutOfMemoryError e) {
                // Retry with a lower-quality config
                try {
                    bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
                } catch (OutOfMemoryError e2) {
                    e2.printStackTrace();
                }
                if (bitmap != null) {
                    view.draw(new Canvas(bitmap));
                }
            } catch (Exception ex) {
                Log.d("ScreenShotActivity", "Failed to capture screenshot because:" + ex.getMessage());
            }
        }
        System.gc();
        return bitmap;
    }

    public final void onImageUpdated() {
    }

    /**
     * Builds the text preview: the editor text, a fixed size of 60, a shadow of radius 1.5 offset
     * by shadowOffset on both axes in shadowColor, and the font fontFiles[fontIndex].
     * ApplyStickerTask then runs 300 ms later on the main thread with textEdit, after this method
     * has returned. A fontIndex outside fontFiles throws and is logged before the task is posted,
     * so no sticker update follows.
     */
    public final void applyTextStyle(final boolean textEdit) {
        try {
            if (textEditor.getText() != null) {
                String text = textEditor.getText().toString();
                previewText.setText(text);
            }
            previewText.setTextSize(60.0f);
            previewText.setShadowLayer(1.5f, shadowOffset, shadowOffset, shadowColor);
            previewText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[fontIndex]));
            new Handler(Looper.getMainLooper()).postDelayed(new ApplyStickerTask(this, textEdit, 1), 300L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a stream at a power-of-two reduction and steps up one level for each
     * OutOfMemoryError. A stream that cannot mark is wrapped in a BufferedInputStream, because the
     * retry must reset to the start. Marking with Integer.MAX_VALUE keeps the mark valid however
     * much the failed decode read. It returns null when decoding fails for any other reason or
     * when the reset throws.
     */
    public final Bitmap decodeSampled(InputStream inputStream, int sampleLevel) {
        Bitmap bitmap = null;
        InputStream in = inputStream.markSupported() ? inputStream : new BufferedInputStream(inputStream);
        in.mark(Integer.MAX_VALUE);
        try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize is 2 raised to sampleLevel, so level 0 decodes at full size and
                // level 2 decodes at a quarter of the width and height. An OutOfMemoryError
                // retries one level higher from the stream's start, which halves each side again.
                options.inSampleSize = (int) Math.pow(2.0d, sampleLevel);
                bitmap = BitmapFactory.decodeStream(in, null, options);
            } catch (OutOfMemoryError e) {
                try {
                    in.reset();
                    // The recursive call gets the stream that already supports mark, so it is not
                    // wrapped again and marks the same starting point again.
                    bitmap = decodeSampled(in, sampleLevel + 1);
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        return bitmap;
    }

    /**
     * Sizes midRelative to the bitmap's aspect ratio within maxWidth by maxHeight. It first fits
     * the height, and falls back to fitting the width when that is too wide. With maxWidth 1000
     * and maxHeight 1200, a 2000 by 1000 bitmap gives ratio 2 and width 2400, which is over 1000,
     * so the area becomes 1000 by 500. A 1000 by 2000 bitmap gives 600 by 1200. A null bitmap
     * throws and leaves the layout unchanged.
     */
    public final void resizeImageArea(Bitmap selectedBitmap) {
        try {
            float aspectRatio = (float) selectedBitmap.getWidth() / (float) selectedBitmap.getHeight();
            int layoutWidth = (int) (aspectRatio * ((float) maxHeight));
            int layoutHeight = maxHeight;
            if (layoutWidth > maxWidth) {
                layoutWidth = maxWidth;
                layoutHeight = (int) (((float) maxWidth) / aspectRatio);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutWidth, layoutHeight);
            layoutParams.setMargins(margin, 0, 0, margin);
            layoutParams.addRule(13);
            midRelative.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 203) {
            MediaUtils.isPremium = false;
            if (resultCode != RESULT_OK) {
                return;
            }
            try {
                // Must be set before loadFilteredImage, whose onSubscribe reads and clears it.
                restoreEdits = true;
                Uri uri = Uri.fromFile(new File(appDirectory + "/savedImage.jpg"));
                Bitmap bitmap = BitmapFactory.decodeFile(appDirectory + "/savedImage.jpg");
                resizeImageArea(bitmap);
                // The current type is captured and passed on, so the re-render keeps the filter
                // that was chosen.
                FilterType filterType = imageView.getType();
                imageView.setImageBitmap(bitmap);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                loadFilteredImage(uri, filterType, imageView);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        if (requestCode == 1000) {
            try {
                if (resultCode != RESULT_OK || intent == null) {
                    return;
                }
                // Both path and fromWhichTab must be present, even for stickerTab where path is
                // not read. clickPosition is 0 when the extra is absent, and an index outside
                // stickerIds throws and is logged.
                String fromTab = null;
                String path = null;
                int clickPosition = 0;
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    fromTab = extras.getString("fromWhichTab");
                    path = extras.getString("path");
                    clickPosition = extras.getInt("clickPosition");
                }
                if (path == null || fromTab == null) {
                    return;
                }
                // stickerTab results use the bundled resource at
                // BackgroundAssets.stickerIds[clickPosition]; any other tab decodes the file at
                // path.
                if (fromTab.equals("stickerTab")) {
                    addStickerView(null, BackgroundAssets.stickerIds[clickPosition]);
                } else {
                    addStickerView(BitmapFactory.decodeFile(path), 0);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Calls toggleSoftInput on InputMethodManager and shows the done and cancel buttons again,
     * which the text panel hides. Nothing happens if the service is unavailable.
     */
    public final void hideKeyboard() {
        try {
            InputMethodManager input = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (input != null) {
                input.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                doneButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any showing text dialog is dismissed first. With isLock true, the text option panel replaces
     * the main tools, done, cancel and the decorate card are hidden, and the method returns. With
     * isLock false, the text options close through hideTextOptions. The visibility block has its
     * own try, so a failure there is logged without reaching hideTextOptions.
     */
    public final void showTextOptions(boolean isLock) {
        try {
            if (textDialog != null && textDialog.isShowing()) {
                try {
                    textDialog.dismiss();
                    hideKeyboard();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (isLock) {
                try {
                    mainLayout.setVisibility(View.INVISIBLE);
                    doneButton.setVisibility(View.INVISIBLE);
                    cancelButton.setVisibility(View.INVISIBLE);
                    textWholeLayout.setVisibility(View.VISIBLE);
                    textOptions.setVisibility(View.VISIBLE);
                    textDecorateCard.setVisibility(View.GONE);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
                return;
            }
            hideTextOptions();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            if(disposables!=null) {
                disposables.dispose();
                disposables = null;
            }
            if(contextRef != null){
                contextRef.clear();
                contextRef = null;
            }
            if(backKeyRef != null){
                backKeyRef.clear();
                backKeyRef = null;
            }
            if (textDialog != null && textDialog.isShowing()) {
                textDialog.dismiss();
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        try {
            bundle.putParcelable("user_data", userData);
            bundle.putString("image_path", imagePath);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        try {
            if (filtersLayout.getVisibility() == View.VISIBLE) {
                filtersLayout.setVisibility(View.INVISIBLE);
                filtersScroll.setVisibility(View.VISIBLE);
                doneButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.VISIBLE);
            } else if (panelState == 2) {
                hideTextOptions();
                if (stickerView != null) {
                    stickerView.setLocked(false);
                    stickerView.handlingSticker = null;
                }
            } else if (overlayRecycler.getVisibility() == View.VISIBLE) {
                mainLayout.setVisibility(View.VISIBLE);
                overlayRecycler.setVisibility(View.INVISIBLE);
                opacityLayout.setVisibility(View.INVISIBLE);
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBack(boolean backPressed) {
        try {
            if (textDialog != null && textDialog.isShowing()) {
                textDialog.dismiss();
                hideKeyboard();
            }
            if (inTextMode) {
                hideTextOptions();
            } else {
                panelState = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupActivity();
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.filter_layout);
        try {
            filterSelectorRef = new WeakReference<>(FiltersActivity.this);
            backKeyRef = new WeakReference<>(FiltersActivity.this);
            // A first launch reads saved_image_path and user_data from the intent, and a
            // recreation reads image_path and user_data as written by onSaveInstanceState. A first
            // launch without extras throws here and skips the whole setup.
            if (bundle == null) {
                Bundle extras = getIntent().getExtras();
                imagePath = extras.getString("saved_image_path");
                userData = (UserData) extras.getParcelable("user_data");
            } else {
                userData = (UserData) bundle.getParcelable("user_data");
                imagePath = bundle.getString("image_path");
            }

            topView = findViewById(R.id.top_view);
            imageView = findViewById(R.id.imageView);

            overlayImage = findViewById(R.id.overlay);

            loadingFrame = findViewById(R.id.loading_frame_layout);
            LinearLayout overlayLinearLayout = findViewById(R.id.overlay_linear);
            bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
            // topView takes BackgroundChangerApplication.statusBarHeight when it is positive and
            // collapses to zero otherwise.
            if (BackgroundChangerApplication.statusBarHeight > 0) {
                topView.getLayoutParams().height = BackgroundChangerApplication.statusBarHeight;
                topView.setBackgroundColor(Color.WHITE);
            } else {
                topView.getLayoutParams().height = 0;
            }

            contextRef = new WeakReference<>(FiltersActivity.this);
            Context loadingContext = contextRef.get();
            LoadingDialog dialog = new LoadingDialog(loadingContext);
            dialog.setSpinStyle();
            dialog.windowColor = ContextCompat.getColor(contextRef.get(), R.color.White);
            dialog.dimAmount = 0.5F;
            dialog.cornerRadius = 2.0F;
            dialog.applySettings();
            int labelColor = getResources().getColor(R.color.grey_600);
            dialog.setLabel(labelColor, "Downloading Frame...");
            dialog.animationSpeed = 2;
            loadingDialog = dialog;
            // overlayDirectory must be set before loadLocalOverlays and loadDownloadableOverlays,
            // which both list it. Each of them also creates the folder if it is missing.
            overlayDirectory = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Overlay";
            overlayFolder = new File(overlayDirectory);
            if (!overlayFolder.exists()) {
                overlayFolder.mkdirs();
            }
            progressDialog = new Dialog(contextRef.get(), R.style.DialogSlideAnimationTopDown);
            progressDialog.requestWindowFeature(1);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
            // appDirectory is the parent of the overlay folder; onFilterSelected and
            // onActivityResult read savedImage.jpg from it.
            appDirectory = new File(MediaUtils.getStoragePath(getApplicationContext()), "/Background Changer of Photos").getAbsolutePath();

            textLayout = findViewById(R.id.text_layout);
            overlayLayoutManager = new LinearLayoutManagerWrapper();

            // downloadableOverlays is created before loadDownloadableOverlays clears and refills
            // it, and both lists exist before OverlayAdapter receives them. The adapter starts in
            // "download_previous" mode, so no corner label shows here.
            downloadableOverlays = new ArrayList<>();
            loadLocalOverlays();
            loadDownloadableOverlays();
            opacityLayout = findViewById(R.id.opacity_relative);
            DiscreteSeekBar opacityDiscreteSeekBar = findViewById(R.id.opacity_seekBar);
            // Starts fully opaque. The listener below maps progress to alpha, so 100 gives 1.0 and
            // 40 gives 0.4.
            opacityDiscreteSeekBar.setProgress(100);
            overlayRecycler = findViewById(R.id.overlay_recycler);
            overlayRecycler.setLayoutManager(overlayLayoutManager);
            OverlayAdapter overlayAdapter = new OverlayAdapter(BackgroundAssets.overlayIds, localOverlayPaths, downloadableOverlays, "download_previous");
            overlayRecycler.setAdapter(overlayAdapter);
            // The text layer fills textLayout and is added first, so picture stickers added later
            // by addStickerView draw above it.
            stickerView = new sticker.StickerView(contextRef.get());
            stickerView.setLocked(false);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            stickerView.setLayoutParams(params);
            textLayout.addView(stickerView);

            loadingProgress = findViewById(R.id.loading_progress_bar);
            midRelative = findViewById(R.id.midRelative);
            mainLayout = findViewById(R.id.main);
            checkeredRelative = findViewById(R.id.checkered_relative);

            filtersScroll = findViewById(R.id.horizontalScrollView);
            final LinearLayout filterLinearLayout = findViewById(R.id.filters_linear);
            // Posted to midRelative's message queue, so LayoutRunnable runs later on the main
            // thread and not during onCreate.
            midRelative.post(new LayoutRunnable(FiltersActivity.this, 2));
            imageView.setInterfaceContext(contextRef.get());

            filtersRecycler = findViewById(R.id.filters_recycle);
            Context context = this.contextRef.get();
            LinearLayoutManagerWrapper filtersLayoutManager = new LinearLayoutManagerWrapper();
            filtersRecycler.setLayoutManager(filtersLayoutManager);
            filtersLayout = findViewById(R.id.filters_rel_layout);
            View filterIcon = findViewById(R.id.show_filter_relative_layout);
            View editIcon = findViewById(R.id.show_edit_relative_layout);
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

            // Each bar's track and thumb are set up before its first value is set. The starting
            // values, 0.1 for brightness and 0 for the others, are the same values onSubscribe
            // resets to.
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

            // ToolbarClickListener kind 3 shows the filter strip and CancelClickListener kind 4 the
            // sliders, so each goes on its own tab.
            filterIcon.setOnClickListener(new ToolbarClickListener(FiltersActivity.this, 3));
            editIcon.setOnClickListener(new CancelClickListener(FiltersActivity.this, 4));
            overlayLinearLayout.setOnClickListener(new ClickDispatcher(FiltersActivity.this, 3));
            opacityDiscreteSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(int progress) {
                    try {
                        overlayImage.setAlpha((float)progress / 100);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStartTrackingTouch() {
                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                }
            });
            brightnessSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
                @Override
                public void onSeekStopped() {
                }

                @Override
                public void onSeekChanged(float progressValue) {
                    try {
                        // The label shows the value divided by 10 and truncated, while the image
                        // gets the exact quotient: 45 shows "4" and applies 4.5, and -7 shows "0"
                        // because the int cast truncates toward zero. Contrast, saturation and hue
                        // below use the same scaling, and each keeps its raw value in its level
                        // field.
                        brightnessValue.setText(Integer.toString((int) (progressValue / 10F)));
                        imageView.setBright(progressValue / 10F);
                        brightnessLevel = progressValue;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            contrastSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
                @Override
                public void onSeekStopped() {
                }

                @Override
                public void onSeekChanged(float contrast) {
                    try {
                        contrastValue.setText(Integer.toString((int) (contrast / 10F)));
                        imageView.setContrast(contrast / 10F);
                        contrastLevel = contrast;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            saturationSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
                @Override
                public void onSeekStopped() {
                }

                @Override
                public void onSeekChanged(float saturation) {
                    try {
                        saturationValue.setText(Integer.toString((int) (saturation / 10F)));
                        imageView.setSaturation(saturation / 10F);
                        saturationLevel = saturation;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            hueSeekBar.setOnSeekChangeListener(new TwoLineSeekBar.OnSeekChangeListener() {
                @Override
                public void onSeekStopped() {
                }

                @Override
                public void onSeekChanged(float hue) {
                    try {
                        hueValue.setText(Integer.toString((int) (hue / 10F)));
                        imageView.setHue(hue / 10F);
                        hueLevel = hue;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            filterLinearLayout.setOnClickListener(new FiltersTabClickListener(FiltersActivity.this, 2));

            cancelButton = findViewById(R.id.cancel);
            doneButton = findViewById(R.id.done);

            doneButton.setOnClickListener(new ActionClickListener3(FiltersActivity.this, 0));
            cancelButton.setOnClickListener(new NavigationClickListener(FiltersActivity.this, 2));
            ((LinearLayout) findViewById(R.id.crop_linear)).setOnClickListener(new ActionClickListener4(FiltersActivity.this, 2));
            ((LinearLayout) findViewById(R.id.stickers_linear)).setOnClickListener(new ToolbarActionClickListener(FiltersActivity.this, 2));
            ((LinearLayout) findViewById(R.id.text_linear)).setOnClickListener(new TextClickListener(FiltersActivity.this, 3));
            textOptions = findViewById(R.id.text_options);
            textWholeLayout = findViewById(R.id.text_whole_layout);
            textColorLayout = findViewById(R.id.text_color_layout);
            textSizeLayout = findViewById(R.id.text_size_layout);
            textFontLayout = findViewById(R.id.text_font_layout);
            keyboardLayout = findViewById(R.id.keyboard_layout);
            LinearLayout colorOptions = findViewById(R.id.color_options_layout);
            final LinearLayout sizeOptions = findViewById(R.id.size_options_layout);
            LinearLayout fontOptions = findViewById(R.id.font_options_layout);
            textDecorateCard = findViewById(R.id.text_decorate_card_view);
            previewText = findViewById(R.id.preview_text_view);
            textColorSeekBar = findViewById(R.id.text_color_seek_bar);
            shadowColorSeekBar = findViewById(R.id.shadow_color_seek_bar);
            shadowSlider = findViewById(R.id.shadow_seek_bar);

            // The text entry dialog is built once and reused. Its window is sized and styled only
            // when getWindow returns non-null, and the editor gets this activity as its back-key
            // listener through backKeyRef.
            textDialog = new Dialog(contextRef.get());
            textDialog.requestWindowFeature(1);
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            Objects.requireNonNull(inflater);
            View inflate = inflater.inflate(R.layout.text_dialog1, null);
            textDialog.setContentView(inflate);
            if (textDialog.getWindow() != null) {
                textDialog.getWindow().getAttributes().width = -1;
                textDialog.getWindow().getAttributes().height = -1;
                textDialog.getWindow().setGravity(16);
                textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                textDialog.getWindow().setFlags(1024, 1024);
            }
            ImageView closeTextDialog = inflate.findViewById(R.id.close_text_dialog);
            final ImageView doneDialog = inflate.findViewById(R.id.done_text_dialog);
            textEditor = inflate.findViewById(R.id.edit_text_text_dialog);
            textEditor.requestFocus();
            textEditor.setKeyEvent(backKeyRef.get());
            textEditor.setCursorVisible(true);

            textEditor.setOnEditorActionListener(new EditorActionHandler(0, doneDialog));
            textEditor.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                // On each change while editing existing text, textModified records whether the
                // editor differs from shadowSettings.text. From 32 characters on, every change
                // shows a toast; the watcher itself does not shorten the text.
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (textEditor.getText() != null) {
                            if (inTextMode) {
                                textModified = !shadowSettings.text.equals(textEditor.getText().toString());
                            }
                            if (textEditor.getText().length() >= 32) {
                                Toast.makeText(getApplicationContext(), "Maximum length reached", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            closeTextDialog.setOnClickListener(new ActionClickListener7(FiltersActivity.this, 2));
            doneDialog.setOnClickListener(new ActionClickListener(FiltersActivity.this, 2));
            keyboardLayout.setOnClickListener(new ToolbarClickListener3(FiltersActivity.this, 2));
            colorOptions.setOnClickListener(new ColorOptionsClickListener(FiltersActivity.this, 1));
            sizeOptions.setOnClickListener(new CloseClickListener(FiltersActivity.this, 1));
            fontOptions.setOnClickListener(new MultiClickListener(FiltersActivity.this, 2));
            textColorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch() {
                }

                @Override
                public void onStopTrackingTouch() {
                }

                @Override
                public void onColorChanged(SeekBar seekBar, int selectedColor) {
                    try {
                        // The colour and the bar position go both into the fields and into
                        // shadowSettings; refreshPanels later restores the bar from the stored
                        // position. A null shadowSettings or textSticker throws and is logged,
                        // after the fields have already been updated.
                        textColor = selectedColor;
                        textColorProgress = seekBar.getProgress();
                        shadowSettings.textColor = textColor;
                        shadowSettings.textColorProgress = textColorProgress;
                        textSticker.setTextColor(shadowSettings.textColor);
                        stickerView.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            shadowColorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch() {
                }

                @Override
                public void onStopTrackingTouch() {
                }

                @Override
                public void onColorChanged(SeekBar seekBar, int selectedColor) {
                    try {
                        shadowColor = selectedColor;
                        shadowColorProgress = seekBar.getProgress();
                        shadowSettings.shadowColor = shadowColor;
                        shadowSettings.shadowColorProgress = shadowColorProgress;
                        // Only the colour comes from this bar. Radius and offsets come from
                        // shadowSettings, so the shadow keeps its size and offset when its colour
                        // changes.
                        textSticker.setShadowLayer(shadowSettings.shadowRadius, shadowSettings.shadowDx, shadowSettings.shadowDy, shadowSettings.shadowColor);
                        stickerView.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            shadowSlider.addOnChangeListener(new ShadowSliderListener2(FiltersActivity.this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists overlayDirectory into a new localOverlayPaths list, sorted with FileNameComparator,
     * and keeps the names ending in png or jpg. A new list object replaces the old one, so an
     * adapter built earlier still holds the old list. listFiles returns null when the path is not
     * a readable directory, and then the list stays empty.
     */
    public final void loadLocalOverlays() {
        try {
            localOverlayPaths = new ArrayList<>();
            File file = new File(overlayDirectory);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] files = file.listFiles();
            if (files != null && files.length > 0) {
                Arrays.sort(files, FileNameComparator.INSTANCE);
                for (File overlayFile : files) {
                    String name = overlayFile.getName();
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        localOverlayPaths.add(overlayFile.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Collects the overlay URLs whose file is not yet in the overlay folder
    public final void loadDownloadableOverlays() {
        try {
            // Clearing rather than replacing keeps the same list object that OverlayAdapter holds.
            downloadableOverlays.clear();
            File file = new File(overlayDirectory);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] files = file.listFiles();
            // When the folder has files, each of the first 28 overlayUrls entries is compared, by
            // the text after its last slash, against every file name. A URL whose last segment is
            // a.png is skipped when a.png exists. flag is reset after each match so the next URL
            // starts clean. An empty folder adds every URL without checking.
            if (files != null && files.length != 0) {
                String[] urls = BackgroundAssets.overlayUrls;
                boolean flag = false;
                for (int i = 0; i < 28; i++) {
                    String url = urls[i];
                    for (File overlayFile : files) {
                        if (url.substring(url.lastIndexOf("/") + 1).equals(overlayFile.getName())) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        downloadableOverlays.add(url);
                    } else {
                        flag = false;
                    }
                }
                return;
            }
            Collections.addAll(downloadableOverlays, BackgroundAssets.overlayUrls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Positions below 3 are bundled overlays, then local files, then downloadable ones
    public final void selectOverlay(int position, final int localCount) {
        final Integer[] overlayIds = BackgroundAssets.overlayIds;
        try {
            // Position 0 removes the overlay and hides the opacity bar, and positions 1 and 2 show
            // bundled overlayIds entries. This split must match the number of bundled rows that
            // OverlayAdapter draws from the same array.
            if (position < 3) {
                if (position == 0) {
                    opacityLayout.setVisibility(View.INVISIBLE);
                    overlayImage.setImageBitmap(null);
                } else {
                    opacityLayout.setVisibility(View.VISIBLE);
                    overlayImage.setImageResource(overlayIds[position]);
                }
                return;
            }
            // With 4 local files, position 5 becomes local index 2, and position 9 becomes
            // downloadIndex 2 with downloadOffset 7.
            position -= 3;
            if (position < localCount) {
                Bitmap bitmap = BitmapFactory.decodeFile(localOverlayPaths.get(position));
                overlayImage.setImageBitmap(bitmap);
                opacityLayout.setVisibility(View.VISIBLE);
                return;
            }
            downloadIndex = position - localCount;
            downloadOffset = localCount + 3;
            // Without network only a toast shows, but downloadIndex and downloadOffset have
            // already been stored.
            if (NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                opacityLayout.setVisibility(View.VISIBLE);
                // The file name the download is saved under, for the corner label.
                String url = downloadableOverlays.get(downloadIndex);
                latestOverlay = url.substring(url.lastIndexOf("/") + 1);
                downloadOverlays();
            } else {
                Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single list over three sources in a fixed order: bundled resource ids, then local file
     * paths, then download URLs, sliced by the current list sizes. With 3 ids, 4 paths and 5 URLs
     * there are 12 rows: position 5 is local path 2 and position 9 is URL 2. mode only affects the
     * corner label.
     */
    public final class OverlayAdapter extends RecyclerView.Adapter {
        public final FiltersActivity outer = FiltersActivity.this;
        public int layoutRes;
        public final Integer[] assetIds;
        public final ArrayList<String> downloadUrls;
        public final ArrayList<String> localPaths;
        public String mode;

        public OverlayAdapter(Integer[] overlayIds, ArrayList<String> localOverlays, ArrayList<String> downloadable, String mode) {
            assetIds = overlayIds;
            localPaths = localOverlays;
            downloadUrls = downloadable;
            this.mode = mode;
            layoutRes = R.layout.bg_item2;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            OverlayViewHolder overlayViewHolder = (OverlayViewHolder) viewHolder;
            try {
                overlayViewHolder.thumbnail.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            final Context context = FiltersActivity.this;
            try {
                try {
                    if (position < assetIds.length) {
                        Glide.with(context.getApplicationContext()).load(
                                assetIds[position]
                        ).into(
                                overlayViewHolder.thumbnail
                        );
                        overlayViewHolder.downloadCard.setVisibility(View.GONE);
                        overlayViewHolder.cornerLabel.setVisibility(View.INVISIBLE);
                    } else if (position < assetIds.length + localPaths.size()) {
                        Glide.with(context.getApplicationContext())
                                .load(localPaths.get(position - assetIds.length)).into(overlayViewHolder.thumbnail);
                        overlayViewHolder.downloadCard.setVisibility(View.GONE);
                        // The corner label appears only in "download_latest" mode (the adapter
                        // FiltersLoadCallback builds after a download) and only on the local file
                        // just downloaded.
                        if (mode.equals("download_latest") && new File(localPaths.get(position - assetIds.length)).getName().equals(latestOverlay)) {
                            overlayViewHolder.cornerLabel.setVisibility(View.VISIBLE);
                        } else {
                            overlayViewHolder.cornerLabel.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        // URL rows load through Glide with a loading placeholder, and they are the
                        // only rows with downloadCard visible.
                        DrawableTypeRequest<String> request = Glide.with(context.getApplicationContext()).load(
                                downloadUrls.get(position - assetIds.length - localPaths.size())
                        );
                        request.placeholder(R.drawable.loading);
                        request.into(overlayViewHolder.thumbnail);
                        overlayViewHolder.downloadCard.setVisibility(View.VISIBLE);
                        overlayViewHolder.cornerLabel.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                overlayViewHolder.thumbnail.setOnClickListener(new FilterItemClickListener(OverlayAdapter.this, position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final int getItemCount() {
            // Computed from the held lists on every call, so the count changes as soon as those
            // lists change.
            return (assetIds.length + localPaths.size()) + downloadUrls.size();
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OverlayViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false)
            );
        }

        public final class OverlayViewHolder extends RecyclerView.ViewHolder {
            public final ImageView thumbnail;
            public final CardView downloadCard;
            public final TextView cornerLabel;

            public OverlayViewHolder(View view) {
                super(view);
                this.thumbnail = view.findViewById(R.id.imageview);
                CardView card = view.findViewById(R.id.card);
                this.downloadCard = view.findViewById(R.id.downloadImage);
                this.cornerLabel = view.findViewById(R.id.corner);
            }
        }
    }

    /**
     * The observer of a filter render (loadFilteredImage): ImageCallbackDelegate shows the bitmap
     * and forwards the other callbacks here.
     */
    public interface FilterObserver extends Observer<Object> {
    }

    /**
     * One row per fontFiles entry, each label drawn in its own font. The row whose position equals
     * fontIndex gets the selected radio icon and every other row gets the unselected one, so after
     * fontIndex changes, notifyDataSetChanged must run to move the mark, as refreshPanels does.
     */
    public final class FontAdapter extends RecyclerView.Adapter {
        public final FiltersActivity outer = FiltersActivity.this;

        public FontAdapter() {
        }

        @Override
        public final int getItemCount() {
            return fontFiles.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FontViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.font_item_layout, parent, false));
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
            FontViewHolder fontViewHolder = (FontViewHolder) viewHolder;
            try {
                // Each bind loads its font with Typeface.createFromAsset; a missing asset throws,
                // is logged, and leaves that row without its click listener.
                fontViewHolder.fontName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[position]));
                fontViewHolder.fontTouch.setOnClickListener(new LogFailureListener(this, position, 1));
                try {
                    if (fontIndex == position) {
                        fontViewHolder.selectedIcon.setImageResource(R.drawable.ic_radiobutton_selected);
                    } else {
                        fontViewHolder.selectedIcon.setImageResource(R.drawable.ic_radiobutton_un_selected);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public final class FontViewHolder extends RecyclerView.ViewHolder {
            public final TextView fontName;
            public final View fontTouch;
            public final ImageView selectedIcon;

            public FontViewHolder(View view) {
                super(view);
                this.fontTouch = view.findViewById(R.id.font_touch);
                this.fontName = view.findViewById(R.id.tv_font);
                this.selectedIcon = view.findViewById(R.id.font_seletd_img_view);
            }
        }

    }
}
