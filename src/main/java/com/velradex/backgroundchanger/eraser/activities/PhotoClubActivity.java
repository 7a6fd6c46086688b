/*
 * Drives an Android screen that composes a picture from a background image, bitmap overlays added
 * to textLayout, and text stickers held in stickerView1. Backgrounds are picked from a grid whose
 * positions run through bundled resources, then files scanned from a per-category storage folder,
 * then remote entries fetched through an RxJava chain; selectBackground and BackgroundAdapter
 * share that position layout. Overlays and text stickers share one selection: touching either
 * clears the other through activeOverlay, currentTextSticker and currentTextSettings. Color and
 * shadow controls write into currentTextSettings, and syncTextControls copies it back when a
 * sticker is picked. onCreate must run first, since it builds the folder paths and lists the other
 * methods read.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.slider.Slider;
import com.velradex.backgroundchanger.eraser.EditTextBackEvent;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;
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

import app.background.ActionClickListener;
import app.background.BackgroundAssets;
import app.background.CloseClickListener;
import app.background.MediaUtils;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.background.ShadowSettings;
import sticker.StickerView;
import app.files.FileNameComparator;
import handlers.TabClickHandler;
import handlers.ViewClickHandler;
import app.imaging.BitmapUtils;
import app.listeners.ActionClickListener6;
import app.listeners.ActivityClickListener;
import app.listeners.ApplyStickerTask;
import app.listeners.ClickHandler;
import app.listeners.DownloadTabClickListener;
import app.listeners.DownloadTabClickListener2;
import app.listeners.EditModeClickListener;
import app.listeners.EnterKeyListener;
import app.listeners.FilterTabClickListener;
import app.listeners.FontSelectListener;
import app.listeners.GridResetClickListener;
import app.listeners.ImageDownloader;
import app.listeners.MainOrPhotoClubTabListener;
import app.listeners.MultiClickListener;
import app.listeners.PhotoClubLayoutTask;
import app.listeners.PhotoClubOrEchoTabListener;
import app.listeners.PhotoClubTabClickListener;
import app.listeners.PhotoClubTabClickListener2;
import app.listeners.PhotoClubTabClickListener3;
import app.listeners.PhotoClubTabClickListener4;
import app.listeners.PhotoClubTabClickListener5;
import app.listeners.PhotoClubTabClickListener6;
import app.listeners.RetryClickListener;
import app.listeners.UseFrameClickListener;
import app.listeners.ShadowSliderListener3;
import app.listeners.TabClickListener3;
import app.listeners.TabClickListener4;
import app.listeners.TabClickListener5;
import app.listeners.TabClickListener6;
import app.listeners.ToolbarClickListener2;
import app.listeners.ToolbarClickListener3;
import app.ads.util.NetworkChecker;
import sticker.Sticker;
import sticker.TextSticker;

public class PhotoClubActivity extends app.base.BaseActivity implements EditTextBackEvent.BackKeyListener {

    /**
     * Static, so one value is shared by every instance of this activity; addOverlay overwrites it
     * with the canvas's window y position each time an overlay is fitted to an ImageView.
     */
    public static int lockCounter;
    /**
     * Asset names looked up under "fonts/"; fontIndex and ShadowSettings.fontIndex index into this
     * array, and FontAdapter shows one row per entry. The names go into the asset path unchanged,
     * so the mixed-case extensions must match the packaged font files exactly.
     */
    public final String[] fontFiles = {
            "font1.ttf", "font2.ttf", "font3.ttf", "font4.TTF", "font5.ttf",
            "font6.ttf", "font7.ttf", "font8.TTF", "font9.ttf", "font10.otf",
            "font11.ttf", "font12.ttf", "font13.ttf", "font14.ttf", "font15.ttf",
            "font16.TTF", "font17.TTF", "font18.ttf", "font19.ttf", "font20.ttf"};
    /**
     * Hidden by hideTextOptions and by showTextEditor whenever the text panels open or close.
     */
    public CardView decorateCard;
    public CardView textOptions;
    public RelativeLayout sizePanel;
    /**
     * Holds ten times a sticker's shadow offset: syncTextControls sets it to shadowOffset * 10, so
     * an offset of 0.9 shows as 9.
     */
    public Slider shadowSlider;
    public DisplayMetrics displayMetrics;
    public int screenHeight;
    /**
     * Used by applyTextPreview as both the x and y offset of the preview's shadow, so 0.9 moves
     * the shadow 0.9 pixels right and down.
     */
    public float shadowOffset = 0.9F;
    public Animation zoomInAnim;
    public Animation zoomOutAnim;
    /**
     * The text color seek bar's position that goes with textColor; the seek bar listener in
     * onCreate updates both together and copies them into currentTextSettings.
     */
    public int textColorProgress = 1791;
    /**
     * Last text color picked on the seek bar, also written to the current sticker's settings.
     */
    public int textColor = Color.WHITE;
    public int shadowColorProgress = 1791;
    /**
     * Last shadow color picked; applyTextPreview draws the preview's shadow with it.
     */
    public int shadowColor = Color.WHITE;
    /**
     * The two color bars drive textColor and shadowColor; syncTextControls moves them to the
     * picked sticker's saved progress values.
     */
    public ColorPickerSeekBar textColorSeekBar;
    public ColorPickerSeekBar shadowColorSeekBar;
    // The picked background's category (a post's own, when opened from one): the saved post's frame type.
    public String categoryName;
    public Bitmap backgroundBitmap;
    public ImageView saveButton;
    public ImageView eraseButton;
    public LinearLayout bgOptionsLayout;
    /**
     * Hidden while the text panels are open and shown again by hideTextOptions, together with
     * saveButton.
     */
    public RelativeLayout mainLayout;
    public Bitmap rawBitmap;
    /**
     * Set to the touched overlay's bitmap whenever an overlay finishes a touch.
     */
    public Bitmap selectedBitmap;
    public Bitmap previewBitmap;
    public Bitmap cachedBitmap;
    /**
     * True when the screen was opened with the "user_upload" flag; then photoCount comes from
     * userData, the background tab is hidden, and none of the category paths or lists are built.
     */
    public boolean userUploaded;
    /**
     * Read from the "user_data" parcelable and written back in onSaveInstanceState; it must be
     * present whenever userUploaded is true, since its gallery count is read right away.
     */
    public UserData userData;
    // folders
    public File natureDir;
    public File springDir;
    public File wonderDir;
    public File zooDir;
    public File abstractDir;
    public File buildingDir;
    public File glitterDir;
    public File holiDir;
    public File loveDir;
    public File motoDir;
    public File birthdayDir;
    public File christmasDir;
    public File flowerDir;
    public File galaxyDir;
    public File neonDir;
    public File wallDir;
    // nature
    public String naturePath;
    /**
     * Absolute paths of the png and jpg files in naturePath, sorted by FileNameComparator and
     * rebuilt by scanNatureFiles; selectBackground maps grid positions from 5 on onto this list.
     * Every category below has the same Paths and Defaults pair.
     */
    public ArrayList<String> naturePaths;
    /**
     * Bundled URL entries whose file name is not yet in the nature folder, filled by
     * loadNatureDefaults; the list object is created once in onCreate and only cleared and
     * refilled afterwards.
     */
    public ArrayList<String> natureDefaults;
    // spring
    public String springPath;
    public ArrayList<String> springPaths;
    public ArrayList<String> springDefaults;
    // wonder
    public String wonderPath;
    public ArrayList<String> wonderPaths;
    public ArrayList<String> wonderDefaults;
    // zoo
    public String zooPath;
    public ArrayList<String> zooPaths;
    public ArrayList<String> zooDefaults;
    // abstract
    public String abstractPath;
    public ArrayList<String> abstractPaths;
    public ArrayList<String> abstractDefaults;
    // building
    public String buildingPath;
    public ArrayList<String> buildingPaths;
    public ArrayList<String> buildingDefaults;
    // glitter
    public String glitterPath;
    public ArrayList<String> glitterPaths;
    public ArrayList<String> glitterDefaults;
    // holi
    public String holiPath;
    public ArrayList<String> holiPaths;
    public ArrayList<String> holiDefaults;
    // love
    public String lovePath;
    public ArrayList<String> lovePaths;
    public ArrayList<String> loveDefaults;
    // moto
    public String motoPath;
    public ArrayList<String> motoPaths;
    public ArrayList<String> motoDefaults;
    // birthday
    public String birthdayPath;
    public ArrayList<String> birthdayPaths;
    public ArrayList<String> birthdayDefaults;
    // christmas
    public String christmasPath;
    public ArrayList<String> christmasPaths;
    public ArrayList<String> christmasDefaults;
    // flower
    public String flowerPath;
    public ArrayList<String> flowerPaths;
    public ArrayList<String> flowerDefaults;
    // galaxy
    public String galaxyPath;
    public ArrayList<String> galaxyPaths;
    public ArrayList<String> galaxyDefaults;
    // neon
    public String neonPath;
    public ArrayList<String> neonPaths;
    public ArrayList<String> neonDefaults;
    // wall
    public String wallPath;
    public ArrayList<String> wallPaths;
    public ArrayList<String> wallDefaults;
    /**
     * Shows the chosen background; selectBackground sets it either from a resource id or from a
     * decoded file.
     */
    public ImageView backgroundView;
    public ImageView photo1View;
    public ImageView photo2View;
    public ImageView photo3View;
    public ImageView photo4View;
    public FrameLayout loadingFrame;
    /**
     * addOverlay reads its position in the window to place fitted overlays, and onCreate posts
     * PhotoClubLayoutTask on it.
     */
    public RelativeLayout captureLayout;
    /**
     * Parent of stickerView1 and of every overlay. stickerView1 is added first in onCreate, and
     * addView appends each overlay after it, so overlays draw above the text stickers.
     */
    public RelativeLayout textLayout;
    /**
     * Holds all text stickers. Selecting an overlay unlocks it and sets its handlingSticker to
     * null so no text sticker stays selected.
     */
    public StickerView stickerView1;
    /**
     * The overlay currently in edit mode, or the one added or touched last; null until the first
     * overlay is added. The eraser result in onActivityResult replaces this overlay's bitmap.
     */
    public app.background.StickerView activeOverlay;
    /**
     * The text sticker last added, clicked or touched down. The color listeners write straight
     * into it, so color changes before any sticker exists throw and are caught.
     */
    public TextSticker currentTextSticker;
    /**
     * Settings object of currentTextSticker; the seek bars write into it and syncTextControls
     * reads from it.
     */
    public ShadowSettings currentTextSettings;
    /**
     * Cleared along with panelState when the back key closes the background options panel.
     */
    public boolean panelVisible;
    public RelativeLayout textPanelLayout;
    public LinearLayout colorPanelLayout;
    public LinearLayout fontPanelLayout;
    /**
     * Input field of the text dialog; its back key reaches onBack through the listener passed to
     * setKeyEvent.
     */
    public EditTextBackEvent textEditor;
    public Dialog textDialog;
    public TextView textPreview;
    public RecyclerView bgRecycler;
    /**
     * Shared by every background cell: each BackgroundViewHolder assigns this same object to its
     * item root, so it must be set before the first holder is created.
     */
    public LinearLayout.LayoutParams itemLayoutParams;
    /**
     * Selects the background category in selectBackground, from 2 to 17 in the order Nature,
     * Spring, Wonder, Zoo, Abstract, Building, Glitter, Holi, Love, Moto, Birthday, Christmas,
     * Flower, Galaxy, Neon, Wall. The default of 2 matches currentFolder starting at naturePath.
     */
    public int categoryIndex = 2;
    public GridLayoutManagerWrapper gridLayoutManager;
    /**
     * Both references point at this activity and are cleared and nulled in onDestroy; after that,
     * addOverlay and showing the text dialog cannot get a context.
     */
    public WeakReference<Context> contextRef;
    public WeakReference<EditTextBackEvent.BackKeyListener> keyListenerRef;
    /**
     * Holds either an absolute file path or String.valueOf of a resource id, depending on which
     * grid section was picked; BackgroundAdapter copies it into latestPath when it is built.
     */
    public String selectedPath;
    /**
     * Folder of the current category; starts as naturePath and changes only when selectBackground
     * picks a stored file.
     */
    public String currentFolder;
    /**
     * Clicked from code when a text sticker is double-tapped or flipped, so those gestures run the
     * same ViewClickHandler as a tap on the panel.
     */
    public LinearLayout keyboardPanelLayout;
    /**
     * Index into fontFiles used by applyTextPreview and by FontAdapter to decide which row shows
     * the selected radio icon.
     */
    public int fontIndex;
    /**
     * The text watcher sets this only while isTextChanged is true: it is true when the editor's
     * text differs from currentTextSettings.text.
     */
    public boolean isTextModified;
    /**
     * Turns on the comparison in the text watcher and makes onBack close the text options.
     */
    public boolean isTextChanged;
    public String screenName;
    // The editor's photo count, carried into the saved post's user data.
    public int remoteIndex;
    /**
     * Holds the download subscriptions so onDestroy can dispose them; the field is nulled there,
     * so later downloads cannot be registered.
     */
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Only the value 1 is checked here: onBackPressed treats it as the background panel being open
     * and resets it to the starting value 3 after hiding the panel.
     */
    public int panelState = 3;
    public long lastActionTime;
    /**
     * Number of photos, from the "count" extra (default 1) or from userData's gallery count; saved
     * as "count" in onSaveInstanceState.
     */
    public int photoCount;
    public int imageIndex;
    public int lastIndex;
    public int lastOffset;
    /**
     * Created outside onCreate; syncTextControls skips the font refresh while it is null.
     */
    public FontAdapter fontAdapter;
    public BackgroundAdapter backgroundAdapter;

    /**
     * Copies currentTextSettings into whichever text panels are visible, so a hidden panel keeps
     * old values until it is opened again. Both sticker click and touch-down callbacks call it
     * after switching the current sticker; a null currentTextSettings throws and is caught.
     */
    public static void syncTextControls(PhotoClubActivity activity) {
        try {
            if (activity.fontPanelLayout.getVisibility() == View.VISIBLE && activity.fontAdapter != null) {
                // fontIndex is updated before the refresh so rebinding marks the picked sticker's
                // font row as selected.
                activity.fontIndex = activity.currentTextSettings.fontIndex;
                activity.fontAdapter.notifyDataSetChanged();
            }
            if (activity.colorPanelLayout.getVisibility() == View.VISIBLE) {
                // Progress values rather than colors are restored, so the bars show the same
                // position the user left them at for this sticker.
                activity.textColorSeekBar.setProgress(activity.currentTextSettings.textColorProgress);
                activity.shadowColorSeekBar.setProgress(activity.currentTextSettings.shadowColorProgress);
            }
            if (activity.sizePanel.getVisibility() == View.VISIBLE) {
                // The slider works in tenths, so a shadowOffset of 1.5 puts the slider at 15.
                activity.shadowSlider.setValue(activity.currentTextSettings.shadowOffset * 10);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one overlay on top of textLayout and makes it the active one. The source is chosen in
     * order: with an ImageView the bitmap is fitted to that view, else a non-null bitmap is used,
     * else resId is loaded; resId is ignored in the first two cases.
     */
    public final void addOverlay(final int resId, Bitmap fallbackBmp, final ImageView sticker) {
        try {
            // The overlay is built with the activity from contextRef, so this fails after
            // onDestroy has cleared the reference; the outer catch swallows that.
            final app.background.StickerView overlay = new app.background.StickerView(contextRef.get());
            if (sticker != null) {
                // Overlays fitted to an ImageView get id 1 and start outside edit mode. The
                // setInEdit call further down keeps them unselected.
                // lockCounter is the canvas's y position in window coordinates, and the slot's x is
                // taken less the canvas's, so the overlay starts where its slot is on the canvas.
                int[] location = new int[2];
                captureLayout.getLocationInWindow(location);
                lockCounter = location[1];
                overlay.setBitmapFitToView(fallbackBmp, sticker);
                overlay.matrix.postTranslate(-location[0], 0);
                overlay.setIds(1);
                overlay.setInEdit(false);
            } else if (fallbackBmp != null) {
                // A bitmap without a target view keeps its own size at the offset this call
                // applies, instead of being fitted.
                overlay.setBitmapWithOffset(0, fallbackBmp, null);
            } else {
                overlay.setImageResource(resId);
            }

            // Callbacks tie each overlay into the shared selection: deleting removes it from
            // textLayout, finishing a touch makes it the active overlay, and moving it turns edit
            // mode off on whichever overlay is active.
            overlay.setOperationListener(new app.background.StickerView.OperationListener() {
                @Override
                public void onDelete() {
                    textLayout.removeView(overlay);
                }

                @Override
                public void onTouchFinished(app.background.StickerView currentSticker) {
                    try {
                        // Unlocking stickerView1 and clearing its handled sticker deselects any
                        // text sticker while the overlay is being edited.
                        stickerView1.setLocked(false);
                        stickerView1.handlingSticker = null;
                        // activeOverlay is non-null by now, since addOverlay assigns it before any
                        // overlay can report a touch, so the previous overlay can be taken out of
                        // edit mode first.
                        activeOverlay.setInEdit(false);
                        activeOverlay = currentSticker;
                        currentSticker.setInEdit(true);
                        selectedBitmap = activeOverlay.getBitmap();
                        // The text options close when an overlay is picked, since they only act on
                        // text stickers.
                        if (textOptions != null && textOptions.getVisibility() == View.VISIBLE) {
                            hideTextOptions();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStickerMoved() {
                    // A drag ends edit mode on the active overlay, so its edit controls disappear
                    // while it is being moved.
                    if (activeOverlay != null) activeOverlay.setInEdit(false);
                }
            });

            // Each overlay fills textLayout and positions its bitmap through its own matrix rather
            // than through layout params.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            textLayout.addView(overlay, params);
            textLayout.invalidate();
            overlay.invalidate();

            try {
                // Selecting the new overlay uses the same steps as a touch: text selection is
                // cleared, the old overlay leaves edit mode, then the new one becomes active.
                stickerView1.setLocked(false);
                stickerView1.handlingSticker = null;
                if (activeOverlay != null) activeOverlay.setInEdit(false);
                activeOverlay = overlay;
                activeOverlay.setInEdit(activeOverlay.getIds() != 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the settings onto the sticker (text, shadow, color, font) and adds it to
     * stickerView1. The alpha is set on stickerView1 as a whole, so every text sticker in it shows
     * the alpha of the last one bound. The gesture listener is replaced on each call and is set
     * before addSticker, so any callback the add triggers reaches it.
     */
    public final void bindTextSticker(TextSticker sticker, final ShadowSettings settings) {
        try {
            sticker.settings = settings;
            sticker.text = settings.text;
            sticker.setShadowLayer(settings.shadowRadius, settings.shadowDx, settings.shadowDy, settings.shadowColor);
            sticker.setTextColor(settings.textColor);
            // A settings.fontIndex outside fontFiles throws here, the catch swallows it, and the
            // sticker is never added.
            sticker.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[settings.fontIndex]));
            stickerView1.setConstrained(true);
            stickerView1.setAlpha(settings.alpha);
            sticker.refresh();

            stickerView1.setOnStickerOperationListener(new StickerView.GestureCallbacks() {
                @Override
                public void onStickerTouchedDown(Sticker sticker) {
                    try {
                        if (activeOverlay != null)
                            activeOverlay.setInEdit(false);
                        if (textOptions != null && textOptions.getVisibility() != View.VISIBLE) {
                            mainLayout.setVisibility(View.INVISIBLE);
                            saveButton.setVisibility(View.INVISIBLE);
                            try {
                                textPanelLayout.setVisibility(View.VISIBLE);
                                textOptions.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // The cast expects every sticker in stickerView1 to be a TextSticker; any
                        // other type throws here and the catch leaves the previous current sticker
                        // in place.
                        currentTextSticker = (TextSticker) sticker;
                        currentTextSettings = currentTextSticker.settings;
                        syncTextControls(PhotoClubActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStickerAdded(Sticker sticker) {
                    try {
                        if (activeOverlay != null)
                            activeOverlay.setInEdit(false);
                        currentTextSticker = (TextSticker) sticker;
                        currentTextSettings = currentTextSticker.settings;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStickerClicked(Sticker sticker) {
                    try {
                        if (textOptions != null && textOptions.getVisibility() != View.VISIBLE) {
                            mainLayout.setVisibility(View.INVISIBLE);
                            saveButton.setVisibility(View.INVISIBLE);
                            try {
                                textPanelLayout.setVisibility(View.VISIBLE);
                                textOptions.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (activeOverlay != null)
                            activeOverlay.setInEdit(false);
                        currentTextSticker = (TextSticker) sticker;
                        currentTextSettings = currentTextSticker.settings;
                        syncTextControls(PhotoClubActivity.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onEditIconClicked() {
                }

                @Override
                public void onStickerDeleted() {
                    hideTextOptions();
                }

                @Override
                public void onStickerDoubleTapped() {
                    keyboardPanelLayout.performClick();
                }

                @Override
                public void onStickerZoomFinished() {
                }

                @Override
                public void onStickerDragFinished() {
                }

                @Override
                public void onStickerFlipped() {
                    keyboardPanelLayout.performClick();
                }
            });
            stickerView1.addSticker(sticker);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onBackPressed() {
        try {
            if (textOptions.getVisibility() == View.VISIBLE) {
                hideTextOptions();
                if (stickerView1 != null) {
                    stickerView1.setLocked(false);
                    // Clearing the handled sticker here deselects the text sticker whose options
                    // were just closed.
                    stickerView1.handlingSticker = null;
                }
            } else if (panelState == 1) {
                // The exit animation is started before the panel turns invisible; Android still
                // draws a view while it has a running animation, so the zoom-out plays before the
                // panel disappears.
                bgOptionsLayout.startAnimation(zoomOutAnim);
                bgOptionsLayout.setVisibility(View.INVISIBLE);
                panelState = 3;
                panelVisible = false;
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the remote index in lastIndex (the URL ImageDownloader fetches) and the section start
     * in lastOffset (where PhotoClubLoadCallback scrolls) before the network check. Both fields therefore always hold the latest request, even when nothing is
     * downloaded.
     */
    public final void fetchRemoteBackgrounds(int adapterPosition, int localListSize) {
        lastIndex = adapterPosition;
        lastOffset = localListSize;

        try {
            // selectBackground checks the network before calling this as well; the second check
            // covers any other caller.
            if (NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                CompositeDisposable disposables = this.disposables;
                // A single-item Observable serves only as a trigger: ImageDownloader runs as its
                // map step on an io thread and PhotoClubLoadCallback receives the result on the
                // main thread.
                Observable<String> downloadTask = Observable.just("");
                ImageDownloader downloader = new ImageDownloader(this, 2);
                Observable<Object> loadTask = downloadTask.map(downloader).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                PhotoClubLoadCallback callback = new PhotoClubLoadCallback(this);
                loadTask.subscribe(callback);
                // The callback is also a Disposable; adding it to disposables lets onDestroy
                // cancel a download still in flight.
                disposables.add(callback);
            } else {
                Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless textOptions is visible. The inner catch keeps an error while hiding the
     * panels from also leaving mainLayout and the save button hidden.
     */
    public final void hideTextOptions() {
        try {
            if (textOptions != null && textOptions.getVisibility() == View.VISIBLE) {
                try {
                    decorateCard.setVisibility(View.GONE);
                    textOptions.setVisibility(View.GONE);
                    textPanelLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mainLayout.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds loveDefaults as the bundled love URLs not yet saved in lovePath. An empty or
     * unreadable folder gets the whole URL array; otherwise only entries whose file name is
     * missing from the folder are kept, compared by exact, case-sensitive name.
     */
    public final void loadLoveDefaults() {
        try {
            loveDefaults.clear();
            // mkdirs runs before listing, so a missing folder becomes an empty one and takes the
            // path that adds every URL.
            File file = new File(lovePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length == 0) {
                Collections.addAll(loveDefaults, BackgroundAssets.loveUrls);
                return;
            }
            String[] array = BackgroundAssets.loveUrls;
            int size = 0;
            // only the first 25 bundled entries are checked
            while (size < 25) {
                // The file name is the text after the last slash; for example an entry ending in
                // "/love/pic3.jpg" is matched against a stored file named "pic3.jpg".
                String img = array[size];
                boolean exists = false;
                File[] array2;
                int length2 = (array2 = images).length;
                // Each of the 25 entries is checked against every file in the folder, so the cost
                // is 25 times the number of files; files of any extension count.
                for (int j = 0; j < length2; ++j) {
                    if (img.substring(img.lastIndexOf("/") + 1).equals(array2[j].getName())) {
                        exists = true;
                        break;
                    }
                }
                // An entry is added only if no stored file has its name, so a folder holding 10 of
                // the first 25 names leaves 15 entries.
                if (!exists) {
                    loveDefaults.add(img);
                }
                ++size;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same procedure as loadLoveDefaults, applied to motoPath and BackgroundAssets.motoUrls;
     * motoDefaults must have been created in onCreate, since it is only cleared here.
     */
    public final void loadMotoDefaults() {
        try {
            motoDefaults.clear();
            File file = new File(motoPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length == 0) {
                Collections.addAll(motoDefaults, BackgroundAssets.motoUrls);
                return;
            }
            String[] array = BackgroundAssets.motoUrls;
            int size = 0;
            // only the first 25 bundled entries are checked
            while (size < 25) {
                String img = array[size];
                boolean exists = false;
                File[] array2;
                int length2 = (array2 = images).length;
                for (int j = 0; j < length2; ++j) {
                    if (img.substring(img.lastIndexOf("/") + 1).equals(array2[j].getName())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    motoDefaults.add(img);
                }
                ++size;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills natureDefaults the same way from BackgroundAssets.natureUrls, keeping the entries
     * whose file name is missing from naturePath, or all entries when that folder is empty.
     */
    public final void loadNatureDefaults() {
        try {
            natureDefaults.clear();
            File file = new File(naturePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length == 0) {
                Collections.addAll(natureDefaults, BackgroundAssets.natureUrls);
                return;
            }
            String[] array = BackgroundAssets.natureUrls;
            int size = 0;
            // only the first 25 bundled entries are checked
            while (size < 25) {
                String img = array[size];
                boolean exists = false;
                File[] array2;
                int length2 = (array2 = images).length;
                for (int j = 0; j < length2; ++j) {
                    if (img.substring(img.lastIndexOf("/") + 1).equals(array2[j].getName())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    natureDefaults.add(img);
                }
                ++size;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills neonDefaults from BackgroundAssets.neonUrls against the files in neonPath, with the
     * same empty-folder rule and the same 25-entry check.
     */
    public final void loadNeonDefaults() {
        try {
            neonDefaults.clear();
            File file = new File(neonPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length == 0) {
                Collections.addAll(neonDefaults, BackgroundAssets.neonUrls);
                return;
            }
            String[] array = BackgroundAssets.neonUrls;
            int size = 0;
            // only the first 25 bundled entries are checked
            while (size < 25) {
                String img = array[size];
                boolean exists = false;
                File[] array2;
                int length2 = (array2 = images).length;
                for (int j = 0; j < length2; ++j) {
                    if (img.substring(img.lastIndexOf("/") + 1).equals(array2[j].getName())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    neonDefaults.add(img);
                }
                ++size;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills springDefaults from BackgroundAssets.springUrls against springPath; an existing file
     * with the same name removes the matching entry.
     */
    public final void loadSpringDefaults() {
        try {
            springDefaults.clear();
            File file = new File(springPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length == 0) {
                Collections.addAll(springDefaults, BackgroundAssets.springUrls);
                return;
            }
            String[] array = BackgroundAssets.springUrls;
            int size = 0;
            // only the first 25 bundled entries are checked
            while (size < 25) {
                String img = array[size];
                boolean exists = false;
                File[] array2;
                int length2 = (array2 = images).length;
                for (int j = 0; j < length2; ++j) {
                    if (img.substring(img.lastIndexOf("/") + 1).equals(array2[j].getName())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    springDefaults.add(img);
                }
                ++size;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills wallDefaults from BackgroundAssets.wallUrls against wallPath, using the same exact
     * file-name comparison.
     */
    public final void loadWallDefaults() {
        try {
            wallDefaults.clear();
            File file = new File(wallPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length == 0) {
                Collections.addAll(wallDefaults, BackgroundAssets.wallUrls);
                return;
            }
            String[] array = BackgroundAssets.wallUrls;
            int size = 0;
            // only the first 25 bundled entries are checked
            while (size < 25) {
                String img = array[size];
                boolean exists = false;
                File[] array2;
                int length2 = (array2 = images).length;
                for (int j = 0; j < length2; ++j) {
                    if (img.substring(img.lastIndexOf("/") + 1).equals(array2[j].getName())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    wallDefaults.add(img);
                }
                ++size;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills wonderDefaults from BackgroundAssets.wondersUrls, whose array name differs from the
     * folder field's, against the files in wonderPath.
     */
    public final void loadWonderDefaults() {
        try {
            wonderDefaults.clear();
            File file = new File(wonderPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length == 0) {
                Collections.addAll(wonderDefaults, BackgroundAssets.wondersUrls);
                return;
            }
            String[] array = BackgroundAssets.wondersUrls;
            int size = 0;
            // only the first 25 bundled entries are checked
            while (size < 25) {
                String img = array[size];
                boolean exists = false;
                File[] array2;
                int length2 = (array2 = images).length;
                for (int j = 0; j < length2; ++j) {
                    if (img.substring(img.lastIndexOf("/") + 1).equals(array2[j].getName())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    wonderDefaults.add(img);
                }
                ++size;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills zooDefaults from BackgroundAssets.zooUrls against zooPath, with the same empty-folder
     * shortcut.
     */
    public final void loadZooDefaults() {
        try {
            zooDefaults.clear();
            File file = new File(zooPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length == 0) {
                Collections.addAll(zooDefaults, BackgroundAssets.zooUrls);
                return;
            }
            String[] array = BackgroundAssets.zooUrls;
            int size = 0;
            // only the first 25 bundled entries are checked
            while (size < 25) {
                String img = array[size];
                boolean exists = false;
                File[] array2;
                int length2 = (array2 = images).length;
                for (int j = 0; j < length2; ++j) {
                    if (img.substring(img.lastIndexOf("/") + 1).equals(array2[j].getName())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    zooDefaults.add(img);
                }
                ++size;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the dialog text and the current style into textPreview, then posts ApplyStickerTask,
     * which receives the save flag and runs on the main thread after at least 300 ms. A null
     * editor text leaves the preview's previous text in place.
     */
    public final void applyTextPreview(boolean save) {
        if (textEditor.getText() != null) {
            textPreview.setText(textEditor.getText().toString());
        }
        // The preview always uses 60 as its text size, whatever size the sticker ends up with.
        textPreview.setTextSize(60.0F);
        TextView textView = textPreview;
        float shadowRadius = 1.5f;
        float dy = shadowOffset;
        int color = shadowColor;
        // The shadow radius is fixed at 1.5 and shadowOffset moves the shadow equally on both
        // axes, in the last picked shadow color.
        textView.setShadowLayer(shadowRadius, dy, dy, color);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[fontIndex]);
        textPreview.setTypeface(typeface);
        (new Handler(Looper.getMainLooper())).postDelayed(new ApplyStickerTask(this, save, 2), 300L);
    }

    /**
     * Decodes an image scaled down by inSampleSize = 2^sampleSize, so 0 keeps full size, 1 halves
     * each side and 2 quarters it. Returns null if decoding fails with an Exception or the stream
     * cannot be rewound.
     */
    public final Bitmap decodeSampled(InputStream stream, int sampleSize) {
        Bitmap bitmap = null;
        // Only a stream without mark support is wrapped; the recursive retry passes the wrapped
        // stream, which supports mark, so wrapping happens at most once.
        InputStream in = stream.markSupported() ? stream : new BufferedInputStream(stream);
        // Marking with the largest limit keeps every byte read available, so reset can rewind to
        // the start however far the failed decode read.
        in.mark(Integer.MAX_VALUE);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = (int) Math.pow(2.0D, sampleSize);
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (OutOfMemoryError outOfMemoryError) {
            // OutOfMemoryError is not an Exception, so it needs its own catch. Each retry starts
            // again from the stream's start and doubles inSampleSize, for example 2, then 4, then 8.
            try {
                in.reset();
                bitmap = decodeSampled(in, sampleSize + 1);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Crops a bitmap to the box holding all non-zero pixels. Only pixels whose whole ARGB value is
     * 0 count as empty, so a transparent pixel with color bits set is treated as content. It
     * copies all pixels into an int array first: a 1080 by 1920 bitmap needs 2,073,600 ints, about
     * 8.3 MB.
     */
    public final Bitmap trimTransparent(Bitmap bitmap) {
        int r = bitmap.getWidth();
        int b = bitmap.getHeight();
        int[] pixels = new int[bitmap.getHeight() * bitmap.getWidth()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int l;
        // Finds the left edge by scanning whole columns from the left until one has a non-zero
        // pixel.
        for (l = 0; l < bitmap.getWidth(); ++l) {
            boolean br = false;
            for (int i = 0; i < bitmap.getHeight(); ++i) {
                if (pixels[i * bitmap.getWidth() + l] != 0) {
                    br = true;
                    break;
                }
            }
            if (br) {
                break;
            }
        }
        // a fully transparent bitmap keeps its left edge at 0
        if (l >= bitmap.getWidth()) {
            l = 0;
        }
        int l2 = 0;
        // The top scan only looks at columns from l on; for example content in columns 3 to 6 and
        // rows 2 to 8 of a 10 by 10 image gives l = 3 and l2 = 2.
        for (int row = 0; row < bitmap.getHeight(); ++row) {
            boolean br = false;
            for (int i = l; i < bitmap.getWidth(); ++i) {
                if (pixels[row * bitmap.getWidth() + i] != 0) {
                    br = true;
                    break;
                }
            }
            if (br) {
                l2 = row;
                break;
            }
        }
        // Scanning from the right stops at column l; in the example it finds column 6, so r = 7
        // and the crop is 4 pixels wide.
        for (int col = bitmap.getWidth() - 1; col >= l; --col) {
            boolean br = false;
            for (int i = bitmap.getHeight() - 1; i >= l2; --i) {
                if (pixels[i * bitmap.getWidth() + col] != 0) {
                    br = true;
                    break;
                }
            }
            if (br) {
                r = col + 1;
                break;
            }
        }
        // Scanning from the bottom stops at row l2; in the example it finds row 8, so b = 9 and
        // the crop is 7 rows high. A fully empty bitmap leaves l and l2 at 0 and r and b at full
        // size, so the whole bitmap comes back.
        for (int row = bitmap.getHeight() - 1; row >= l2; --row) {
            boolean br = false;
            for (int i = bitmap.getWidth() - 1; i >= l; --i) {
                if (pixels[row * bitmap.getWidth() + i] != 0) {
                    br = true;
                    break;
                }
            }
            if (br) {
                b = row + 1;
                break;
            }
        }
        // l and l2 are the first content column and row; r and b are one past the first ones found
        // scanning back from the right and bottom.
        Bitmap bitmap1 = Bitmap.createBitmap(bitmap, l, l2, r - l, b - l2);
        return bitmap1;
    }

    /**
     * Rebuilds abstractPaths from the files in abstractPath. The list is replaced with a new
     * object before anything else, so it is never null after a call, and code still holding the
     * old list does not see the rescan.
     */
    public final void scanAbstractFiles() {
        try {
            // The new list is assigned before the folder is read, so a missing or empty folder
            // leaves an empty list.
            abstractPaths = new ArrayList<>();
            File file = new File(abstractPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length <= 0) {
                return;
            }
            // Sorting with FileNameComparator fixes the order, so the same file keeps the same
            // grid position between scans.
            Arrays.sort(images, FileNameComparator.INSTANCE);
            File[] array;
            int size = (array = images).length;
            for (int i = 0; i < size; ++i) {
                File img = array[i];
                String name = img.getName();
                // The suffix test has no dot and is case-sensitive, so names like "photo.PNG" or
                // "photo.jpeg" are skipped.
                if (name.endsWith("png") || name.endsWith("jpg")) {
                    abstractPaths.add(img.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scan as scanAbstractFiles for birthdayPath, storing the sorted png and jpg paths in a
     * new birthdayPaths list.
     */
    public final void scanBirthdayFiles() {
        try {
            birthdayPaths = new ArrayList<>();
            File file = new File(birthdayPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length <= 0) {
                return;
            }
            Arrays.sort(images, FileNameComparator.INSTANCE);
            File[] array;
            int size = (array = images).length;
            for (int i = 0; i < size; ++i) {
                File img = array[i];
                String name = img.getName();
                if (name.endsWith("png") || name.endsWith("jpg")) {
                    birthdayPaths.add(img.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds buildingPaths from buildingPath, sorted by FileNameComparator and filtered on the
     * png and jpg suffixes.
     */
    public final void scanBuildingFiles() {
        try {
            buildingPaths = new ArrayList<>();
            File file = new File(buildingPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length <= 0) {
                return;
            }
            Arrays.sort(images, FileNameComparator.INSTANCE);
            File[] array;
            int size = (array = images).length;
            for (int i = 0; i < size; ++i) {
                File img = array[i];
                String name = img.getName();
                if (name.endsWith("png") || name.endsWith("jpg")) {
                    buildingPaths.add(img.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds christmasPaths from christmasPath; an empty folder leaves it an empty list, so
     * selectBackground's stored-file section is empty for that category.
     */
    public final void scanChristmasFiles() {
        try {
            christmasPaths = new ArrayList<>();
            File file = new File(christmasPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length <= 0) {
                return;
            }
            Arrays.sort(images, FileNameComparator.INSTANCE);
            File[] array;
            int size = (array = images).length;
            for (int i = 0; i < size; ++i) {
                File img = array[i];
                String name = img.getName();
                if (name.endsWith("png") || name.endsWith("jpg")) {
                    christmasPaths.add(img.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds flowerPaths from flowerPath with the same sort and suffix filter.
     */
    public final void scanFlowerFiles() {
        try {
            flowerPaths = new ArrayList<>();
            File file = new File(flowerPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length <= 0) {
                return;
            }
            Arrays.sort(images, FileNameComparator.INSTANCE);
            File[] array;
            int size = (array = images).length;
            for (int i = 0; i < size; ++i) {
                File img = array[i];
                String name = img.getName();
                if (name.endsWith("png") || name.endsWith("jpg")) {
                    flowerPaths.add(img.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds galaxyPaths from galaxyPath; the folder is created first if it is missing.
     */
    public final void scanGalaxyFiles() {
        try {
            galaxyPaths = new ArrayList<>();
            File file = new File(galaxyPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length <= 0) {
                return;
            }
            Arrays.sort(images, FileNameComparator.INSTANCE);
            File[] array;
            int size = (array = images).length;
            for (int i = 0; i < size; ++i) {
                File img = array[i];
                String name = img.getName();
                if (name.endsWith("png") || name.endsWith("jpg")) {
                    galaxyPaths.add(img.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds glitterPaths from glitterPath with the same sort and suffix filter.
     */
    public final void scanGlitterFiles() {
        try {
            glitterPaths = new ArrayList<>();
            File file = new File(glitterPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length <= 0) {
                return;
            }
            Arrays.sort(images, FileNameComparator.INSTANCE);
            File[] array;
            int size = (array = images).length;
            for (int i = 0; i < size; ++i) {
                File img = array[i];
                String name = img.getName();
                if (name.endsWith("png") || name.endsWith("jpg")) {
                    glitterPaths.add(img.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds holiPaths from holiPath; the list positions match selectBackground's positions from
     * 5 on.
     */
    public final void scanHoliFiles() {
        try {
            holiPaths = new ArrayList<>();
            File file = new File(holiPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length <= 0) {
                return;
            }
            Arrays.sort(images, FileNameComparator.INSTANCE);
            File[] array;
            int size = (array = images).length;
            for (int i = 0; i < size; ++i) {
                File img = array[i];
                String name = img.getName();
                if (name.endsWith("png") || name.endsWith("jpg")) {
                    holiPaths.add(img.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds lovePaths from lovePath, the same folder loadLoveDefaults checks for already saved
     * URLs.
     */
    public final void scanLoveFiles() {
        try {
            lovePaths = new ArrayList<>();
            File file = new File(lovePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length <= 0) {
                return;
            }
            Arrays.sort(images, FileNameComparator.INSTANCE);
            File[] array;
            int size = (array = images).length;
            for (int i = 0; i < size; ++i) {
                File img = array[i];
                String name = img.getName();
                if (name.endsWith("png") || name.endsWith("jpg")) {
                    lovePaths.add(img.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds motoPaths from motoPath with the same sort and suffix filter.
     */
    public final void scanMotoFiles() {
        try {
            motoPaths = new ArrayList<>();
            File file = new File(motoPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length <= 0) {
                return;
            }
            Arrays.sort(images, FileNameComparator.INSTANCE);
            File[] array;
            int size = (array = images).length;
            for (int i = 0; i < size; ++i) {
                File img = array[i];
                String name = img.getName();
                if (name.endsWith("png") || name.endsWith("jpg")) {
                    motoPaths.add(img.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds naturePaths from naturePath; selectBackground reads this list for grid positions
     * from 5 on while categoryIndex is 2.
     */
    public final void scanNatureFiles() {
        try {
            naturePaths = new ArrayList<>();
            File file = new File(naturePath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length <= 0) {
                return;
            }
            Arrays.sort(images, FileNameComparator.INSTANCE);
            File[] array;
            int size = (array = images).length;
            for (int i = 0; i < size; ++i) {
                File img = array[i];
                String name = img.getName();
                if (name.endsWith("png") || name.endsWith("jpg")) {
                    naturePaths.add(img.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds neonPaths from neonPath with the same sort and suffix filter.
     */
    public final void scanNeonFiles() {
        try {
            neonPaths = new ArrayList<>();
            File file = new File(neonPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length <= 0) {
                return;
            }
            Arrays.sort(images, FileNameComparator.INSTANCE);
            File[] array;
            int size = (array = images).length;
            for (int i = 0; i < size; ++i) {
                File img = array[i];
                String name = img.getName();
                if (name.endsWith("png") || name.endsWith("jpg")) {
                    neonPaths.add(img.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds springPaths from springPath, the list selectBackground reads while categoryIndex is
     * 3.
     */
    public final void scanSpringFiles() {
        try {
            springPaths = new ArrayList<>();
            File file = new File(springPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length <= 0) {
                return;
            }
            Arrays.sort(images, FileNameComparator.INSTANCE);
            File[] array;
            int size = (array = images).length;
            for (int i = 0; i < size; ++i) {
                File img = array[i];
                String name = img.getName();
                if (name.endsWith("png") || name.endsWith("jpg")) {
                    springPaths.add(img.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds wallPaths from wallPath, the list read while categoryIndex is 17.
     */
    public final void scanWallFiles() {
        try {
            wallPaths = new ArrayList<>();
            File file = new File(wallPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length <= 0) {
                return;
            }
            Arrays.sort(images, FileNameComparator.INSTANCE);
            File[] array;
            int size = (array = images).length;
            for (int i = 0; i < size; ++i) {
                File img = array[i];
                String name = img.getName();
                if (name.endsWith("png") || name.endsWith("jpg")) {
                    wallPaths.add(img.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds wonderPaths from wonderPath, the list read while categoryIndex is 4.
     */
    public final void scanWonderFiles() {
        try {
            wonderPaths = new ArrayList<>();
            File file = new File(wonderPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length <= 0) {
                return;
            }
            Arrays.sort(images, FileNameComparator.INSTANCE);
            File[] array;
            int size = (array = images).length;
            for (int i = 0; i < size; ++i) {
                File img = array[i];
                String name = img.getName();
                if (name.endsWith("png") || name.endsWith("jpg")) {
                    wonderPaths.add(img.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds zooPaths from zooPath, the list read while categoryIndex is 5.
     */
    public final void scanZooFiles() {
        try {
            zooPaths = new ArrayList<>();
            File file = new File(zooPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length <= 0) {
                return;
            }
            Arrays.sort(images, FileNameComparator.INSTANCE);
            File[] array;
            int size = (array = images).length;
            for (int i = 0; i < size; ++i) {
                File img = array[i];
                String name = img.getName();
                if (name.endsWith("png") || name.endsWith("jpg")) {
                    zooPaths.add(img.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void hideKeyboard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) getApplicationContext()
                    .getSystemService(INPUT_METHOD_SERVICE);
            if (inputManager != null) {
                // toggleSoftInput flips the keyboard's current state; callers here use it right
                // after dismissing the text dialog. The save button is shown again only when the
                // input service was found.
                inputManager.toggleSoftInput(1, 0);
                saveButton.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            try {
                if (resultCode == RESULT_OK && data != null) {
                    Bundle extras = data.getExtras();
                    String path = null;
                    String selectedTab = null;
                    int tabIndex = 0;
                    if (extras != null) {
                        path = extras.getString("path");
                        selectedTab = extras.getString("fromWhichTab");
                        tabIndex = extras.getInt("clickPosition");
                    }
                    // Both extras must be present; a sticker pick still needs a non-null path even
                    // though only clickPosition is used for it.
                    if (path != null) {
                        if (selectedTab != null) {
                            if (selectedTab.equals("stickerTab")) {
                                // clickPosition indexes BackgroundAssets.stickerIds; without
                                // extras it would default to 0, but then path is null and nothing
                                // is added.
                                int stickerResId = BackgroundAssets.stickerIds[tabIndex];
                                addOverlay(stickerResId, null, null);
                            } else {
                                // If the file cannot be decoded the bitmap is null, and addOverlay
                                // then falls through to setImageResource with resId 0.
                                Bitmap bmp = BitmapFactory.decodeFile(path);
                                addOverlay(0, bmp, null);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            try {
                String eraserOutputPath = null;
                if (data != null) {
                    eraserOutputPath = data.getStringExtra("erase_path");
                }
                if (eraserOutputPath != null) {
                    // The decoded eraser output goes into the active overlay at the same offset
                    // addOverlay uses for plain bitmaps; without an active overlay the call throws
                    // and is caught.
                    Bitmap erasedBmp = BitmapUtils.decodeFile(eraserOutputPath);
                    activeOverlay.setBitmapWithOffset(0, erasedBmp, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupActivity runs before the window flags and setContentView, so its setup is in place
        // before the layout is inflated.
        setupActivity();
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.photo_club);
        try {
            View statusBarView = findViewById(R.id.top_view);
            if (BackgroundChangerApplication.statusBarHeight > 0) {
                // The top view takes the height recorded in
                // BackgroundChangerApplication.statusBarHeight, or collapses to 0 when none was
                // recorded.
                statusBarView.getLayoutParams().height = BackgroundChangerApplication.statusBarHeight;
                statusBarView.setBackgroundColor(Color.WHITE);
            } else statusBarView.getLayoutParams().height = 0;

            // A restored state takes priority over the intent, so the count and upload data saved
            // in onSaveInstanceState survive recreation.
            if (savedInstanceState != null) {
                photoCount = savedInstanceState.getInt("count", 1);
                userUploaded = savedInstanceState.getBoolean("user_upload", false);
                if (userUploaded) {
                    userData = (UserData) savedInstanceState.getParcelable("user_data");
                    photoCount = userData.getGalleryImageCount();
                }
            } else {
                Bundle args = getIntent().getExtras();
                if (args != null) {
                    photoCount = args.getInt("count", 1);
                    userUploaded = args.getBoolean("user_upload", false);
                    if (userUploaded) {
                        userData = (UserData) args.getParcelable("user_data");
                        photoCount = userData.getGalleryImageCount();
                    }
                }
            }

            contextRef = new WeakReference<>(this);
            keyListenerRef = new WeakReference<>(this);
            eraseButton = findViewById(R.id.erase_layout);
            zoomInAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_enter);
            zoomOutAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoom_exit);
            bgOptionsLayout = findViewById(R.id.bg_linear);
            LinearLayout bgTab = findViewById(R.id.bg);
            LinearLayout textTab = findViewById(R.id.text_linear1);
            LinearLayout stickersTab = findViewById(R.id.stickers_linear);
            saveButton = findViewById(R.id.save_image_imageView);
            captureLayout = findViewById(R.id.capture_relative_lay);
            mainLayout = findViewById(R.id.main);
            backgroundView = findViewById(R.id.background_imageView);
            photo1View = findViewById(R.id.photo1);
            photo2View = findViewById(R.id.photo2);
            photo3View = findViewById(R.id.photo3);
            photo4View = findViewById(R.id.photo4);
            loadingFrame = findViewById(R.id.loading_frame_layout);
            textLayout = findViewById(R.id.text_layout);
            // stickerView1 is created here and added to textLayout before any overlay exists,
            // which keeps it below every overlay.
            stickerView1 = new StickerView(getApplicationContext());
            stickerView1.setLocked(false);
            RelativeLayout.LayoutParams stickerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            stickerView1.setLayoutParams(stickerParams);
            textLayout.addView(stickerView1);
            screenName = "PhotoClub";
            categoryName = "Nature";
            backgroundView.setOnClickListener(new UseFrameClickListener(this, 5));
            // Queued through post, so PhotoClubLayoutTask runs only after onCreate returns and
            // captureLayout is attached.
            captureLayout.post(new PhotoClubLayoutTask(this, statusBarView, bgTab, textTab, stickersTab));
            bgRecycler = findViewById(R.id.bg_view);

            // Only the non-upload path builds category folders, path strings, default lists and
            // tab listeners; in upload mode these fields stay null and the background tab is
            // hidden.
            if (!userUploaded) {
                // The first nature resource id, in the same String.valueOf form selectBackground
                // stores for bundled backgrounds.
                selectedPath = String.valueOf(BackgroundAssets.natureIcons[0]);
                // Every category folder sits under the storage path in "/Background Changer of
                // Photos/" with a dot-prefixed category name.
                naturePath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Nature";
                springPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Spring";
                wonderPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Wonder";
                zooPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Zoo";
                abstractPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Abstract";
                buildingPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Building";
                glitterPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Glitter";
                holiPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Holi";
                lovePath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Love";
                motoPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Moto";
                birthdayPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Birthday";
                christmasPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Christmas";
                flowerPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Flower";
                galaxyPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Galaxy";
                neonPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Neon";
                wallPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Wall";

                currentFolder = naturePath;
                // Each folder is created if missing; the scan and load methods call mkdirs again
                // before reading.
                natureDir = new File(naturePath);
                if (!natureDir.exists())
                    natureDir.mkdirs();
                springDir = new File(springPath);
                if (!springDir.exists())
                    springDir.mkdirs();
                wonderDir = new File(wonderPath);
                if (!wonderDir.exists())
                    wonderDir.mkdirs();
                zooDir = new File(zooPath);
                if (!zooDir.exists())
                    zooDir.mkdirs();
                abstractDir = new File(abstractPath);
                if (!abstractDir.exists())
                    abstractDir.mkdirs();
                buildingDir = new File(buildingPath);
                if (!buildingDir.exists())
                    buildingDir.mkdirs();
                glitterDir = new File(glitterPath);
                if (!glitterDir.exists())
                    glitterDir.mkdirs();
                holiDir = new File(holiPath);
                if (!holiDir.exists())
                    holiDir.mkdirs();
                loveDir = new File(lovePath);
                if (!loveDir.exists())
                    loveDir.mkdirs();
                motoDir = new File(motoPath);
                if (!motoDir.exists())
                    motoDir.mkdirs();
                birthdayDir = new File(birthdayPath);
                if (!birthdayDir.exists())
                    birthdayDir.mkdirs();
                christmasDir = new File(christmasPath);
                if (!christmasDir.exists())
                    christmasDir.mkdirs();
                flowerDir = new File(flowerPath);
                if (!flowerDir.exists())
                    flowerDir.mkdirs();
                galaxyDir = new File(galaxyPath);
                if (!galaxyDir.exists())
                    galaxyDir.mkdirs();
                neonDir = new File(neonPath);
                if (!neonDir.exists())
                    neonDir.mkdirs();
                wallDir = new File(wallPath);
                if (!wallDir.exists())
                    wallDir.mkdirs();

                // The default lists exist only after this point; the load methods just clear them,
                // so they depend on these assignments. The Paths lists are created by the scan
                // methods instead.
                natureDefaults = new ArrayList<>();
                springDefaults = new ArrayList<>();
                wonderDefaults = new ArrayList<>();
                zooDefaults = new ArrayList<>();
                abstractDefaults = new ArrayList<>();
                buildingDefaults = new ArrayList<>();
                glitterDefaults = new ArrayList<>();
                holiDefaults = new ArrayList<>();
                loveDefaults = new ArrayList<>();
                motoDefaults = new ArrayList<>();
                birthdayDefaults = new ArrayList<>();
                christmasDefaults = new ArrayList<>();
                flowerDefaults = new ArrayList<>();
                galaxyDefaults = new ArrayList<>();
                neonDefaults = new ArrayList<>();
                wallDefaults = new ArrayList<>();

                TextView natureTab = findViewById(R.id.nature);
                TextView springTab = findViewById(R.id.spring);
                TextView wonderTab = findViewById(R.id.wonder);
                TextView zooTab = findViewById(R.id.zoo);
                TextView abstractTab = findViewById(R.id.abstract_bg);
                TextView buildingTab = findViewById(R.id.building);
                TextView glitterTab = findViewById(R.id.glitter);
                TextView holiTab = findViewById(R.id.holi);
                TextView loveTab = findViewById(R.id.love);
                TextView motoTab = findViewById(R.id.moto);
                TextView birthdayTab = findViewById(R.id.birthday);
                TextView christmasTab = findViewById(R.id.christmas);
                TextView flowerTab = findViewById(R.id.flower);
                TextView galaxyTab = findViewById(R.id.galaxy);
                TextView neonTab = findViewById(R.id.neon);
                TextView wallTab = findViewById(R.id.wall);
                LinearLayout bgCategoryContainer = findViewById(R.id.text_linear);

                getApplicationContext();
                gridLayoutManager = new GridLayoutManagerWrapper(4 + 1); //column

                // Each category tab gets its own listener object, built with the activity, the
                // shared category container and that tab's view.
                natureTab.setOnClickListener(new TabClickListener3(1, this, bgCategoryContainer, natureTab));
                springTab.setOnClickListener(new TabClickListener4(this, bgCategoryContainer, springTab, 0));
                wonderTab.setOnClickListener(new PhotoClubTabClickListener2(this, bgCategoryContainer, wonderTab));
                zooTab.setOnClickListener(new PhotoClubTabClickListener3(this, bgCategoryContainer, zooTab));
                abstractTab.setOnClickListener(new PhotoClubTabClickListener4(this, bgCategoryContainer, abstractTab));
                buildingTab.setOnClickListener(new PhotoClubOrEchoTabListener(this, bgCategoryContainer, buildingTab, 0));
                glitterTab.setOnClickListener(new PhotoClubTabClickListener5(this, bgCategoryContainer, glitterTab));
                holiTab.setOnClickListener(new PhotoClubTabClickListener6(this, bgCategoryContainer, holiTab));
                loveTab.setOnClickListener(new MainOrPhotoClubTabListener(this, bgCategoryContainer, loveTab, 1));
                motoTab.setOnClickListener(new FilterTabClickListener(this, bgCategoryContainer, motoTab, 1));
                birthdayTab.setOnClickListener(new DownloadTabClickListener(this, bgCategoryContainer, birthdayTab, 1));
                christmasTab.setOnClickListener(new TabClickListener5(this, bgCategoryContainer, christmasTab, 1));
                flowerTab.setOnClickListener(new DownloadTabClickListener2(this, bgCategoryContainer, flowerTab, 1));
                galaxyTab.setOnClickListener(new GridResetClickListener(this, bgCategoryContainer, galaxyTab, 1));
                neonTab.setOnClickListener(new TabClickListener6(this, bgCategoryContainer, neonTab, 1));
                wallTab.setOnClickListener(new PhotoClubTabClickListener(this, bgCategoryContainer, wallTab));
                bgTab.setOnClickListener(new TabClickHandler(this, 5));
            } else bgTab.setVisibility(View.GONE);

            eraseButton.setOnClickListener(new ClickHandler(this, 3));
            saveButton.setOnClickListener(new ActionClickListener6(this, 4));
            stickersTab.setOnClickListener(new ToolbarClickListener2(this, 1));
            textTab.setOnClickListener(new EditModeClickListener(this, 1));
            textOptions = findViewById(R.id.text_options);
            textPanelLayout = findViewById(R.id.text_whole_layout);
            colorPanelLayout = findViewById(R.id.text_color_layout);
            sizePanel = findViewById(R.id.text_size_layout);
            fontPanelLayout = findViewById(R.id.text_font_layout);
            keyboardPanelLayout = findViewById(R.id.keyboard_layout);
            LinearLayout colorTabLayout = findViewById(R.id.color_options_layout);
            LinearLayout sizeTabLayout = findViewById(R.id.size_options_layout);
            LinearLayout fontTabLayout = findViewById(R.id.font_options_layout);
            decorateCard = findViewById(R.id.text_decorate_card_view);
            textPreview = findViewById(R.id.preview_text_view);
            textColorSeekBar = findViewById(R.id.text_color_seek_bar);
            shadowColorSeekBar = findViewById(R.id.shadow_color_seek_bar);
            shadowSlider = findViewById(R.id.shadow_seek_bar);

            // A Dialog needs an activity context rather than the application context, so the
            // activity from contextRef is used.
            Context context = contextRef.get();
            textDialog = new Dialog(context);
            textDialog.requestWindowFeature(1);
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // A missing inflater service throws here, and the outer catch then skips the rest of
            // the text editing setup.
            Objects.requireNonNull(inflater);
            View dialogView = inflater.inflate(R.layout.text_dialog1, null);
            textDialog.setContentView(dialogView);
            if (textDialog.getWindow() != null) {
                // The dialog window is stretched to fill the screen and given a transparent
                // background so only the inflated layout shows.
                textDialog.getWindow().getAttributes().width = RelativeLayout.LayoutParams.MATCH_PARENT;
                textDialog.getWindow().getAttributes().height = RelativeLayout.LayoutParams.MATCH_PARENT;
                textDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
                textDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                textDialog.getWindow().setFlags(0x00000400, 0x00000400);
            }

            ImageView closeDialogButton = dialogView.findViewById(R.id.close_text_dialog);
            ImageView doneDialogButton = dialogView.findViewById(R.id.done_text_dialog);
            textEditor = dialogView.findViewById(R.id.edit_text_text_dialog);
            textEditor.requestFocus();
            // Registers the activity as the editor's back key listener, so pressing back while
            // typing calls onBack.
            textEditor.setKeyEvent(keyListenerRef.get());
            textEditor.setCursorVisible(true);
            // The editor's keyboard action is forwarded through EnterKeyListener, which receives
            // the done button.
            textEditor.setOnEditorActionListener(new EnterKeyListener(doneDialogButton));
            textEditor.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (textEditor.getText() != null) {
                            // The comparison uses currentTextSettings.text, so it needs a current
                            // sticker; with none it throws and is caught.
                            if (isTextChanged)
                                isTextModified = !currentTextSettings.text.equals(textEditor.getText().toString());
                            // The check does not stop input: the toast shows on every change while
                            // the text has 32 or more characters.
                            if (textEditor.getText().length() >= 32) {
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
            closeDialogButton.setOnClickListener(new ActionClickListener(this, 7));
            doneDialogButton.setOnClickListener(new ToolbarClickListener3(this, 6));
            keyboardPanelLayout.setOnClickListener(new ViewClickHandler(this, 6));
            colorTabLayout.setOnClickListener(new CloseClickListener(this, 6));
            sizeTabLayout.setOnClickListener(new MultiClickListener(this, 7));
            fontTabLayout.setOnClickListener(new ActivityClickListener(this, 6));
            textColorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch() {
                }

                @Override
                public void onColorChanged(SeekBar seekBar, int color) {
                    try {
                        textColor = color;
                        textColorProgress = seekBar.getProgress();
                        currentTextSettings.textColor = textColor;
                        currentTextSettings.textColorProgress = textColorProgress;
                        currentTextSticker.setTextColor(textColor);
                        // Invalidating stickerView1 redraws the sticker in its new color right
                        // away.
                        stickerView1.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStopTrackingTouch() {
                }
            });
            shadowColorSeekBar.setOnColorSeekBarChangeListener(new ColorPickerSeekBar.OnColorSeekBarChangeListener() {
                @Override
                public void onStartTrackingTouch() {
                }

                @Override
                public void onColorChanged(SeekBar seekBar, int color) {
                    try {
                        shadowColor = color;
                        shadowColorProgress = seekBar.getProgress();
                        currentTextSettings.shadowColor = shadowColor;
                        currentTextSettings.shadowColorProgress = shadowColorProgress;
                        currentTextSticker.setShadowLayer(currentTextSettings.shadowRadius, currentTextSettings.shadowDx, currentTextSettings.shadowDy,
                                currentTextSettings.shadowColor);
                        stickerView1.invalidate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStopTrackingTouch() {
                }
            });
            shadowSlider.addOnChangeListener(new ShadowSliderListener3(this, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            if (disposables != null) {
                disposables.dispose();
                disposables = null;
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

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putInt("count", photoCount);
            if (userUploaded) {
                outState.putBoolean("user_upload", true);
                outState.putParcelable("user_data", userData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses the text dialog if it is open; with isNew the text panels are shown and
     * mainLayout, the save button and the decorate card are hidden, otherwise the text options are
     * closed.
     */
    public final void showTextEditor(boolean isNew) {
        try {
            if (textDialog != null && textDialog.isShowing()) {
                textDialog.dismiss();
                hideKeyboard();
            }
            if (isNew) {
                mainLayout.setVisibility(View.INVISIBLE);
                saveButton.setVisibility(View.INVISIBLE);
                textPanelLayout.setVisibility(View.VISIBLE);
                textOptions.setVisibility(View.VISIBLE);
                decorateCard.setVisibility(View.GONE);
            } else hideTextOptions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the background at a grid position of the current category. Positions 0 to 4 are
     * bundled resources, the next localListSize positions are stored files, and later ones are
     * fetched remotely. On entry it rebuilds 13 of the 16 category paths from the storage path;
     * nature, spring and wonder keep the paths set in onCreate.
     */
    public final void selectBackground(int position, int localListSize) {
        try {
            zooPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Zoo";
            abstractPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Abstract";
            buildingPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Building";
            glitterPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Glitter";
            holiPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Holi";
            lovePath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Love";
            motoPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Moto";
            birthdayPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Birthday";
            christmasPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Christmas";
            flowerPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Flower";
            galaxyPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Galaxy";
            neonPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Neon";
            wallPath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Wall";
        } catch (Exception ex) {
            ex.printStackTrace();
            // If the storage path cannot be read, nothing is selected.
            return;
        }

        try {
            // positions from 5 on are downloaded files first, then remote ones
            if (position >= 5) {
                // For example, with localListSize 3, position 7 reads stored file index 2, and
                // position 9 asks for remote index 9 - 5 - 3 = 1 with section start 8.
                if (position < localListSize + 5) {
                    Bitmap decoded;
                    // The case sets categoryName and currentFolder before reading the list, so an
                    // empty or unscanned list throws after those two have already changed.
                    switch (categoryIndex) {
                        case 2:
                            categoryName = "Nature";
                            currentFolder = naturePath;
                            selectedPath = naturePaths.get(position - 5);
                            decoded = BitmapFactory.decodeFile(naturePaths.get(position - 5));
                            break;
                        case 3:
                            categoryName = "Spring";
                            currentFolder = springPath;
                            selectedPath = springPaths.get(position - 5);
                            decoded = BitmapFactory.decodeFile(springPaths.get(position - 5));
                            break;
                        case 4:
                            categoryName = "Wonder";
                            currentFolder = wonderPath;
                            selectedPath = wonderPaths.get(position - 5);
                            decoded = BitmapFactory.decodeFile(wonderPaths.get(position - 5));
                            break;
                        case 5:
                            categoryName = "Zoo";
                            currentFolder = zooPath;
                            selectedPath = zooPaths.get(position - 5);
                            decoded = BitmapFactory.decodeFile(zooPaths.get(position - 5));
                            break;
                        case 6:
                            categoryName = "Abstract";
                            currentFolder = abstractPath;
                            selectedPath = abstractPaths.get(position - 5);
                            decoded = BitmapFactory.decodeFile(abstractPaths.get(position - 5));
                            break;
                        case 7:
                            categoryName = "Building";
                            currentFolder = buildingPath;
                            selectedPath = buildingPaths.get(position - 5);
                            decoded = BitmapFactory.decodeFile(buildingPaths.get(position - 5));
                            break;
                        case 8:
                            categoryName = "Glitter";
                            currentFolder = glitterPath;
                            selectedPath = glitterPaths.get(position - 5);
                            decoded = BitmapFactory.decodeFile(glitterPaths.get(position - 5));
                            break;
                        case 9:
                            categoryName = "Holi";
                            currentFolder = holiPath;
                            selectedPath = holiPaths.get(position - 5);
                            decoded = BitmapFactory.decodeFile(holiPaths.get(position - 5));
                            break;
                        case 10:
                            categoryName = "Love";
                            currentFolder = lovePath;
                            selectedPath = lovePaths.get(position - 5);
                            decoded = BitmapFactory.decodeFile(lovePaths.get(position - 5));
                            break;
                        case 11:
                            categoryName = "Moto";
                            currentFolder = motoPath;
                            selectedPath = motoPaths.get(position - 5);
                            decoded = BitmapFactory.decodeFile(motoPaths.get(position - 5));
                            break;
                        case 12:
                            categoryName = "Birthday";
                            currentFolder = birthdayPath;
                            selectedPath = birthdayPaths.get(position - 5);
                            decoded = BitmapFactory.decodeFile(birthdayPaths.get(position - 5));
                            break;
                        case 13:
                            categoryName = "Christmas";
                            currentFolder = christmasPath;
                            selectedPath = christmasPaths.get(position - 5);
                            decoded = BitmapFactory.decodeFile(christmasPaths.get(position - 5));
                            break;
                        case 14:
                            categoryName = "Flower";
                            currentFolder = flowerPath;
                            selectedPath = flowerPaths.get(position - 5);
                            decoded = BitmapFactory.decodeFile(flowerPaths.get(position - 5));
                            break;
                        case 15:
                            categoryName = "Galaxy";
                            currentFolder = galaxyPath;
                            selectedPath = galaxyPaths.get(position - 5);
                            decoded = BitmapFactory.decodeFile(galaxyPaths.get(position - 5));
                            break;
                        case 16:
                            categoryName = "Neon";
                            currentFolder = neonPath;
                            selectedPath = neonPaths.get(position - 5);
                            decoded = BitmapFactory.decodeFile(neonPaths.get(position - 5));
                            break;
                        case 17:
                            categoryName = "Wall";
                            currentFolder = wallPath;
                            selectedPath = wallPaths.get(position - 5);
                            decoded = BitmapFactory.decodeFile(wallPaths.get(position - 5));
                            break;
                        default:
                            // An unknown categoryIndex yields a null bitmap, which clears the
                            // background view.
                            decoded = null;
                            break;
                    }
                    // decodeFile also returns null for an unreadable file, which likewise clears
                    // the background.
                    backgroundView.setImageBitmap(decoded);
                    return;
                }
                // The remote index skips the 5 bundled and localListSize stored positions, and the
                // section start passed along is localListSize + 5.
                if (NetworkChecker.isNetworkAvailable(getApplicationContext()))
                    fetchRemoteBackgrounds(position - 5 - localListSize, localListSize + 5);
                else
                    Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Bundled positions index the category's resource array directly, so position must
                // be within that array; a negative or too large position throws and the outer
                // catch ignores it. An unknown categoryIndex changes nothing.
                switch (categoryIndex) {
                    case 2:
                        categoryName = "Nature";
                        backgroundView.setImageResource(BackgroundAssets.natureIcons[position]);
                        selectedPath = String.valueOf(BackgroundAssets.natureIcons[position]);
                        break;
                    case 3:
                        categoryName = "Spring";
                        backgroundView.setImageResource(BackgroundAssets.springIcons[position]);
                        selectedPath = String.valueOf(BackgroundAssets.springIcons[position]);
                        break;
                    case 4:
                        categoryName = "Wonder";
                        backgroundView.setImageResource(BackgroundAssets.wondersIcons[position]);
                        selectedPath = String.valueOf(BackgroundAssets.wondersIcons[position]);
                        break;
                    case 5:
                        categoryName = "Zoo";
                        backgroundView.setImageResource(BackgroundAssets.zooIcons[position]);
                        selectedPath = String.valueOf(BackgroundAssets.zooIcons[position]);
                        break;
                    case 6:
                        categoryName = "Abstract";
                        backgroundView.setImageResource(BackgroundAssets.abstractIcons[position]);
                        selectedPath = String.valueOf(BackgroundAssets.abstractIcons[position]);
                        break;
                    case 7:
                        categoryName = "Building";
                        backgroundView.setImageResource(BackgroundAssets.buildingsIcons[position]);
                        selectedPath = String.valueOf(BackgroundAssets.buildingsIcons[position]);
                        break;
                    case 8:
                        categoryName = "Glitter";
                        backgroundView.setImageResource(BackgroundAssets.glitterIcons[position]);
                        selectedPath = String.valueOf(BackgroundAssets.glitterIcons[position]);
                        break;
                    case 9:
                        categoryName = "Holi";
                        backgroundView.setImageResource(BackgroundAssets.holiIcons[position]);
                        selectedPath = String.valueOf(BackgroundAssets.holiIcons[position]);
                        break;
                    case 10:
                        categoryName = "Love";
                        // Love, like Birthday and Christmas, uses a thumbnails array; the other
                        // categories use icons arrays.
                        backgroundView.setImageResource(BackgroundAssets.loveThumbnails[position]);
                        selectedPath = String.valueOf(BackgroundAssets.loveThumbnails[position]);
                        break;
                    case 11:
                        categoryName = "Moto";
                        backgroundView.setImageResource(BackgroundAssets.motoIcons[position]);
                        selectedPath = String.valueOf(BackgroundAssets.motoIcons[position]);
                        break;
                    case 12:
                        categoryName = "Birthday";
                        backgroundView.setImageResource(BackgroundAssets.birthdayThumbnails[position]);
                        selectedPath = String.valueOf(BackgroundAssets.birthdayThumbnails[position]);
                        break;
                    case 13:
                        categoryName = "Christmas";
                        backgroundView.setImageResource(BackgroundAssets.christmasThumbnails[position]);
                        selectedPath = String.valueOf(BackgroundAssets.christmasThumbnails[position]);
                        break;
                    case 14:
                        categoryName = "Flower";
                        backgroundView.setImageResource(BackgroundAssets.flowersIcons[position]);
                        selectedPath = String.valueOf(BackgroundAssets.flowersIcons[position]);
                        break;
                    case 15:
                        categoryName = "Galaxy";
                        backgroundView.setImageResource(BackgroundAssets.galaxyIcons[position]);
                        selectedPath = String.valueOf(BackgroundAssets.galaxyIcons[position]);
                        break;
                    case 16:
                        categoryName = "Neon";
                        backgroundView.setImageResource(BackgroundAssets.neonIcons[position]);
                        selectedPath = String.valueOf(BackgroundAssets.neonIcons[position]);
                        break;
                    case 17:
                        categoryName = "Wall";
                        backgroundView.setImageResource(BackgroundAssets.wallIcons[position]);
                        selectedPath = String.valueOf(BackgroundAssets.wallIcons[position]);
                        break;
                }
            } catch (OutOfMemoryError outOfMemoryError) {
                // An OutOfMemoryError is an Error, not an Exception, so it needs this separate
                // catch to avoid ending the app.
                outOfMemoryError.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public final void onBack(boolean canceled) {
        try {
            if (textDialog != null && textDialog.isShowing()) {
                textDialog.dismiss();
                hideKeyboard();
            }
            if (isTextChanged) hideTextOptions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills abstractDefaults from BackgroundAssets.abstractUrls, keeping the entries whose file
     * name is not already in abstractPath.
     */
    public final void loadAbstractDefaults() {
        try {
            abstractDefaults.clear();
            File file = new File(abstractPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length == 0) {
                Collections.addAll(abstractDefaults, BackgroundAssets.abstractUrls);
                return;
            }
            String[] array = BackgroundAssets.abstractUrls;
            int size = 0;
            // only the first 25 bundled entries are checked
            while (size < 25) {
                String img = array[size];
                boolean exists = false;
                File[] array2;
                int length2 = (array2 = images).length;
                for (int j = 0; j < length2; ++j) {
                    if (img.substring(img.lastIndexOf("/") + 1).equals(array2[j].getName())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    abstractDefaults.add(img);
                }
                ++size;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills birthdayDefaults from BackgroundAssets.birthdayUrls against birthdayPath, with the
     * same empty-folder rule and 25-entry check.
     */
    public final void loadBirthdayDefaults() {
        try {
            birthdayDefaults.clear();
            File file = new File(birthdayPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length == 0) {
                Collections.addAll(birthdayDefaults, BackgroundAssets.birthdayUrls);
                return;
            }
            String[] array = BackgroundAssets.birthdayUrls;
            int size = 0;
            // only the first 25 bundled entries are checked
            while (size < 25) {
                String img = array[size];
                boolean exists = false;
                File[] array2;
                int length2 = (array2 = images).length;
                for (int j = 0; j < length2; ++j) {
                    if (img.substring(img.lastIndexOf("/") + 1).equals(array2[j].getName())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    birthdayDefaults.add(img);
                }
                ++size;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills buildingDefaults from BackgroundAssets.buildingsUrls against the files in
     * buildingPath.
     */
    public final void loadBuildingDefaults() {
        try {
            buildingDefaults.clear();
            File file = new File(buildingPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length == 0) {
                Collections.addAll(buildingDefaults, BackgroundAssets.buildingsUrls);
                return;
            }
            String[] array = BackgroundAssets.buildingsUrls;
            int size = 0;
            // only the first 25 bundled entries are checked
            while (size < 25) {
                String img = array[size];
                boolean exists = false;
                File[] array2;
                int length2 = (array2 = images).length;
                for (int j = 0; j < length2; ++j) {
                    if (img.substring(img.lastIndexOf("/") + 1).equals(array2[j].getName())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    buildingDefaults.add(img);
                }
                ++size;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills christmasDefaults from BackgroundAssets.christmasUrls against christmasPath; a folder
     * holding every name leaves the list empty.
     */
    public final void loadChristmasDefaults() {
        try {
            christmasDefaults.clear();
            File file = new File(christmasPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length == 0) {
                Collections.addAll(christmasDefaults, BackgroundAssets.christmasUrls);
                return;
            }
            String[] array = BackgroundAssets.christmasUrls;
            int size = 0;
            // only the first 25 bundled entries are checked
            while (size < 25) {
                String img = array[size];
                boolean exists = false;
                File[] array2;
                int length2 = (array2 = images).length;
                for (int j = 0; j < length2; ++j) {
                    if (img.substring(img.lastIndexOf("/") + 1).equals(array2[j].getName())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    christmasDefaults.add(img);
                }
                ++size;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills flowerDefaults from BackgroundAssets.flowersUrls against the files in flowerPath.
     */
    public final void loadFlowerDefaults() {
        try {
            flowerDefaults.clear();
            File file = new File(flowerPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length == 0) {
                Collections.addAll(flowerDefaults, BackgroundAssets.flowersUrls);
                return;
            }
            String[] array = BackgroundAssets.flowersUrls;
            int size = 0;
            // only the first 25 bundled entries are checked
            while (size < 25) {
                String img = array[size];
                boolean exists = false;
                File[] array2;
                int length2 = (array2 = images).length;
                for (int j = 0; j < length2; ++j) {
                    if (img.substring(img.lastIndexOf("/") + 1).equals(array2[j].getName())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    flowerDefaults.add(img);
                }
                ++size;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills galaxyDefaults from BackgroundAssets.galaxyUrls against galaxyPath, with the same
     * exact name comparison.
     */
    public final void loadGalaxyDefaults() {
        try {
            galaxyDefaults.clear();
            File file = new File(galaxyPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length == 0) {
                Collections.addAll(galaxyDefaults, BackgroundAssets.galaxyUrls);
                return;
            }
            String[] array = BackgroundAssets.galaxyUrls;
            int size = 0;
            // only the first 25 bundled entries are checked
            while (size < 25) {
                String img = array[size];
                boolean exists = false;
                File[] array2;
                int length2 = (array2 = images).length;
                for (int j = 0; j < length2; ++j) {
                    if (img.substring(img.lastIndexOf("/") + 1).equals(array2[j].getName())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    galaxyDefaults.add(img);
                }
                ++size;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills glitterDefaults from BackgroundAssets.glitterUrls against glitterPath.
     */
    public final void loadGlitterDefaults() {
        try {
            glitterDefaults.clear();
            File file = new File(glitterPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length == 0) {
                Collections.addAll(glitterDefaults, BackgroundAssets.glitterUrls);
                return;
            }
            String[] array = BackgroundAssets.glitterUrls;
            int size = 0;
            // only the first 25 bundled entries are checked
            while (size < 25) {
                String img = array[size];
                boolean exists = false;
                File[] array2;
                int length2 = (array2 = images).length;
                for (int j = 0; j < length2; ++j) {
                    if (img.substring(img.lastIndexOf("/") + 1).equals(array2[j].getName())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    glitterDefaults.add(img);
                }
                ++size;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills holiDefaults from BackgroundAssets.holiUrls against holiPath; like the other load
     * methods it needs the list created in onCreate.
     */
    public final void loadHoliDefaults() {
        try {
            holiDefaults.clear();
            File file = new File(holiPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            File[] images = file.listFiles();
            if (images == null || images.length == 0) {
                Collections.addAll(holiDefaults, BackgroundAssets.holiUrls);
                return;
            }
            String[] array = BackgroundAssets.holiUrls;
            int size = 0;
            // only the first 25 bundled entries are checked
            while (size < 25) {
                String img = array[size];
                boolean exists = false;
                File[] array2;
                int length2 = (array2 = images).length;
                for (int j = 0; j < length2; ++j) {
                    if (img.substring(img.lastIndexOf("/") + 1).equals(array2[j].getName())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    holiDefaults.add(img);
                }
                ++size;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grid adapter for one category, laid out in three sections: bundled resource ids, then local
     * file paths, then remote entries. Each cell's click goes to RetryClickListener with its
     * adapter position, which follows the position layout selectBackground uses.
     */
    public final class BackgroundAdapter extends RecyclerView.Adapter {
        public final PhotoClubActivity activity = PhotoClubActivity.this;
        public Integer[] assetIds;
        public ArrayList<String> localPaths;
        public ArrayList<String> remotePaths;
        public String sourceTag;
        public String mode;
        public int itemLayout;
        public String latestPath;

        /**
         * The sourceTag argument is kept in mode, which decides whether the newest downloaded item
         * gets its corner label.
         */
        public BackgroundAdapter(Integer[] assetIds, ArrayList localPaths, ArrayList remotePaths, String sourceTag) {
            try {
                this.assetIds = assetIds;
                this.localPaths = localPaths;
                this.remotePaths = remotePaths;
                this.sourceTag = "background_changer";
                this.mode = sourceTag;
                // After a download, selectedPath holds the path of the file just saved.
                this.latestPath = selectedPath;
                // Every cell inflates bg_item; onCreateViewHolder reads this field.
                this.itemLayout = R.layout.bg_item;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // The count is the sum of the three sections; for example 5 resources, 3 local files
            // and 20 remote entries give 28 cells.
            if ("online".equals(sourceTag)) {
                return localPaths.size();
            } else {
                return assetIds.length + localPaths.size() + remotePaths.size();
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder view, int position) {
            BackgroundViewHolder holder = (BackgroundViewHolder) view;
            ArrayList<String> local = localPaths;
            Integer[] assets = assetIds;
            int assetCount;
            try {
                holder.webIcon.setVisibility(View.INVISIBLE);
                holder.image.setVisibility(View.VISIBLE);
                assetCount = assets.length;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            Context ctx = PhotoClubActivity.this;
            try {
                try {
                    if (position < assetCount) {
                        // Loads go through the application context, so Glide does not tie these
                        // requests to the activity's lifecycle.
                        Glide.with(ctx.getApplicationContext()).load(assets[position]).into(holder.image);
                        holder.downloadCard.setVisibility(View.GONE);
                        holder.cornerText.setVisibility(View.INVISIBLE);
                    } else if (position < assets.length + local.size()) {
                        // Local files have no download badge; their corner label depends on mode
                        // and latestPath.
                        Glide.with(ctx.getApplicationContext()).load(local.get(position - assets.length)).into(holder.image);
                        holder.downloadCard.setVisibility(View.GONE);
                        // In "download_latest" mode the corner label marks only the local item
                        // just downloaded.
                        if (mode.equals("download_latest") && local.get(position - assets.length).equals(latestPath))
                            holder.cornerText.setVisibility(View.VISIBLE);
                        else holder.cornerText.setVisibility(View.INVISIBLE);
                    } else {
                        DrawableRequestBuilder<String> request = Glide.with(ctx.getApplicationContext())
                                .load(remotePaths.get(position - assets.length - local.size()));
                        // Remote cells show the loading drawable until the image arrives, and only
                        // they show the download card.
                        request.placeholder(R.drawable.loading);
                        request.into(holder.image);
                        holder.downloadCard.setVisibility(View.VISIBLE);
                        holder.cornerText.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The click listener is attached even when loading the image failed, since the
                // inner catch only guards the loading step.
                holder.image.setOnClickListener(new RetryClickListener(this, position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching gives the item the parent's layout
            // params; RecyclerView attaches the view itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(itemLayout, parent, false);
            return new BackgroundViewHolder(itemView);
        }

        /**
         * Holds one grid cell's views; every cell root gets the shared itemLayoutParams object, so
         * all cells take the same size.
         */
        public final class BackgroundViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public CardView downloadCard;
            public TextView cornerText;
            public ImageView webIcon;

            public BackgroundViewHolder(View itemView) {
                super(itemView);
                try {
                    image = itemView.findViewById(R.id.imageview);
                    CardView cardView = itemView.findViewById(R.id.card);
                    downloadCard = itemView.findViewById(R.id.downloadImage);
                    cornerText = itemView.findViewById(R.id.corner);
                    webIcon = itemView.findViewById(R.id.web_view);
                    RelativeLayout bgItem = itemView.findViewById(R.id.bg_relative);
                    bgItem.setLayoutParams(itemLayoutParams);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Font list: one row per entry of fontFiles, each drawn in its own typeface, with a radio icon
     * marking fontIndex.
     */
    public final class FontAdapter extends RecyclerView.Adapter {
        public final PhotoClubActivity activity = PhotoClubActivity.this;

        @Override
        public int getItemCount() {
            return fontFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder view, int position) {
            FontViewHolder holder = (FontViewHolder) view;
            try {
                // The typeface is loaded from assets again on every bind, so scrolling recreates
                // it for each visible row.
                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/" + fontFiles[position]);
                holder.fontName.setTypeface(typeface);
                // Each row's click goes to FontSelectListener with its position in fontFiles.
                holder.touchArea.setOnClickListener(new FontSelectListener(this, position));
                // The icon follows fontIndex at bind time, so changing fontIndex shows only after
                // the adapter rebinds, as syncTextControls does with notifyDataSetChanged.
                if (fontIndex == position)
                    holder.selectedIcon.setImageResource(R.drawable.ic_radiobutton_selected);
                else
                    holder.selectedIcon.setImageResource(R.drawable.ic_radiobutton_un_selected);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.font_item_layout, parent, false);
            return new FontViewHolder(view);
        }

        /**
         * Holds one font row's touch area, sample text and selection icon.
         */
        public final class FontViewHolder extends RecyclerView.ViewHolder {
            public View touchArea;
            public TextView fontName;
            public ImageView selectedIcon;

            public FontViewHolder(View itemView) {
                super(itemView);
                try {
                    touchArea = itemView.findViewById(R.id.font_touch);
                    fontName = itemView.findViewById(R.id.tv_font);
                    selectedIcon = itemView.findViewById(R.id.font_seletd_img_view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
