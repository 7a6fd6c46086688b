package com.velradex.backgroundchanger.eraser.echo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.hms.mlsdk.MLAnalyzerFactory;
import com.huawei.hms.mlsdk.common.MLFrame;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.MLImageSegmentationSetting;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.ImageDownloadTask;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.layoutManager.GridLayoutManagerWrapper;
import com.velradex.backgroundchanger.eraser.media.Media;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.util.NetworkChecker;
import app.async.BackgroundTask;
import app.background.BackgroundAssets;
import app.background.MediaUtils;
import app.callbacks.CallbackDispatcher;
import app.dorveto.TaskDispatcher;
import app.echo.listeners.AdapterItemClickListener;
import app.imaging.BitmapUtils;
import app.echo.listeners.CachedBitmap;
import app.echo.listeners.LatestTabClickListener;
import app.echo.listeners.Mode4TabClickListener;
import app.echo.listeners.Mode10TabClickListener;
import app.echo.listeners.Mode13TabClickListener;
import app.echo.listeners.Mode16TabClickListener;
import app.echo.listeners.PreviousTabClickListener;
import app.echo.listeners.ShareAdCloseListener;
import app.files.FileNameComparator;
import app.listeners.ActionClickListener5;
import app.listeners.ActivityLayoutTask;
import app.listeners.CategoryTabClickListener;
import app.listeners.GridResetClickListener;
import app.listeners.MainTabClickListener;
import app.listeners.PhotoClubOrEchoTabListener;
import app.listeners.TabClickListener;
import app.listeners.TabClickListener2;
import app.listeners.TabClickListener3;
import app.listeners.TabClickListener4;
import app.listeners.TabClickListener7;
import app.listeners3.ForwardingListener;
import app.photo.PhotoTaskHandler;

/**
 * The echo screen that the gallery route (EchoLaunchCallback) opens. It is Echo (activities/Echo)
 * joined with the members that the EchoActivity branches of the shared listeners use: where a
 * branch names something Echo has, the branch uses Echo's name; what Echo has no counterpart for
 * (the background category grid, the echo render task, the mirror effects) is here.
 */
public class EchoActivity extends Echo implements MirrorEffectsAdapter.OnMirrorSelectedListener {
    public static final int DEFAULT_VALUE = 0;
    /**
     * The number of copies the echo draws (Echo.drawReflectionEffect).
     */
    public static final int MAX_LAYERS = 5;

    // background category grid
    public int categoryId;
    public RecyclerView categoryRecycler;
    public ImageAdapter categoryAdapter;
    public GridLayoutManagerWrapper gridLayoutManager;
    public RecyclerView bottomRecycler;
    public int columnCount = 3;
    public boolean topPanelOpen;
    public boolean bottomPanelOpen;
    public Animation slideAnimation;
    public Animation slideInAnimation;
    public Animation showAnimation;
    public View bottomToolbar;
    public View toolsLayout;
    public View toolsTitleLayout;
    public View adjustLayout;
    public View adjustTitleLayout;
    public ImageView previewImage;
    public View captureLayout;
    public View editorPanel;
    public LinearLayout.LayoutParams itemLayoutParams;
    public boolean isBusy;
    public int pendingIndex;
    public int undoListIndex;

    // downloaded files (…Files, and the list names of some categories) and the online
    // backgrounds not yet downloaded (…Previous) of each category
    public ArrayList<String> abstractFiles = new ArrayList<>(), abstractPrevious = new ArrayList<>();
    public ArrayList<String> birthdayFiles = new ArrayList<>(), birthdayPrevious = new ArrayList<>();
    public ArrayList<String> buildingFiles = new ArrayList<>(), buildingPrevious = new ArrayList<>();
    public ArrayList<String> christmasFiles = new ArrayList<>(), christmasPrevious = new ArrayList<>();
    public ArrayList<String> flowerFiles = new ArrayList<>(), flowerPrevious = new ArrayList<>();
    public ArrayList<String> galaxyFiles = new ArrayList<>(), galaxyPrevious = new ArrayList<>();
    public ArrayList<String> glitterFiles = new ArrayList<>(), urlList8 = new ArrayList<>();
    public ArrayList<String> doneNames = new ArrayList<>(), holiPrevious = new ArrayList<>();
    public ArrayList<String> loveFiles = new ArrayList<>(), lovePrevious = new ArrayList<>();
    public ArrayList<String> motoFiles = new ArrayList<>(), motoPrevious = new ArrayList<>();
    public ArrayList<String> nameList4 = new ArrayList<>(), neonPrevious = new ArrayList<>();
    public ArrayList<String> fileNameList = new ArrayList<>(), springPrevious = new ArrayList<>();
    public ArrayList<String> selectedNames = new ArrayList<>(), stickerListTwo = new ArrayList<>();
    public ArrayList<String> wallFiles = new ArrayList<>(), urlList17 = new ArrayList<>();
    public ArrayList<String> pendingPaths = new ArrayList<>(), historyNames = new ArrayList<>();
    public ArrayList<String> wonderFiles = new ArrayList<>(), wonderPrevious = new ArrayList<>();
    public DownloadTask downloadTask;

    /**
     * By category id (2 nature .. 17 wall, the tab order): the background changer's folder name
     * and online list of the category. The echo lists and downloads the same backgrounds.
     */
    public static final String[] CATEGORY_NAMES = {null, null, "Nature", "Spring", "Wonder", "Zoo", "Abstract", "Building",
            "Glitter", "Holi", "Love", "Moto", "Birthday", "Christmas", "Flower", "Galaxy", "Neon", "Wall"};
    public static final String[][] CATEGORY_URLS = {null, null, BackgroundAssets.natureUrls, BackgroundAssets.springUrls,
            BackgroundAssets.wondersUrls, BackgroundAssets.zooUrls, BackgroundAssets.abstractUrls, BackgroundAssets.buildingsUrls,
            BackgroundAssets.glitterUrls, BackgroundAssets.holiUrls, BackgroundAssets.loveUrls, BackgroundAssets.motoUrls,
            BackgroundAssets.birthdayUrls, BackgroundAssets.christmasUrls, BackgroundAssets.flowersUrls, BackgroundAssets.galaxyUrls,
            BackgroundAssets.neonUrls, BackgroundAssets.wallUrls};

    // The picked background is Echo's pendingText (its path or drawable id), savedText (its
    // category name) and lastText (its category folder), the fields Echo's save posts
    // (SaveImageCallback); then the echo render.
    public ImageView topImage;
    public Bitmap bitmap;
    public Bitmap originalBitmap;
    public List<CachedBitmap> filterStates = new ArrayList<>();
    public EchoTask echoTask;
    public int framePosition;

    /**
     * Placeholder icons of the mirror effects (the first commit names none).
     */
    public static final Integer[] MIRROR_ICONS = {R.drawable.echo_mirror1, R.drawable.echo_mirror2, R.drawable.echo_mirror3};

    /**
     * Echo's final onCreate has set up the screen: this joins the category tabs and grid, the
     * mirror effects and the screen's one first load (ActivityLayoutTask starts ImageLoadTask:
     * filter list, cut-out, then the echo; Echo's own first load stays out) to the echo layout.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        try {
            topImage = firstImageView;
            captureLayout = findViewById(R.id.echo_capture);
            editorPanel = findViewById(R.id.echo_panel);
            previewImage = backgroundImage;
            categoryRecycler = findViewById(R.id.echo_categories);
            bottomRecycler = findViewById(R.id.echo_mirrors);
            // The tab of category id sits at child id - 2; the category 2 (nature) grid shows first.
            LinearLayout tabs = findViewById(R.id.echo_tabs);
            TextView[] tab = new TextView[18];
            for (int id = 2; id < 18; id++) {
                tab[id] = (TextView) tabs.getChildAt(id - 2);
            }
            tab[2].setOnClickListener(new PhotoClubOrEchoTabListener(this, tabs, tab[2], 1));
            tab[3].setOnClickListener(new GridResetClickListener(this, tabs, tab[3], 2));
            tab[4].setOnClickListener(new Mode4TabClickListener(this, tabs, tab[4]));
            tab[5].setOnClickListener(new TabClickListener(this, tabs, tab[5], 1));
            tab[6].setOnClickListener(new TabClickListener2(this, tabs, tab[6], 1));
            tab[7].setOnClickListener(new CategoryTabClickListener(this, tabs, tab[7], 1));
            tab[8].setOnClickListener(new MainTabClickListener(this, tabs, tab[8], 1));
            tab[9].setOnClickListener(new TabClickListener7(2, this, tabs, tab[9]));
            tab[10].setOnClickListener(new Mode10TabClickListener(this, tabs, tab[10]));
            tab[11].setOnClickListener(new PreviousTabClickListener(this, tabs, tab[11]));
            tab[12].setOnClickListener(new LatestTabClickListener(this, tabs, tab[12]));
            tab[13].setOnClickListener(new Mode13TabClickListener(this, tabs, tab[13]));
            tab[14].setOnClickListener(new ActionClickListener5(this, tabs, tab[14], 1));
            tab[15].setOnClickListener(new TabClickListener3(3, this, tabs, tab[15]));
            tab[16].setOnClickListener(new Mode16TabClickListener(this, tabs, tab[16]));
            tab[17].setOnClickListener(new TabClickListener4(this, tabs, tab[17], 1));
            // Each category lists its downloaded files and its online backgrounds (the lists the
            // tab listeners hand to ImageAdapter).
            loadCategory(2, fileNameList, historyNames);
            loadCategory(3, pendingPaths, springPrevious);
            loadCategory(4, wonderFiles, wonderPrevious);
            loadCategory(5, selectedNames, stickerListTwo);
            loadCategory(6, abstractFiles, abstractPrevious);
            loadCategory(7, buildingFiles, buildingPrevious);
            loadCategory(8, glitterFiles, urlList8);
            loadCategory(9, doneNames, holiPrevious);
            loadCategory(10, loveFiles, lovePrevious);
            loadCategory(11, motoFiles, motoPrevious);
            loadCategory(12, birthdayFiles, birthdayPrevious);
            loadCategory(13, christmasFiles, christmasPrevious);
            loadCategory(14, flowerFiles, flowerPrevious);
            loadCategory(15, galaxyFiles, galaxyPrevious);
            loadCategory(16, nameList4, neonPrevious);
            loadCategory(17, wallFiles, urlList17);
            categoryId = 2;
            tab[2].setTextColor(getResources().getColor(R.color.bg_color));
            gridLayoutManager = new GridLayoutManagerWrapper(5);
            categoryRecycler.setLayoutManager(gridLayoutManager);
            categoryAdapter = new ImageAdapter(this, BackgroundAssets.natureIcons, fileNameList, historyNames, "download_previous");
            categoryRecycler.setAdapter(categoryAdapter);
            bottomRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            bottomRecycler.setAdapter(new MirrorEffectsAdapter(this, MIRROR_ICONS));
            // A fresh session posts the echo on the nature1 background that ActivityLayoutTask shows;
            // a shared creation (user_upload) restores its background and echo style over these.
            effectType = "Echo";
            pendingText = String.valueOf(BackgroundAssets.natureIcons[0]);
            setCategory(2);
            isBusy = userUpload;
            editorPanel.post(new ActivityLayoutTask(this, findViewById(R.id.blend_tools), displayMetrics.widthPixels / columnCount, 1));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A tap on item position of the category grid: bundled backgrounds first, then the downloaded
     * files (onlineCount of them), then the online ones.
     */
    public void onImageSelected(int position, int onlineCount) {
        try {
            ImageAdapter adapter = categoryAdapter;
            int local = adapter.localImageIds.length;
            if (position < local) {
                pendingText = String.valueOf(adapter.localImageIds[position]);
                setCategory(categoryId);
                backgroundImage.setImageResource(adapter.localImageIds[position]);
            } else if (position < local + onlineCount) {
                pendingText = adapter.onlineUrls.get(position - local);
                setCategory(categoryId);
                backgroundImage.setImageBitmap(BitmapFactory.decodeFile(pendingText));
            } else if (NetworkChecker.isNetworkAvailable(getApplicationContext())) {
                // Not downloaded yet: fetched one at a time, as the background changer does.
                if (downloadTask == null) {
                    loadingFrame.setVisibility(View.VISIBLE);
                    downloadTask = new DownloadTask(categoryId, adapter, adapter.downloadUrls.get(position - local - onlineCount));
                    downloadTask.execute(null);
                }
            } else {
                Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The background's category as the background changer's posts carry it: the name as the frame
     * type, the folder as the background root path.
     */
    public void setCategory(int id) {
        savedText = CATEGORY_NAMES[id];
        lastText = categoryFolder(id).getAbsolutePath();
    }

    public File categoryFolder(int id) {
        return new File(MediaUtils.getStoragePath(getApplicationContext()) + "/Background Changer of Photos/." + CATEGORY_NAMES[id]);
    }

    /**
     * Fills the lists of category id as MainActivity's load<C>Files and load<C>Defaults fill its
     * own: files gets the png/jpg files of the category folder in name order; previous the online
     * backgrounds whose file is not in the folder, of the first 25 (of all while it is empty).
     */
    public void loadCategory(int id, ArrayList<String> files, ArrayList<String> previous) {
        try {
            File folder = categoryFolder(id);
            folder.mkdirs();
            files.clear();
            previous.clear();
            File[] listFiles = folder.listFiles();
            boolean empty = listFiles == null || listFiles.length == 0;
            if (!empty) {
                Arrays.sort(listFiles, FileNameComparator.INSTANCE);
                for (File file : listFiles) {
                    if (file.getName().endsWith("png") || file.getName().endsWith("jpg")) {
                        files.add(file.getAbsolutePath());
                    }
                }
            }
            String[] urls = CATEGORY_URLS[id];
            for (int i = 0; i < urls.length && (empty || i < 25); i++) {
                if (!new File(folder, urls[i].substring(urls[i].lastIndexOf("/") + 1)).exists()) {
                    previous.add(urls[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMirrorSelected(int position) {
        try {
            framePosition = position;
            if (originalBitmap != null) {
                echoTask = new EchoTask(framePosition, originalBitmap);
                echoTask.execute(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showKeyboard() {
        try {
            textInput.requestFocus();
            InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (input != null) {
                input.showSoftInput(textInput, InputMethodManager.SHOW_IMPLICIT);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The text dialog has just been opened for a new text: the editor starts empty.
     */
    public void onInputDialogOpened() {
        try {
            if (textInput.getText() != null) {
                textInput.getText().clear();
            }
            showKeyboard();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the font panel alone in the decorate card.
     */
    public void setFontView() {
        try {
            decorateCard.setVisibility(View.VISIBLE);
            textFontLayout.setVisibility(View.VISIBLE);
            textColorLayout.setVisibility(View.GONE);
            textSizeLayout.setVisibility(View.GONE);
            if (fontAdapter != null) {
                fontAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The background grid of one category.
     */
    public final class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageHolder> {
        public final EchoActivity activity;
        public final Integer[] localImageIds;
        public final ArrayList<String> onlineUrls;
        public final ArrayList<String> downloadUrls;
        public String mode;
        public String latestPath;

        public ImageAdapter(EchoActivity activity, Integer[] localImageIds, ArrayList<String> files, ArrayList<String> downloadUrls, String mode) {
            this.activity = activity;
            this.localImageIds = localImageIds;
            this.onlineUrls = files;
            this.downloadUrls = downloadUrls;
            this.mode = mode;
        }

        @Override
        public int getItemCount() {
            return localImageIds.length + onlineUrls.size() + downloadUrls.size();
        }

        @NonNull
        @Override
        public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.bg_item2, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
            try {
                int local = localImageIds.length;
                if (position < local) {
                    Glide.with(getApplicationContext()).load(localImageIds[position]).into(holder.image);
                    holder.downloadCard.setVisibility(View.GONE);
                } else if (position < local + onlineUrls.size()) {
                    Glide.with(getApplicationContext()).load(onlineUrls.get(position - local)).into(holder.image);
                    holder.downloadCard.setVisibility(View.GONE);
                } else {
                    Glide.with(getApplicationContext()).load(downloadUrls.get(position - local - onlineUrls.size())).placeholder(R.drawable.loading).into(holder.image);
                    holder.downloadCard.setVisibility(View.VISIBLE);
                }
                // The newest downloaded file carries the corner label in "download_latest" mode.
                boolean newest = latestPath == null ? position == local + onlineUrls.size() - 1
                        : position >= local && position < local + onlineUrls.size() && latestPath.equals(onlineUrls.get(position - local));
                holder.corner.setVisibility(mode.equals("download_latest") && newest ? View.VISIBLE : View.INVISIBLE);
                holder.image.setOnClickListener(new AdapterItemClickListener(this, position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public final class ImageHolder extends RecyclerView.ViewHolder {
            public final ImageView image;
            public final CardView downloadCard;
            public final TextView corner;

            public ImageHolder(View view) {
                super(view);
                image = view.findViewById(R.id.imageview);
                downloadCard = view.findViewById(R.id.downloadImage);
                corner = view.findViewById(R.id.corner);
            }
        }
    }

    /**
     * Loads the picked photo and cuts the person out: ForwardingListener takes the cut-out and
     * starts the echo, PhotoTaskHandler reports a failure, CallbackDispatcher closes the dialog.
     */
    public final class ImageLoadTask extends BackgroundTask {
        public final EchoActivity activity = EchoActivity.this;
        public final Uri uri;

        public ImageLoadTask(Uri uri) {
            this.uri = uri;
        }

        @Override
        public void onPreExecute() {
            try {
                if (loadingDialog != null && !loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public Object doInBackground(Object param) throws Exception {
            // Echo's filter list and its decode of the photo (imageUri, turned upright).
            return new TaskDispatcher(activity, 1).apply("");
        }

        @Override
        public void onPostExecute(Object result) {
            final ImageLoadTask task = this;
            try {
                filtersRecycler.setAdapter(filterAdapter);
                new LinearSnapHelper().attachToRecyclerView(filtersRecycler);
                MLImageSegmentationSetting setting = new MLImageSegmentationSetting.Factory().setAnalyzerType(0).setExact(true).create();
                MLImageSegmentationAnalyzer analyzer = MLAnalyzerFactory.getInstance().getImageSegmentationAnalyzer(setting);
                analyzer.asyncAnalyseFrame(new MLFrame.Creator().setBitmap((Bitmap) result).create())
                        .addOnSuccessListener(new ForwardingListener(task))
                        .addOnFailureListener(e -> new PhotoTaskHandler(task, 0).onFailure())
                        .addOnCompleteListener(new CallbackDispatcher(task, 0))
                        .addOnCompleteListener(new app.listeners.AnalyzerStopListener<>(analyzer));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws the echo of the cut-out (app.echo.EchoDrawRunnable kind 4 does the drawing, showing and saving). The
     * mirror effect framePosition picks the cut-out that Echo's echo repeats: as it is (0),
     * mirrored left to right (1) or upside down (2).
     */
    public final class EchoTask extends BackgroundTask {
        public final int framePosition;
        public final Bitmap source;

        public EchoTask(int framePosition, Bitmap source) {
            this.framePosition = framePosition;
            this.source = source;
        }

        @Override
        public Object doInBackground(Object param) {
            Matrix matrix = new Matrix();
            matrix.setScale(framePosition == 1 ? -1 : 1, framePosition == 2 ? -1 : 1);
            return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }

        @Override
        public void onPostExecute(Object result) {
            new app.echo.EchoDrawRunnable(4, EchoActivity.this, result).run();
        }
    }

    /**
     * Downloads an online background of category id into the category folder as PNG (as
     * MainActivity's ImageDownloadTask does), makes it the background and lists it among the
     * category's files, the newest marked ("download_latest").
     */
    public final class DownloadTask extends BackgroundTask {
        public final int id;
        public final ImageAdapter adapter;
        public final String url;
        public final File file;

        public DownloadTask(int id, ImageAdapter adapter, String url) {
            this.id = id;
            this.adapter = adapter;
            this.url = url;
            this.file = new File(categoryFolder(id), url.substring(url.lastIndexOf("/") + 1));
        }

        @Override
        public Object doInBackground(Object param) throws Exception {
            BitmapUtils.savePng(new URL(url), file, ImageDownloadTask::decodeSampledBitmap);
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }

        @Override
        public void onPostExecute(Object result) {
            try {
                loadingFrame.setVisibility(View.GONE);
                downloadTask = null;
                if (result == null) {
                    Toast.makeText(getApplicationContext(), "No Internet", Toast.LENGTH_SHORT).show();
                    return;
                }
                pendingText = file.getAbsolutePath();
                setCategory(id);
                backgroundImage.setImageBitmap((Bitmap) result);
                loadCategory(id, adapter.onlineUrls, adapter.downloadUrls);
                if (categoryId == id) {
                    categoryAdapter = new ImageAdapter(EchoActivity.this, adapter.localImageIds, adapter.onlineUrls, adapter.downloadUrls, "download_latest");
                    categoryAdapter.latestPath = file.getAbsolutePath();
                    categoryRecycler.setAdapter(categoryAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves the finished picture into the creations folder, then opens the share screen after
     * the ad (ShareAdCloseListener).
     */
    public final class SaveImageTask extends BackgroundTask {
        public final EchoActivity activity = EchoActivity.this;
        public Bitmap capture;
        public Media media;

        @Override
        public void onPreExecute() {
            capture = captureView(midLayout);
        }

        @Override
        public Object doInBackground(Object param) throws Exception {
            long time = System.currentTimeMillis();
            File folder = new File(savePath);
            folder.mkdirs();
            File file = new File(folder, "echo_" + time + ".png");
            FileOutputStream out = new FileOutputStream(file);
            capture.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            media = new Media();
            media.path = file.getAbsolutePath();
            media.name = file.getName();
            media.timestamp = time;
            return media;
        }

        @Override
        public void onPostExecute(Object result) {
            try {
                BackgroundChangerApplication.instance.adsManager.showAd(new ShareAdCloseListener(this, media, userData), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
