/*
 * Opens a preset frame in the photo picker, downloading its images first when they aren't already
 * in the download directory. All the work starts in the constructor: it builds the progress HUD
 * and the result dialog, derives file names from the last segment of each URL, and then either
 * calls openPhotoSelection with the cached paths or starts a FrameDownloadTask that reads this
 * object's fields. incrementViews and decodeSampled are static helpers called by
 * FrameDownloadTask, and openPhotoSelection turns the preset's category into the UserData and
 * Intent extras passed to PhotoSelectionActivity.
 */
package app.background;

import app.listeners.LogFailureListener;

import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.DocumentReference;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.google.firebase.firestore.FirebaseFirestore;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import tasks.TaskRunner;
import app.ads.util.NetworkChecker;
import androidx.core.content.ContextCompat;
import app.dialog.LoadingDialog;

public final class FrameDownloader {
    public final Context context;
    public final Dialog dialog;
    /**
     * Directory path used both by the cache check here and by FrameDownloadTask when it saves and
     * deletes the image files.
     */
    public final String downloadDir;
    /**
     * Shown before a download starts; FrameDownloadTask dismisses it on completion or
     * cancellation.
     */
    public final LoadingDialog progressHud;
    /**
     * Assigned only at the end of the constructor; incrementViews reads it when a download
     * succeeds.
     */
    public final FirebaseFirestore firestore;

    /**
     * If reading the preset throws, for example on a null background URL, the exception is only
     * logged and nothing is opened or downloaded, though firestore is still assigned.
     */
    public FrameDownloader(Context mContext, PresetData preset, String downloadDir) {
        context = mContext;
        this.downloadDir = downloadDir;
        LoadingDialog loadingDialog = new LoadingDialog(mContext);
        loadingDialog.setSpinStyle();
        loadingDialog.windowColor = ContextCompat.getColor(mContext, R.color.White);
        loadingDialog.dimAmount = 0.5f;
        loadingDialog.cornerRadius = 2.0f;
        loadingDialog.applySettings();
        loadingDialog.setLabel(mContext.getResources().getColor(R.color.grey_600), "Downloading Frame...");
        loadingDialog.animationSpeed = 2;
        progressHud = loadingDialog;
        dialog = new Dialog(mContext, R.style.MaterialDialogSheet);
        dialog.requestWindowFeature(1); // (int) Window.FEATURE_NO_TITLE
        dialog.setCancelable(true);
        // The back button can dismiss the result dialog, but a touch outside it can't.
        dialog.setCanceledOnTouchOutside(false);
        File backgroundFile;
        File foregroundFile;
        String foregroundFileName = null;
        String backgroundFileName;
        try {
            if (preset.getForeground() != null && preset.getForeground().length() > 0) {
                String foregroundFileName2 = preset.getForeground();
                // The name is the text after the last slash, e.g. a/b/fg.png gives fg.png; with no
                // slash, -1 + 1 = 0 keeps the whole string.
                foregroundFileName = foregroundFileName2.substring(foregroundFileName2.lastIndexOf("/") + 1);
                foregroundFile = new File(downloadDir, foregroundFileName);
            } else {
                foregroundFile = null;
            }

            String backgroundFileName2 = preset.getBackground();
            backgroundFileName = backgroundFileName2.substring(backgroundFileName2.lastIndexOf("/") + 1);
            backgroundFile = new File(downloadDir, backgroundFileName);
            // This branch is taken when no foreground is set or when both files already exist; a
            // foreground whose two files aren't both present goes to the download in the else
            // branch.
            if (foregroundFile == null || foregroundFile.exists() && backgroundFile.exists()) {

                // Both files are cached, so the picker opens right away with both paths.
                if (foregroundFile != null && foregroundFile.exists() && backgroundFile.exists()) {
                    openPhotoSelection(preset, backgroundFile.getAbsolutePath(), foregroundFile.getAbsolutePath(),
                            downloadDir);
                } else if (foregroundFile != null || backgroundFile.exists()) {
                    openPhotoSelection(preset, backgroundFile.getAbsolutePath(), "",
                            downloadDir);
                } else {
                    // Reached only with no foreground and no cached background, so retryCount
                    // below stays 1.
                    if (!NetworkChecker.isNetworkAvailable(mContext)) {
                        Toast.makeText(mContext, "No Internet", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // One image to fetch, or two when a foreground is set
                            int retryCount = 1;
                            if (foregroundFileName != null && foregroundFileName.length() > 0) {
                                retryCount = 2;
                            }

                            // The HUD is shown before the task starts, so the task's dismiss in
                            // onPostExecute or onCancelled has something to hide.
                            if (!progressHud.isShowing()) {
                                progressHud.show(); // download Dialog
                            }
                            TaskRunner.execute(new FrameDownloadTask(this, retryCount, preset, backgroundFileName, foregroundFileName));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                // A foreground is set but at least one file is missing; both images are fetched
                // again even if one is cached, unless the foreground name came out empty, which
                // gives one pass.
                if (!NetworkChecker.isNetworkAvailable(mContext)) {
                    Toast.makeText(mContext, "No Internet", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // One image to fetch, or two when a foreground is set
                        int retryCount = 1;
                        if (foregroundFileName != null && foregroundFileName.length() > 0) {
                            retryCount = 2;
                        }

                        if (!progressHud.isShowing()) {
                            progressHud.show(); // download dialog
                        }
                        TaskRunner.execute(new FrameDownloadTask(this, retryCount, preset, backgroundFileName, foregroundFileName));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        firestore = FirebaseFirestore.getInstance();
    }


    /**
     * Adds 1 to the preset's views counter. Request failures go to LogFailureListener, and exceptions
     * while building the request are only logged.
     */
    public static void incrementViews(FrameDownloader downloader, PresetData preset) {
        try {
            // The document id is the preset's type in the presets collection, and
            // FieldValue.increment adds 1 on the server, so concurrent downloads don't overwrite
            // each other's counts.
            DocumentReference docRef = downloader.firestore.collection("presets").document(preset.getType());
            docRef.update("views", FieldValue.increment(1L))
                    .addOnSuccessListener(new UserCountListener(docRef))
                    .addOnFailureListener(new LogFailureListener());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Decodes at inSampleSize 2^sampleSize, e.g. 1 gives 2 (half width and height) and 2 gives 4.
     * On OutOfMemoryError it rewinds the stream and recurses with sampleSize + 1, halving the
     * dimensions again. Returns null if the data can't be decoded, another exception occurs or the
     * rewind fails.
     */
    public static Bitmap decodeSampled(InputStream inputStream, int sampleSize) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inSampleSize = (int) Math.pow(2, sampleSize);
        Bitmap bitmap = null;
        // The wrapper adds mark/reset support, and a mark limit of Integer.MAX_VALUE lets the
        // buffer keep every byte read so reset can return to the start. On recursion the stream is
        // already markable, so it is re-marked at the start rather than wrapped again.
        InputStream in = inputStream.markSupported() ? inputStream : new BufferedInputStream(inputStream);
        in.mark(Integer.MAX_VALUE);

        try {
            bitmap = BitmapFactory.decodeStream(in, null, opt);
        } catch (OutOfMemoryError ex) {
            try {
                in.reset();
                bitmap = decodeSampled(in, sampleSize + 1);
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Categories are compared case-insensitively; any exception, such as from a null category, is
     * only logged and no activity starts.
     */
    public final void openPhotoSelection(PresetData preset, String backgroundFilePath, String foregroundFilePath,
                                    String downloadDir) {
        Context mContext = context;
        try {
            UserData userData = new UserData();
            // foreground_background sets both paths as given, even an empty foreground path.
            if (preset.getCategory().equalsIgnoreCase("foreground_background")) {
                userData.setForegroundPath(foregroundFilePath);
                userData.setBackgroundPath(backgroundFilePath);
                userData.setForegroundRootPath(downloadDir);
                userData.setBackgroundRootPath(downloadDir);
                if (preset.getSaturation() != null && preset.getSaturation().length() > 0) {
                    userData.setSaturation(preset.getSaturation());
                }
            } else if (preset.getCategory().equalsIgnoreCase("Background Changer") ||
                    preset.getCategory().equalsIgnoreCase("Blending") ||
                    preset.getCategory().equalsIgnoreCase("Echo")) {
                // An empty foreground path, as passed for a background-only preset, leaves the
                // foreground unset.
                if (foregroundFilePath != null && foregroundFilePath.length() > 0) {
                    userData.setForegroundPath(foregroundFilePath);
                    userData.setForegroundRootPath(downloadDir);
                }

                userData.setBackgroundPath(backgroundFilePath);
                userData.setBackgroundRootPath(downloadDir);
                if (preset.getCategory().equalsIgnoreCase("Blending")) { // Placement Param For Blend Category
                    userData.setPlacement(preset.getPlacement());
                }
            } else if (preset.getCategory().equalsIgnoreCase("pip")) {
                // pip maps the foreground file to the mask and the background file to the frame,
                // with a fixed blur progress of 5.
                userData.setPipMaskPath(foregroundFilePath);
                userData.setPipFramePath(backgroundFilePath);
                userData.setPipMaskRootPath(downloadDir);
                userData.setPipFrameRootPath(downloadDir);
                userData.setLayoutParams(preset.getLayoutParams());
                userData.setFrameWidth(preset.getWidth());
                userData.setBlurProgress(5);
            }


            // Set for every category; a category matched by none of the branches above gets only
            // these fields.
            userData.setEffectType(preset.getCategory());
            userData.setFrameType("Presets");
            userData.setWidth(preset.getWidth());
            userData.setHeight(preset.getHeight());
            Bundle bundle = new Bundle();
            Intent intent = new Intent(mContext, PhotoSelectionActivity.class); // extras below tell
            // PhotoSelectionActivity which category
            // started it
            intent.putExtra("user_upload", true);
            // foreground_background and unmatched categories get only user_upload, with no source
            // flag.
            if (preset.getCategory().equalsIgnoreCase("Background Changer")) {
                intent.putExtra("from_main", false);
                intent.putExtra("bg_changer", true);
            } else if (preset.getCategory().equalsIgnoreCase("pip")) {
                intent.putExtra("from_pip", true);
            } else if (preset.getCategory().equalsIgnoreCase("Echo")) {
                intent.putExtra("from_trending_echo", true);
            } else if (preset.getCategory().equalsIgnoreCase("Blending")) {
                intent.putExtra("from_blending", true);
            }

            bundle.putParcelable("user_data", userData);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
