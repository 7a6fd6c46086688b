/*
 * Turns a saved Photo's effect settings into a launch of PhotoSelectionActivity, first downloading
 * the frame or background images when the local files are missing. The constructor sets up the
 * loading dialog and then calls loadEffectState. That method copies the fields for the photo's
 * effect type into this object's public fields, creates root directories and checks which files
 * exist. It then calls either launchSelectionActivity directly or downloadFrame, which runs
 * PhotoTaskHandler off the main thread and launches on a non-null bitmap. All state lives in these
 * mutable fields: loadEffectState must fill them before the later steps read them, and
 * launchSelectionActivity clears them through reset once the activity is started.
 */
package app.background;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
import com.velradex.backgroundchanger.eraser.pojo.Photo;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

import app.ads.util.NetworkChecker;
import app.dialog.LoadingDialog;
import app.photo.PhotoTaskHandler;
import androidx.core.content.ContextCompat;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.observers.DisposableObserver;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public final class EffectProcessor {

    /**
     * Used for the toasts, the network check and starting the selection activity.
     */
    public final Context context;
    /**
     * Shown when a download subscription starts and dismissed when its result arrives.
     */
    public final LoadingDialog progressDialog;
    /**
     * Source of every effect setting that loadEffectState copies into the fields below.
     */
    public final Photo photo;

    /**
     * Filled per effect type by loadEffectState. In single-file cases (echo, photoclub, Background
     * Changer, one-file Blending), framePath and foregroundRootPath hold the photo's background
     * path and background root, not foreground ones.
     */
    public String effectType, framePath, foregroundRootPath, foregroundFileName, backgroundFileName, foregroundUrl, frameType, backgroundUrl;

    /**
     * colorPosition and bgPosition start at -1 and return to -1 in reset; the other ints start and
     * reset to 0. A backgroundColor of 0 counts as "no color" for Background Changer.
     */
    public int colorPosition = -1, galleryImageCount, backgroundColor, framePosition, blurProgress, margin, bgPosition = -1, frameWidth;
    /**
     * Copied once from the photo in the constructor and passed on to UserData by every launch.
     */
    public final int photoWidth, photoHeight;
    public float cornerRadius;

    /**
     * blackAndWhite is forwarded as saturation only when non-empty. A non-null galleryBackground
     * makes Background Changer skip any file download. reset clears galleryBackground,
     * backgroundPath and backgroundRootPath but not blackAndWhite or the two download links.
     */
    public String galleryBackground, backgroundPath, backgroundRootPath, blackAndWhite, foregroundDownloadLink, backgroundDownloadLink;

    /**
     * Local targets checked for existence before downloading. downloadFrame deletes both when a
     * two-file download gives no bitmap.
     */
    public File foregroundFile, backgroundFile;

    /**
     * Passed through to UserData only for pip.
     */
    public String layoutParams;
    /**
     * Collects each download observer that downloadFrame subscribes.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Also 0 after reset and left unchanged for Collage. In Blending it decides whether one file
     * or both files are checked and downloaded.
     */
    public int layoutMode; // single file - 1, fore + back - 2
    /**
     * Forwarded only for Blending.
     */
    public String placement;

    public EffectProcessor(Context context, Photo photo) {
        this.context = context;
        this.photo = photo;
        // Size is captured once here, so later changes to the photo's size are not seen by
        // launches.
        photoWidth = photo.getWidth();
        photoHeight = photo.getHeight();
        // The dialog is fully configured before loadEffectState runs, because that call may reach
        // downloadFrame, which shows it.
        progressDialog = new LoadingDialog(context);
        progressDialog.setSpinStyle();
        progressDialog.windowColor = ContextCompat.getColor(context, R.color.White);
        progressDialog.dimAmount = 0.5f;
        progressDialog.cornerRadius = 2.0f;
        // Window color, dim and corner values are set first and only take effect through this
        // call; the label and speed follow.
        progressDialog.applySettings();
        int prgColor = context.getResources().getColor(R.color.grey_600);
        progressDialog.setLabel(prgColor, "Downloading Frame...");
        progressDialog.animationSpeed = 2;

        // Runs last so that the dialog and photo size exist before it may start a download or
        // launch the selection screen.
        loadEffectState();
    }

    /**
     * Emits one dummy item and maps it through PhotoTaskHandler on an io thread, then observes on
     * the main thread. The dialog, toasts and activity launch therefore run on the UI thread. A
     * non-null Bitmap means success; a null result or any error counts as failure.
     */
    public void downloadFrame() {
        Observable<String> callable = Observable.just("");
        // The handler receives this processor, so it can read the URL and file fields that
        // loadEffectState set, together with the mode value 3.
        PhotoTaskHandler task = new PhotoTaskHandler(this, 3);
        Observable<Bitmap> operation = callable.map(task)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        DisposableObserver<Bitmap> callback = new DisposableObserver<Bitmap>() {
            @Override
            public void onStart() {
                try {
                    // Checked so that a dialog already on screen is not shown a second time.
                    if (progressDialog != null && !progressDialog.isShowing())
                        progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onNext(Bitmap result) {
                try {
                    // The dialog is dismissed before the result is used. If dismissing throws, the
                    // method returns and neither launches nor shows a toast.
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

                try {
                    if (result != null) {
                        Toast.makeText(context, "Frame Downloaded Successfully", Toast.LENGTH_SHORT).show();
                        launchSelectionActivity();
                    } else {
                        // Only two-file types delete their files. loadEffectState downloads only
                        // when both files are missing, so leaving one behind would make a retry
                        // skip the download and launch with half the pair.
                        if (effectType.equalsIgnoreCase("foreground_background") || effectType.equalsIgnoreCase("pip")
                                || (effectType.equalsIgnoreCase("Blending") && layoutMode == 2)) {
                            if (foregroundFile.exists())
                                foregroundFile.delete();

                            if (backgroundFile.exists())
                                backgroundFile.delete();
                        }

                        Toast.makeText(context, "No Internet", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable error) {
                error.printStackTrace();
                // Errors are routed through onNext(null), so they get the same file cleanup and
                // "No Internet" toast as a null bitmap.
                onNext(null);
            }
        };

        operation.subscribe(callback);
        // Subscription happens first; the observer is then tracked in the shared container.
        disposables.add(callback);
    }

    // On out-of-memory the decode is retried with the next power-of-two sample size.
    public static Bitmap decodeSampledBitmap(InputStream fis, int sampleSizeInPowersOf2) {
        // Decodes at a sample size of 2^n. On OutOfMemoryError it rewinds and retries with n+1, so
        // each retry halves both dimensions: for example, n=0 decodes at full size, then at 1/2,
        // then 1/4. Any other exception, or a failed rewind, returns null.
        Bitmap image = null;
        // Without mark support the stream could not be rewound for the retry, so it is wrapped in
        // a BufferedInputStream.
        InputStream in = fis.markSupported() ? fis : new BufferedInputStream(fis);
        // The limit of Integer.MAX_VALUE keeps the mark valid however many bytes the failed decode
        // consumed.
        in.mark(Integer.MAX_VALUE);
        try {
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // For example, sampleSizeInPowersOf2 = 2 gives inSampleSize 4, so a 4000x3000 image
            // decodes to about 1000x750.
            o2.inSampleSize = (int) Math.pow(2, sampleSizeInPowersOf2);
            image = BitmapFactory.decodeStream(in, null, o2);
        } catch (OutOfMemoryError e) {
            try {
                in.reset();
                // The recursive call gets the already-markable stream, so it is not wrapped again
                // and simply marks at the rewound start.
                image = decodeSampledBitmap(in, sampleSizeInPowersOf2 + 1);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return image;
    }

    /**
     * Packs the fields for the current effectType into a UserData parcel, adds one mode flag to
     * the intent and starts PhotoSelectionActivity. Comparisons ignore case, so "Pip", "Echo" and
     * "PhotoClub" from loadEffectState match here. Any exception, such as a null effectType, is
     * logged; then nothing is started and reset is not run.
     */
    public void launchSelectionActivity() {
        Context c = context;
        try {
            UserData data = new UserData();
            if (effectType.equalsIgnoreCase("foreground_background")) {
                data.setForegroundPath(framePath);
                data.setBackgroundPath(backgroundPath);
                data.setForegroundRootPath(foregroundRootPath);
                data.setBackgroundRootPath(backgroundRootPath);
                data.setFrameType(frameType);
                // Download links are forwarded only for Seasonal frames, matching the only case in
                // which loadEffectState used them as URLs.
                if (frameType.equalsIgnoreCase("Seasonal")) {
                    data.setForegroundDownloadLink(foregroundDownloadLink);
                    data.setBackgroundDownloadLink(backgroundDownloadLink);
                }

                if (blackAndWhite != null && blackAndWhite.length() > 0)
                    data.setSaturation(blackAndWhite);
            } else if (effectType.equalsIgnoreCase("pip")) {
                // Pip keeps frame and mask in the foreground and background fields; they are
                // renamed here for UserData.
                data.setPipFramePath(framePath);
                data.setPipMaskPath(backgroundPath);
                data.setPipFrameRootPath(foregroundRootPath);
                data.setPipMaskRootPath(backgroundRootPath);
                data.setBlurProgress(blurProgress);
                data.setLayoutParams(layoutParams);
                data.setFrameWidth(frameWidth);
            } else if (effectType.equalsIgnoreCase("echo") || effectType.equalsIgnoreCase("photoclub")) {
                // For these types framePath already holds the photo's background path, so it goes
                // back into the background slot.
                data.setBackgroundPath(framePath);
                data.setFrameType(frameType);
                data.setBackgroundRootPath(foregroundRootPath);
                if (effectType.equalsIgnoreCase("echo"))
                    data.setFramePosition(framePosition);
                else if (effectType.equalsIgnoreCase("photoclub"))
                    data.setGalleryImageCount(galleryImageCount);
            } else if (effectType.equalsIgnoreCase("Background Changer")) {
                // Priority is a nonzero color first, then a gallery image, then the downloaded
                // file. This matches the check in loadEffectState that skips downloading when
                // either of the first two is set.
                if (backgroundColor != 0)
                    data.setBackgroundColor(backgroundColor);
                else {
                    if (galleryBackground != null)
                        data.setGalleryBackground(galleryBackground);
                    else {
                        data.setBackgroundPath(framePath);
                        data.setFrameType(frameType);
                        data.setBackgroundRootPath(foregroundRootPath);
                    }
                }
            } else if (effectType.equalsIgnoreCase("Collage")) {
                // Collage copies every setting unconditionally, including -1 positions and a null
                // galleryBackground.
                data.setFramePosition(framePosition);
                data.setGalleryImageCount(galleryImageCount);
                data.setMargin(margin);
                data.setCornerRadius(cornerRadius);
                data.setBlurProgress(blurProgress);
                data.setColorPosition(colorPosition);
                data.setGalleryBackground(galleryBackground);
                data.setBgPosition(bgPosition);
                data.setBackgroundColor(backgroundColor);
            } else if (effectType.equalsIgnoreCase("Blending")) {
                // With two files, foreground and background are mapped as they are. With one file,
                // framePath is sent as the background, because loadEffectState stored the photo's
                // background path there.
                if (layoutMode == 2) {
                    data.setForegroundPath(framePath);
                    data.setForegroundRootPath(foregroundRootPath);
                    data.setBackgroundPath(backgroundPath);
                    data.setBackgroundRootPath(backgroundRootPath);
                } else {
                    data.setBackgroundPath(framePath);
                    data.setBackgroundRootPath(foregroundRootPath);
                }
                data.setFrameType(frameType);
                data.setPlacement(placement);
            }

            // Set for every type, including types that matched no branch above.
            data.setEffectType(effectType);
            data.setWidth(photoWidth);
            data.setHeight(photoHeight);

            Bundle extra = new Bundle();
            Intent intent = new Intent(c, PhotoSelectionActivity.class);
            intent.putExtra("user_upload", true);
            if (effectType.equalsIgnoreCase("pip"))
                intent.putExtra("from_pip", true);
            else if (effectType.equalsIgnoreCase("echo"))
                intent.putExtra(frameType.equalsIgnoreCase("Presets") ? "from_trending_echo" : "from_echo", true);
            else if (effectType.equalsIgnoreCase("photoClub"))
                intent.putExtra("photo_club", true);
            else if (effectType.equalsIgnoreCase("Background Changer")) {
                intent.putExtra("from_main", false);
                intent.putExtra("bg_changer", true);
            } else if (effectType.equalsIgnoreCase("Collage")) {
                intent.putExtra("from_main", false);
                intent.putExtra("collage", true);
            } else if (effectType.equalsIgnoreCase("Blending"))
                intent.putExtra("from_blending", true);

            // UserData is sent as a Parcelable inside a Bundle under "user_data".
            extra.putParcelable("user_data", data);
            intent.putExtras(extra);
            c.startActivity(intent);
            // Reached only when startActivity did not throw, so a failed launch keeps the fields
            // for inspection or a retry.
            reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the shared fields to their starting values: null for strings and files, 0 for
     * counts, and -1 for colorPosition and bgPosition. blackAndWhite, the download links,
     * placement and the photo size are left as they are.
     */
    public void reset() {
        framePath = null;
        backgroundPath = null;
        foregroundRootPath = null;
        backgroundRootPath = null;
        backgroundFileName = null;
        foregroundFileName = null;
        foregroundUrl = null;
        backgroundUrl = null;
        foregroundFile = null;
        backgroundFile = null;
        frameType = null;
        effectType = null;
        layoutParams = null;
        galleryBackground = null;
        backgroundColor = 0;
        galleryImageCount = 0;
        framePosition = 0;
        layoutMode = 0;
        blurProgress = 0;
        margin = 0;
        cornerRadius = 0;
        colorPosition = -1;
        bgPosition = -1;
        frameWidth = 0;
    }

    /**
     * Reads the photo's effect type and either launches the selection screen right away or, when
     * needed files are missing, builds download URLs and starts downloadFrame. Cases match exact
     * strings, so an unknown or missing (null) type does nothing.
     */
    public void loadEffectState() {
        Context c = context;
        // Checked first because a switch on a null String throws a NullPointerException.
        if (photo.getEffectType() == null) {
            return;
        }
        // Labels are exact and case-sensitive, so case variants such as "Pip" and "Echo" must be
        // listed as separate labels.
        switch (photo.getEffectType()) {
            case "foreground_background":
                try {
                    // Mode 2 makes a failed download delete both files in downloadFrame.
                    layoutMode = 2;
                    framePath = photo.getForegroundPath();
                    backgroundPath = photo.getBackgroundPath();
                    frameType = photo.getFrameType();
                    effectType = photo.getEffectType();
                    foregroundRootPath = photo.getForegroundRootPath();
                    backgroundRootPath = photo.getBackgroundRootPath();
                    blackAndWhite = photo.getBlackAndWhite();
                    foregroundDownloadLink = photo.getForegroundDownloadLink();
                    backgroundDownloadLink = photo.getBackgroundDownloadLink();

                    // Root folders are created before any file is checked, so the directories
                    // exist before the files are checked or downloaded.
                    File foregroundRootPathFile = new File(foregroundRootPath);
                    File BackgroundRootPathFile = new File(backgroundRootPath);
                    if (!foregroundRootPathFile.exists())
                        foregroundRootPathFile.mkdirs();

                    if (!BackgroundRootPathFile.exists())
                        BackgroundRootPathFile.mkdirs();

                    // A path without "/" gets no existence check or download and goes straight to
                    // launch; for example, "frame_01.png" launches at once.
                    if (framePath.contains("/")) {
                        try {
                            foregroundFile = new File(framePath);
                            backgroundFile = new File(backgroundPath);
                            // The file name is everything after the last slash: "/a/b/love_02.png"
                            // gives "love_02.png".
                            foregroundFileName = framePath.substring(framePath.lastIndexOf("/") + 1);
                            backgroundFileName = backgroundPath.substring(backgroundPath.lastIndexOf("/") + 1);
                            // A download runs only when both files are missing; if at least one
                            // exists, the screen launches immediately.
                            if (!foregroundFile.exists() && !backgroundFile.exists()) {
                                // Presets use a fixed predefined folder and Seasonal uses the
                                // photo's own links. Otherwise the first category word found in
                                // the foreground name picks the folder, so "love_wedding.png" goes
                                // to the wedding folder. If no word matches, both URLs stay as
                                // they were.
                                if (photo.getFrameType().equalsIgnoreCase("Presets")) {
                                    foregroundUrl = "https://storage.googleapis.com/sample-bucket/predefined_effects/" + foregroundFileName;
                                    backgroundUrl = "https://storage.googleapis.com/sample-bucket/predefined_effects/" + backgroundFileName;
                                } else if (photo.getFrameType().equalsIgnoreCase("Seasonal")) {
                                    foregroundUrl = foregroundDownloadLink;
                                    backgroundUrl = backgroundDownloadLink;
                                } else if (foregroundFileName.contains("wedding")) {
                                    foregroundUrl = "https://storage.googleapis.com/sample-bucket/frames/wedding/" + foregroundFileName;
                                    backgroundUrl = "https://storage.googleapis.com/sample-bucket/frames/wedding/" + backgroundFileName;
                                } else if (foregroundFileName.contains("magazine")) {
                                    foregroundUrl = "https://storage.googleapis.com/sample-bucket/frames/magazine/" + foregroundFileName;
                                    backgroundUrl = "https://storage.googleapis.com/sample-bucket/frames/magazine/" + backgroundFileName;
                                } else if (foregroundFileName.contains("birthday")) {
                                    foregroundUrl = "https://storage.googleapis.com/sample-bucket/frames/birthday/" + foregroundFileName;
                                    backgroundUrl = "https://storage.googleapis.com/sample-bucket/frames/birthday/" + backgroundFileName;
                                } else if (foregroundFileName.contains("christmas")) {
                                    foregroundUrl = "https://storage.googleapis.com/sample-bucket/frames/christmas/" + foregroundFileName;
                                    backgroundUrl = "https://storage.googleapis.com/sample-bucket/frames/christmas/" + backgroundFileName;
                                } else if (foregroundFileName.contains("hoarding")) {
                                    foregroundUrl = "https://storage.googleapis.com/sample-bucket/frames/hoarding/" + foregroundFileName;
                                    backgroundUrl = "https://storage.googleapis.com/sample-bucket/frames/hoarding/" + backgroundFileName;
                                } else if (foregroundFileName.contains("love")) {
                                    foregroundUrl = "https://storage.googleapis.com/sample-bucket/frames/love/" + foregroundFileName;
                                    backgroundUrl = "https://storage.googleapis.com/sample-bucket/frames/love/" + backgroundFileName;
                                }

                                // Without a network connection only a toast is shown, and neither
                                // the download nor the launch happens.
                                if (NetworkChecker.isNetworkAvailable(c)) {
                                    downloadFrame();
                                } else
                                    Toast.makeText(c, "No Internet", Toast.LENGTH_SHORT).show();
                            } else {
                                launchSelectionActivity();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        launchSelectionActivity();

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "pip":
            case "Pip":
                try {
                    layoutMode = 2;
                    // Pip reads its paths from the pip-specific getters and has no frame type
                    // field of its own here.
                    framePath = photo.getPipFramePath();
                    backgroundPath = photo.getPipMaskPath();
                    effectType = photo.getEffectType();
                    blurProgress = photo.getBlurProgress();
                    layoutParams = photo.getLayoutParams();
                    frameWidth = photo.getFrameWidth();

                    // File objects are created only for slash paths; the same check at the next
                    // branch guards the later exists() calls on them.
                    if (framePath.contains("/")) {
                        foregroundFile = new File(framePath);
                        backgroundFile = new File(backgroundPath);
                    }

                    foregroundRootPath = photo.getPipFrameRootPath();
                    backgroundRootPath = photo.getPipMaskRootPath();

                    File foregroundRootPathFile = new File(foregroundRootPath);
                    File BackgroundRootPathFile = new File(backgroundRootPath);
                    if (!foregroundRootPathFile.exists())
                        foregroundRootPathFile.mkdirs();

                    if (!BackgroundRootPathFile.exists())
                        BackgroundRootPathFile.mkdirs();

                    if (framePath.contains("/")) {
                        try {
                            foregroundFileName = framePath.substring(framePath.lastIndexOf("/") + 1);
                            backgroundFileName = backgroundPath.substring(backgroundPath.lastIndexOf("/") + 1);
                            if (!foregroundFile.exists() && !backgroundFile.exists()) {
                                // Presets use the predefined folder; every other pip frame type
                                // uses one fixed pip folder.
                                if (photo.getFrameType().equalsIgnoreCase("Presets")) {
                                    foregroundUrl = "https://storage.googleapis.com/sample-bucket/predefined_effects/" + foregroundFileName;
                                    backgroundUrl = "https://storage.googleapis.com/sample-bucket/predefined_effects/" + backgroundFileName;
                                } else {
                                    foregroundUrl = "https://storage.googleapis.com/demo-bucket/pip/" + foregroundFileName;
                                    backgroundUrl = "https://storage.googleapis.com/demo-bucket/pip/" + backgroundFileName;
                                }
                                if (NetworkChecker.isNetworkAvailable(c)) {
                                    downloadFrame();
                                } else
                                    Toast.makeText(c, "No Internet", Toast.LENGTH_SHORT).show();
                            } else {
                                launchSelectionActivity();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        launchSelectionActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "echo":
            case "Echo":
            case "PhotoClub":
            case "Background Changer":
                try {
                    // Single-file mode: framePath takes the photo's background path and is the
                    // only file checked.
                    layoutMode = 1;
                    framePosition = photo.getFramePosition();
                    framePath = photo.getBackgroundPath();
                    frameType = photo.getFrameType();
                    effectType = photo.getEffectType();
                    galleryImageCount = photo.getGalleryImageCount();
                    backgroundColor = photo.getBackgroundColor();
                    galleryBackground = photo.getGalleryBackground();

                    // A Background Changer with a nonzero color or a gallery image launches
                    // without touching files. Every other type here goes through the path and
                    // download checks.
                    if (!(photo.getEffectType().equalsIgnoreCase("Background Changer") && (backgroundColor != 0 || galleryBackground != null))) {
                        if (framePath.contains("/"))
                            foregroundFile = new File(framePath);

                        foregroundRootPath = photo.getBackgroundRootPath();

                        File foregroundRootPathFile = new File(foregroundRootPath);
                        if (!foregroundRootPathFile.exists())
                            foregroundRootPathFile.mkdirs();

                        if (framePath.contains("/")) {
                            try {
                                foregroundFileName = framePath.substring(framePath.lastIndexOf("/") + 1);
                                // The first matching word wins in the order listed, so
                                // "neon_wall_3.jpg" resolves to neon, because "neon" is tested
                                // before "wall". Presets always use the predefined folder.
                                if (!foregroundFile.exists()) {
                                    // the download folder is picked from a category word in the file name
                                    if (photo.getFrameType().equalsIgnoreCase("Presets"))
                                        foregroundUrl = "https://storage.googleapis.com/sample-bucket/predefined_effects/" + foregroundFileName;
                                    else if (foregroundFileName.contains("nature"))
                                        foregroundUrl = "https://storage.googleapis.com/sample-bucket/backgrounds/nature/" + foregroundFileName;
                                    else if (foregroundFileName.contains("spring"))
                                        foregroundUrl = "https://storage.googleapis.com/sample-bucket/backgrounds/spring/" + foregroundFileName;
                                    else if (foregroundFileName.contains("wonders"))
                                        foregroundUrl = "https://storage.googleapis.com/sample-bucket/backgrounds/wonders/" + foregroundFileName;
                                    else if (foregroundFileName.contains("zoo"))
                                        foregroundUrl = "https://storage.googleapis.com/sample-bucket/backgrounds/zoo/" + foregroundFileName;
                                    else if (foregroundFileName.contains("abstract"))
                                        foregroundUrl = "https://storage.googleapis.com/sample-bucket/backgrounds/abstract/" + foregroundFileName;
                                    else if (foregroundFileName.contains("buildings"))
                                        foregroundUrl = "https://storage.googleapis.com/sample-bucket/backgrounds/buildings/" + foregroundFileName;
                                    else if (foregroundFileName.contains("glitter"))
                                        foregroundUrl = "https://storage.googleapis.com/sample-bucket/backgrounds/glitter/" + foregroundFileName;
                                    else if (foregroundFileName.contains("holi"))
                                        foregroundUrl = "https://storage.googleapis.com/sample-bucket/backgrounds/holi/" + foregroundFileName;
                                    else if (foregroundFileName.contains("love"))
                                        foregroundUrl = "https://storage.googleapis.com/sample-bucket/backgrounds/love/" + foregroundFileName;
                                    else if (foregroundFileName.contains("moto"))
                                        foregroundUrl = "https://storage.googleapis.com/sample-bucket/backgrounds/moto/" + foregroundFileName;
                                    else if (foregroundFileName.contains("birthday"))
                                        foregroundUrl = "https://storage.googleapis.com/sample-bucket/backgrounds/birthday/" + foregroundFileName;
                                    else if (foregroundFileName.contains("christmas"))
                                        foregroundUrl = "https://storage.googleapis.com/sample-bucket/backgrounds/christmas/" + foregroundFileName;
                                    else if (foregroundFileName.contains("flowers"))
                                        foregroundUrl = "https://storage.googleapis.com/sample-bucket/backgrounds/flowers/" + foregroundFileName;
                                    else if (foregroundFileName.contains("galaxy"))
                                        foregroundUrl = "https://storage.googleapis.com/sample-bucket/backgrounds/galaxy/" + foregroundFileName;
                                    else if (foregroundFileName.contains("neon"))
                                        foregroundUrl = "https://storage.googleapis.com/sample-bucket/backgrounds/neon/" + foregroundFileName;
                                    else if (foregroundFileName.contains("wall"))
                                        foregroundUrl = "https://storage.googleapis.com/sample-bucket/backgrounds/walls/" + foregroundFileName;

                                    // The same network gate as the other types: either a download
                                    // or only a toast.
                                    if (NetworkChecker.isNetworkAvailable(c)) {
                                        downloadFrame();
                                    } else
                                        Toast.makeText(c, "No Internet", Toast.LENGTH_SHORT).show();
                                } else {
                                    launchSelectionActivity();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else
                            launchSelectionActivity();
                    } else
                        launchSelectionActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "Collage":
                try {
                    // Collage never downloads and leaves layoutMode unchanged. It copies its
                    // settings and launches.
                    framePosition = photo.getFramePosition();
                    galleryImageCount = photo.getGalleryImageCount();
                    effectType = photo.getEffectType();
                    margin = photo.getMargin();
                    cornerRadius = photo.getCornerRadius();
                    galleryBackground = photo.getGalleryBackground();
                    colorPosition = photo.getColorPosition();
                    blurProgress = photo.getBlurProgress();
                    backgroundColor = photo.getBackgroundColor();
                    bgPosition = photo.getBgPosition();

                    launchSelectionActivity();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case "Blending":
                // Defaults to one file and is raised to 2 below when the photo has a non-empty
                // foreground path.
                layoutMode = 1;
                frameType = photo.getFrameType();
                effectType = photo.getEffectType();
                placement = photo.getPlacement();

                try {
                    // A non-empty foreground path means a foreground/background pair. Otherwise
                    // the background path alone is used, stored in framePath.
                    if (photo.getForegroundPath() != null && photo.getForegroundPath().length() > 0) {
                        layoutMode = 2;
                        framePath = photo.getForegroundPath();
                        foregroundRootPath = photo.getForegroundRootPath();

                        File foregroundRootPathFile = new File(foregroundRootPath);
                        if (!foregroundRootPathFile.exists())
                            foregroundRootPathFile.mkdirs();

                        foregroundFile = new File(framePath);

                        backgroundPath = photo.getBackgroundPath();
                        backgroundRootPath = photo.getBackgroundRootPath();

                        File backgroundRootPathFile = new File(backgroundRootPath);
                        if (!backgroundRootPathFile.exists())
                            backgroundRootPathFile.mkdirs();

                        backgroundFile = new File(backgroundPath);
                    } else {
                        framePath = photo.getBackgroundPath();
                        foregroundRootPath = photo.getBackgroundRootPath();

                        File foregroundRootPathFile = new File(foregroundRootPath);
                        if (!foregroundRootPathFile.exists())
                            foregroundRootPathFile.mkdirs();

                        foregroundFile = new File(framePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Blending always builds URLs in the predefined folder, whatever frameType is. In
                // one-file mode only that file's existence is checked.
                if (layoutMode == 1) {
                    if (!foregroundFile.exists()) {
                        try {
                            foregroundFileName = framePath.substring(framePath.lastIndexOf("/") + 1);
                            foregroundUrl = "https://storage.googleapis.com/sample-bucket/predefined_effects/" + foregroundFileName;
                            if (NetworkChecker.isNetworkAvailable(c)) {
                                downloadFrame();
                            } else
                                Toast.makeText(c, "No Internet", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        launchSelectionActivity();
                } else if (layoutMode == 2) {
                    // Like the other two-file types, Blending downloads only when both files are
                    // missing.
                    if (!foregroundFile.exists() && !backgroundFile.exists()) {
                        try {
                            foregroundFileName = framePath.substring(framePath.lastIndexOf("/") + 1);
                            foregroundUrl = "https://storage.googleapis.com/sample-bucket/predefined_effects/" + foregroundFileName;
                            backgroundFileName = backgroundPath.substring(backgroundPath.lastIndexOf("/") + 1);
                            backgroundUrl = "https://storage.googleapis.com/sample-bucket/predefined_effects/" + backgroundFileName;
                            if (NetworkChecker.isNetworkAvailable(c)) {
                                downloadFrame();
                            } else
                                Toast.makeText(c, "No Internet", Toast.LENGTH_SHORT).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else
                        launchSelectionActivity();
                }
                break;
        }
    }
}
