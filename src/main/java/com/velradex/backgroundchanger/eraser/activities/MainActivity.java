/*
 * Runs the background-changer screen. It reads an image URI and, in upload mode, user data from
 * the launch intent or saved state. It wires the layout's buttons, seek bars and category tabs,
 * and keeps public state that the listener classes and the two observers in this package read and
 * change. Background tiles come in three ranges that applyBackground and BackgroundAdapter index
 * in the same order: bundled drawables, then files already saved in a category folder (the
 * load*Files methods), then urls not yet saved (the load*Defaults methods). applyBackground fills
 * the folder paths those loaders need, so it has to run before them. layoutCanvas and showBitmap
 * fit the canvas inside maxWidth by maxHeight at the image's aspect ratio.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velradex.backgroundchanger.eraser.AllImageView1;
import com.velradex.backgroundchanger.eraser.CustomImageView;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.TwoLineSeekBar;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import tasks.TaskRunner;

import app.imaging.BitmapUtils;

import app.background.ActionClickListener;
import app.background.BackgroundAssets;
import app.background.ChangeBgClickListener;
import app.background.CloseClickListener;
import app.background.MediaUtils;

import app.listeners.BirthdayTabClickListener;
import app.listeners.BitmapLoadTask;
import app.listeners.CategoryTabClickListener;
import app.listeners.ClickDispatcher2;
import app.listeners.DownloadTabClickListener;
import app.listeners.ActionClickListener7;
import app.listeners.FilterTabClickListener;
import app.listeners.TabClickListener2;
import app.listeners.TabClickListener5;
import app.listeners.GridResetClickListener;
import app.listeners.DownloadTabClickListener2;
import app.listeners.LogFailureListener;
import app.listeners.MainMenuClickListener;
import app.listeners.MainTabClickListener;
import app.listeners.MenuClickListener;
import app.listeners.TabClickListener6;
import app.listeners.MultiClickListener;
import app.listeners.MainTabClickListener2;
import app.listeners.MainTabClickListener3;
import app.listeners.MainOrPhotoClubTabListener;
import app.listeners.TabClickListener3;
import app.listeners.TabClickListener7;
import app.listeners.TabClickListener;
import app.listeners.TabSelectListener;
import app.listeners.TileClickListener;
import app.listeners.UiRunnable;

import app.ads.util.NetworkChecker;

import app.listeners.EraseClickListener;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import app.base.BaseActivity;
import app.files.FileNameComparator;

/**
 * Implements AllImageView1.TouchListener, whose onTouchDown callback is left empty here. The
 * fields are public and are read and written by ResultCallback and SegmentationCallback as well as
 * by this class.
 */
public class MainActivity extends BaseActivity implements AllImageView1.TouchListener {
    /**
     * Static, so one bitmap is shared by every instance of the activity and outlives any single
     * one.
     */
    public static Bitmap sharedBitmap;
    /**
     * Bitmap waiting for segmentation. SegmentationCallback.onNext copies it into currentBitmap
     * and then runs the analyzer on it.
     */
    public Bitmap pendingBitmap;
    public File natureFolder;
    public File springFolder = null;
    public File wonderFolder = null;
    public File zooFolder = null;
    public File abstractFolder = null;
    public File buildingFolder = null;
    public File glitterFolder = null;
    public File holiFolder = null;
    public File loveFolder = null;
    public File motoFolder;
    public File birthdayFolder;
    public File christmasFolder;
    public File flowerFolder;
    public File galaxyFolder;
    public File neonFolder;
    public File wallFolder;
    /**
     * Receives the chosen drawable, colour or file bitmap as its background in
     * SegmentationCallback.onNext.
     */
    public RelativeLayout imageContainer;
    public HorizontalScrollView scrollView;
    /**
     * Looked up only outside upload mode, so it stays null when userUpload is true.
     * SegmentationCallback gives it bgLayoutManager and the first BackgroundAdapter.
     */
    public RecyclerView bgRecyclerView = null;
    /**
     * Made visible by startOnlineLoad and SegmentationCallback.onStart, and hidden again by
     * ResultCallback.onNext.
     */
    public FrameLayout loadingFrame = null;
    /**
     * While this panel is visible, the back button returns to mainLayout instead of leaving the
     * activity.
     */
    public LinearLayout editLayout = null;
    public ImageView filtersIcon = null;
    public RecyclerView onlineRecyclerView = null;
    /**
     * Per-category folder paths under the app's storage folder. Each stays null until
     * applyBackground assigns all sixteen, and each load*Files and load*Defaults method builds its
     * File from one of them.
     */
    public String naturePath = null;
    public String springPath = null;
    public String wonderPath = null;
    public String zooPath = null;
    public String abstractPath = null;
    public String buildingPath = null;
    public String glitterPath = null;
    public String holiPath = null;
    public String lovePath = null;
    public String motoPath;
    public String birthdayPath;
    public String christmasPath;
    public String flowerPath;
    public String galaxyPath;
    public String neonPath;
    public String wallPath;
    /**
     * Absolute paths of the png and jpg files already saved in each category folder, sorted with
     * FileNameComparator. applyBackground reads entry index-5 from the list of the current
     * category.
     */
    public ArrayList<String> natureFiles = null;
    public ArrayList<String> springFiles = null;
    public ArrayList<String> wonderFiles = null;
    public ArrayList<String> zooFiles = null;
    public ArrayList<String> abstractFiles = null;
    public ArrayList<String> buildingFiles = null;
    public ArrayList<String> glitterFiles = null;
    public ArrayList<String> holiFiles = null;
    public ArrayList<String> loveFiles = null;
    public ImageView eraseIcon = null;
    public ImageView effectsIcon = null;
    /**
     * Set by SegmentationCallback to a Nature adapter over natureIcons, natureFiles and
     * natureDefaults.
     */
    public BackgroundAdapter bgAdapter = null;
    public GridLayoutManagerWrapper onlineLayoutManager = null;
    public LinearLayout changeBgLayout = null;
    /**
     * Raw string from the img_uri extra, kept so onSaveInstanceState can write it back unchanged.
     */
    public String imageUriString = null;
    public Uri imageUri = null;
    /**
     * Created in code with the application context rather than inflated from the layout.
     * onActivityResult rebuilds it the same way when it is null.
     */
    public AllImageView1 editView = null;
    /**
     * Shows the chosen background, either as a drawable resource from applyBackground or as a
     * bitmap from applyBackground or showBitmap.
     */
    public CustomImageView backgroundView = null;
    public Animator loadingAnimator = null;
    /**
     * Remote urls of backgrounds whose file is not yet in the category folder. Allocated once in
     * onCreate and then cleared and refilled in place, so an adapter built on one of these lists
     * keeps holding the same list object.
     */
    public ArrayList<String> natureDefaults = null;
    public ArrayList<String> springDefaults = null;
    public ArrayList<String> wonderDefaults = null;
    public ArrayList<String> zooDefaults = null;
    public ArrayList<String> abstractDefaults = null;
    public ArrayList<String> buildingDefaults = null;
    public ArrayList<String> glitterDefaults = null;
    public ArrayList<String> holiDefaults = null;
    public ArrayList<String> loveDefaults = null;
    /**
     * Chooses the switch case in applyBackground: 2 Nature, 3 Spring, 4 Wonder, 5 Zoo, 6 Abstract,
     * 7 Building, 8 Glitter, 9 Holi, 10 Love, 11 Moto, 12 Birthday, 13 Christmas, 14 Flower, 15
     * Galaxy, 16 Neon, 17 Wall. Any other value makes a tile tap change nothing.
     */
    public int currentCategory = 2;
    public GridLayoutManagerWrapper bgLayoutManager = null;
    /**
     * True when the launch extras or saved state carry user_upload. It hides the category tabs and
     * the erase, filter and effect icons, and makes layoutCanvas use userData's width and height.
     */
    public boolean userUpload = false;
    public View topView;
    public ConstraintLayout mainLayout;
    /**
     * Upper bound for the canvas height in layoutCanvas and showBitmap. Both methods read it as it
     * stands, so it has to hold the real bound before either of them runs.
     */
    public int maxHeight;
    /**
     * Used as the left and bottom margin of the canvas; the top and right margins are zero.
     */
    public int canvasMargin;
    /**
     * One LayoutParams object handed to the bg_relative layout of every tile holder in both
     * adapters, so all tiles get the same size.
     */
    public LinearLayout.LayoutParams itemLayoutParams;

    public DisplayMetrics displayMetrics;
    /**
     * Maps the raw seek value to tenths. A raw 57 becomes 5.7; the label shows 5 because the int
     * cast drops the fraction, while editView receives the full 5.7.
     */
    public TwoLineSeekBar.OnSeekChangeListener brightnessListener = new TwoLineSeekBar.OnSeekChangeListener() {
        @Override
        public final void onSeekStarted() {
        }

        @Override
        public final void onSeekChanged(float f) {
            try {
                // The label is read each time a change arrives, because onCreate looks it up only
                // after this listener object has been created.
                TextView textView = MainActivity.this.brightnessValue;
                float f2 = f / 10.0f;
                textView.setText(Integer.toString((int) f2));
                MainActivity.this.editView.setBright(f2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Uses the same tenth scaling as brightness. A raw 33 becomes 3.3, so the label reads 3 and
     * setContrast receives 3.3.
     */
    public TwoLineSeekBar.OnSeekChangeListener contrastListener = new TwoLineSeekBar.OnSeekChangeListener() {
        @Override
        public final void onSeekStarted() {
        }

        @Override
        public final void onSeekChanged(float f) {
            try {
                TextView textView = MainActivity.this.contrastValue;
                float f2 = f / 10.0f;
                textView.setText(Integer.toString((int) f2));
                MainActivity.this.editView.setContrast(f2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Uses the same tenth scaling. A raw 120 becomes 12.0, so the label reads 12 and setSaturation
     * receives 12.0.
     */
    public TwoLineSeekBar.OnSeekChangeListener saturationListener = new TwoLineSeekBar.OnSeekChangeListener() {
        @Override
        public final void onSeekStarted() {
        }

        @Override
        public final void onSeekChanged(float f) {
            try {
                TextView textView = MainActivity.this.saturationValue;
                float f2 = f / 10.0f;
                textView.setText(Integer.toString((int) f2));
                MainActivity.this.editView.setSaturation(f2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Uses the same tenth scaling. A raw 9 becomes 0.9, so the label reads 0 even though setHue
     * receives 0.9.
     */
    public TwoLineSeekBar.OnSeekChangeListener hueListener = new TwoLineSeekBar.OnSeekChangeListener() {
        @Override
        public final void onSeekStarted() {
        }

        @Override
        public final void onSeekChanged(float f) {
            try {
                TextView textView = MainActivity.this.hueValue;
                float f2 = f / 10.0f;
                textView.setText(Integer.toString((int) f2));
                MainActivity.this.editView.setHue(f2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Upper bound for the canvas width in layoutCanvas and showBitmap; it limits the size after
     * the height-based size is computed.
     */
    public int maxWidth;
    /**
     * Labels that show the truncated seek values. onCreate fills them in before it attaches the
     * seek listeners.
     */
    public TextView brightnessValue;
    public TextView contrastValue;
    public TextView saturationValue;
    public TextView hueValue;
    public String appDir;
    /**
     * Display name of the current background category. onCreate sets it to Nature, and each tile
     * pick in applyBackground sets it again.
     */
    public String bgCategoryName;
    /**
     * Set only when a downloaded file is picked, to the folder of that file's category. A bundled
     * pick leaves the previous value.
     */
    public String bgFolderPath;
    public ArrayList<String> birthdayFiles;
    public ArrayList<String> christmasFiles;
    /**
     * Holds Rx subscriptions. onDestroy clears, disposes and nulls it, so nothing can be added to
     * it after the activity is destroyed.
     */
    public CompositeDisposable disposableHolder = new CompositeDisposable();
    public ArrayList<String> flowerFiles;
    /**
     * Solid colour taken from userData in upload mode. Zero means no colour, and
     * SegmentationCallback then tries customBgPath and selectedBgId instead.
     */
    public int backgroundColor;
    public ArrayList<String> galaxyFiles;
    public ArrayList<String> motoFiles;
    public ArrayList<String> neonFiles;
    public ArrayList<String> wallFiles;
    /**
     * Non-null while a download started by startOnlineLoad is running. startOnlineLoad starts
     * nothing new until it is null again, and onDestroy cancels it.
     */
    public TaskRunner.BackgroundTask<Bitmap> loadTask = null;
    public ArrayList<String> galaxyDefaults;
    public ArrayList<String> neonDefaults;
    public ArrayList<String> birthdayDefaults;
    public ArrayList<String> wallDefaults;
    /**
     * Folder for online downloads. onCreate creates it and lists it to decide whether the custom
     * tab starts out visible.
     */
    public File onlineDownloadDir = null;
    public ArrayList<String> christmasDefaults;
    /**
     * Tab made visible when the online download folder already holds entries, or when a
     * request-102 result arrives in onActivityResult.
     */
    public TextView customTab;
    /**
     * Foreground image being edited. It is set from the erase result in onActivityResult and from
     * pendingBitmap in SegmentationCallback.
     */
    public Bitmap currentBitmap = null;
    /**
     * Guards BitmapLoadTask the way loadTask guards downloads: while it is non-null, a new picked
     * or downloaded image is ignored.
     */
    public TaskRunner.BackgroundTask<Bitmap> onlineLoadTask = null;
    public CardView cardView;
    public ArrayList<String> flowerDefaults;
    public ArrayList<String> motoDefaults;
    /**
     * Holds either a drawable resource id written as a decimal string, from a bundled pick, or an
     * absolute file path, from a downloaded pick. SegmentationCallback tells the two apart by
     * looking for a slash.
     */
    public String selectedBgId;
    /**
     * When true, showBitmap first removes the background view's tint and then resets this flag.
     */
    public boolean imageTinted = false;
    /**
     * Set by showBitmap as soon as it is called, before the bitmap's size is read.
     */
    public boolean imageSet = false;
    /**
     * A non-null value makes SegmentationCallback put the checker background behind the image in
     * upload mode, unless a colour is set.
     */
    public String customBgPath = null;
    /**
     * Inflated from the layout, unlike editView, but given the same interface context and the same
     * layout params object.
     */
    public AllImageView1 duplicateView;
    public RelativeLayout canvasLayout;
    public UserData userData;
    /**
     * Weak reference to this activity, set in onCreate and cleared in onDestroy.
     */
    public WeakReference<Context> contextRef = null;
    public final ArrayList<String> pathList = new ArrayList<>();

    @Override
    public final void onTouchDown() {
    }

    @Override
    public final void onBackPressed() {
        try {
            if (editLayout.getVisibility() == View.VISIBLE) {
                mainLayout.setVisibility(View.VISIBLE);
                editLayout.setVisibility(View.INVISIBLE);
                return;
            }
            super.onBackPressed();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.main);
        try {
            contextRef = new WeakReference<>(this);
            topView = findViewById(R.id.top_view);
            // A positive status-bar height from the application sizes a white spacer at the top;
            // otherwise the spacer collapses to zero height.
            if (BackgroundChangerApplication.statusBarHeight > 0) {
                topView.getLayoutParams().height = BackgroundChangerApplication.statusBarHeight;
                topView.setBackgroundColor(Color.WHITE);
            } else {
                topView.getLayoutParams().height = 0;
            }
            // On a fresh start the values come from the intent. After a recreation the same keys
            // come from the bundle that onSaveInstanceState wrote.
            if (savedInstanceState == null) {
                Bundle extras = getIntent().getExtras();
                imageUriString = extras.getString("img_uri");
                imageUri = Uri.parse(imageUriString);
                userUpload = extras.getBoolean("user_upload", false);
                // user_data is read only in upload mode, so userData stays null otherwise and is
                // only read again behind a userUpload check.
                if (userUpload) {
                    userData = (UserData) extras.getParcelable("user_data");
                }
            } else {
                imageUriString = savedInstanceState.getString("img_uri");
                imageUri = Uri.parse(imageUriString);
                userUpload = savedInstanceState.getBoolean("user_upload");
                if (userUpload) {
                    userData = (UserData) savedInstanceState.getParcelable("user_data");
                }
            }
            mainLayout = findViewById(R.id.main);
            View bgConstraint = (ConstraintLayout) findViewById(R.id.bg_constraint);
            View bottomLinear = (ConstraintLayout) findViewById(R.id.bottom_linear);
            changeBgLayout = findViewById(R.id.change_bg);
            View filtersLinear = (LinearLayout) findViewById(R.id.filters_linear);
            View eraseLinear = (LinearLayout) findViewById(R.id.erase_linear);
            View doneLinear = (LinearLayout) findViewById(R.id.done_linear);
            filtersIcon = findViewById(R.id.filters_layout);
            eraseIcon = findViewById(R.id.erase_layout);
            effectsIcon = findViewById(R.id.effects_layout);
            // Upload mode hides the background picker and the editing icons. The change-background
            // button stays visible only when no colour was chosen and the user data carries a
            // gallery background.
            if (userUpload) {
                // This inner try keeps a null userData from cutting short the rest of onCreate.
                try {
                    bgConstraint.setVisibility(View.GONE);
                    bottomLinear.setVisibility(View.VISIBLE);
                    filtersIcon.setVisibility(View.GONE);
                    eraseIcon.setVisibility(View.GONE);
                    effectsIcon.setVisibility(View.GONE);
                    backgroundColor = userData.getBackgroundColor();
                    if (backgroundColor != 0 || userData.getGalleryBackground() == null) {
                        changeBgLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // Matches the start value 2 of currentCategory, which applyBackground also maps to
            // Nature.
            bgCategoryName = "Nature";
            loadingFrame = findViewById(R.id.loading_frame_layout);
            canvasLayout = findViewById(R.id.midRelative);
            backgroundView = findViewById(R.id.imageView);
            imageContainer = findViewById(R.id.image_add);
            duplicateView = findViewById(R.id.duplicate);
            scrollView = findViewById(R.id.horizontalScrollView);
            editLayout = findViewById(R.id.edit_linear_layout);
            // A single params object is shared by editView and duplicateView, so a change made to
            // it through one view also applies to the other.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            layoutParams.addRule(14);
            editView = new AllImageView1(getApplicationContext());
            editView.setInterfaceContext(this);
            editView.setLayoutParams(layoutParams);
            duplicateView.setInterfaceContext(this);
            duplicateView.setLayoutParams(layoutParams);
            // Each listener receives this activity and an int argument; what they do on click is
            // set by their classes in app.background and app.listeners.
            changeBgLayout.setOnClickListener(new ChangeBgClickListener(this, 6));
            filtersLinear.setOnClickListener(new MenuClickListener(this, 1));
            eraseLinear.setOnClickListener(new ActionClickListener7(this, 5));
            doneLinear.setOnClickListener(new ActionClickListener(this, 5));
            // These lists are allocated only here and are afterwards only cleared and refilled, so
            // the load*Defaults methods depend on onCreate having run.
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
            cardView = findViewById(R.id.card);
            // Created up front so that later listFiles calls find a folder. A failed mkdirs is not
            // reported, and listFiles then returns null, which the custom-tab check treats like an
            // empty folder.
            onlineDownloadDir = new File(MediaUtils.getStoragePath(getApplicationContext()), "/Background Changer of Photos/onlineDownloads/");
            if (!onlineDownloadDir.exists()) {
                onlineDownloadDir.mkdirs();
            }
            // Absolute path of the parent folder of onlineDownloadDir and of every category folder
            // that applyBackground sets up.
            appDir = new File(MediaUtils.getStoragePath(getApplicationContext()), "/Background Changer of Photos").getAbsolutePath();
            // Listed once here, only to decide below whether the custom tab starts out visible.
            File[] customTabFiles = onlineDownloadDir.listFiles();
            // Posted to the canvas view's message queue, so the runnable runs on the UI thread
            // after onCreate returns instead of during it.
            canvasLayout.post(new UiRunnable(0, this, bottomLinear));
            TwoLineSeekBar brightnessSeek = findViewById(R.id.brightness_seekBar);
            TwoLineSeekBar contrastSeek = findViewById(R.id.contrast_seekBar);
            TwoLineSeekBar saturationSeek = findViewById(R.id.saturation_seekBar);
            TwoLineSeekBar hueSeek = findViewById(R.id.hue_seekBar);
            brightnessValue = findViewById(R.id.brightness_value);
            contrastValue = findViewById(R.id.contrast_value);
            saturationValue = findViewById(R.id.saturation_value);
            hueValue = findViewById(R.id.hue_value);
            // Each bar gets its track, thumb and start value: brightness starts at 0.1 and the
            // other three at 0.
            brightnessSeek.setupTrack();
            brightnessSeek.setupThumb();
            brightnessSeek.setValue(0.1f);
            contrastSeek.setupTrack();
            contrastSeek.setupThumb();
            contrastSeek.setValue(0.0f);
            saturationSeek.setupTrack();
            saturationSeek.setupThumb();
            saturationSeek.setValue(0.0f);
            hueSeek.setupTrack();
            hueSeek.setupThumb();
            hueSeek.setValue(0.0f);
            // The listeners are attached last, so the start values set above do not reach editView
            // through them.
            brightnessSeek.setOnSeekChangeListener(brightnessListener);
            contrastSeek.setOnSeekChangeListener(contrastListener);
            saturationSeek.setOnSeekChangeListener(saturationListener);
            hueSeek.setOnSeekChangeListener(hueListener);
            eraseIcon.setOnClickListener(new EraseClickListener(this, 4));
            effectsIcon.setOnClickListener(new CloseClickListener(this, 4));
            filtersIcon.setOnClickListener(new MultiClickListener(this, 5));
            // The category tabs and grids are wired only outside upload mode; in upload mode these
            // fields stay null.
            if (!userUpload) {
                bgRecyclerView = findViewById(R.id.bg_recycler);
                onlineRecyclerView = findViewById(R.id.online_recycler);
                bgLayoutManager = new GridLayoutManagerWrapper(5);
                onlineLayoutManager = new GridLayoutManagerWrapper(5);
                TextView abstractText = findViewById(R.id.abstract_bg);
                TextView buildingText = findViewById(R.id.building);
                TextView glitterText = findViewById(R.id.glitter);
                TextView holiText = findViewById(R.id.holi);
                TextView loveText = findViewById(R.id.love);
                TextView motoText = findViewById(R.id.moto);
                TextView natureText = findViewById(R.id.nature);
                TextView springText = findViewById(R.id.spring);
                TextView wonderText = findViewById(R.id.wonder);
                TextView zooText = findViewById(R.id.zoo);
                TextView colorText = findViewById(R.id.color);
                TextView birthdayText = findViewById(R.id.birthday);
                TextView christmasText = findViewById(R.id.christmas);
                TextView flowerText = findViewById(R.id.flower);
                TextView galaxyText = findViewById(R.id.galaxy);
                TextView neonText = findViewById(R.id.neon);
                TextView wallText = findViewById(R.id.wall);
                customTab = findViewById(R.id.custom);
                LinearLayout textLinear = findViewById(R.id.text_linear);
                // The custom tab is shown when the download folder already holds entries. A null
                // listing, from a missing folder, is treated like an empty one.
                if (customTabFiles != null && customTabFiles.length > 0) {
                    customTab.setVisibility(View.VISIBLE);
                }
                // Each tab listener receives the textLinear row and its own TextView; the
                // switching between categories is done in the listener classes.
                customTab.setOnClickListener(new ClickDispatcher2(1, this, textLinear));
                colorText.setOnClickListener(new TabClickListener3(0, this, textLinear, colorText));
                natureText.setOnClickListener(new TabSelectListener(this, textLinear, natureText));
                springText.setOnClickListener(new MainTabClickListener2(this, textLinear, springText));
                wonderText.setOnClickListener(new MainTabClickListener3(this, textLinear, wonderText));
                zooText.setOnClickListener(new MainOrPhotoClubTabListener(this, textLinear, zooText, 0));
                abstractText.setOnClickListener(new FilterTabClickListener(this, textLinear, abstractText, 0));
                buildingText.setOnClickListener(new DownloadTabClickListener(this, textLinear, buildingText, 0));
                glitterText.setOnClickListener(new TabClickListener5(this, textLinear, glitterText, 0));
                holiText.setOnClickListener(new DownloadTabClickListener2(this, textLinear, holiText, 0));
                loveText.setOnClickListener(new GridResetClickListener(this, textLinear, loveText, 0));
                motoText.setOnClickListener(new TabClickListener6(this, textLinear, motoText, 0));
                birthdayText.setOnClickListener(new BirthdayTabClickListener(this, textLinear, birthdayText, 0));
                christmasText.setOnClickListener(new TabClickListener(this, textLinear, christmasText, 0));
                flowerText.setOnClickListener(new TabClickListener2(this, textLinear, flowerText, 0));
                galaxyText.setOnClickListener(new CategoryTabClickListener(this, textLinear, galaxyText, 0));
                neonText.setOnClickListener(new MainTabClickListener(this, textLinear, neonText, 0));
                wallText.setOnClickListener(new TabClickListener7(1, this, textLinear, wallText));
            }
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putString("img_uri", imageUriString);
            if (userUpload) {
                outState.putBoolean("user_upload", true);
                outState.putParcelable("user_data", userData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            if (loadTask != null) {
                loadTask.cancel();
                loadTask = null;
            }
            if (disposableHolder != null) {
                // clear() disposes the current members, and dispose() also makes the container
                // dispose anything added to it later.
                disposableHolder.clear();
                disposableHolder.dispose();
                disposableHolder = null;
            }
            if (contextRef != null) {
                contextRef.clear();
                contextRef = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startOnlineLoad(int position, int index) {
        // Starts at most one download. With a network and no task in flight, it shows the loading
        // frame and runs ImageDownloadTask with both arguments. With a task already running, it
        // does nothing, and without a network it only shows a toast. From applyBackground, tap 9
        // with baseIndex 3 arrives here as position 1 and index 8.
        try {
            if (NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                if (loadTask == null) {
                    loadingFrame.setVisibility(View.VISIBLE);
                    loadTask = new ImageDownloadTask(this, position, index);
                    TaskRunner.execute(loadTask);
                }
            } else {
                Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == 100) {
                if (resultCode != -1) {
                    return;
                }
                if (data != null) {
                    // The erased image is decoded from the file named in erase_path and replaces
                    // the editing bitmap. A missing extra keeps the current image.
                    String imagePath = data.getStringExtra("erase_path");
                    if (imagePath != null) {
                        currentBitmap = BitmapUtils.decodeFile(imagePath);
                        editView.setImageBitmap(currentBitmap);
                        editView.invalidate();
                        return;
                    }
                } else {
                    return;
                }
            } else if (requestCode == 101) {
                if (resultCode == -1 && data != null) {
                    Uri imageUri = Uri.parse(data.getStringExtra("path"));
                    // Rebuilt with the same params as in onCreate if the view is null at this
                    // point.
                    if (editView == null) {
                        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
                        layoutParams.addRule(14);
                        editView = new AllImageView1(getApplicationContext());
                        editView.setInterfaceContext(this);
                        editView.setLayoutParams(layoutParams);
                    }
                    View view = editView;
                    // Hidden while the new image loads; showBitmap is the method here that makes
                    // it visible again.
                    if (view != null) {
                        view.setVisibility(View.INVISIBLE);
                    }
                    // A picked image that arrives while a load is still running is dropped.
                    if (onlineLoadTask == null) {
                        Bitmap[] bitmapArr = new Bitmap[1];
                        onlineLoadTask = new BitmapLoadTask(this, imageUri, bitmapArr, "");
                        TaskRunner.execute(onlineLoadTask);
                        return;
                    }
                    return;
                }
            } else if (requestCode == 102 && resultCode == -1 && data != null) {
                // A downloaded background also makes the custom tab visible and clicks it.
                // performClick runs the tab's listener at once, so that happens before the bitmap
                // load starts.
                String downloadPath = data.getStringExtra("onlinePath");
                View view2 = editView;
                if (view2 != null) {
                    view2.setVisibility(View.INVISIBLE);
                }
                TextView textView = customTab;
                if (textView != null) {
                    textView.setVisibility(View.VISIBLE);
                    customTab.performClick();
                }
                if (onlineLoadTask == null) {
                    Bitmap[] bitmapArr2 = new Bitmap[1];
                    // Here the uri is null and the download path names the source, the reverse of
                    // the request-101 case.
                    onlineLoadTask = new BitmapLoadTask(this, null, bitmapArr2, downloadPath);
                    TaskRunner.execute(onlineLoadTask);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    public final void loadWallFiles() {
        // Rebuilds wallFiles from scratch as the absolute paths of the png and jpg files in
        // wallPath, sorted with FileNameComparator. The new empty list is assigned before the File
        // is built, so a null wallPath (applyBackground not yet run) makes File throw and leaves
        // an empty list rather than the old one.
        try {
            wallFiles = new ArrayList<>();
            File file = new File(wallPath);
            // Creates the folder if it is missing. The branch body is empty, so a failed mkdirs is
            // not reported and listFiles below then returns null.
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                // Sorting before filtering keeps the list in the comparator's order of the
                // matching files.
                Arrays.sort(listFiles, FileNameComparator.INSTANCE);
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    // This is a case-sensitive suffix test without the dot. photo.png and a.jpg
                    // match; PHOTO.PNG and b.jpeg do not, and a name such as xpng matches even
                    // though it has no dot.
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        wallFiles.add(file2.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the same scan as loadWallFiles on wonderPath. With files b.jpg, a.png and c.webp in the
     * folder, wonderFiles gets the paths of a.png and b.jpg in FileNameComparator order and skips
     * c.webp.
     */
    public final void loadWonderFiles() {
        try {
            wonderFiles = new ArrayList<>();
            File file = new File(wonderPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                Arrays.sort(listFiles, FileNameComparator.INSTANCE);
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        wonderFiles.add(file2.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills zooFiles for applyBackground case 5, where tile index 5 reads zooFiles.get(0). An
     * empty or missing folder gives an empty list, so that tap throws and is caught there.
     */
    public final void loadZooFiles() {
        try {
            zooFiles = new ArrayList<>();
            File file = new File(zooPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                Arrays.sort(listFiles, FileNameComparator.INSTANCE);
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        zooFiles.add(file2.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills abstractFiles, which applyBackground case 6 reads at index-5. Subfolders whose names
     * end in png or jpg pass the filter too, because only the name is tested.
     */
    public final void loadAbstractFiles() {
        try {
            abstractFiles = new ArrayList<>();
            File file = new File(abstractPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                Arrays.sort(listFiles, FileNameComparator.INSTANCE);
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        abstractFiles.add(file2.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills buildingFiles for case 7 of applyBackground. The list is a new object on each call, so
     * an adapter built on the old list still holds the old contents.
     */
    public final void loadBuildingFiles() {
        try {
            buildingFiles = new ArrayList<>();
            File file = new File(buildingPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                Arrays.sort(listFiles, FileNameComparator.INSTANCE);
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        buildingFiles.add(file2.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills glitterFiles for case 8. Any exception, such as a null glitterPath, is printed and
     * leaves the list empty.
     */
    public final void loadGlitterFiles() {
        try {
            glitterFiles = new ArrayList<>();
            File file = new File(glitterPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                Arrays.sort(listFiles, FileNameComparator.INSTANCE);
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        glitterFiles.add(file2.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills holiFiles for case 9. Names are matched case-sensitively, so a saved HOLI1.JPG is not
     * listed.
     */
    public final void loadHoliFiles() {
        try {
            holiFiles = new ArrayList<>();
            File file = new File(holiPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                Arrays.sort(listFiles, FileNameComparator.INSTANCE);
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        holiFiles.add(file2.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills loveFiles for case 10. Only folder entries are read; the contents of each file are not
     * checked, so a file that fails to decode still gets a tile.
     */
    public final void loadLoveFiles() {
        try {
            loveFiles = new ArrayList<>();
            File file = new File(lovePath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                Arrays.sort(listFiles, FileNameComparator.INSTANCE);
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        loveFiles.add(file2.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills motoFiles for case 11. With three matching files, taps 5, 6 and 7 in applyBackground
     * pick entries 0, 1 and 2.
     */
    public final void loadMotoFiles() {
        try {
            motoFiles = new ArrayList<>();
            File file = new File(motoPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                Arrays.sort(listFiles, FileNameComparator.INSTANCE);
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        motoFiles.add(file2.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills birthdayFiles for case 12. The folder is created if it is missing, so later calls find
     * it even when it starts out empty.
     */
    public final void loadBirthdayFiles() {
        try {
            birthdayFiles = new ArrayList<>();
            File file = new File(birthdayPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                Arrays.sort(listFiles, FileNameComparator.INSTANCE);
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        birthdayFiles.add(file2.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills christmasFiles for case 13. Entries are absolute paths, which contain a slash, so
     * SegmentationCallback treats a pick from here as a file.
     */
    public final void loadChristmasFiles() {
        try {
            christmasFiles = new ArrayList<>();
            File file = new File(christmasPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                Arrays.sort(listFiles, FileNameComparator.INSTANCE);
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        christmasFiles.add(file2.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills flowerFiles for case 14. A gif or jpeg file is skipped because neither ends in png or
     * jpg.
     */
    public final void loadFlowerFiles() {
        try {
            flowerFiles = new ArrayList<>();
            File file = new File(flowerPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                Arrays.sort(listFiles, FileNameComparator.INSTANCE);
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        flowerFiles.add(file2.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills galaxyFiles for case 15. The sort uses the same comparator as the other categories, so
     * tile order follows file names the same way everywhere.
     */
    public final void loadGalaxyFiles() {
        try {
            galaxyFiles = new ArrayList<>();
            File file = new File(galaxyPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                Arrays.sort(listFiles, FileNameComparator.INSTANCE);
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        galaxyFiles.add(file2.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills neonFiles for case 16. A null listing from an unreadable folder leaves the list empty,
     * without sorting.
     */
    public final void loadNeonFiles() {
        try {
            neonFiles = new ArrayList<>();
            File file = new File(neonPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                Arrays.sort(listFiles, FileNameComparator.INSTANCE);
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        neonFiles.add(file2.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills springFiles for case 3. With files s2.png and s10.png, their order in the list is the
     * one FileNameComparator gives.
     */
    public final void loadSpringFiles() {
        try {
            springFiles = new ArrayList<>();
            File file = new File(springPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                Arrays.sort(listFiles, FileNameComparator.INSTANCE);
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        springFiles.add(file2.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills natureFiles, which both applyBackground case 2 and the first BackgroundAdapter built
     * in SegmentationCallback read.
     */
    public final void loadNatureFiles() {
        try {
            natureFiles = new ArrayList<>();
            File file = new File(naturePath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                Arrays.sort(listFiles, FileNameComparator.INSTANCE);
                for (File file2 : listFiles) {
                    String name = file2.getName();
                    if (name.endsWith("png") || name.endsWith("jpg")) {
                        natureFiles.add(file2.getAbsolutePath());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a tap on background tile index. Tiles 0 to 4 are bundled drawables, tiles 5 to
     * baseIndex+4 are downloaded files (entry index-5), and tiles from baseIndex+5 on are online
     * and get fetched first. With baseIndex 3, tap 2 shows the third bundled drawable, tap 6 shows
     * file entry 1, and tap 9 calls startOnlineLoad(1, 8).
     */
    public final void applyBackground(int index, int baseIndex) {
        // All sixteen folder paths are rebuilt on each call, before any branch runs, so the
        // loaders can work after the first call.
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

        // The fixed 5 is the number of bundled tiles this method assumes; the downloaded-file
        // branch subtracts the same 5.
        if (index < 5) {
            // bundled drawable backgrounds
            try {
                // Each case records the category name and stores the resource id as a decimal
                // string in selectedBgId, which SegmentationCallback later turns back into an id
                // with Integer.parseInt. bgFolderPath keeps its previous value.
                switch (currentCategory) {
                    case 2:
                        bgCategoryName = "Nature";
                        selectedBgId = String.valueOf(BackgroundAssets.natureIcons[index]);
                        backgroundView.setImageResource(BackgroundAssets.natureIcons[index]);
                        return;
                    case 3:
                        bgCategoryName = "Spring";
                        backgroundView.setImageResource(BackgroundAssets.springIcons[index]);
                        selectedBgId = String.valueOf(BackgroundAssets.springIcons[index]);
                        return;
                    case 4:
                        bgCategoryName = "Wonder";
                        backgroundView.setImageResource(BackgroundAssets.wondersIcons[index]);
                        selectedBgId = String.valueOf(BackgroundAssets.wondersIcons[index]);
                        return;
                    case 5:
                        bgCategoryName = "Zoo";
                        backgroundView.setImageResource(BackgroundAssets.zooIcons[index]);
                        selectedBgId = String.valueOf(BackgroundAssets.zooIcons[index]);
                        return;
                    case 6:
                        bgCategoryName = "Abstract";
                        backgroundView.setImageResource(BackgroundAssets.abstractIcons[index]);
                        selectedBgId = String.valueOf(BackgroundAssets.abstractIcons[index]);
                        return;
                    case 7:
                        bgCategoryName = "Building";
                        backgroundView.setImageResource(BackgroundAssets.buildingsIcons[index]);
                        selectedBgId = String.valueOf(BackgroundAssets.buildingsIcons[index]);
                        return;
                    case 8:
                        bgCategoryName = "Glitter";
                        backgroundView.setImageResource(BackgroundAssets.glitterIcons[index]);
                        selectedBgId = String.valueOf(BackgroundAssets.glitterIcons[index]);
                        return;
                    case 9:
                        bgCategoryName = "Holi";
                        backgroundView.setImageResource(BackgroundAssets.holiIcons[index]);
                        selectedBgId = String.valueOf(BackgroundAssets.holiIcons[index]);
                        return;
                    case 10:
                        bgCategoryName = "Love";
                        backgroundView.setImageResource(BackgroundAssets.loveThumbnails[index]);
                        selectedBgId = String.valueOf(BackgroundAssets.loveThumbnails[index]);
                        return;
                    case 11:
                        bgCategoryName = "Moto";
                        backgroundView.setImageResource(BackgroundAssets.motoIcons[index]);
                        selectedBgId = String.valueOf(BackgroundAssets.motoIcons[index]);
                        return;
                    case 12:
                        bgCategoryName = "Birthday";
                        backgroundView.setImageResource(BackgroundAssets.birthdayThumbnails[index]);
                        selectedBgId = String.valueOf(BackgroundAssets.birthdayThumbnails[index]);
                        return;
                    case 13:
                        bgCategoryName = "Christmas";
                        backgroundView.setImageResource(BackgroundAssets.christmasThumbnails[index]);
                        selectedBgId = String.valueOf(BackgroundAssets.christmasThumbnails[index]);
                        return;
                    case 14:
                        bgCategoryName = "Flower";
                        backgroundView.setImageResource(BackgroundAssets.flowersIcons[index]);
                        selectedBgId = String.valueOf(BackgroundAssets.flowersIcons[index]);
                        return;
                    case 15:
                        bgCategoryName = "Galaxy";
                        backgroundView.setImageResource(BackgroundAssets.galaxyIcons[index]);
                        selectedBgId = String.valueOf(BackgroundAssets.galaxyIcons[index]);
                        return;
                    case 16:
                        bgCategoryName = "Neon";
                        backgroundView.setImageResource(BackgroundAssets.neonIcons[index]);
                        selectedBgId = String.valueOf(BackgroundAssets.neonIcons[index]);
                        return;
                    case 17:
                        bgCategoryName = "Wall";
                        backgroundView.setImageResource(BackgroundAssets.wallIcons[index]);
                        selectedBgId = String.valueOf(BackgroundAssets.wallIcons[index]);
                        return;
                    // A category outside 2 to 17 changes nothing.
                    default:
                        return;
                }
            } catch (OutOfMemoryError | Exception e) {
                e.printStackTrace();
            }
        } else if (index >= baseIndex + 5) {
            // not yet downloaded: fetch it online
            if (NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                // The network is checked here and again inside startOnlineLoad. The first argument
                // counts past the bundled and downloaded tiles, so tap 8 with baseIndex 3 gives 0.
                startOnlineLoad(index - 5 - baseIndex, baseIndex + 5);
                return;
            }
            Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
        } else {
            // already downloaded files
            try {
                // Stays null for a category outside 2 to 17, or when BitmapFactory cannot decode
                // the file; the background view then keeps its image.
                Bitmap bitmap = null;
                switch (currentCategory) {
                    case 2:
                        bgCategoryName = "Nature";
                        bgFolderPath = naturePath;
                        // selectedBgId gets the absolute path, and its slash is what
                        // SegmentationCallback uses to tell a file from a resource id. An index
                        // past the end of the list throws and is caught below.
                        selectedBgId = natureFiles.get(index - 5);
                        bitmap = BitmapFactory.decodeFile(natureFiles.get(index - 5));
                        break;
                    case 3:
                        bgCategoryName = "Spring";
                        bgFolderPath = springPath;
                        selectedBgId = springFiles.get(index - 5);
                        bitmap = BitmapFactory.decodeFile(springFiles.get(index - 5));
                        break;
                    case 4:
                        bgCategoryName = "Wonder";
                        bgFolderPath = wonderPath;
                        selectedBgId = wonderFiles.get(index - 5);
                        bitmap = BitmapFactory.decodeFile(wonderFiles.get(index - 5));
                        break;
                    case 5:
                        bgCategoryName = "Zoo";
                        bgFolderPath = zooPath;
                        selectedBgId = zooFiles.get(index - 5);
                        bitmap = BitmapFactory.decodeFile(zooFiles.get(index - 5));
                        break;
                    case 6:
                        bgCategoryName = "Abstract";
                        bgFolderPath = abstractPath;
                        selectedBgId = abstractFiles.get(index - 5);
                        bitmap = BitmapFactory.decodeFile(abstractFiles.get(index - 5));
                        break;
                    case 7:
                        bgCategoryName = "Building";
                        bgFolderPath = buildingPath;
                        selectedBgId = buildingFiles.get(index - 5);
                        bitmap = BitmapFactory.decodeFile(buildingFiles.get(index - 5));
                        break;
                    case 8:
                        bgCategoryName = "Glitter";
                        bgFolderPath = glitterPath;
                        selectedBgId = glitterFiles.get(index - 5);
                        bitmap = BitmapFactory.decodeFile(glitterFiles.get(index - 5));
                        break;
                    case 9:
                        bgCategoryName = "Holi";
                        bgFolderPath = holiPath;
                        selectedBgId = holiFiles.get(index - 5);
                        bitmap = BitmapFactory.decodeFile(holiFiles.get(index - 5));
                        break;
                    case 10:
                        bgCategoryName = "Love";
                        bgFolderPath = lovePath;
                        selectedBgId = loveFiles.get(index - 5);
                        bitmap = BitmapFactory.decodeFile(loveFiles.get(index - 5));
                        break;
                    case 11:
                        bgCategoryName = "Moto";
                        bgFolderPath = motoPath;
                        selectedBgId = motoFiles.get(index - 5);
                        bitmap = BitmapFactory.decodeFile(motoFiles.get(index - 5));
                        break;
                    case 12:
                        bgCategoryName = "Birthday";
                        bgFolderPath = birthdayPath;
                        selectedBgId = birthdayFiles.get(index - 5);
                        bitmap = BitmapFactory.decodeFile(birthdayFiles.get(index - 5));
                        break;
                    case 13:
                        bgCategoryName = "Christmas";
                        bgFolderPath = christmasPath;
                        selectedBgId = christmasFiles.get(index - 5);
                        bitmap = BitmapFactory.decodeFile(christmasFiles.get(index - 5));
                        break;
                    case 14:
                        bgCategoryName = "Flower";
                        bgFolderPath = flowerPath;
                        selectedBgId = flowerFiles.get(index - 5);
                        bitmap = BitmapFactory.decodeFile(flowerFiles.get(index - 5));
                        break;
                    case 15:
                        bgCategoryName = "Galaxy";
                        bgFolderPath = galaxyPath;
                        selectedBgId = galaxyFiles.get(index - 5);
                        bitmap = BitmapFactory.decodeFile(galaxyFiles.get(index - 5));
                        break;
                    case 16:
                        bgCategoryName = "Neon";
                        bgFolderPath = neonPath;
                        selectedBgId = neonFiles.get(index - 5);
                        bitmap = BitmapFactory.decodeFile(neonFiles.get(index - 5));
                        break;
                    case 17:
                        bgCategoryName = "Wall";
                        bgFolderPath = wallPath;
                        selectedBgId = wallFiles.get(index - 5);
                        bitmap = BitmapFactory.decodeFile(wallFiles.get(index - 5));
                        break;
                }
                // selectedBgId and the folder path are already updated at this point even when
                // decoding failed.
                if (bitmap != null) {
                    backgroundView.setImageBitmap(bitmap);
                }
            } catch (OutOfMemoryError | Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void layoutCanvas() {
        // Sizes the canvas to an aspect ratio, userData's width over height in upload mode and 0.8
        // otherwise. The local named width holds the vertical size and height the horizontal one,
        // as the LayoutParams call shows. With maxHeight 1000, maxWidth 720 and ratio 0.8, the
        // width 800 exceeds 720, so the canvas becomes 720 wide and 900 tall.
        try {
            // userData is read only when userUpload is true, the only case in which onCreate sets
            // it.
            float aspRatio = userUpload ? ((float) userData.getWidth()) / ((float) userData.getHeight()) : 0.8f;
            int width = maxHeight;
            int height = (int) (((float) width) * aspRatio);
            int i = maxWidth;
            if (height > i) {
                height = i;
                width = (int) (((float) i) / aspRatio);
            }
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(height, width);
            // Margins go on the left and bottom only.
            layoutParams.setMargins(canvasMargin, 0, 0, canvasMargin);
            layoutParams.addRule(13);
            canvasLayout.setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Each defaults list holds the first 25 bundled urls whose file is not downloaded yet.
    public final void loadGalaxyDefaults() {
        try {
            // Cleared in place, so the list object already given to an adapter stays the same.
            // This needs onCreate to have allocated the list.
            galaxyDefaults.clear();
            File file = new File(galaxyPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            // Marks a match for the current url. It is reset after each matched url, so one match
            // does not carry over to the next url.
            boolean defaultFound = false;
            // With files in the folder, only the first 25 urls are checked. An empty or unreadable
            // folder instead adds every url in galaxyUrls, however many there are.
            if (listFiles != null && listFiles.length > 0) {
                String[] urls = BackgroundAssets.galaxyUrls;
                // galaxyUrls needs at least 25 entries; a shorter array throws inside this loop,
                // and the list keeps the urls added so far.
                for (int i = 0; i < 25; i++) {
                    String load = urls[i];
                    for (File name : listFiles) {
                        // A file matches when its name equals the url's text after the last slash,
                        // so a url ending in /g7.jpg matches a saved g7.jpg. A url without a slash
                        // gives lastIndexOf -1, and the whole url is compared.
                        if (load.substring(load.lastIndexOf("/") + 1).equals(name.getName())) {
                            defaultFound = true;
                            break;
                        }
                    }
                    if (!defaultFound) {
                        galaxyDefaults.add(load);
                    } else {
                        defaultFound = false;
                    }
                }
                return;
            }
            Collections.addAll(galaxyDefaults, BackgroundAssets.galaxyUrls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refills natureDefaults, which SegmentationCallback hands to the first BackgroundAdapter as
     * its online tiles. With five of the first 25 nature urls already saved, the list ends up
     * holding the other 20 in their original order.
     */
    public final void loadNatureDefaults() {
        try {
            natureDefaults.clear();
            File file = new File(naturePath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            boolean defaultFound = false;
            if (listFiles != null && listFiles.length > 0) {
                String[] urls = BackgroundAssets.natureUrls;
                for (int i = 0; i < 25; i++) {
                    String load = urls[i];
                    for (File name : listFiles) {
                        if (load.substring(load.lastIndexOf("/") + 1).equals(name.getName())) {
                            defaultFound = true;
                            break;
                        }
                    }
                    if (!defaultFound) {
                        natureDefaults.add(load);
                    } else {
                        defaultFound = false;
                    }
                }
                return;
            }
            Collections.addAll(natureDefaults, BackgroundAssets.natureUrls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same matching as loadGalaxyDefaults on springPath. A saved file renamed after
     * download no longer matches, so its url is listed again as online.
     */
    public final void loadSpringDefaults() {
        try {
            springDefaults.clear();
            File file = new File(springPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            boolean defaultFound = false;
            if (listFiles != null && listFiles.length > 0) {
                String[] urls = BackgroundAssets.springUrls;
                for (int i = 0; i < 25; i++) {
                    String load = urls[i];
                    for (File name : listFiles) {
                        if (load.substring(load.lastIndexOf("/") + 1).equals(name.getName())) {
                            defaultFound = true;
                            break;
                        }
                    }
                    if (!defaultFound) {
                        springDefaults.add(load);
                    } else {
                        defaultFound = false;
                    }
                }
                return;
            }
            Collections.addAll(springDefaults, BackgroundAssets.springUrls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same matching on wonderPath against wondersUrls. The folder is created if it is
     * missing, and then listFiles gives an empty array, so every wonder url is added.
     */
    public final void loadWonderDefaults() {
        try {
            wonderDefaults.clear();
            File file = new File(wonderPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            boolean defaultFound = false;
            if (listFiles != null && listFiles.length > 0) {
                String[] urls = BackgroundAssets.wondersUrls;
                for (int i = 0; i < 25; i++) {
                    String load = urls[i];
                    for (File name : listFiles) {
                        if (load.substring(load.lastIndexOf("/") + 1).equals(name.getName())) {
                            defaultFound = true;
                            break;
                        }
                    }
                    if (!defaultFound) {
                        wonderDefaults.add(load);
                    } else {
                        defaultFound = false;
                    }
                }
                return;
            }
            Collections.addAll(wonderDefaults, BackgroundAssets.wondersUrls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same matching on zooPath. Name comparison is case-sensitive: a url ending in
     * /Z1.jpg does not match a saved z1.jpg.
     */
    public final void loadZooDefaults() {
        try {
            zooDefaults.clear();
            File file = new File(zooPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            boolean defaultFound = false;
            if (listFiles != null && listFiles.length > 0) {
                String[] urls = BackgroundAssets.zooUrls;
                for (int i = 0; i < 25; i++) {
                    String load = urls[i];
                    for (File name : listFiles) {
                        if (load.substring(load.lastIndexOf("/") + 1).equals(name.getName())) {
                            defaultFound = true;
                            break;
                        }
                    }
                    if (!defaultFound) {
                        zooDefaults.add(load);
                    } else {
                        defaultFound = false;
                    }
                }
                return;
            }
            Collections.addAll(zooDefaults, BackgroundAssets.zooUrls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same matching on abstractPath. If all of the first 25 urls are saved, the list ends
     * up empty and the adapter shows no online tiles.
     */
    public final void loadAbstractDefaults() {
        try {
            abstractDefaults.clear();
            File file = new File(abstractPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            boolean defaultFound = false;
            if (listFiles != null && listFiles.length > 0) {
                String[] urls = BackgroundAssets.abstractUrls;
                for (int i = 0; i < 25; i++) {
                    String load = urls[i];
                    for (File name : listFiles) {
                        if (load.substring(load.lastIndexOf("/") + 1).equals(name.getName())) {
                            defaultFound = true;
                            break;
                        }
                    }
                    if (!defaultFound) {
                        abstractDefaults.add(load);
                    } else {
                        defaultFound = false;
                    }
                }
                return;
            }
            Collections.addAll(abstractDefaults, BackgroundAssets.abstractUrls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same matching on buildingPath against buildingsUrls. Any file in the folder counts
     * toward a match, including ones the png/jpg filter in loadBuildingFiles skips.
     */
    public final void loadBuildingDefaults() {
        try {
            buildingDefaults.clear();
            File file = new File(buildingPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            boolean defaultFound = false;
            if (listFiles != null && listFiles.length > 0) {
                String[] urls = BackgroundAssets.buildingsUrls;
                for (int i = 0; i < 25; i++) {
                    String load = urls[i];
                    for (File name : listFiles) {
                        if (load.substring(load.lastIndexOf("/") + 1).equals(name.getName())) {
                            defaultFound = true;
                            break;
                        }
                    }
                    if (!defaultFound) {
                        buildingDefaults.add(load);
                    } else {
                        defaultFound = false;
                    }
                }
                return;
            }
            Collections.addAll(buildingDefaults, BackgroundAssets.buildingsUrls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same matching on glitterPath. A url with a query part, such as one ending in
     * /g1.jpg?s=1, compares g1.jpg?s=1 and so never matches g1.jpg.
     */
    public final void loadGlitterDefaults() {
        try {
            glitterDefaults.clear();
            File file = new File(glitterPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            boolean defaultFound = false;
            if (listFiles != null && listFiles.length > 0) {
                String[] urls = BackgroundAssets.glitterUrls;
                for (int i = 0; i < 25; i++) {
                    String load = urls[i];
                    for (File name : listFiles) {
                        if (load.substring(load.lastIndexOf("/") + 1).equals(name.getName())) {
                            defaultFound = true;
                            break;
                        }
                    }
                    if (!defaultFound) {
                        glitterDefaults.add(load);
                    } else {
                        defaultFound = false;
                    }
                }
                return;
            }
            Collections.addAll(glitterDefaults, BackgroundAssets.glitterUrls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same matching on holiPath. Each url is compared with every file until a match, so
     * the work grows with 25 times the number of files.
     */
    public final void loadHoliDefaults() {
        try {
            holiDefaults.clear();
            File file = new File(holiPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            boolean defaultFound = false;
            if (listFiles != null && listFiles.length > 0) {
                String[] urls = BackgroundAssets.holiUrls;
                for (int i = 0; i < 25; i++) {
                    String load = urls[i];
                    for (File name : listFiles) {
                        if (load.substring(load.lastIndexOf("/") + 1).equals(name.getName())) {
                            defaultFound = true;
                            break;
                        }
                    }
                    if (!defaultFound) {
                        holiDefaults.add(load);
                    } else {
                        defaultFound = false;
                    }
                }
                return;
            }
            Collections.addAll(holiDefaults, BackgroundAssets.holiUrls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same matching on lovePath against loveUrls. A null lovePath makes File throw right
     * after the clear, leaving the list empty.
     */
    public final void loadLoveDefaults() {
        try {
            loveDefaults.clear();
            File file = new File(lovePath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            boolean defaultFound = false;
            if (listFiles != null && listFiles.length > 0) {
                String[] urls = BackgroundAssets.loveUrls;
                for (int i = 0; i < 25; i++) {
                    String load = urls[i];
                    for (File name : listFiles) {
                        if (load.substring(load.lastIndexOf("/") + 1).equals(name.getName())) {
                            defaultFound = true;
                            break;
                        }
                    }
                    if (!defaultFound) {
                        loveDefaults.add(load);
                    } else {
                        defaultFound = false;
                    }
                }
                return;
            }
            Collections.addAll(loveDefaults, BackgroundAssets.loveUrls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same matching on motoPath. With one saved file matching url 3, the list gets urls 0
     * to 2 and 4 to 24, in that order.
     */
    public final void loadMotoDefaults() {
        try {
            motoDefaults.clear();
            File file = new File(motoPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            boolean defaultFound = false;
            if (listFiles != null && listFiles.length > 0) {
                String[] urls = BackgroundAssets.motoUrls;
                for (int i = 0; i < 25; i++) {
                    String load = urls[i];
                    for (File name : listFiles) {
                        if (load.substring(load.lastIndexOf("/") + 1).equals(name.getName())) {
                            defaultFound = true;
                            break;
                        }
                    }
                    if (!defaultFound) {
                        motoDefaults.add(load);
                    } else {
                        defaultFound = false;
                    }
                }
                return;
            }
            Collections.addAll(motoDefaults, BackgroundAssets.motoUrls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same matching on birthdayPath against birthdayUrls. Calling it twice gives the same
     * contents, because the list is cleared first.
     */
    public final void loadBirthdayDefaults() {
        try {
            birthdayDefaults.clear();
            File file = new File(birthdayPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            boolean defaultFound = false;
            if (listFiles != null && listFiles.length > 0) {
                String[] urls = BackgroundAssets.birthdayUrls;
                for (int i = 0; i < 25; i++) {
                    String load = urls[i];
                    for (File name : listFiles) {
                        if (load.substring(load.lastIndexOf("/") + 1).equals(name.getName())) {
                            defaultFound = true;
                            break;
                        }
                    }
                    if (!defaultFound) {
                        birthdayDefaults.add(load);
                    } else {
                        defaultFound = false;
                    }
                }
                return;
            }
            Collections.addAll(birthdayDefaults, BackgroundAssets.birthdayUrls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same matching on christmasPath. Urls past the 25th are never added once the folder
     * has any file.
     */
    public final void loadChristmasDefaults() {
        try {
            christmasDefaults.clear();
            File file = new File(christmasPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            boolean defaultFound = false;
            if (listFiles != null && listFiles.length > 0) {
                String[] urls = BackgroundAssets.christmasUrls;
                for (int i = 0; i < 25; i++) {
                    String load = urls[i];
                    for (File name : listFiles) {
                        if (load.substring(load.lastIndexOf("/") + 1).equals(name.getName())) {
                            defaultFound = true;
                            break;
                        }
                    }
                    if (!defaultFound) {
                        christmasDefaults.add(load);
                    } else {
                        defaultFound = false;
                    }
                }
                return;
            }
            Collections.addAll(christmasDefaults, BackgroundAssets.christmasUrls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same matching on flowerPath against flowersUrls. An exception is printed and leaves
     * whatever was added before it.
     */
    public final void loadFlowerDefaults() {
        try {
            flowerDefaults.clear();
            File file = new File(flowerPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            boolean defaultFound = false;
            if (listFiles != null && listFiles.length > 0) {
                String[] urls = BackgroundAssets.flowersUrls;
                for (int i = 0; i < 25; i++) {
                    String load = urls[i];
                    for (File name : listFiles) {
                        if (load.substring(load.lastIndexOf("/") + 1).equals(name.getName())) {
                            defaultFound = true;
                            break;
                        }
                    }
                    if (!defaultFound) {
                        flowerDefaults.add(load);
                    } else {
                        defaultFound = false;
                    }
                }
                return;
            }
            Collections.addAll(flowerDefaults, BackgroundAssets.flowersUrls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same matching on neonPath. Two urls that end in the same file name are both dropped
     * by a single saved file.
     */
    public final void loadNeonDefaults() {
        try {
            neonDefaults.clear();
            File file = new File(neonPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            boolean defaultFound = false;
            if (listFiles != null && listFiles.length > 0) {
                String[] urls = BackgroundAssets.neonUrls;
                for (int i = 0; i < 25; i++) {
                    String load = urls[i];
                    for (File name : listFiles) {
                        if (load.substring(load.lastIndexOf("/") + 1).equals(name.getName())) {
                            defaultFound = true;
                            break;
                        }
                    }
                    if (!defaultFound) {
                        neonDefaults.add(load);
                    } else {
                        defaultFound = false;
                    }
                }
                return;
            }
            Collections.addAll(neonDefaults, BackgroundAssets.neonUrls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same matching on wallPath. The last slash is searched in the url string itself, so
     * a url that ends in a slash compares an empty name and matches no saved file.
     */
    public final void loadWallDefaults() {
        try {
            wallDefaults.clear();
            File file = new File(wallPath);
            if (file.exists() || file.mkdirs()) {
            }
            File[] listFiles = file.listFiles();
            boolean defaultFound = false;
            if (listFiles != null && listFiles.length > 0) {
                String[] urls = BackgroundAssets.wallUrls;
                for (int i = 0; i < 25; i++) {
                    String load = urls[i];
                    for (File name : listFiles) {
                        if (load.substring(load.lastIndexOf("/") + 1).equals(name.getName())) {
                            defaultFound = true;
                            break;
                        }
                    }
                    if (!defaultFound) {
                        wallDefaults.add(load);
                    } else {
                        defaultFound = false;
                    }
                }
                return;
            }
            Collections.addAll(wallDefaults, BackgroundAssets.wallUrls);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a loaded bitmap on the background view, resizes the canvas to its aspect ratio within
     * maxWidth by maxHeight, and shows editView. A 1200 by 800 bitmap (ratio 1.5) with maxHeight
     * 1000 and maxWidth 720 first gets 1500 wide, which is too wide, so it becomes 720 by 480.
     */
    public final void showBitmap(Bitmap bitmap) {
        try {
            // Removes the background view's tint only when imageTinted records that one is set.
            if (imageTinted) {
                backgroundView.setImageTintList(null);
                imageTinted = false;
            }
            // Set before the bitmap's size is read, so a null bitmap still leaves imageSet true
            // when its exception is caught.
            imageSet = true;
            float width = (float) bitmap.getWidth();
            float height = (float) bitmap.getHeight();
            float aspRatio = width / height;
            int newHeight = maxHeight;
            int newWidth = (int) (((float) newHeight) * aspRatio);
            int i = maxWidth;
            if (newWidth > i) {
                newHeight = (int) (((float) i) / aspRatio);
                newWidth = i;
            }
            // Unlike layoutCanvas, the local names here match the directions given to
            // LayoutParams.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(newWidth, newHeight);
            layoutParams.setMargins(canvasMargin, 0, 0, canvasMargin);
            layoutParams.addRule(13);
            canvasLayout.setLayoutParams(layoutParams);
            backgroundView.setImageBitmap(bitmap);
            editView.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Grid over a list of image paths or urls, one tile per entry, each loaded with Glide. A tap
     * on a tile goes to LogFailureListener with the adapter and the tile's position.
     */
    public final class ImageAdapter
            extends RecyclerView.Adapter {
        public final MainActivity outer = MainActivity.this;
        public final ArrayList<String> paths;

        public ImageAdapter(ArrayList<String> arrayList) {
            paths = arrayList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated without a parent, so the item root's own layout params are not applied; the
            // holder sets its inner layout from itemLayoutParams instead.
            return new ImageViewHolder(getLayoutInflater().inflate(R.layout.bg_item, null));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView imageView = ((ImageViewHolder) holder).imageView;
            try {
                // Glide loads into the reused view, so a recycled tile shows the new position's
                // image once the load finishes.
                Glide.with(MainActivity.this.getApplicationContext()).load(paths.get(position)).into(imageView);
                imageView.setOnClickListener(new LogFailureListener(this, position, 2));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return paths.size();
        }

        public final class ImageViewHolder
                extends RecyclerView.ViewHolder {
            public final ImageView imageView;

            public ImageViewHolder(View view) {
                super(view);
                imageView = view.findViewById(R.id.imageview);
                CardView card = view.findViewById(R.id.card);
                RelativeLayout relLayout = view.findViewById(R.id.bg_relative);
                // Needs itemLayoutParams to be set before the first holder is built; all holders
                // share that one object.
                relLayout.setLayoutParams(itemLayoutParams);
            }
        }
    }

    /**
     * Grid of background tiles in three consecutive ranges: bundled drawable ids, then downloaded
     * file paths, then urls still online, in the order applyBackground uses. When showPickerTiles
     * is true, each position shows a coloured picker tile instead.
     */
    public final class BackgroundAdapter
            extends RecyclerView.Adapter {
        public final MainActivity outer = MainActivity.this;
        /**
         * False unless set from outside; when true, onBindViewHolder draws picker tiles instead of
         * backgrounds.
         */
        public boolean showPickerTiles;
        public int selectedIndex;
        public final Integer[] bundledImages;
        public final ArrayList<String> localFiles;
        public final ArrayList<String> onlineUrls;
        /**
         * Set to background_changer in the constructor, so getItemCount returns the three-part
         * sum.
         */
        public final String category;
        /**
         * With download_latest, the badge appears on the newest file. SegmentationCallback passes
         * download_previous, which keeps the badge hidden.
         */
        public String downloadState;
        public final String latestPath;

        public BackgroundAdapter(Integer[] numArr, ArrayList<String> arrayList, ArrayList<String> arrayList2, String str) {
            bundledImages = numArr;
            localFiles = arrayList;
            onlineUrls = arrayList2;
            category = "background_changer";
            downloadState = str;
            // After a download, selectedBgId holds the path of the file just saved.
            latestPath = selectedBgId;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new BackgroundViewHolder(getLayoutInflater().inflate(R.layout.bg_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // With 5 bundled ids, 2 files and 3 urls, positions 0 to 4 load the bundled ids, 5 and
            // 6 load files 0 and 1, and 7 to 9 load urls 0 to 2 with the download icon shown.
            BackgroundViewHolder backgroundViewHolder = (BackgroundViewHolder) holder;
            CardView card = backgroundViewHolder.card;
            ArrayList<String> arrayList = localFiles;
            Integer[] numArr = bundledImages;
            boolean z = showPickerTiles;
            View corner = backgroundViewHolder.corner;
            View view = backgroundViewHolder.downloadImage;
            ImageView image = backgroundViewHolder.image;
            ImageView webView = backgroundViewHolder.webIcon;
            Context context = MainActivity.this;
            try {
                if (z) {
                    // picker tiles: web search, gallery and color picker
                    card.setCardBackgroundColor(ContextCompat.getColorStateList(context.getApplicationContext(), BackgroundAssets.colorPalette[position]));
                    webView.setVisibility(View.VISIBLE);
                    image.setVisibility(View.INVISIBLE);
                    view.setVisibility(View.GONE);
                    corner.setVisibility(View.GONE);
                    if (position == 0) {
                        webView.setVisibility(View.VISIBLE);
                        webView.setImageResource(R.drawable.google);
                    } else if (position == 1) {
                        webView.setVisibility(View.VISIBLE);
                        webView.setImageResource(R.drawable.gallery);
                    } else if (position == 2) {
                        webView.setVisibility(View.VISIBLE);
                        webView.setImageResource(R.drawable.color_picker);
                    } else {
                        webView.setVisibility(View.INVISIBLE);
                    }
                    // In picker mode the click goes on the card with the position; in background
                    // mode it goes on the image instead.
                    card.setOnClickListener(new MainMenuClickListener(this, position));
                } else {
                    webView.setVisibility(View.INVISIBLE);
                    image.setVisibility(View.VISIBLE);
                    // bundled images first, then downloaded files, then online urls
                    try {
                        // Bundled tiles are center-cropped; downloaded and online tiles are loaded
                        // without a crop.
                        if (position < numArr.length) {
                            DrawableTypeRequest<Integer> request = Glide.with(context.getApplicationContext()).load(numArr[position]);
                            request.centerCrop();
                            request.into(image);
                            view.setVisibility(View.GONE);
                            corner.setVisibility(View.INVISIBLE);
                        } else if (position < numArr.length + arrayList.size()) {
                            Glide.with(context.getApplicationContext()).load(arrayList.get(position - numArr.length)).into(image);
                            view.setVisibility(View.GONE);
                            // The badge goes only on the file just downloaded, and only in
                            // "download_latest" mode.
                            if (downloadState.equals("download_latest") && arrayList.get(position - numArr.length).equals(latestPath)) {
                                corner.setVisibility(View.VISIBLE);
                            } else {
                                corner.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            DrawableTypeRequest<String> request = Glide.with(context.getApplicationContext()).load(onlineUrls.get((position - numArr.length) - arrayList.size()));
                            // The loading drawable shows until the url's image arrives. The
                            // download icon marks the tile as not yet saved, which is the case
                            // applyBackground sends to startOnlineLoad.
                            request.placeholder(R.drawable.loading);
                            request.into(image);
                            view.setVisibility(View.VISIBLE);
                            corner.setVisibility(View.INVISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    image.setOnClickListener(new TileClickListener(this, position));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            if ("online".equals(category)) {
                return localFiles.size();
            }
            // The online list is the same object the load*Defaults methods refill, so its current
            // size is read at each call.
            return bundledImages.length + localFiles.size() + onlineUrls.size();
        }

        public final class BackgroundViewHolder
                extends RecyclerView.ViewHolder {
            public final ImageView image;
            public final CardView card;
            public final CardView downloadImage;
            public final TextView corner;
            public final ImageView webIcon;

            /**
             * Finds the tile's views by id and gives bg_relative the shared itemLayoutParams.
             */
            public BackgroundViewHolder(View view) {
                super(view);

                this.image = view.findViewById(R.id.imageview);
                this.card = view.findViewById(R.id.card);
                this.downloadImage = view.findViewById(R.id.downloadImage);
                this.corner = view.findViewById(R.id.corner);

                this.webIcon = view.findViewById(R.id.web_view);

                RelativeLayout relativeLayout = view.findViewById(R.id.bg_relative);
                relativeLayout.setLayoutParams(itemLayoutParams);
            }
        }
    }
}
