/*
 * Serves as one callback object for several unrelated interfaces. Each method casts the stored
 * target to the type it expects and uses kind as a mode, an index or a value to pass on. A
 * permission grant opens the online frames screen. An ad close opens a tapped album image. A
 * loaded native ad is forwarded to AdsManager together with kind. apply either prepares
 * MainActivity's background folders and decoded photo or saves EraseActivity's result as a PNG in
 * the cache. Nothing is shared between calls beyond the two final fields set in the constructor.
 */
package app.ads.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;

import com.google.android.gms.ads.nativead.NativeAd;
import com.velradex.backgroundchanger.eraser.activities.EraseActivity;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.activities.OnlineFramesActivity;
import com.velradex.backgroundchanger.eraser.activities.OthersActivity;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;


import app.background.MediaUtils;
import io.reactivex.rxjava3.functions.Function;
import app.imaging.BitmapUtils;
import app.permission.PermissionHelper;
import app.photos.GallerySelectionManager;
import runnables.DelayedRunnable2;

public final class MultiCallback implements NativeAd.OnNativeAdLoadedListener, AdsManager.AdCloseCallback, Function, PermissionHelper.GrantedCallback {
    /**
     * In apply, 3 selects the PNG save and any other value selects the photo load; other methods
     * read it as a list position or pass it to addNativeAd.
     */
    public final int kind;
    /**
     * Each method casts this to its own expected type, so an instance handed to the wrong
     * interface throws ClassCastException.
     */
    public final Object target;

    /**
     * Expects an OthersActivity target and opens OnlineFramesActivity with the integer extra
     * current set to 3.
     */
    @Override
    public void onGranted() {
        int defaultInt = OthersActivity.DEFAULT_INT;
        Context activity = (OthersActivity) target;
        Intent intent = new Intent(activity.getApplicationContext(), OnlineFramesActivity.class);
        intent.putExtra("current", 3);
        activity.startActivity(intent);
    }

    /**
     * Expects an album adapter target and opens MainActivity with the chosen image's URI string
     * under img_uri. An out-of-range position, or any other failure, is printed and no screen
     * opens.
     */
    @Override
    public void onAdClosed() {
        GallerySelectionManager.AlbumImageAdapter adapter = (GallerySelectionManager.AlbumImageAdapter) target;
        // Here kind is the index into manager.albumImageUris of the tapped image.
        int position = kind;
        GallerySelectionManager manager = adapter.manager;
        try {
            Intent intent = new Intent(manager.activity, MainActivity.class);
            intent.putExtra("img_uri", manager.albumImageUris.get(position).toString());
            manager.activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does all of its work through side effects on the target activity, except in the save case,
     * which returns its result as a Pair.
     */
    @Override
    public Object apply(Object obj) {
        switch (kind) {
            // Java matches case 3 first whatever the order of the labels, so every other kind
            // lands here.
            default:
                MainActivity activity = (MainActivity) target;
                String imageFilePath = (String) obj;
                String imageUriString = activity.imageUri.toString();
                try {
                    // Background folders are set up only when the photo is not a user upload. Each
                    // path is the storage root plus a dot-prefixed folder under Background Changer
                    // of Photos.
                    if (!activity.userUpload) {
                        try {
                            activity.naturePath = MediaUtils.getStoragePath(activity.getApplicationContext()) + "/Background Changer of Photos/.Nature";
                            activity.springPath = MediaUtils.getStoragePath(activity.getApplicationContext()) + "/Background Changer of Photos/.Spring";
                            activity.wonderPath = MediaUtils.getStoragePath(activity.getApplicationContext()) + "/Background Changer of Photos/.Wonder";
                            activity.zooPath = MediaUtils.getStoragePath(activity.getApplicationContext()) + "/Background Changer of Photos/.Zoo";
                            activity.abstractPath = MediaUtils.getStoragePath(activity.getApplicationContext()) + "/Background Changer of Photos/.Abstract";
                            activity.buildingPath = MediaUtils.getStoragePath(activity.getApplicationContext()) + "/Background Changer of Photos/.Building";
                            activity.glitterPath = MediaUtils.getStoragePath(activity.getApplicationContext()) + "/Background Changer of Photos/.Glitter";
                            activity.holiPath = MediaUtils.getStoragePath(activity.getApplicationContext()) + "/Background Changer of Photos/.Holi";
                            activity.lovePath = MediaUtils.getStoragePath(activity.getApplicationContext()) + "/Background Changer of Photos/.Love";
                            activity.motoPath = MediaUtils.getStoragePath(activity.getApplicationContext()) + "/Background Changer of Photos/.Moto";
                            activity.birthdayPath = MediaUtils.getStoragePath(activity.getApplicationContext()) + "/Background Changer of Photos/.Birthday";
                            activity.christmasPath = MediaUtils.getStoragePath(activity.getApplicationContext()) + "/Background Changer of Photos/.Christmas";
                            activity.flowerPath = MediaUtils.getStoragePath(activity.getApplicationContext()) + "/Background Changer of Photos/.Flower";
                            activity.galaxyPath = MediaUtils.getStoragePath(activity.getApplicationContext()) + "/Background Changer of Photos/.Galaxy";
                            activity.neonPath = MediaUtils.getStoragePath(activity.getApplicationContext()) + "/Background Changer of Photos/.Neon";
                            activity.wallPath = MediaUtils.getStoragePath(activity.getApplicationContext()) + "/Background Changer of Photos/.Wall";
                            // Nature is the background folder selected at first.
                            activity.bgFolderPath = activity.naturePath;
                            // mkdirs also creates missing parent folders; its boolean result is
                            // not checked.
                            activity.natureFolder = new File(activity.naturePath);
                            if (!activity.natureFolder.exists()) {
                                activity.natureFolder.mkdirs();
                            }
                            activity.springFolder = new File(activity.springPath);
                            if (!activity.springFolder.exists()) {
                                activity.springFolder.mkdirs();
                            }
                            activity.wonderFolder = new File(activity.wonderPath);
                            if (!activity.wonderFolder.exists()) {
                                activity.wonderFolder.mkdirs();
                            }
                            activity.zooFolder = new File(activity.zooPath);
                            if (!activity.zooFolder.exists()) {
                                activity.zooFolder.mkdirs();
                            }
                            activity.abstractFolder = new File(activity.abstractPath);
                            if (!activity.abstractFolder.exists()) {
                                activity.abstractFolder.mkdirs();
                            }
                            activity.buildingFolder = new File(activity.buildingPath);
                            if (!activity.buildingFolder.exists()) {
                                activity.buildingFolder.mkdirs();
                            }
                            activity.glitterFolder = new File(activity.glitterPath);
                            if (!activity.glitterFolder.exists()) {
                                activity.glitterFolder.mkdirs();
                            }
                            activity.holiFolder = new File(activity.holiPath);
                            if (!activity.holiFolder.exists()) {
                                activity.holiFolder.mkdirs();
                            }
                            activity.loveFolder = new File(activity.lovePath);
                            if (!activity.loveFolder.exists()) {
                                activity.loveFolder.mkdirs();
                            }
                            activity.motoFolder = new File(activity.motoPath);
                            if (!activity.motoFolder.exists()) {
                                activity.motoFolder.mkdirs();
                            }
                            activity.birthdayFolder = new File(activity.birthdayPath);
                            if (!activity.birthdayFolder.exists()) {
                                activity.birthdayFolder.mkdirs();
                            }
                            activity.christmasFolder = new File(activity.christmasPath);
                            if (!activity.christmasFolder.exists()) {
                                activity.christmasFolder.mkdirs();
                            }
                            activity.flowerFolder = new File(activity.flowerPath);
                            if (!activity.flowerFolder.exists()) {
                                activity.flowerFolder.mkdirs();
                            }
                            activity.galaxyFolder = new File(activity.galaxyPath);
                            if (!activity.galaxyFolder.exists()) {
                                activity.galaxyFolder.mkdirs();
                            }
                            activity.neonFolder = new File(activity.neonPath);
                            if (!activity.neonFolder.exists()) {
                                activity.neonFolder.mkdirs();
                            }
                            activity.wallFolder = new File(activity.wallPath);
                            if (!activity.wallFolder.exists()) {
                                activity.wallFolder.mkdirs();
                            }
                            // All folders are created before any load call, and files for every
                            // category are loaded before any category's defaults.
                            activity.loadNatureFiles();
                            activity.loadSpringFiles();
                            activity.loadWonderFiles();
                            activity.loadZooFiles();
                            activity.loadAbstractFiles();
                            activity.loadBuildingFiles();
                            activity.loadGlitterFiles();
                            activity.loadHoliFiles();
                            activity.loadLoveFiles();
                            activity.loadLoveFiles();
                            activity.loadMotoFiles();
                            activity.loadBirthdayFiles();
                            activity.loadChristmasFiles();
                            activity.loadFlowerFiles();
                            activity.loadGalaxyFiles();
                            activity.loadNeonFiles();
                            activity.loadWallFiles();
                            activity.loadNatureDefaults();
                            activity.loadSpringDefaults();
                            activity.loadWonderDefaults();
                            activity.loadZooDefaults();
                            activity.loadAbstractDefaults();
                            activity.loadBuildingDefaults();
                            activity.loadGlitterDefaults();
                            activity.loadHoliDefaults();
                            activity.loadLoveDefaults();
                            activity.loadMotoDefaults();
                            activity.loadBirthdayDefaults();
                            activity.loadChristmasDefaults();
                            activity.loadFlowerDefaults();
                            activity.loadGalaxyDefaults();
                            activity.loadNeonDefaults();
                            activity.loadWallDefaults();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // MAX_DIMENSION is a static cap read by decodeUri. It is lowered to 400
                        // for this decode and set back to 800 afterwards, so other decodes see 800
                        // again.
                        BitmapUtils.MAX_DIMENSION = 400;
                        activity.pendingBitmap = BitmapUtils.decodeUri(activity.getApplicationContext(), Uri.parse(imageUriString));
                    } catch (OutOfMemoryError e2) {
                        e2.printStackTrace();
                        // The retry repeats the same decode. If that also fails, pendingBitmap
                        // keeps whatever value it held before.
                        try {
                            BitmapUtils.MAX_DIMENSION = 400;
                            activity.pendingBitmap = BitmapUtils.decodeUri(activity.getApplicationContext(), Uri.parse(imageUriString));
                        } catch (OutOfMemoryError e3) {
                            BitmapUtils.MAX_DIMENSION = 800;
                            e3.printStackTrace();
                        }
                    }
                    BitmapUtils.MAX_DIMENSION = 800;
                    // Without a bitmap, neither rotation nor the UI follow-up happens.
                    if (activity.pendingBitmap != null) {
                        int rotate = BitmapUtils.getRotation(activity.getApplicationContext(), Uri.parse(imageUriString));
                        // Only quarter turns rotate; 0 or any other value leaves the bitmap as
                        // decoded.
                        if (rotate == 270 || rotate == 180 || rotate == 90) {
                            Matrix matrix = new Matrix();
                            matrix.setRotate(rotate);
                            try {
                                // Filtering is on, so the rotated pixels are smoothed rather than
                                // copied nearest-neighbour.
                                activity.pendingBitmap = Bitmap.createBitmap(activity.pendingBitmap, 0, 0, activity.pendingBitmap.getWidth(), activity.pendingBitmap.getHeight(), matrix, true);
                            } catch (OutOfMemoryError e4) {
                                e4.printStackTrace();
                                try {
                                    // The fallback rotates the whole source at half size,
                                    // e.g. a 400x300 bitmap yields a rotated 200x150 bitmap.
                                    // If this also fails, the unrotated bitmap stays.
                                    matrix.postScale(0.5f, 0.5f);
                                    activity.pendingBitmap = Bitmap.createBitmap(activity.pendingBitmap, 0, 0, activity.pendingBitmap.getWidth(), activity.pendingBitmap.getHeight(), matrix, true);
                                } catch (OutOfMemoryError e5) {
                                    e5.printStackTrace();
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                        // runOnUiThread runs the follow-up at once if already on the UI thread and
                        // queues it otherwise.
                        activity.runOnUiThread(new DelayedRunnable2(activity, 4));
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
                // RxJava 3 rejects null results, so the empty string serves as a non-null return.
                return "";
            // Saves the erased result as a PNG; for PNG the quality value 100 is ignored because
            // the format is lossless.
            case 3:
                EraseActivity activity2 = (EraseActivity) target;
                String outputImagePath = (String) obj;
                Bitmap pending = EraseActivity.pendingBitmap;
                Pair createSaveErrorPair;
                try {
                    // createTempFile puts a generated part between prefix and suffix, so each call
                    // writes a new file in the cache directory.
                    File outFile = File.createTempFile("cutout_tmp", "png", activity2.getApplicationContext().getCacheDir());
                    // The stream is closed even if compress throws; an IOException from writing or
                    // closing ends in the catch below.
                    try (FileOutputStream fos = new FileOutputStream(outFile)) {
                        activity2.resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        createSaveErrorPair = new Pair(outFile, null);
                    }
                } catch (IOException e6) {
                    // Callers tell the outcome by which side of the Pair is set: the file on
                    // success, the exception on failure.
                    createSaveErrorPair = new Pair(null, e6);
                }
                return createSaveErrorPair;
        }
    }

    /**
     * Expects an image-load task target and dismisses its activity's loading dialog only if one
     * exists and is showing.
     */
    public void cancelPending() {
        EchoActivity activity = ((EchoActivity.ImageLoadTask) target).activity;
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
    }

    /**
     * Expects an AdsManager target and hands it the loaded ad with kind; an exception from that
     * call is printed, not rethrown.
     */
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        AdsManager adsHolder = (AdsManager) target;
        int unifiedKind = kind;
        try {
            adsHolder.addNativeAd(nativeAd, unifiedKind);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * The target's type must match the interface through which this instance will be called.
     */
    public MultiCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
