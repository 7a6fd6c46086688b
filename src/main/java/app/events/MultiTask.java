/*
 * Runs one of five jobs chosen by kind against the captured target, which each branch casts to the
 * type that job needs, so a kind paired with the wrong target throws ClassCastException. Kind 2
 * decodes an image from a URI and rotates it by the angle from BitmapUtils.getRotation. Kind 3
 * downloads one overlay image and saves it as a PNG. Kind 4 downloads three images for the
 * selected frame into three folders. Kind 5 fetches and parses seasonal frame text, and any other
 * kind refreshes a collage. No branch reads the input passed to apply, and out-of-memory errors
 * while decoding or rotating are caught and tried once more by another route.
 */
package app.events;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.TrafficStats;

import app.background.MediaScanner;
import app.background.MediaUtils;
import app.imaging.BitmapUtils;
import app.ads.util.NetworkChecker;

import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.FiltersActivity;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;

import http.HttpClient;
import io.reactivex.rxjava3.functions.Function;
import app.models.FrameItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one of several jobs chosen by kind. apply() switches on kind.
 */
public final class MultiTask implements Function {
    public final int kind; // which branch to run
    public final Object target; // captured receiver/instance used by current branch

    @Override
    public final Object apply(Object input) {
        // Kinds 2 to 5 select a job; every other value, including 0, 1 and negatives, runs the
        // default branch.
        switch (kind) {
            case 2: {
                Echo echo = (Echo) target;
                Bitmap create = null;
                try {
                    try {
                        create = BitmapUtils.decodeUri(echo.getApplicationContext(), echo.imageUri);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        // retry with a smaller decode size
                        BitmapUtils.MAX_DIMENSION = 400;
                        try {
                            create = BitmapUtils.decodeUri(echo.getApplicationContext(), echo.imageUri);
                        } catch (OutOfMemoryError e2) {
                            BitmapUtils.MAX_DIMENSION = 800;
                            e2.printStackTrace();
                        }
                    }
                    // Every path that reaches here sets MAX_DIMENSION back to 800 whether the
                    // first decode worked or not; it is a static field, so a lowered 400 would
                    // otherwise stay visible to any later reader.
                    BitmapUtils.MAX_DIMENSION = 800;
                    // Null here means both decode attempts failed or decodeUri itself gave null,
                    // and null is what the caller receives.
                    if (create == null) {
                        return create;
                    }
                    // Rotation is in degrees; only 90, 180 and 270 produce a rotated copy, and any
                    // other value such as 0 returns the decoded bitmap as it is.
                    int rotation = BitmapUtils.getRotation(echo.getApplicationContext(), echo.imageUri);
                    if (rotation != 270 && rotation != 180 && rotation != 90) {
                        return create;
                    }
                    Matrix matrix = new Matrix();
                    matrix.setRotate(rotation);
                    try {
                        // A full-size copy is built through the matrix with filtering on; for 90
                        // or 270 an 800x600 input comes out 600x800.
                        return Bitmap.createBitmap(create, 0, 0, create.getWidth(), create.getHeight(), matrix, true);
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                        try {
                            // The retry rotates the whole bitmap scaled to half as wide and half
                            // as tall, e.g. an 800x600 bitmap comes out at a quarter of the pixels.
                            matrix.postScale(0.5f, 0.5f);
                            return Bitmap.createBitmap(create, 0, 0, create.getWidth(), create.getHeight(), matrix, true);
                        } catch (OutOfMemoryError e2) {
                            e2.printStackTrace();
                            // If even the half-size copy runs out of memory, the unrotated
                            // original is returned.
                            return create;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return create;
                }
            }
            case 3: {
                FiltersActivity filtersActivity = (FiltersActivity) target;
                Bitmap bitmap = null;
                InputStream inputStream = null;
                try {
                    // The URL is read from downloadableOverlays at downloadIndex at run time; an
                    // out-of-range index or a malformed URL is caught below and null is returned.
                    URL url = new URL(filtersActivity.downloadableOverlays.get(filtersActivity.downloadIndex));
                    HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                    httpURLConnection.setDoInput(true);
                    httpURLConnection.connect();
                    inputStream = httpURLConnection.getInputStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } catch (OutOfMemoryError e) {
                        // The first stream is partly consumed, so it is closed and the image is
                        // fetched again through a new stream for the sampled decode.
                        inputStream.close();
                        inputStream = url.openStream();
                        bitmap = filtersActivity.decodeSampled(inputStream, 1);
                        e.printStackTrace();
                    }
                    String path = url.getPath();
                    File file = null;
                    // 47 is '/': keep the file name of the URL path
                    String substring = path != null ? path.substring(path.lastIndexOf(47)) : null;
                    // Example: path /overlays/sun.png gives /sun.png, slash included, and File
                    // joins it under overlayDirectory as sun.png. A path with no slash makes
                    // lastIndexOf return -1 and substring throw, which the catch absorbs after the
                    // bitmap is already decoded.
                    if (substring != null) {
                        file = new File(filtersActivity.overlayDirectory, substring);
                    }
                    // Opening the output throws if the folder does not exist; the catch then logs
                    // it and the bitmap is still returned, unsaved.
                    FileOutputStream fileOutputStream = file != null ? new FileOutputStream(file) : null;
                    if (bitmap != null && fileOutputStream != null) {
                        // PNG is lossless, so the quality argument of 100 has no effect on the
                        // output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    }
                    if (file != null) {
                        // The scanner is built from the context in contextRef and the saved file's
                        // absolute path; no reference to it is kept.
                        new MediaScanner(filtersActivity.contextRef.get(), file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closes whichever stream is current, which is the reopened one after an
                    // out-of-memory retry.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The bitmap is returned even when saving failed, and is null when the download or
                // decode did.
                return bitmap;
            }
            case 4: {
                FramesActivity framesActivity = (FramesActivity) target;
                InputStream inputStream = null;
                // failed gathers the outcome of all three rounds: one throwing round makes it true
                // while the remaining rounds still run.
                boolean failed = false;
                // three downloads per frame, each stored in its own folder
                for (int i = 0; i < 3; i++) {
                    // Each round has its own try, so a missing map entry, which makes new URL
                    // throw, or an I/O error only marks this round failed.
                    try {
                        Bitmap bitmap = null;
                        // The URL depends on i: 0 looks up downloadUrlMap by the selected frame's
                        // source, 1 uses the source itself, and 2 looks up localPathMap.
                        URL url = i == 0 ? new URL(framesActivity.downloadUrlMap.get(((FrameItem) framesActivity.frameItems.get(framesActivity.selectedPosition)).source.toString())) : i == 1 ? new URL(((FrameItem) framesActivity.frameItems.get(framesActivity.selectedPosition)).source.toString()) : new URL(framesActivity.localPathMap.get(((FrameItem) framesActivity.frameItems.get(framesActivity.selectedPosition)).source.toString()));
                        HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
                        httpURLConnection.setDoInput(true);
                        httpURLConnection.connect();
                        inputStream = httpURLConnection.getInputStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(inputStream);
                        } catch (OutOfMemoryError e) {
                            // As in the overlay job, the partly read stream is replaced before the
                            // sampled decode.
                            inputStream.close();
                            inputStream = url.openStream();
                            bitmap = framesActivity.decodeSampled(inputStream, 1);
                            e.printStackTrace();
                        }
                        String path = url.getPath();
                        File file = null;
                        String substring = path != null ? path.substring(path.lastIndexOf(47)) : null;
                        if (substring != null) {
                            // Each round writes into its own folder and records the File on the
                            // activity: round 0 in tempFile, 1 in savedFile, 2 in cacheFile. These
                            // fields are set before the output is opened, so they hold the target
                            // path even if writing then fails.
                            if (i == 0) {
                                file = new File(framesActivity.selectedFile, substring);
                                framesActivity.tempFile = file;
                            } else if (i == 1) {
                                file = new File(framesActivity.backImageFolderDirPath, substring);
                                framesActivity.savedFile = file;
                            } else {
                                file = new File(framesActivity.selectedUri, substring);
                                framesActivity.cacheFile = file;
                            }
                        }
                        FileOutputStream fileOutputStream = null;
                        if (file != null) {
                            fileOutputStream = new FileOutputStream(file);
                        }
                        if (bitmap != null && fileOutputStream != null) {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        }
                        if (fileOutputStream != null) {
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }
                        if (file != null) {
                            new MediaScanner(framesActivity.getApplicationContext(), file.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        failed = true;
                    } finally {
                        // The stream is closed at the end of every round, whether it succeeded or
                        // not.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Returned as a Boolean: true when at least one of the three rounds threw, false
                // when all finished, even if a bitmap decoded to null and no image data was
                // written.
                return failed;
            }
            case 5: {
                Launcher launcher = (Launcher) target;
                try {
                    // cachePath and cacheFile are set before any network work, so they are filled
                    // in even when the fetch or parse fails.
                    launcher.cachePath = MediaUtils.getStoragePath(launcher.getApplicationContext()) + "/Background Changer of Photos/.Seasonal Frames/seasonal.txt";
                    launcher.cacheFile = new File(launcher.cachePath);
                    // Tags socket traffic from this thread with its thread id, cast to int, for
                    // TrafficStats accounting.
                    TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());
                    // The text is fetched before the network check; if fetchText throws, the outer
                    // catch logs it and dataLoadFailed is left unchanged.
                    String text = HttpClient.fetchText("https://storage.example/seasonal/seasonal.txt");
                    // dataLoadFailed is set when no network is reported or when parsing throws; a
                    // null text while the network is up leaves it unchanged.
                    if (NetworkChecker.isNetworkAvailable(launcher.getApplicationContext())) {
                        if (text != null) {
                            try {
                                launcher.parseFramesData(text);
                            } catch (Exception e) {
                                e.printStackTrace();
                                launcher.dataLoadFailed = true;
                            }
                        }
                    } else {
                        launcher.dataLoadFailed = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An empty string is returned whatever the outcome; the result of this job is seen
                // only through the launcher's fields.
                return "";
            }
            default: {
                // The target must be a PhotoCollageEditActivity here; the job only asks it to
                // refresh its collage.
                PhotoCollageEditActivity activity = (PhotoCollageEditActivity) target;
                activity.refreshCollage();
                return "";
            }
        }
    }

    /**
     * The arguments come as target then kind, the reverse of the field order, and the pair must
     * match as apply expects.
     */
    public MultiTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
