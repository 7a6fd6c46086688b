/*
 * Shows a grid of seasonal frame thumbnails, mixing images already saved in the season's .icons
 * folder with remote links still to be downloaded, and puts native ad slots into the list. A
 * downloaded JSON description is compared by version number with a saved seasonal.txt copy and
 * written again when the version differs. loadFramesFromJson turns saved JSON into SeasonalData,
 * the icon-to-link maps, localPaths and then items, which setupFramesAdapter binds to the
 * RecyclerView through FramesAdapter. items and adPositions are shared by list building, the
 * adapter and onActivityResult, so all three must agree that ad slots sit at 10, 21, 32 and so on.
 * loadFramesFromJson has to run before setupFramesAdapter, because the adapter constructor divides
 * by frameWidth and ad requests are made per entry of adPositions.
 */
package com.velradex.backgroundchanger.eraser.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;

import app.base.BaseActivity;
import app.listeners.AdCloseListener;
import app.listeners.ProgressDialogCallback;
import app.listeners.TabClickListener3;
import app.listeners.ToolbarClickListener3;
import app.files.FileNameComparator;
import app.dialog.LoadingDialog;
import app.background.BackgroundTaskFunction;
import app.background.MediaUtils;
import app.background.ViewCallback;
import app.models.FrameItem;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;
import com.velradex.backgroundchanger.eraser.pojo.SeasonalData;
import com.velradex.backgroundchanger.eraser.utils.ScreenUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SeasonalOnlineFramesActivity extends BaseActivity {
    /**
     * Fallback index when the intent or saved state has no itemPosition, or when a restart intent
     * has no downloadImagePosition (so that case falls back to 0, not -1).
     */
    public static final int DEFAULT_POSITION = 0;
    public TextView titleView;
    public RecyclerView framesView;
    public CompositeDisposable disposables = new CompositeDisposable();
    /**
     * One entry per frame, in server order or file-name order: an absolute path under iconsDir
     * when the icon is on disk, otherwise the remote icon link. loadLocalImages refills it and
     * loadFramesFromJson turns it into items.
     */
    public final ArrayList<String> localPaths = new ArrayList<>();
    /**
     * Adapter data: frame entries with ad entries inserted between them, so once there are more
     * than 10 frames an adapter position is no longer the same as a frame index.
     */
    public final ArrayList<FrameItem> items = new ArrayList<>();
    /**
     * Adapter positions of the inserted ad entries, added in increasing order. getItemViewType
     * checks membership here to choose the ad view type, and setupFramesAdapter requests one
     * native ad per entry.
     */
    public final ArrayList<Integer> adPositions = new ArrayList<>();
    /**
     * Frame size from frames_content. Their ratio sets each thumbnail's height, and frameWidth
     * must be non-zero before FramesAdapter is constructed.
     */
    public int frameWidth, frameHeight;
    public String seasonTitle, folderName;
    public String foregroundDir, backgroundDir, iconsDir;
    public boolean showFrames;
    /**
     * Native ads that onDestroy destroys and then drops.
     */
    public ArrayList<NativeAd> nativeAds = new ArrayList<>();
    /**
     * Both maps are keyed by icon link and rebuilt by initSeasonalData. When the same icon link
     * appears twice, the later entry's links win.
     */
    public HashMap<String, String> iconToForeground;
    public HashMap<String, String> iconToBackground;
    /*
     *
     * PERSISTED PROPERTIES
     *
     * */
    public int downloadImagePosition = -1;
    /**
     * Built from the data array by initSeasonalData, or carried in through the restart intent or
     * saved state. loadLocalImages orders frames by its icon list, and open passes it to
     * FramesActivity.
     */
    public SeasonalData seasonalData;
    public String selectedResource;
    public int itemPosition;
    /**
     * Layout manager state from saved state or the rPosition extra. It is applied after the
     * adapter is attached, so the grid's scroll position comes back.
     */
    public Parcelable savedLayoutState;
    /**
     * open sets isResultProcessStarted while FramesActivity is up. onSaveInstanceState turns that
     * into isActivityResult = true, and a restored true makes onActivityResult ignore the request
     * 143 result.
     */
    public boolean isActivityResult, isResultProcessStarted;
    public FramesAdapter adapter;
    public GridLayoutManagerWrapper layoutManager;
    public AdsManager.Holder adLiveData;
    public NativeAd nativeAd;
    /**
     * seasonal.txt in the Seasonal Frames folder holds the trimmed JSON whose version number
     * decides whether a new response is written.
     */
    public File seasonalFile;
    /**
     * Set only when the response cannot be read as JSON that has the show_frames and version
     * objects.
     */
    public boolean loadFailed;
    public NativeAdView adView;
    public LoadingDialog framesLoader;
    public String seasonalFilePath;
    public File backgroundFile;
    public File foregroundFile;
    public File iconFile;

    /**
     * Builds FramesAdapter and wires it into the RecyclerView. If the adapter constructor throws
     * (for example a frameWidth of 0 divides by zero), the method returns with no adapter set. One
     * native ad is requested per ad position before the list is attached.
     */
    public static void setupFramesAdapter(SeasonalOnlineFramesActivity activity) {
        try {
            activity.adapter = activity.new FramesAdapter();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        ArrayList<Integer> adPositions = activity.adPositions;
        try {
            if (adPositions.size() > 0) {
                for (int i = 0; i < adPositions.size(); i++) {
                    BackgroundChangerApplication.instance.adsManager.loadNativeAd(adPositions.get(i),
                            activity.getString(R.string.main_native_id),
                            new ViewCallback(activity, 1));
                }
            }
            activity.framesView.setHasFixedSize(true);
            // Change animations are switched off, so notifyItemChanged from replaceItem redraws a
            // cell without a change animation.
            if (activity.framesView.getItemAnimator() != null) {
                ((SimpleItemAnimator) activity.framesView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
            activity.getApplicationContext();
            activity.layoutManager = new GridLayoutManagerWrapper(2);
            activity.layoutManager.setSpanSizeLookup(new SeasonalSpanSizeLookup(activity));
            activity.framesView.setLayoutManager(activity.layoutManager);
            activity.framesView.setAdapter(activity.adapter);
            // -1 means nothing was selected. Any other value is the adapter's selectedPosition
            // saved by onSaveInstanceState, or the restart extra, and that cell is marked and
            // redrawn.
            int position = activity.downloadImagePosition;
            if (position != -1) {
                try {
                    activity.adapter.selectedPosition = position;
                    activity.adapter.notifyItemChanged(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Restoring after setAdapter lets the manager apply the saved scroll position to the
            // new data on its next layout.
            if (activity.savedLayoutState != null) {
                activity.layoutManager.onRestoreInstanceState(activity.savedLayoutState);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks a downloaded JSON response and saves a trimmed copy to seasonal.txt. Nothing is
     * written when to_show is not the text true, or when the saved file's version number equals
     * the response's. Boolean.parseBoolean ignores case, so True counts and yes does not. For
     * example, saved 3 against response 3 returns early, while 4 rewrites the file. A failure to
     * read show_frames or version sets loadFailed. A later error skips the write; seasonTitle and
     * folderName are set only if it happens after they are read.
     */
    public final void parseSeasonalResponse(String response) {
        JSONObject object;
        JSONObject version;
        try {
            object = new JSONObject(response);
            showFrames = Boolean.parseBoolean(object.getJSONObject("show_frames").getString("to_show"));
            if (!showFrames) {
                return;
            }
            version = object.getJSONObject("version");
            boolean sameVersion = false;
            // A missing file, or one readJsonFile cannot parse (it returns null), leaves
            // sameVersion false, so the response is saved.
            if (seasonalFile.exists()) {
                JSONObject savedObject = readJsonFile(seasonalFile);
                if (savedObject != null) {
                    try {
                        // Version numbers are stored as strings but compared as integers, so 07
                        // and 7 count as the same version.
                        sameVersion = Integer.parseInt(savedObject.getJSONObject("version").getString("number"))
                                == Integer.parseInt(version.getString("number"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (sameVersion) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadFailed = true;
            return;
        }
        // Only the known keys are copied, so extra fields in the response are left out of the
        // saved file. Each data entry keeps just fg_link, bg_link and icon_link.
        try {
            JSONObject mainIcon = object.getJSONObject("main_icon");
            JSONObject showFramesObject = object.getJSONObject("show_frames");
            JSONObject framesContent = object.getJSONObject("frames_content");
            JSONObject textContent = object.getJSONObject("text_content");
            JSONArray dataArray = object.getJSONArray("data");
            JSONObject savedObject = new JSONObject();
            JSONObject savedVersion = new JSONObject();
            savedVersion.put("number", version.getString("number"));
            JSONObject savedMainIcon = new JSONObject();
            savedMainIcon.put("main_icon_link", mainIcon.getString("main_icon_link"));
            JSONObject savedShowFrames = new JSONObject();
            savedShowFrames.put("to_show", showFramesObject.getString("to_show"));
            JSONObject savedFramesContent = new JSONObject();
            savedFramesContent.put("width", framesContent.getInt("width"));
            savedFramesContent.put("height", framesContent.getInt("height"));
            JSONObject savedTextContent = new JSONObject();
            savedTextContent.put("title", textContent.getString("title"));
            seasonTitle = textContent.getString("title");
            savedTextContent.put("folder_name", textContent.getString("folder_name"));
            folderName = textContent.getString("folder_name");
            savedObject.put("version", savedVersion);
            savedObject.put("main_icon", savedMainIcon);
            savedObject.put("show_frames", savedShowFrames);
            savedObject.put("frames_content", savedFramesContent);
            savedObject.put("text_content", savedTextContent);
            JSONArray savedData = new JSONArray();
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject singleData = dataArray.getJSONObject(i);
                JSONObject savedSingleData = new JSONObject();
                savedSingleData.put("fg_link", singleData.getString("fg_link"));
                savedSingleData.put("bg_link", singleData.getString("bg_link"));
                savedSingleData.put("icon_link", singleData.getString("icon_link"));
                // Indexes count up from 0, so put(i, …) appends and keeps the server's frame
                // order.
                savedData.put(i, savedSingleData);
            }
            savedObject.put("data", savedData);
            // seasonalFilePath is assigned in onCreate; while it is still null nothing is saved.
            if (seasonalFilePath != null) {
                writeFile(seasonalFilePath, savedObject.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns saved seasonal JSON into the grid data. It reads title, folder and frame size, then
     * creates the .background, .foreground and .icons folders for the season. It fills
     * seasonalData and the link maps and resolves each icon to a local file or a link. It then
     * takes the cached native ad and rebuilds items with ad entries. A JSON error returns before
     * items is rebuilt, so the previous list stays.
     */
    public final void loadFramesFromJson(JSONObject object) {
        try {
            JSONObject textContent = object.getJSONObject("text_content");
            seasonTitle = textContent.getString("title");
            folderName = textContent.getString("folder_name");
            JSONObject framesContent = object.getJSONObject("frames_content");
            showFrames = Boolean.parseBoolean(object.getJSONObject("show_frames").getString("to_show"));
            frameWidth = framesContent.getInt("width");
            frameHeight = framesContent.getInt("height");
            // All three folders sit under the storage path's Seasonal Frames folder, one subfolder
            // per folder_name, so seasons are kept apart. mkdirs also creates any missing parents.
            backgroundDir = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Seasonal Frames/" + folderName + "/.background";
            File background = new File(backgroundDir);
            if (!background.exists()) {
                background.mkdirs();
            }
            foregroundDir = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Seasonal Frames/" + folderName + "/.foreground";
            File foreground = new File(foregroundDir);
            if (!foreground.exists()) {
                foreground.mkdirs();
            }
            iconsDir = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Seasonal Frames/" + folderName + "/.icons";
            File icons = new File(iconsDir);
            if (!icons.exists()) {
                icons.mkdirs();
            }
            initSeasonalData(object.getJSONArray("data"), frameWidth, frameHeight, folderName);
            loadLocalImages();
            // Every inserted ad entry gets whatever ad the shared ads manager holds at this
            // moment. If it holds none, the ad entries carry a null ad and bind as empty slots.
            AdsManager.Holder cachedAd = BackgroundChangerApplication.instance.adsManager.nativeAdHolder;
            adLiveData = cachedAd;
            if (cachedAd != null) {
                nativeAd = cachedAd.ad;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Cleared so that calling this again rebuilds the list instead of appending to it.
        items.clear();
        for (int i = 0; i < localPaths.size(); i++) {
            try {
                String path = localPaths.get(i);
                FrameItem item = new FrameItem();
                item.source = path;
                // An entry that is still a remote link is labelled Download, so the adapter shows
                // the download card. Local paths get no label.
                if (path.contains("https:")) {
                    item.label = "Download";
                }
                items.add(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // an ad slot goes at index 10 and after every further 10 frames
        if (items.size() > 10) {
            // The bound is re-read after each insert because items grows by one each time. With 25
            // frames: insert at 10 (size 26), insert at 21 (size 27), then 32 is not below 27 and
            // the loop stops. That gives ads at 10 and 21 with ten frames before each. With
            // exactly 10 frames no ad is added.
            for (int i = 10; i < items.size(); i += 11) {
                try {
                    adPositions.add(i);
                    FrameItem adItem = new FrameItem();
                    adItem.nativeAd = nativeAd;
                    items.add(i, adItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sets up the screen. On a fresh start it takes the title and any restart data from the
     * intent; on recreation it takes the persisted fields from saved state. It then starts
     * LoadTask: BackgroundTaskFunction runs on the io scheduler and reports on the main thread to
     * ProgressDialogCallback. The observer is kept in disposables so onDestroy can cancel it.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupActivity();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.seasonal);

        try {
            View topView;
            topView = this.findViewById(R.id.top_view);
            // The top view takes the status bar's height with a white background, or collapses to
            // 0 when that height is unknown.
            if (BackgroundChangerApplication.statusBarHeight > 0) {
                topView.getLayoutParams().height = BackgroundChangerApplication.statusBarHeight;
                topView.setBackgroundColor(Color.WHITE);
            } else {
                topView.getLayoutParams().height = 0;
            }

            if (savedInstanceState == null) {
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    this.seasonTitle = extras.getString("seasonTitle");
                    // Only a restart intent carries the selected position and SeasonalData. A
                    // normal start leaves downloadImagePosition at -1 and seasonalData null.
                    if (extras.getBoolean("restart", false)) {
                        this.downloadImagePosition = extras.getInt("downloadImagePosition", DEFAULT_POSITION);
                        this.seasonalData = extras.getParcelable("seasonalData");
                    }
                    this.savedLayoutState = extras.getParcelable("rPosition");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the views above cannot be set up, the rest of onCreate is skipped, including the
            // load task.
            return;
        }

        // Saved state takes the place of the intent values. Each key matches a key written in
        // onSaveInstanceState.
        if (savedInstanceState != null) {
            try {
                this.downloadImagePosition = savedInstanceState.getInt("downloadImagePosition", -1);
                this.seasonalData = savedInstanceState.getParcelable("seasonalData");
                this.selectedResource = savedInstanceState.getString("selectedResource");
                this.itemPosition = savedInstanceState.getInt("itemPosition", DEFAULT_POSITION);
                this.savedLayoutState = savedInstanceState.getParcelable("rPosition");
                this.isActivityResult = savedInstanceState.getBoolean("isActivityResult", false);
                this.isResultProcessStarted = savedInstanceState.getBoolean("isResultProcessStarted", false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            framesLoader = new LoadingDialog(this);

            framesView = findViewById(R.id.framesView);

            // parseSeasonalResponse compares versions against this file and writes to it.
            seasonalFilePath = MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/.Seasonal Frames/" + "seasonal.txt";
            seasonalFile = new File(seasonalFilePath);

            titleView = findViewById(R.id.title);
            titleView.setText(seasonTitle);

            View back = findViewById(R.id.back);
            back.setOnClickListener(new ToolbarClickListener3(this, 7));

            ProgressDialogCallback observer = new ProgressDialogCallback(this);
            Observable.just("LoadTask").map(new BackgroundTaskFunction(SeasonalOnlineFramesActivity.this, 1))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
            disposables.add(observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles two request codes. 115 with RESULT_OK hands the returned path to AdCloseListener and
     * asks the ads manager to show an ad with it. 143, from open, with RESULT_OK marks each
     * downloaded frame as local. Each reported frame index is mapped to its adapter position, and
     * its source becomes the returned path when both lists have the same length. Its Download
     * label is cleared and the cell is redrawn.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);

        if (requestCode == 115 && resultCode == RESULT_OK) {
            try {
                final String imgPreviewPath;

                // A null intent throws here; the exception is caught and nothing else happens.
                imgPreviewPath = imageReturnedIntent.getStringExtra("path");

                try {
                    AdCloseListener listener = new AdCloseListener(this, imgPreviewPath);
                    BackgroundChangerApplication.instance.adsManager.showAd(listener, 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (requestCode == 143 && resultCode == RESULT_OK && !isActivityResult) {
            // A null intent skips the update and leaves isResultProcessStarted as it was.
            if (imageReturnedIntent != null) {
                try {
                    ArrayList<Integer> downloadedItemPositions = imageReturnedIntent.getIntegerArrayListExtra("downloadedItemPositionsArrayList");
                    ArrayList<String> downloadedItemPaths = imageReturnedIntent.getStringArrayListExtra("downloadedItemPathsArrayList");

                    // Positions and paths are paired by index. When the lengths differ, labels are
                    // still cleared but the old sources are kept.
                    if (downloadedItemPositions != null && downloadedItemPositions.size() > 0 &&
                            downloadedItemPaths != null && downloadedItemPaths.size() > 0) {
                        for (int i = 0; i < downloadedItemPositions.size(); i++) {
                            int mPosition = downloadedItemPositions.get(i);
                            try {
                                // Negative indexes are skipped.
                                if (mPosition >= 0) {
                                    int position = mPosition;
                                    // shift the position past the ad slots placed before it
                                    if (items.size() > 10) {
                                        // The loop counts the ad slots at or before the shifted
                                        // position. Frame 15 passes the slot at 10 once and lands
                                        // at 16. Frame 20 passes 10 (becoming 21), then the slot
                                        // at 21 itself, and lands at 22, just after the second ad.
                                        int j = 10;
                                        int counter = 0;
                                        while (j <= position) {
                                            counter++;
                                            j += 11;
                                            position++;
                                        }
                                        position = mPosition + counter;
                                    }
                                    FrameItem data = items.get(position);
                                    if (downloadedItemPositions.size() == downloadedItemPaths.size())
                                        data.source = downloadedItemPaths.get(i);
                                    // The label is cleared even when no new path was set, so the
                                    // download card disappears either way.
                                    data.label = null;
                                    adapter.replaceItem(position, data);
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Reset only when an intent came back; otherwise the flag stays as open set it.
                isResultProcessStarted = false;
            }
        }
    }

    /**
     * Writes the persisted fields under the keys onCreate reads back. The adapter's
     * selectedPosition goes under downloadImagePosition, and rPosition holds the grid's scroll
     * state. isActivityResult is written only while a FramesActivity result is pending; otherwise
     * the key is absent and reads back as false.
     */
    @Override
    public final void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        try {
            outState.putInt("itemPosition", this.itemPosition);
            outState.putBoolean("isResultProcessStarted", this.isResultProcessStarted);
            outState.putString("selectedResource", this.selectedResource);
            if (this.seasonalData != null) {
                outState.putParcelable("seasonalData", this.seasonalData);
            }

            if (this.adapter != null) {
                outState.putInt("downloadImagePosition", this.adapter.selectedPosition);
            }

            if (this.isResultProcessStarted) {
                outState.putBoolean("isActivityResult", true);
            }

            if (framesView.getLayoutManager() != null) {
                outState.putParcelable("rPosition", framesView.getLayoutManager().onSaveInstanceState());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new SeasonalData with the frame size and folder, and fills its foreground,
     * background and icon lists in the array's order. It also fills the two maps from each icon
     * link to its bg_link and fg_link. An entry that lacks a key throws and is skipped, but any
     * links already added for it stay, so the three lists can differ in length.
     */
    public final void initSeasonalData(final JSONArray dataArray, final int frameWidth, final int frameHeight, final String folderName) {
        try {
            seasonalData = new SeasonalData();
            seasonalData.setWidth(frameWidth);
            seasonalData.setHeight(frameHeight);
            seasonalData.setFolderName(folderName);
            iconToBackground = new HashMap<>();
            iconToForeground = new HashMap<>();

            JSONObject singleData;
            for (int indexData = 0; indexData < dataArray.length(); indexData++) {
                try {
                    singleData = dataArray.getJSONObject(indexData);
                    seasonalData.addForegroundToList(singleData.getString("fg_link"));
                    seasonalData.addBackgroundToList(singleData.getString("bg_link"));
                    seasonalData.addIconToList(singleData.getString("icon_link"));
                    iconToBackground.put(singleData.getString("icon_link"), singleData.getString("bg_link"));
                    iconToForeground.put(singleData.getString("icon_link"), singleData.getString("fg_link"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds localPaths from the .icons folder and the server icon list. With files on disk and
     * server icons, server order wins: each link's name after the last slash is looked up in the
     * folder. A match adds the local path, otherwise the link is added, and local files not in the
     * list are left out. With files but no SeasonalData or an empty icon list, the files are used
     * sorted by FileNameComparator. With no files, all links are used, or nothing without
     * SeasonalData.
     */
    public final void loadLocalImages() {
        try {
            localPaths.clear();

            // iconsDir must already be set, which loadFramesFromJson does. A null path throws and
            // is caught, leaving localPaths empty.
            File dir = new File(iconsDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            File[] files = dir.listFiles();
            if (files != null && files.length > 0) {

                if (seasonalData == null) {
                    try {
                        Arrays.sort(files, FileNameComparator.INSTANCE);
                        for (File file : files) {
                            localPaths.add(file.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        boolean notSame = true;

                        ArrayList<String> serverPaths = seasonalData.getIconsList();

                        if (serverPaths.size() > 0) {
                            try {
                                String imageName;
                                for (int i = 0; i < serverPaths.size(); i++) {
                                    // For a link ending in /winter_03.png, the name winter_03.png
                                    // is looked up in the folder. A match gives its absolute path;
                                    // otherwise the link itself is added and later shown with the
                                    // Download card.
                                    imageName = serverPaths.get(i).substring(serverPaths.get(i).lastIndexOf("/") + 1);
                                    for (File file : files) {
                                        if (imageName.equals(file.getName())) {
                                            notSame = false;
                                            localPaths.add(file.getAbsolutePath());
                                            break;
                                        }
                                    }
                                    if (notSame) {
                                        localPaths.add(serverPaths.get(i));
                                    } else {
                                        // notSame is reset after a match so the next icon starts
                                        // out unmatched.
                                        notSame = true;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Arrays.sort(files, FileNameComparator.INSTANCE);
                                for (File file : files) {
                                    localPaths.add(file.getAbsolutePath());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (seasonalData == null) {
                    return;
                }
                try {
                    ArrayList<String> serverPaths = seasonalData.getIconsList();
                    if (serverPaths.size() > 0) {
                        localPaths.addAll(serverPaths);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the whole file as text and parses it as one JSON object. Lines are joined without
     * their newline characters, which JSON treats as whitespace outside strings anyway. Any
     * failure, including a missing file or bad JSON, returns null. Closing the DataInputStream
     * also closes the FileInputStream it wraps.
     */
    public final JSONObject readJsonFile(File file) {
        try {
            StringBuilder builder = new StringBuilder();
            FileInputStream fileStream = new FileInputStream(file);
            InputStream dataStream = new DataInputStream(fileStream);
            BufferedReader reader = new BufferedReader(new InputStreamReader(dataStream));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            dataStream.close();
            return new JSONObject(builder.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces the file at destPath with data. A path with no parent folder is skipped; missing
     * folders are created and any old file is deleted before writing. data.getBytes() uses the
     * default charset, which is UTF-8 on Android. Errors are only printed, so callers cannot tell
     * that a write failed.
     */
    public final void writeFile(final String destPath, final String data) {
        FileOutputStream fos = null;
        try {
            File file = new File(destPath);

            if (file.getParentFile() == null) {
                return;
            }
            file.getParentFile().mkdirs();

            if (file.exists()) {
                file.delete();
            }

            fos = new FileOutputStream(file);

            fos.write(data.getBytes());

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Starts FramesActivity under request code 143 with seasonalData, the chosen itemPosition and
     * the image path; onActivityResult handles the result. isResultProcessStarted is set right
     * after, so onSaveInstanceState can flag the pending result if the activity is recreated in
     * the meantime.
     */
    public final void open(final String imagePath) {
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable("seasonalData", seasonalData);

            Intent intent = new Intent(getApplicationContext(), FramesActivity.class);
            intent.putExtras(bundle);
            intent.putExtra("position", itemPosition);
            intent.putExtra("img_uri", imagePath);
            startActivityForResult(intent, 143);

            this.isResultProcessStarted = true;
            this.isActivityResult = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes a bitmap at 1/2^sampleExponent of its width and height, retrying smaller on
     * OutOfMemoryError. Exponent 0 gives inSampleSize 1; after an OOM the stream is reset and
     * decoded again with 2, then 4, and so on. A stream without mark support is wrapped in a
     * BufferedInputStream first. Any other exception, or an IOException on reset, returns null.
     */
    public final Bitmap decodeSampledBitmap(InputStream stream, int sampleExponent) {
        Bitmap bitmap = null;
        InputStream in = stream.markSupported() ? stream : new BufferedInputStream(stream);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = (int) Math.pow(2.0, sampleExponent);
            // A read limit of Integer.MAX_VALUE keeps the mark valid however much the decoder
            // reads before it fails, so reset can rewind to the start.
            in.mark(Integer.MAX_VALUE);
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (OutOfMemoryError e) {
            try {
                in.reset();
                bitmap = decodeSampledBitmap(in, sampleExponent + 1);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Releases what can outlive the screen. The load task subscription is disposed, each native ad
     * in nativeAds and the last bound ad view are destroyed, and the ad references are dropped.
     * disposables and nativeAds are set to null, so neither may be used after this has run.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            if (disposables != null) {
                disposables.clear();
                disposables.dispose();
                disposables = null;
            }
            if (nativeAds.size() > 0) {
                for (NativeAd ad : nativeAds) {
                    ad.destroy();
                }
                nativeAds.clear();
                nativeAds = null;
            }
            if (adLiveData != null) {
                adLiveData = null;
            }
            if (nativeAd != null) {
                nativeAd = null;
            }
            if (adView != null) {
                adView.destroy();
                adView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *
     * UI ADAPTER
     *
     * */
    public final class FramesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * The same activity that the inner class already reaches through
         * SeasonalOnlineFramesActivity.this.
         */
        public final SeasonalOnlineFramesActivity outer = SeasonalOnlineFramesActivity.this;
        /**
         * Adapter position of the chosen cell, 0 until set. onSaveInstanceState stores it as
         * downloadImagePosition and setupFramesAdapter restores it.
         */
        public int selectedPosition;
        /**
         * Shared by every frame cell, so all thumbnails get the same size and margins.
         */
        public final FrameLayout.LayoutParams itemLayoutParams;

        /**
         * Sizes each cell to half the screen width minus the grid padding, with the height kept in
         * the frame's aspect ratio. For a 1080 px screen and 40 px padding the width is 540 − 40 =
         * 500. A 600 by 800 frame then gives 500 × 800 / 600 = 666 px; multiplying before dividing
         * means integer division rounds only the final result. A frameWidth of 0 makes this throw
         * ArithmeticException.
         */
        public FramesAdapter() {
            DisplayMetrics displayMetrics = SeasonalOnlineFramesActivity.this.getResources().getDisplayMetrics();
            int gridPadding = ScreenUtils.dpToPx(15f, getApplicationContext());
            int imgMarginBottom = ScreenUtils.dpToPx(8f, getApplicationContext());
            int imgWidth = displayMetrics.widthPixels / 2 - gridPadding;
            itemLayoutParams = new FrameLayout.LayoutParams(imgWidth, imgWidth * SeasonalOnlineFramesActivity.this.frameHeight / SeasonalOnlineFramesActivity.this.frameWidth);
            // The negative left margin, 30% of the padding (−12 px for 40), pulls each cell left.
            // The top margin is the 8 dp value divided by 1.25.
            itemLayoutParams.setMargins((int) (-0.3f * gridPadding), (int) (imgMarginBottom / 1.25f), 0, 0);
        }

        @Override
        public final int getItemCount() {
            return items.size();
        }

        /**
         * Ad entries are recognised by their index in adPositions, not by the item itself; every
         * other index is a frame cell.
         */
        @Override
        public final int getItemViewType(final int position) {
            if (SeasonalOnlineFramesActivity.this.adPositions.size() > 0 && SeasonalOnlineFramesActivity.this.adPositions.contains(position)) {
                return 2226;
            } else {
                return 2126;
            }
        }

        /**
         * Binds through holder.getAdapterPosition() instead of the position argument. Frame cells
         * load item.source with Glide, using the current time as signature and no disk cache, so
         * each bind loads the image again. The label decides the overlay: null hides both,
         * Download shows the download card, New shows the corner label. Any other text leaves them
         * as the recycled view had them. A click goes to TabClickListener3 with the cell and its
         * item.
         */
        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            switch (getItemViewType(holder.getAdapterPosition())) {
                case 2226:
                    try {
                        AdViewHolder contentHolder = (AdViewHolder) holder;
                        // Each bind inflates a new ad layout, and adView ends up pointing at the
                        // most recently bound one. A null ad leaves the slot empty.
                        nativeAd = items.get(holder.getAdapterPosition()).nativeAd;
                        if (nativeAd != null) {
                            View ad = getLayoutInflater().inflate(R.layout.ad_unified_material, null);
                            SeasonalOnlineFramesActivity.this.adView = ad.findViewById(R.id.ad);
                            // The container takes the 330 dp tall params built in AdViewHolder,
                            // while populateNativeAdView gets the separate 216 dp adHeight.
                            contentHolder.adContainer.setLayoutParams(contentHolder.adLayoutParams);
                            BackgroundChangerApplication.instance.adsManager.populateNativeAdView(nativeAd, adView, contentHolder.adHeight);
                            contentHolder.adContainer.removeAllViews();
                            contentHolder.adContainer.addView(ad);
                            contentHolder.adContainer.invalidate();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2126:
                    try {
                        GridItemViewHolder contentHolder = (GridItemViewHolder) holder;
                        View container = contentHolder.itemContainer;
                        final FrameItem item = items.get(holder.getAdapterPosition());
                        container.setLayoutParams(itemLayoutParams);

                        Glide.with(SeasonalOnlineFramesActivity.this).load(item.source).signature(new StringSignature(String.valueOf(System.currentTimeMillis()))).diskCacheStrategy(DiskCacheStrategy.NONE).animate(R.anim.zoomin_recycle).into(contentHolder.gridImage);

                        if (item.label == null) {
                            contentHolder.downloadCard.setVisibility(View.GONE);
                            contentHolder.cornerLabel.setVisibility(View.GONE);
                        } else if (item.label.equalsIgnoreCase("Download")) {
                            contentHolder.downloadCard.setVisibility(View.VISIBLE);
                            contentHolder.cornerLabel.setVisibility(View.GONE);
                        } else if (item.label.equalsIgnoreCase("New")) {
                            contentHolder.downloadCard.setVisibility(View.GONE);
                            contentHolder.cornerLabel.setVisibility(View.VISIBLE);
                        }

                        container.setOnClickListener(new TabClickListener3(2, this, contentHolder, item));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }

        /**
         * Ad rows are inflated with no parent, so the root's layout_ attributes in grid_ad_view
         * are ignored and RecyclerView gives the row default params. Frame rows are inflated
         * against the parent without being attached, as RecyclerView requires.
         */
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            switch (viewType) {
                case 2226:
                    return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_ad_view, null));
                case 2126:
                default:
                    return new GridItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_row1, parent, false));
            }
        }

        /**
         * Swaps the entry at an adapter position in place and redraws only that cell. An index
         * outside items throws and is caught, leaving the list unchanged.
         */
        public final void replaceItem(final int position, final FrameItem newItem) {
            try {
                items.set(position, newItem);
                notifyItemChanged(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Holds one frame cell's views: itemContainer is sized and made clickable, downloadCard
         * shows for Download items and cornerLabel for New items.
         */
        public final class GridItemViewHolder extends RecyclerView.ViewHolder {
            public final ImageView gridImage;
            public final RelativeLayout itemContainer;
            public final TextView cornerLabel;
            public final CardView downloadCard;

            public GridItemViewHolder(final View itemView) {
                super(itemView);

                this.gridImage = itemView.findViewById(R.id.grid_image);

                this.itemContainer = itemView.findViewById(R.id.relative);

                this.cornerLabel = itemView.findViewById(R.id.corner);

                this.downloadCard = itemView.findViewById(R.id.downloadImage);
            }
        }

        /**
         * Holds the ad slot's container and its sizes: full width, 330 dp tall, with 4 dp side and
         * 2 dp top and bottom margins, plus an adHeight of 216 dp for populateNativeAdView. If the
         * container lookup throws, the constructor returns early and adLayoutParams stays null.
         */
        public final class AdViewHolder extends RecyclerView.ViewHolder {
            public FrameLayout adContainer;
            public FrameLayout.LayoutParams adLayoutParams;
            public int adHeight;

            public AdViewHolder(View view) {
                super(view);

                try {
                    adContainer = view.findViewById(R.id.popup_ad_placeholder);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    // This local adHeight only sizes the container; the field with the same name
                    // is set separately below.
                    int adHeight = ScreenUtils.dpToPx(330f, SeasonalOnlineFramesActivity.this.getApplicationContext());
                    adLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, adHeight);
                    int margin = ScreenUtils.dpToPx(2f, SeasonalOnlineFramesActivity.this.getApplicationContext());
                    adLayoutParams.setMargins(2 * margin, margin, 2 * margin, margin);
                    this.adHeight = ScreenUtils.dpToPx(216f, SeasonalOnlineFramesActivity.this.getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
