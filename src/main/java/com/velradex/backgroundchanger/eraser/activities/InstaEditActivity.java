/*
 * Runs the photo editing screen, where an image with its background removed sits over a frame or
 * background and can get filters, brightness, contrast, saturation and hue changes, image stickers
 * and styled text. onCreate reads the start position, upload flag, user data and image URI from
 * the intent or from saved state, binds the views, and attaches the click, seek bar and text
 * listeners. onSaveInstanceState writes the same keys back. onActivityResult picks its action by
 * request code: it reloads the processed image from saveDirPath, adds a sticker, or updates
 * frames. The text panels, textDialog, mainLayout and stickerView are shown and hidden together by
 * several methods, and most methods catch and print their exceptions instead of letting them
 * escape.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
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

import androidx.appcompat.widget.h3_2;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.n0_2;

import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.AllImageView1;
import com.velradex.backgroundchanger.eraser.CustomImageView;
import com.velradex.backgroundchanger.eraser.EditTextBackEvent;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.TwoLineSeekBar;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.layoutManager.LinearLayoutManagerWrapper;
import com.velradex.backgroundchanger.eraser.pojo.UserData;
import com.velradex.backgroundchanger.eraser.seekBar.ColorPickerSeekBar;

import callbacks.StickerCallback;

import core.BackKeyListener;
import core.EditCloseListener;
import core.FontAdapter;
import core.FrameData;
import core.FramesAdapter;
import core.ImageLoadCallback;
import app.background.MediaScanner;
import app.background.ShadowSettings;

import app.gl.ImageFilters.FilterType;

import app.filters.FilterItem;
import app.filters.FilterAdapter;
import filters.RemovalState;

import imaging.BitmapDecoder;

import app.models.FrameItem;

import setup.ActivityInitializer;

import sticker.StickerView;
import sticker.TextSticker;

import app.base.BaseActivity;
import support.ClickHandler;
import support.DelayedTextAction;
import support.EditorActionHandler;
import support.ImageLoadFunction;
import support.ImageLoadObserver;
import support.OptionChangeListener;
import support.SeekChangeHandler;
import support.SliderChangeHandler;
import support.StickerEditListener;
import support.ViewClickHandler;

import tasks.LayoutTask;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class InstaEditActivity extends BaseActivity implements GestureDetector.OnGestureListener, BackKeyListener, EditCloseListener, FilterAdapter.FilterSelectorListener {
    public static final int defaultIndex = 0;
    /**
     * All three references point to this activity once onCreate reaches them. onDestroy clears and
     * nulls them, so get() on them is only valid between those two calls. activityRef is the
     * Context used for dialogs and image stickers.
     */
    public WeakReference activityRef;
    public WeakReference contextRef;
    /**
     * Passed to textInput as its BackKeyListener, so a back key press inside the edit text reaches
     * this activity.
     */
    public WeakReference keyListenerRef;
    public AllImageView1 mainImageView;
    public CustomImageView previewImage;
    public EditTextBackEvent textInput;
    public ImageView backgroundImage;
    public RelativeLayout textLayout;
    public Dialog textDialog;
    public Dialog deleteDialog;
    public LinearLayout keyboardPanel;
    public StickerView stickerView;
    /**
     * The image sticker that is in edit mode at the moment. addSticker switches edit mode from the
     * old one to the new one, and clearTextEditing turns it off.
     */
    public app.background.StickerView activeTextView;
    public TextSticker textSticker;
    /**
     * Source values for refreshTextOptions: font index, colour progress values and shadow offset
     * are copied from here into whichever option panels are visible.
     */
    public ShadowSettings textState;
    /**
     * When true, onDialogDismissed also hides the text option panels after it closes the text
     * dialog.
     */
    public boolean textEditActive;
    public RelativeLayout textWholeLayout;
    public TextView previewText;
    public LinearLayout editPanel;
    public LinearLayout textFontPanel;
    public LinearLayout framesLayout;
    public LinearLayout addTextLayout;
    public LinearLayout textColorPanel;
    public RelativeLayout textSizePanel;
    public CardView textOptionsCard;
    public CardView textDecorateCard;
    public ColorPickerSeekBar textColorSeek;
    public ColorPickerSeekBar shadowColorSeek;
    public Slider shadowSeek;
    public int defaultTextColor = 1791;
    /**
     * -1 is opaque white as an ARGB int, so text and shadow both start white.
     */
    public int textColor = -1;
    public int shadowColor = -1;
    /**
     * updatePreviewText uses this as both the x and y shadow offset. refreshTextOptions shows the
     * state's offset on the slider multiplied by ten.
     */
    public float shadowOffset = 0.9F;
    public int defaultAlpha = 1791;
    public RelativeLayout canvasLayout;
    public RelativeLayout mainLayout;
    public ImageView saveImageView;
    public RecyclerView filtersRecycler;
    public RelativeLayout filtersPanel;
    public TwoLineSeekBar brightnessSeek;
    public TwoLineSeekBar contrastSeek;
    public TwoLineSeekBar saturationSeek;
    public TwoLineSeekBar hueSeek;
    public TextView brightnessLabel;
    public TextView contrastLabel;
    public TextView saturationLabel;
    public TextView hueLabel;
    public View filtersTab;
    public View editTab;
    public HashMap valueMap;
    /**
     * An index over the sticker ids followed by the frames. loadFramePreviews subtracts
     * stickerIds.length to get the frame index. It is saved and restored under "position".
     */
    public int selectedPosition;
    /**
     * Paths of downloaded items, paired with selectedItems. Both lists are persisted in saved
     * state and returned from onBackPressed when newFrameDownloaded is set.
     */
    public ArrayList selectedPaths;
    public String previewPath;
    public String thumbPath;
    public String previewDirPath;
    public String thumbDirPath;
    public Bitmap backgroundBitmap;
    public Bitmap sourceBitmap;
    /**
     * Decides whether userData is read and saved and whether updateCanvasSize takes its aspect
     * ratio from userData or uses the fixed 0.8.
     */
    public boolean isUserUpload;
    public UserData userData;
    /**
     * canvasScale and the two maximums below are the bounds updateCanvasSize fits the canvas into.
     */
    public int canvasScale;
    public int maxCanvasWidth;
    public int maxCanvasHeight;

    public Animation zoomEnterAnim;
    public Animation zoomExitAnim;
    public Animation buttonAnim;
    public FramesAdapter framesAdapter;
    public RecyclerView framesRecycler;
    public RelativeLayout framesPanel;
    public DisplayMetrics displayMetrics;
    public String[] fontFileNames;

    /**
     * Indexed by ShadowSettings.fontIndex and by fontIndex, so the order matters. Each name is looked
     * up under "fonts/" in assets, and asset paths are case-sensitive, so the mixed .ttf and .TTF
     * spellings must stay exactly as they are.
     */
    public final String[] fontNames = new String[]{"font1.ttf", "font2.ttf", "font3.ttf", "font4.TTF", "font5.ttf", "font6.ttf", "font7.ttf", "font8.TTF", "font9.ttf", "font10.otf", "font11.ttf", "font12.ttf", "font13.ttf", "font14.ttf", "font15.ttf", "font16.TTF", "font17.TTF", "font18.ttf", "font19.ttf", "font20.ttf"};
    public String[] tabTitles;
    public String[] tabIcons;
    public HashMap extraParams = new HashMap();
    /**
     * Built in onCreate as a non-cancellable spinner with the downloading label. onDestroy
     * dismisses it and drops it only if it is showing at that moment.
     */
    public app.dialog.LoadingDialog downloadDialog;
    /**
     * Walked by index in onActivityResult after a premium purchase result. Positions in this list
     * must match positions in framesAdapter.
     */
    public final ArrayList frameItems = new ArrayList();
    /**
     * Index into fontNames that updatePreviewText loads. refreshTextOptions copies
     * textState.fontIndex into it when the font panel is visible.
     */
    public int fontIndex;
    public FontAdapter fontAdapter;
    public ProgressBar loadingBar;
    public FrameLayout loadingLayout;
    public String thumbPath1;
    public String previewPath1;
    public String pendingPath;
    public String pendingName;
    /**
     * Folder on storage that saveBitmap writes into and that onFilterSelected and the reload
     * result read backgroundRemovedImage.jpg from.
     */
    public String saveDirPath;

    /**
     * Collects observers of the async image loads started in onActivityResult. onDestroy disposes
     * it and sets it to null.
     */
    public sb.a_2 disposables = new sb.a_2(0);
    public final ArrayList selectedFrames;
    public String tempName;
    public boolean isPaused;
    public File cacheFile;
    public String tempFileName;
    public String tempPath;
    public File saveFile;
    public ArrayList selectedItems;
    /**
     * When true, onBackPressed returns selectedItems and selectedPaths as the activity result
     * before it closes. It survives recreation through saved state and the restart extras.
     */
    public boolean newFrameDownloaded;
    public RemovalState removalState;
    public long lastActionTime;
    public Uri imageUri;
    /**
     * Its length is the offset where frame positions start inside selectedPosition.
     */
    public Integer[] stickerIds;
    public final Integer[] lockedPositions = new Integer[]{5, 9, 14, 19, 21, 25};
    /**
     * The string form is kept so it can go back into saved state unchanged. imageUri is parsed
     * from it in onCreate.
     */
    public String imageUriString;

    /**
     * Maps a number to a filter on the given view: 0 gives FilterType.Normal, and 1 to 20 give
     * Filter1 to Filter20 with the same number, so 7 selects Filter7.
     */
    public static void applyFilterType(InstaEditActivity instaEditActivity, AllImageView1 allImageView1, int num) {
        try {
            switch (num) {
                case 0:
                    allImageView1.setType(FilterType.Normal);
                    return;
                case 1:
                    allImageView1.setType(FilterType.Filter1);
                    return;
                case 2:
                    allImageView1.setType(FilterType.Filter2);
                    return;
                case 3:
                    allImageView1.setType(FilterType.Filter3);
                    return;
                case 4:
                    allImageView1.setType(FilterType.Filter4);
                    return;
                case 5:
                    allImageView1.setType(FilterType.Filter5);
                    return;
                case 6:
                    allImageView1.setType(FilterType.Filter6);
                    return;
                case 7:
                    allImageView1.setType(FilterType.Filter7);
                    return;
                case 8:
                    allImageView1.setType(FilterType.Filter8);
                    return;
                case 9:
                    allImageView1.setType(FilterType.Filter9);
                    return;
                case 10:
                    allImageView1.setType(FilterType.Filter10);
                    return;
                case 11:
                    allImageView1.setType(FilterType.Filter11);
                    return;
                case 12:
                    allImageView1.setType(FilterType.Filter12);
                    return;
                case 13:
                    allImageView1.setType(FilterType.Filter13);
                    return;
                case 14:
                    allImageView1.setType(FilterType.Filter14);
                    return;
                case 15:
                    allImageView1.setType(FilterType.Filter15);
                    return;
                case 16:
                    allImageView1.setType(FilterType.Filter16);
                    return;
                case 17:
                    allImageView1.setType(FilterType.Filter17);
                    return;
                case 18:
                    allImageView1.setType(FilterType.Filter18);
                    return;
                case 19:
                    allImageView1.setType(FilterType.Filter19);
                    return;
                case 20:
                    allImageView1.setType(FilterType.Filter20);
                    return;
                // A number outside 0 to 20, such as -1 or 21, leaves the view's current filter
                // unchanged.
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the main toolbar in place of the text editing panels. It returns at once unless
     * textOptionsCard exists and is visible (0 is View.VISIBLE), so a repeated call does nothing.
     */
    public final void hideTextOptions() {
        try {
            CardView cardView = this.textOptionsCard;
            if (cardView == null || cardView.getVisibility() != 0) {
                return;
            }
            try {
                this.textDecorateCard.setVisibility(View.GONE);
                this.textOptionsCard.setVisibility(View.GONE);
                this.textWholeLayout.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mainLayout.setVisibility(View.VISIBLE);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Adds an image sticker that fills textLayout. A non-null bitmap is used directly; otherwise
     * the sticker shows the drawable resource imgResId. The new sticker becomes the only one in
     * edit mode, and stickerView releases whatever text sticker it was handling, so a text sticker
     * and an image sticker are never in edit mode together.
     */
    public final void addSticker(Bitmap imgBitmap, int imgResId) {
        try {
            app.background.StickerView imageSticker = new app.background.StickerView((Context) this.activityRef.get());
            if (imgBitmap != null) {
                imageSticker.setBitmapWithOffset(0, imgBitmap, null);
            } else {
                imageSticker.setImageResource(imgResId);
            }
            imageSticker.setOperationListener(new StickerCallback(this, imageSticker, 20));
            // -1 for both sizes is MATCH_PARENT, so the sticker view covers the whole text layout
            // and can be moved anywhere on it.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            textLayout.addView(imageSticker, layoutParams);
            textLayout.invalidate();
            imageSticker.invalidate();
            try {
                stickerView.setLocked(false);
                stickerView.handlingSticker = null;
                // The previous sticker leaves edit mode before the new one enters it. This keeps
                // at most one image sticker in edit mode.
                app.background.StickerView previousSticker = activeTextView;
                if (previousSticker != null) {
                    previousSticker.setInEdit(false);
                }
                activeTextView = imageSticker;
                imageSticker.setInEdit(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onFilterSelected(FilterItem result) {
        try {
            FilterType filterType = result.filterType;
            try {
                Uri resultUri = Uri.fromFile(new File(saveDirPath + "/backgroundRemovedImage.jpg"));
                AllImageView1 imageView = mainImageView;
                if (resultUri != null) {
                    imageView.loadImage(resultUri, filterType, new ImageLoadCallback(5, this, imageView));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onDialogDismissed(boolean canceled) {
        try {
            Dialog dialog = this.textDialog;
            if (dialog != null && dialog.isShowing()) {
                this.textDialog.dismiss();
                try {
                    // "input_method" is the input method service. toggleSoftInput flips the
                    // keyboard's state instead of hiding it directly, so its effect depends on
                    // whether the keyboard is up at that moment.
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService("input_method");
                    if (imm != null) {
                        imm.toggleSoftInput(1, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.textEditActive) {
                hideTextOptions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == -1) {
            if (requestCode == 1) {
                try {
                    // A null intent or a missing "image_uri" extra throws inside this try, and the
                    // result is then dropped without changing anything.
                    Uri parsedUri = Uri.parse(data.getExtras().getString("image_uri"));
                    this.imageUri = parsedUri;
                    if (parsedUri != null) {
                        // The four seek bars go back to the same starting values onCreate gives
                        // them, so the new image starts with no adjustment.
                        this.brightnessSeek.setValue(0.1F);
                        this.contrastSeek.setValue(0.0F);
                        this.saturationSeek.setValue(0.0F);
                        this.hueSeek.setValue(0.0F);
                        sb.a_2 compositeDisposable = this.disposables;
                        // The image load chain is built around ImageLoadFunction and delivered to
                        // ImageLoadObserver through e(). The observer is then added to
                        // disposables, so onDestroy's dispose also covers a load that is still
                        // running.
                        qb.b_2 observable = new zb.j_2(qb.b_2.c(""), new ImageLoadFunction(this, 0), 0).g(ec.e_2.b).d(rb.c_2.a());
                        ImageLoadObserver observer = new ImageLoadObserver(this);
                        observable.e(observer);
                        compositeDisposable.b(observer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 12345) {
                // A premium status of 1 means the purchase went through. Each premium entry in
                // frameItems then gets e(i) on the adapter; for example, premium items at 3 and 7
                // produce e(3) and e(7). Any other status changes nothing.
                boolean z = BackgroundChangerApplication.instance.adsManager.getPremiumStatus() == 1;
                int i = 0;
                if (z) {
                    while (i < this.frameItems.size()) {
                        if (((FrameItem) this.frameItems.get(i)).premium) {
                            this.framesAdapter.e(i);
                        }
                        i++;
                    }
                }
            } else if (requestCode == 999) {
                // This is the same file that onFilterSelected reads, and the current filter type
                // is kept for the reloaded image.
                Uri resultUri = Uri.fromFile(new File(saveDirPath + "/backgroundRemovedImage.jpg"));
                FilterType filterType = this.mainImageView.getType();
                AllImageView1 allImageView = this.mainImageView;
                if (resultUri != null) {
                    allImageView.loadImage(resultUri, filterType, new ImageLoadCallback(5, this, allImageView));
                }
            } else if (requestCode == 1000) {
                // A picked item comes back with its tab name, file path and click position. Both
                // the tab name and the path must be present, even for the sticker tab, or nothing
                // is added.
                try {
                    Bundle extras = data.getExtras();
                    String fromWhichTab = null;
                    int i2 = 0;
                    String path = null;
                    if (extras != null) {
                        fromWhichTab = extras.getString("fromWhichTab");
                        String path2 = extras.getString("path");
                        i2 = extras.getInt("clickPosition");
                        path = path2;
                    }
                    if (path != null && fromWhichTab != null) {
                        if (fromWhichTab.equals("stickerTab")) {
                            // The sticker tab uses the click position as an index into
                            // FrameData.stickerResIds, so position 4 adds the drawable
                            // stickerResIds[4].
                            addSticker(null, FrameData.stickerResIds[i2]);
                        } else {
                            // If decoding fails, loadBitmapSafely returns null and addSticker
                            // falls back to setImageResource(0).
                            addSticker(loadBitmapSafely(path), 0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        try {
            if (this.framesPanel.getVisibility() == 0) {
                // The exit animation starts before the panel is made invisible, so the panel
                // shrinks out of view instead of vanishing at once.
                this.framesPanel.startAnimation(this.zoomExitAnim);
                this.framesPanel.setVisibility(View.INVISIBLE);
            } else if (this.textOptionsCard.getVisibility() == 0) {
                hideTextOptions();
                // Leaving the text options also unlocks stickerView and clears the sticker it was
                // handling, which hideTextOptions alone does not do.
                StickerView stickerView1 = this.stickerView;
                if (stickerView1 != null) {
                    stickerView1.setLocked(false);
                    this.stickerView.handlingSticker = null;
                }
            } else if (this.filtersPanel.getVisibility() == 0) {
                this.filtersPanel.setVisibility(View.INVISIBLE);
                this.mainLayout.setVisibility(View.VISIBLE);
            } else {
                if (this.newFrameDownloaded) {
                    // These keys are the same ones onCreate reads when the restart extra is true,
                    // so a caller can pass them back to restore the downloaded items.
                    Intent intent = new Intent();
                    intent.putExtra("downloadedItemPositionsArrayList", this.selectedItems);
                    intent.putExtra("downloadedItemPathsArrayList", this.selectedPaths);
                    intent.putExtra("newFrameDownloaded", true);
                    setResult(-1, intent);
                }
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies a text state into a text sticker and adds it to stickerView. The typeface is loaded
     * from assets with sourceState.fontIndex as the index into fontNames. An index outside the
     * array throws, the catch swallows it, and the sticker is not added. Each call sets a new
     * StickerEditListener on stickerView, replacing the previous one.
     */
    public final void applyTextSticker(TextSticker inSticker, ShadowSettings sourceState) {
        try {
            inSticker.settings = sourceState;
            inSticker.text = sourceState.text;
            inSticker.setShadowLayer(sourceState.shadowRadius, sourceState.shadowDx, sourceState.shadowDy, sourceState.shadowColor);
            inSticker.setTextColor(sourceState.textColor);
            inSticker.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + this.fontNames[sourceState.fontIndex]));
            this.stickerView.setConstrained(true);
            // The alpha is set on stickerView, not on inSticker.
            this.stickerView.setAlpha(sourceState.alpha);
            // Runs after text, shadow, colour and typeface are set and before the sticker is
            // added.
            inSticker.resizeText();
            this.stickerView.setOnStickerOperationListener(new StickerEditListener(this));
            this.stickerView.addSticker(inSticker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the text dialog and keyboard the same way onDialogDismissed does. Then true swaps
     * mainLayout for the text options card with the decorate card hidden, and false falls back to
     * hideTextOptions.
     */
    public final void setTextPanelVisible(boolean visible) {
        try {
            Dialog dialog = this.textDialog;
            if (dialog != null && dialog.isShowing()) {
                this.textDialog.dismiss();
                try {
                    InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService("input_method");
                    if (imm != null) {
                        imm.toggleSoftInput(1, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (visible) {
                this.mainLayout.setVisibility(View.INVISIBLE);
                this.textWholeLayout.setVisibility(View.VISIBLE);
                this.textOptionsCard.setVisibility(View.VISIBLE);
                this.textDecorateCard.setVisibility(View.GONE);
            } else {
                hideTextOptions();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends text and sticker editing. If the text options are visible, it unlocks stickerView,
     * clears its handled sticker and restores mainLayout. It then takes the active image sticker
     * out of edit mode even when the panels were already hidden. captureView calls it first, so no
     * sticker is still in edit mode when the view is drawn.
     */
    public final void clearTextEditing() {
        try {
            CardView cardView = this.textOptionsCard;
            if (cardView != null && cardView.getVisibility() == 0) {
                this.stickerView.setLocked(false);
                this.stickerView.handlingSticker = null;
                try {
                    this.textDecorateCard.setVisibility(View.GONE);
                    this.textOptionsCard.setVisibility(View.GONE);
                    this.textWholeLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.mainLayout.setVisibility(View.VISIBLE);
            }
            app.background.StickerView stickerView1 = this.activeTextView;
            if (stickerView1 != null) {
                stickerView1.setInEdit(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a short toast with the fail string. The text comes from localizedContext resources, so
     * it follows the app's chosen language, while the toast itself uses the application context.
     */
    public static void showFailMessage(InstaEditActivity instaEditActivity) {
        Context applicationContext = instaEditActivity.getApplicationContext();
        android.widget.Toast.makeText(applicationContext, instaEditActivity.localizedContext.getResources().getString(R.string.fail), android.widget.Toast.LENGTH_SHORT).show();
    }

    // Syncs the visible text option panels with the current text state
    public static void refreshTextOptions(InstaEditActivity instaEditActivity) {
        try {
            if (instaEditActivity.textFontPanel.getVisibility() == 0) {
                // Only a visible font panel is refreshed. fontIndex takes the state's font before
                // d() is called on the adapter.
                n0_2 adapter = instaEditActivity.fontAdapter;
                if (adapter != null) {
                    instaEditActivity.fontIndex = instaEditActivity.textState.fontIndex;
                    adapter.d();
                }
            }
            if (instaEditActivity.textColorPanel.getVisibility() == 0) {
                // Colour bars are set from stored progress positions, not from colours, so each
                // bar's thumb returns to the place the user left it.
                instaEditActivity.textColorSeek.setProgress(instaEditActivity.textState.textColorProgress);
                instaEditActivity.shadowColorSeek.setProgress(instaEditActivity.textState.shadowColorProgress);
            }
            if (instaEditActivity.textSizePanel.getVisibility() == 0) {
                // The slider holds ten times the shadow offset: an offset of 0.9 shows as 9.0.
                // Hidden panels are not touched and keep their old values until the next refresh.
                instaEditActivity.shadowSeek.setValue(instaEditActivity.textState.shadowOffset * 10.0F);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the bitmap at quality 100 to fileName plus ".jpg" under saveDirPath, creating the
     * folder if needed. For example, "result" becomes saveDirPath/result.jpg. A write error is
     * printed and the method carries on, so MediaScanner is created in either case.
     */
    public final void saveBitmap(Bitmap bitmap, String fileName) {
        FileOutputStream out = null;
        File dir = new File(this.saveDirPath);
        dir.mkdirs();
        File imgFile = new File(dir, fileName.concat(".jpg"));
        // An existing file of the same name is deleted first, so the new image replaces it.
        if (imgFile.exists()) {
            imgFile.delete();
        }
        try {
            out = new FileOutputStream(imgFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        new MediaScanner(getApplicationContext(), imgFile.getAbsolutePath());
    }

    /**
     * Creates the three lists that saved state, onBackPressed and restart handling expect to be
     * non-null. selectedFrames is final, so it can only be assigned here.
     */
    public InstaEditActivity() {
        new ArrayList();
        this.selectedItems = new ArrayList();
        this.selectedPaths = new ArrayList();
        this.selectedFrames = new ArrayList();
    }

    /**
     * Copies the typed text to previewText at size 60, with a shadow of radius 1.5 offset by
     * shadowOffset on both axes and the font at fontIndex. It then posts DelayedTextAction to the
     * main looper 300 ms later, so that action runs on the UI thread whichever thread called this.
     */
    public final void updatePreviewText(boolean appearing) {
        try {
            if (this.textInput.getText() != null) {
                this.previewText.setText(this.textInput.getText().toString());
            }
            this.previewText.setTextSize(60.0F);
            this.previewText.setShadowLayer(1.5F, this.shadowOffset, this.shadowOffset, this.shadowColor);
            this.previewText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + this.fontNames[this.fontIndex]));
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedTextAction(this, appearing, 3), 300L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the thumb and preview images of the selected frame from local folders.
     * selectedPosition must be at least stickerIds.length, and stickerIds must be set, or the
     * array lookup throws to the caller, because nothing here catches. A bitmap that fails to load
     * leaves its view unchanged.
     */
    public final void loadFramePreviews() {
        // The frame index is the position minus the sticker count. With 10 sticker ids and
        // position 12, frame 2 is used.
        String framePreview = FrameData.previewUrls[this.selectedPosition - this.stickerIds.length];
        String frameThumb = FrameData.thumbUrls[this.selectedPosition - this.stickerIds.length];
        // Only the file name after the last slash is kept, so "a/b/thumb7.jpg" becomes
        // "thumb7.jpg" inside thumbDirPath. A name with no slash gives lastIndexOf -1 and keeps
        // the whole string.
        String thumbFileName = frameThumb.substring(frameThumb.lastIndexOf("/") + 1);
        this.thumbPath = new File(this.thumbDirPath, thumbFileName).getAbsolutePath();
        Bitmap thumbBitmap = loadBitmapSafely(this.thumbPath);
        String previewFileName = framePreview.substring(framePreview.lastIndexOf("/") + 1);
        this.previewPath = new File(this.previewDirPath, previewFileName).getAbsolutePath();
        Bitmap previewBitmap = loadBitmapSafely(this.previewPath);
        if (previewBitmap != null) {
            this.previewImage.setImageBitmap(previewBitmap);
        }
        if (thumbBitmap != null) {
            this.backgroundImage.setImageBitmap(thumbBitmap);
        }
    }

    /**
     * Decodes the stream at 2 to the power sampleScale: 0 reads at full size, 1 at half width and
     * height, 3 at one eighth. On OutOfMemoryError it rewinds to the mark and calls itself with
     * the next power. This repeats until a decode succeeds or the reset fails. Any other
     * exception, or data that cannot be decoded, yields null.
     */
    public final Bitmap decodeSampledStream(InputStream stream, int sampleScale) {
        Bitmap result = null;
        try {
            // mark/reset needs a stream that supports marking, so any other stream is wrapped in a
            // BufferedInputStream first.
            if (!stream.markSupported()) {
                stream = new BufferedInputStream(stream);
            }
            // Integer.MAX_VALUE as the read limit keeps the mark valid however many bytes the
            // failed decode consumed.
            stream.mark(Integer.MAX_VALUE);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = (int) Math.pow(2.0, sampleScale);
            result = BitmapFactory.decodeStream(stream, null, options);
        } catch (OutOfMemoryError e) {
            try {
                stream.reset();
                result = decodeSampledStream(stream, sampleScale + 1);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sizes canvasLayout to the largest rectangle with the image's aspect ratio that fits inside
     * maxCanvasWidth by maxCanvasHeight, and centres it in its parent. Uploads use userData width
     * over height; other images use 0.8.
     */
    public final void updateCanvasSize() {
        try {
            float aspectRatio;
            if (this.isUserUpload) {
                // Casting the width to float before the division keeps the fraction: 1080 by 1350
                // gives 0.8, not 0.
                aspectRatio = (float) userData.getWidth() / userData.getHeight();
            } else {
                aspectRatio = 0.8F;
            }
            int canvasH = this.maxCanvasHeight;
            // It starts from the full height and clamps the width. With max 700 by 1000 and ratio
            // 0.8, the width would be 800, so it becomes 700 and the height becomes 700 / 0.8 =
            // 875.
            int canvasW = (int) (canvasH * aspectRatio);
            if (canvasW > this.maxCanvasWidth) {
                canvasW = this.maxCanvasWidth;
                canvasH = (int) (canvasW / aspectRatio);
            }
            int scaledHeight = (this.canvasScale * canvasH) / canvasW;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(canvasW, canvasH);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            this.canvasLayout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEditorClosed() {
        clearTextEditing();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        // 1024 is the window's fullscreen flag, which hides the status bar for this screen.
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.insta_frames_layout);
        try {
            View topView = findViewById(R.id.top_view);
            // When the status bar height is known, the top spacer takes that height and is painted
            // white (-1). Otherwise it collapses to zero.
            if (BackgroundChangerApplication.statusBarHeight > 0) {
                topView.getLayoutParams().height = BackgroundChangerApplication.statusBarHeight;
                topView.setBackgroundColor(-1);
            } else {
                topView.getLayoutParams().height = 0;
            }
            // A fresh launch reads intent extras, while a recreation reads the keys
            // onSaveInstanceState wrote. The restored lists are only taken from the intent when
            // its restart flag is true.
            if (savedInstanceState == null) {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    try {
                        this.selectedPosition = extras.getInt("position", 0);
                        this.isUserUpload = extras.getBoolean("user_upload", false);
                        if (this.isUserUpload) {
                            this.userData = extras.getParcelable("user_data");
                        }
                        this.imageUriString = extras.getString("img_uri");
                        // Uri.parse throws on a missing img_uri. The catch below then skips the
                        // restart lists, but the rest of onCreate still runs.
                        this.imageUri = Uri.parse(this.imageUriString);
                        boolean restart = extras.getBoolean("restart", false);
                        if (restart) {
                            try {
                                this.selectedItems = extras.getIntegerArrayList("downloadedItemPositionsArrayList");
                                // A missing list is replaced with an empty one, so
                                // onSaveInstanceState and onBackPressed always have lists to
                                // write.
                                if (this.selectedItems == null) {
                                    this.selectedItems = new ArrayList();
                                }
                                this.selectedPaths = extras.getStringArrayList("downloadedItemPathsArrayList");
                                if (this.selectedPaths == null) {
                                    this.selectedPaths = new ArrayList();
                                }
                                this.newFrameDownloaded = extras.getBoolean("newFrameDownloaded", false);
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
                    this.selectedPosition = savedInstanceState.getInt("position", 0);
                    this.isUserUpload = savedInstanceState.getBoolean("user_upload", false);
                    if (this.isUserUpload) {
                        this.userData = savedInstanceState.getParcelable("user_data");
                    }
                    this.imageUriString = savedInstanceState.getString("img_uri");
                    this.imageUri = Uri.parse(this.imageUriString);
                    this.newFrameDownloaded = savedInstanceState.getBoolean("newFrameDownloaded", false);
                    this.selectedItems = savedInstanceState.getIntegerArrayList("downloadedItemPositionsArrayList");
                    if (this.selectedItems == null) {
                        this.selectedItems = new ArrayList();
                    }
                    this.selectedPaths = savedInstanceState.getStringArrayList("downloadedItemPathsArrayList");
                    if (this.selectedPaths == null) {
                        this.selectedPaths = new ArrayList();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            new ActivityInitializer(this);
            // The weak references are set before any dialog or sticker code below calls
            // activityRef.get() for a Context.
            this.activityRef = new WeakReference(this);
            this.contextRef = new WeakReference(this);
            this.keyListenerRef = new WeakReference(this);
            this.previewImage = findViewById(R.id.imageView);
            this.backgroundImage = findViewById(R.id.imageView1);
            this.canvasLayout = findViewById(R.id.midRelative);
            this.loadingBar = findViewById(R.id.loading_progress_bar);
            this.loadingLayout = findViewById(R.id.loading_frame_layout);
            this.textLayout = findViewById(R.id.text_layout);
            this.saveImageView = findViewById(R.id.save_image_imageView);
            this.framesRecycler = findViewById(R.id.frames_recyclerView);
            this.mainLayout = findViewById(R.id.main);
            this.framesPanel = findViewById(R.id.frames_recycleView_rel_lay);
            this.filtersRecycler = findViewById(R.id.filters_recycle);
            getApplicationContext();
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManagerWrapper(0);
            this.filtersRecycler.setLayoutManager(layoutManager);
            this.filtersPanel = findViewById(R.id.filters_rel_layout);
            RelativeLayout filterButton = findViewById(R.id.show_filter_relative_layout);
            RelativeLayout editButton = findViewById(R.id.show_edit_relative_layout);
            this.editPanel = findViewById(R.id.edit_linear_layout);
            this.filtersTab = findViewById(R.id.filters_bar);
            this.editTab = findViewById(R.id.edit_bar);
            this.brightnessSeek = findViewById(R.id.brightness_seekBar);
            this.contrastSeek = findViewById(R.id.contrast_seekBar);
            this.saturationSeek = findViewById(R.id.saturation_seekBar);
            this.hueSeek = findViewById(R.id.hue_seekBar);
            this.brightnessLabel = findViewById(R.id.brightness_value);
            this.contrastLabel = findViewById(R.id.contrast_value);
            this.saturationLabel = findViewById(R.id.saturation_value);
            this.hueLabel = findViewById(R.id.hue_value);
            LinearLayout changeBgLayout = findViewById(R.id.change_bg_from_gal);
            this.framesLayout = findViewById(R.id.frames_lin_lay);
            this.addTextLayout = findViewById(R.id.add_text_lin_lay);
            this.textOptionsCard = findViewById(R.id.text_options);
            this.textWholeLayout = findViewById(R.id.text_whole_layout);
            this.textColorPanel = findViewById(R.id.text_color_layout);
            this.textSizePanel = findViewById(R.id.text_size_layout);
            this.textFontPanel = findViewById(R.id.text_font_layout);
            this.keyboardPanel = findViewById(R.id.keyboard_layout);
            LinearLayout colorOptions = findViewById(R.id.color_options_layout);
            LinearLayout sizeOptions = findViewById(R.id.size_options_layout);
            LinearLayout fontOptions = findViewById(R.id.font_options_layout);
            this.textDecorateCard = findViewById(R.id.text_decorate_card_view);
            this.previewText = findViewById(R.id.preview_text_view);
            this.textColorSeek = findViewById(R.id.text_color_seek_bar);
            this.shadowColorSeek = findViewById(R.id.shadow_color_seek_bar);
            this.shadowSeek = findViewById(R.id.shadow_seek_bar);
            this.zoomEnterAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_enter);
            this.zoomExitAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_exit);
            this.buttonAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_anim);
            // The leading dot in ".Creations" keeps the folder hidden from most file and gallery
            // listings. saveBitmap writes here, and the processed image is read back from here.
            this.saveDirPath = app.background.MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Creations";
            // stickerView fills textLayout and is added to it first. Image stickers from
            // addSticker are added to textLayout later, so they draw on top of it.
            this.stickerView = new StickerView(getApplicationContext());
            this.stickerView.setLocked(false);
            RelativeLayout.LayoutParams stickerViewParams = new RelativeLayout.LayoutParams(-1, -1);
            this.stickerView.setLayoutParams(stickerViewParams);
            this.textLayout.addView(this.stickerView);
            app.dialog.LoadingDialog loadingDialog = app.dialog.LoadingDialog.create((Context) this.activityRef.get());
            loadingDialog.setSpinStyle();
            loadingDialog.setBackgroundColor(androidx.core.content.ContextCompat.getColor((Context) this.activityRef.get(), R.color.White));
            loadingDialog.setNotCancellable();
            loadingDialog.setAnimationSpeed();
            loadingDialog.setDimAmount();
            loadingDialog.setLabel(getResources().getColor(R.color.grey_600), localizedContext.getResources().getString(R.string.downloading_frame));
            loadingDialog.applySettings();
            this.downloadDialog = loadingDialog;
            new ProgressDialog((Context) this.activityRef.get()).setMessage(localizedContext.getResources().getString(R.string.saving));
            this.displayMetrics = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= 30) {
                getDisplay().getRealMetrics(this.displayMetrics);
            } else {
                getWindowManager().getDefaultDisplay().getMetrics(this.displayMetrics);
            }
            // Each seek bar's track and thumb are set up before its value is assigned. Brightness
            // starts at 0.1 and the others at 0, the same values restored when a new image
            // arrives.
            this.brightnessSeek.setupTrack();
            this.brightnessSeek.setupThumb();
            this.brightnessSeek.setValue(0.1F);
            this.contrastSeek.setupTrack();
            this.contrastSeek.setupThumb();
            this.contrastSeek.setValue(0.0F);
            this.saturationSeek.setupTrack();
            this.saturationSeek.setupThumb();
            this.saturationSeek.setValue(0.0F);
            this.hueSeek.setupTrack();
            this.hueSeek.setupThumb();
            this.hueSeek.setValue(0.0F);
            // An upload whose user data carries a non-empty saturation string hides the filter
            // button entirely.
            if (this.isUserUpload && userData.getSaturation() != null && userData.getSaturation().length() > 0) {
                findViewById(R.id.filter_lay).setVisibility(View.GONE);
            }
            findViewById(R.id.filter_lay).setOnClickListener(new ClickHandler(this, 0));
            filterButton.setOnClickListener(new ClickHandler(this, 9));
            editButton.setOnClickListener(new ClickHandler(this, 10));
            this.brightnessSeek.setOnSeekChangeListener(new SeekChangeHandler(this, 0));
            this.contrastSeek.setOnSeekChangeListener(new OptionChangeListener(this));
            this.saturationSeek.setOnSeekChangeListener(new StickerEditListener(this));
            this.hueSeek.setOnSeekChangeListener(new SeekChangeHandler(this, 1));
            this.deleteDialog = null;
            this.deleteDialog = new Dialog((Context) this.activityRef.get(), R.style.DialogSlideAnimationTopDown);
            // requestWindowFeature must be called before setContentView. Feature 1 removes the
            // dialog's title bar.
            this.deleteDialog.requestWindowFeature(1);
            LayoutInflater inflater = (LayoutInflater) getSystemService("layout_inflater");
            Objects.requireNonNull(inflater);
            View dialogView = inflater.inflate(R.layout.delete_conformation_dialog, null);
            this.deleteDialog.setContentView(dialogView);
            this.deleteDialog.setCancelable(true);
            if (this.deleteDialog.getWindow() != null) {
                // A transparent background lets the inflated layout supply its own shape, and
                // gravity 17 centres the dialog.
                this.deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                this.deleteDialog.getWindow().setGravity(17);
            }
            ((ImageView) dialogView.findViewById(R.id.cancel_conformationDialog)).setOnClickListener(new ClickHandler(this, 11));
            Button noButton = dialogView.findViewById(R.id.no);
            Button yesButton = dialogView.findViewById(R.id.yes);
            noButton.setOnClickListener(new ClickHandler(this, 12));
            yesButton.setOnClickListener(new ClickHandler(this, 13));
            getApplicationContext();
            this.framesRecycler.setLayoutManager(new LinearLayoutManagerWrapper(0));
            changeBgLayout.setOnClickListener(new ClickHandler(this, 14));
            findViewById(R.id.erase_linear).setOnClickListener(new ClickHandler(this, 15));
            this.framesLayout.setOnClickListener(new ClickHandler(this, 16));
            LinearLayout stickerButton = findViewById(R.id.stickers);
            stickerButton.setOnClickListener(new ViewClickHandler(5, this, stickerButton));
            this.saveImageView.setOnClickListener(new ClickHandler(this, 1));
            this.canvasLayout.setOnClickListener(new ClickHandler(this, 2));
            this.mainImageView = findViewById(R.id.cust_image);
            this.mainImageView.setInterfaceContext((Context) this.activityRef.get());
            // Posted to the canvas view, so LayoutTask runs later on the UI thread, after onCreate
            // has returned.
            this.canvasLayout.post(new LayoutTask(18, this, topView));
            this.textDialog = new Dialog((Context) this.activityRef.get());
            this.textDialog.requestWindowFeature(1);
            LayoutInflater textDialogInflater = (LayoutInflater) getSystemService("layout_inflater");
            Objects.requireNonNull(textDialogInflater);
            View textDialogView = textDialogInflater.inflate(R.layout.text_dialog1, null);
            this.textDialog.setContentView(textDialogView);
            if (this.textDialog.getWindow() != null) {
                // -1 makes the text dialog fill the screen in both directions, and gravity 16
                // centres it vertically.
                this.textDialog.getWindow().getAttributes().width = -1;
                this.textDialog.getWindow().getAttributes().height = -1;
                this.textDialog.getWindow().setGravity(16);
                this.textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            }
            ImageView closeButton = textDialogView.findViewById(R.id.close_text_dialog);
            ImageView doneButton = textDialogView.findViewById(R.id.done_text_dialog);
            this.textInput = textDialogView.findViewById(R.id.edit_text_text_dialog);
            this.textInput.requestFocus();
            // keyListenerRef holds this activity, so back presses inside the edit text reach this
            // activity as its BackKeyListener.
            this.textInput.setKeyEvent((BackKeyListener) this.keyListenerRef.get());
            this.textInput.setCursorVisible(true);
            this.textInput.setOnEditorActionListener(new EditorActionHandler(doneButton, 3));
            this.textInput.addTextChangedListener(new h3_2(this, 6));
            closeButton.setOnClickListener(new ClickHandler(this, 3));
            doneButton.setOnClickListener(new ClickHandler(this, 4));
            this.addTextLayout.setOnClickListener(new ClickHandler(this, 5));
            this.keyboardPanel.setOnClickListener(new ClickHandler(this, 6));
            colorOptions.setOnClickListener(new ClickHandler(this, 7));
            sizeOptions.setOnClickListener(new ClickHandler(this, 8));
            RecyclerView fontRecycler = findViewById(R.id.font_recycler_view);
            fontOptions.setOnClickListener(new ViewClickHandler(4, this, fontRecycler));
            this.textColorSeek.setOnColorSeekBarChangeListener(new OptionChangeListener(this));
            this.shadowColorSeek.setOnColorSeekBarChangeListener(new StickerEditListener(this));
            this.shadowSeek.a(new SliderChangeHandler(this, 3));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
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
            if (this.disposables != null) {
                this.disposables.dispose();
                this.disposables = null;
            }
            if (this.activityRef != null) {
                this.activityRef.clear();
                this.activityRef = null;
            }
            if (this.contextRef != null) {
                this.contextRef.clear();
                this.contextRef = null;
            }
            if (this.keyListenerRef != null) {
                this.keyListenerRef.clear();
                this.keyListenerRef = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            onDialogDismissed(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putInt("position", this.selectedPosition);
            outState.putBoolean("user_upload", this.isUserUpload);
            outState.putString("img_uri", this.imageUriString);
            if (this.isUserUpload) {
                outState.putParcelable("user_data", this.userData);
            }
            outState.putIntegerArrayList("downloadedItemPositionsArrayList", this.selectedItems);
            outState.putStringArrayList("downloadedItemPathsArrayList", this.selectedPaths);
            outState.putBoolean("newFrameDownloaded", this.newFrameDownloaded);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders a view into a new bitmap of the view's current size. clearTextEditing runs first. An
     * OutOfMemoryError on the ARGB_8888 bitmap retries with RGB_565, which uses half the memory
     * and has no alpha channel. A null view, or a zero width that makes createBitmap throw,
     * returns null.
     */
    public final Bitmap captureView(View view) {
        clearTextEditing();
        Bitmap bitmap = null;
        if (view != null) {
            try {
                try {
                    bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                } catch (OutOfMemoryError e) {
                    bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
                    e.printStackTrace();
                }
                Canvas canvas = new Canvas(bitmap);
                view.draw(canvas);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Asks for a garbage collection after the large allocation, whether or not the capture
        // worked.
        System.gc();
        return bitmap;
    }

    /**
     * Decodes a file through BitmapDecoder. On OutOfMemoryError it lowers the static maxSize to
     * 400, tries once more, then sets maxSize to 512. Because maxSize is static, the lower limit
     * also applies to any other BitmapDecoder call made during the retry. A second failure returns
     * null. Any other exception from the first attempt goes to the caller.
     */
    public final Bitmap loadBitmapSafely(String path) {
        Bitmap result;
        try {
            result = BitmapDecoder.decodeFile(path);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            BitmapDecoder.maxSize = 400;
            try {
                result = BitmapDecoder.decodeFile(path);
            } catch (OutOfMemoryError | Exception e3) {
                e3.printStackTrace();
                result = null;
            }
            BitmapDecoder.maxSize = 512;
        }
        return result;
    }
}
