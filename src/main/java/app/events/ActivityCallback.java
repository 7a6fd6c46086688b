/*
 * Routes callbacks from several screens through one class. Each entry point casts target to the
 * activity it serves, so an instance must be built with the matching activity or the cast throws
 * ClassCastException. apply uses kind to choose its work: kind 2 prepares a FramesActivity (frame
 * folders and lists, filter adapter) and returns the decoded, rotated photo as a Bitmap, while any
 * other kind tells a PhotoCollageEditActivity its image was saved. onBlendFailed, onGranted and
 * onAdClosed ignore kind and act on a BlendingActivity, a PhotoSelectionActivity and a
 * SplashActivity. Most of the work writes straight into public fields of the host activity.
 */
package app.events;

import android.view.View;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.widget.Toast;

import app.config.ConfigHolder;
import app.filters.FilterAdapter;
import app.filters.FilterItem;
import app.models.FrameItem;
import io.reactivex.rxjava3.functions.Function;
import app.gl.ImageFilters;
import app.imaging.BitmapUtils;
import app.background.BackgroundAssets;
import app.background.MediaUtils;
import app.permission.PermissionHelper;
import app.photos.GallerySelectionManager;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.SplashActivity;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.config.PictureSelectionConfig;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;

import java.io.File;
import java.util.HashMap;

public final class ActivityCallback
        implements Function, AdsManager.AdCloseCallback, PermissionHelper.GrantedCallback {
    /**
     * Read only by apply: 2 selects the frames setup, and every other value selects the collage
     * save path.
     */
    public final int kind;
    /**
     * Host activity, held as Object and cast at each use; its runtime type must match the method
     * that is called.
     */
    public final Object target;

    /**
     * Reports a failed blend with a short toast, then hides the host's loading overlay. Any
     * exception is printed and swallowed, so if the toast throws, the overlay stays visible.
     */
    public final void onBlendFailed() {
        BlendingActivity host = (BlendingActivity) target;
        int unusedDefault = BlendingActivity.MODE_DEFAULT;
        // getClass() throws NullPointerException here if target is null, before the try block is
        // entered.
        host.getClass();
        try {
            Toast.makeText(host.getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
            host.loadingFrameLayout.setVisibility(View.GONE);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    @Override
    public final Object apply(Object arg) {
        // Only kind 2 has its own case; 0, 1, 3 or any other value falls to default.
        switch (kind) {
            default: {
                // The argument must be a Uri or null for the cast to pass. onImageSaved runs
                // without it, and the empty string is the value apply returns.
                PhotoCollageEditActivity host = (PhotoCollageEditActivity) target;
                Uri incomingUri = (Uri) arg;
                int unusedDefault = PhotoCollageEditActivity.DEFAULT_INDEX;
                host.onImageSaved();
                return "";
            }
            case 2: {
                FramesActivity host = (FramesActivity) target;
                String incomingPath = (String) arg;
                // Three setups: seasonal or built-in frames when the user did not upload their
                // own, otherwise paths copied from userData.
                if (!host.isUserUpload) {
                    if (host.seasonalData != null) {
                        // Seasonal frames come from the downloaded data, so the built-in category setup is skipped
                        try {
                            // Each seasonal folder gets three hidden subfolders, .background,
                            // .foreground and .icons, under the same storage root; mkdirs also
                            // creates any missing parents.
                            host.selectedFile = MediaUtils.getStoragePath(host.getApplicationContext()) + "/Background Changer of Photos/.Seasonal Frames/" + host.folderName + "/.background";
                            File backDir = new File(host.selectedFile);
                            if (!backDir.exists()) {
                                backDir.mkdirs();
                            }
                            host.selectedUri = MediaUtils.getStoragePath(host.getApplicationContext()) + "/Background Changer of Photos/.Seasonal Frames/" + host.folderName + "/.foreground";
                            File foreDir = new File(host.selectedUri);
                            if (!foreDir.exists()) {
                                foreDir.mkdirs();
                            }
                            host.backImageFolderDirPath = MediaUtils.getStoragePath(host.getApplicationContext()) + "/Background Changer of Photos/.Seasonal Frames/" + host.folderName + "/.icons";
                            File iconDir = new File(host.backImageFolderDirPath);
                            if (!iconDir.exists()) {
                                iconDir.mkdirs();
                            }
                            // New maps on every call keep entries from an earlier folder from
                            // lingering. Both are keyed by the seasonal icon entry: one maps it to
                            // the background entry, the other to the foreground entry.
                            host.downloadUrlMap = new HashMap<>();
                            host.localPathMap = new HashMap<>();
                            // loadErasedPaths fills erasedPathsList, whose size sets how many
                            // items are built. Index i of that list pairs with index i of the
                            // seasonal icon, background and foreground lists.
                            host.loadErasedPaths();
                            host.frameItems.clear();
                            // If an index runs past a seasonal list, the item has already been
                            // added to frameItems when the lookup throws, so it stays without map
                            // entries. The inner catch lets the loop go on with the remaining
                            // items.
                            for (int index = 0; index < host.erasedPathsList.size(); index++) {
                                try {
                                    String iconPath = host.erasedPathsList.get(index);
                                    FrameItem frameItem = new FrameItem();
                                    frameItem.source = iconPath;
                                    // Entries that are still https URLs get the Download label;
                                    // local paths are added with no label.
                                    if (iconPath.contains("https:")) {
                                        frameItem.label = "Download";
                                    }
                                    host.frameItems.add(frameItem);
                                    host.downloadUrlMap.put(host.seasonalData.getIconsList().get(index), host.seasonalData.getBackgroundList().get(index));
                                    host.localPathMap.put(host.seasonalData.getIconsList().get(index), host.seasonalData.getForegroundList().get(index));
                                } catch (Exception itemError) {
                                    itemError.printStackTrace();
                                }
                            }
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                    } else {
                        // currentIndex picks one of six built-in categories. For any other value
                        // the fields keep what they held before, and the load calls below still
                        // run.
                        switch (host.currentIndex) {
                            case 1:
                                host.selectedName = "Love";
                                host.frameThumbUrls = BackgroundAssets.loveIconUrls;
                                host.frameUrls = BackgroundAssets.loveBgUrls;
                                host.frameTitles = BackgroundAssets.loveFgUrls;
                                // The chained assignment gives selectedFile and folderPath the
                                // same background path. The next line does the same for
                                // selectedUri and overlayFolderDirPath.
                                host.selectedFile = host.folderPath = MediaUtils.getStoragePath(host.getApplicationContext()) + "/Background Changer of Photos/LoveFrames/.LoveBackground";
                                host.selectedUri = host.overlayFolderDirPath = MediaUtils.getStoragePath(host.getApplicationContext()) + "/Background Changer of Photos/LoveFrames/.LoveForeground";
                                host.backImageFolderDirPath = MediaUtils.getStoragePath(host.getApplicationContext()) + "/Background Changer of Photos/LoveFrames/.LoveIcons";
                                // Resource id arrays for the bundled frames of the same category
                                // are set alongside the URL arrays.
                                host.backgroundResIds = BackgroundAssets.loveBgs;
                                host.foregroundResIds = BackgroundAssets.loveFgs;
                                host.builtInResIds = BackgroundAssets.loveIcons;
                                break;
                            case 2:
                                host.selectedName = "Christmas";
                                host.frameThumbUrls = BackgroundAssets.christmasIconUrls;
                                host.frameUrls = BackgroundAssets.christmasBgUrls;
                                host.frameTitles = BackgroundAssets.christmasFgUrls;
                                host.selectedFile = host.folderPath = MediaUtils.getStoragePath(host.getApplicationContext()) + "/Background Changer of Photos/ChristmasFrames/.ChristmasBackground";
                                host.selectedUri = host.overlayFolderDirPath = MediaUtils.getStoragePath(host.getApplicationContext()) + "/Background Changer of Photos/ChristmasFrames/.ChristmasForeground";
                                host.backImageFolderDirPath = MediaUtils.getStoragePath(host.getApplicationContext()) + "/Background Changer of Photos/ChristmasFrames/.ChristmasIcons";
                                host.backgroundResIds = BackgroundAssets.christmasBgs;
                                host.foregroundResIds = BackgroundAssets.christmasFgs;
                                host.builtInResIds = BackgroundAssets.christmasIcons;
                                break;
                            case 3:
                                host.selectedName = "Magazine";
                                host.frameThumbUrls = BackgroundAssets.magazineIconUrls;
                                host.frameUrls = BackgroundAssets.magazineBgUrls;
                                host.frameTitles = BackgroundAssets.magazineFgUrls;
                                host.selectedFile = host.folderPath = MediaUtils.getStoragePath(host.getApplicationContext()) + "/Background Changer of Photos/MagazineFrames/.MagazineBackground";
                                host.selectedUri = host.overlayFolderDirPath = MediaUtils.getStoragePath(host.getApplicationContext()) + "/Background Changer of Photos/MagazineFrames/.MagazineForeground";
                                host.backImageFolderDirPath = MediaUtils.getStoragePath(host.getApplicationContext()) + "/Background Changer of Photos/MagazineFrames/.MagazineIcons";
                                host.backgroundResIds = BackgroundAssets.magazineBgs;
                                host.foregroundResIds = BackgroundAssets.magazineFgs;
                                host.builtInResIds = BackgroundAssets.magazineIcons;
                                break;
                            case 4:
                                host.selectedName = "Wedding";
                                host.frameThumbUrls = BackgroundAssets.weddingIconUrls;
                                host.frameUrls = BackgroundAssets.weddingBgUrls;
                                host.frameTitles = BackgroundAssets.weddingFgUrls;
                                host.selectedFile = host.folderPath = MediaUtils.getStoragePath(host.getApplicationContext()) + "/Background Changer of Photos/WeddingFrames/.WeddingBackground";
                                host.selectedUri = host.overlayFolderDirPath = MediaUtils.getStoragePath(host.getApplicationContext()) + "/Background Changer of Photos/WeddingFrames/.WeddingForeground";
                                host.backImageFolderDirPath = MediaUtils.getStoragePath(host.getApplicationContext()) + "/Background Changer of Photos/WeddingFrames/.WeddingIcons";
                                host.backgroundResIds = BackgroundAssets.weddingBgs;
                                host.foregroundResIds = BackgroundAssets.weddingFgs;
                                host.builtInResIds = BackgroundAssets.weddingIcons;
                                break;
                            case 5:
                                host.selectedName = "Birthday";
                                host.frameThumbUrls = BackgroundAssets.birthdayIconUrls;
                                host.frameUrls = BackgroundAssets.birthdayBgUrls;
                                host.frameTitles = BackgroundAssets.birthdayFgUrls;
                                host.selectedFile = host.folderPath = MediaUtils.getStoragePath(host.getApplicationContext()) + "/Background Changer of Photos/BirthdayFrames/.BirthdayBackground";
                                host.selectedUri = host.overlayFolderDirPath = MediaUtils.getStoragePath(host.getApplicationContext()) + "/Background Changer of Photos/BirthdayFrames/.BirthdayForeground";
                                host.backImageFolderDirPath = MediaUtils.getStoragePath(host.getApplicationContext()) + "/Background Changer of Photos/BirthdayFrames/.BirthdayIcons";
                                host.backgroundResIds = BackgroundAssets.birthdayBgs;
                                host.foregroundResIds = BackgroundAssets.birthdayFgs;
                                host.builtInResIds = BackgroundAssets.birthdayIcons;
                                break;
                            case 6:
                                host.selectedName = "Hoarding";
                                host.frameThumbUrls = BackgroundAssets.hoardingIconUrls;
                                host.frameUrls = BackgroundAssets.hoardingBgUrls;
                                host.frameTitles = BackgroundAssets.hoardingFgUrls;
                                host.selectedFile = host.folderPath = MediaUtils.getStoragePath(host.getApplicationContext()) + "/Background Changer of Photos/HoardingFrames/.HoardingBackground";
                                host.selectedUri = host.overlayFolderDirPath = MediaUtils.getStoragePath(host.getApplicationContext()) + "/Background Changer of Photos/HoardingFrames/.HoardingForeground";
                                host.backImageFolderDirPath = MediaUtils.getStoragePath(host.getApplicationContext()) + "/Background Changer of Photos/HoardingFrames/.HoardingIcons";
                                host.backgroundResIds = BackgroundAssets.hoardingBgs;
                                host.foregroundResIds = BackgroundAssets.hoardingFgs;
                                host.builtInResIds = BackgroundAssets.hoardingIcons;
                                break;
                        }
                        // Runs only after the switch has set the folder fields for the chosen
                        // category.
                        host.loadStickerPaths();
                        host.loadOverlayPaths();
                        host.loadBackgroundPaths();
                        host.clearFrameLists();
                    }
                } else {
                    // A user upload takes its frame type, root paths, layer paths and effect type
                    // from userData, then hides the frames container. If userData is null the
                    // first getter throws; the catch prints the error and every later field keeps
                    // its old value.
                    try {
                        host.selectedName = host.userData.getFrameType();
                        host.selectedFile = host.userData.getBackgroundRootPath();
                        host.selectedUri = host.userData.getForegroundRootPath();
                        host.foregroundPath = host.userData.getForegroundPath();
                        host.backgroundPath = host.userData.getBackgroundPath();
                        host.lastPath = host.userData.getEffectType();
                        host.framesContainer.setVisibility(View.GONE);
                    } catch (Exception error) {
                        error.printStackTrace();
                    }
                }
                // Every branch reaches here. The filter adapter is rebuilt with the host's
                // listener and gets 21 entries in order: Normal, then Filter1 to Filter20.
                host.backgroundMaker = new FilterAdapter(host.contextRef.get());
                host.backgroundMaker.listener = host.callbackRef.get();
                host.backgroundMaker.addFilter(new FilterItem(ImageFilters.FilterType.Normal, R.drawable.normal_filter));
                host.backgroundMaker.addFilter(new FilterItem(ImageFilters.FilterType.Filter1, R.drawable.filter1));
                host.backgroundMaker.addFilter(new FilterItem(ImageFilters.FilterType.Filter2, R.drawable.filter2));
                host.backgroundMaker.addFilter(new FilterItem(ImageFilters.FilterType.Filter3, R.drawable.filter3));
                host.backgroundMaker.addFilter(new FilterItem(ImageFilters.FilterType.Filter4, R.drawable.filter4));
                host.backgroundMaker.addFilter(new FilterItem(ImageFilters.FilterType.Filter5, R.drawable.filter5));
                host.backgroundMaker.addFilter(new FilterItem(ImageFilters.FilterType.Filter6, R.drawable.filter6));
                host.backgroundMaker.addFilter(new FilterItem(ImageFilters.FilterType.Filter7, R.drawable.filter7));
                host.backgroundMaker.addFilter(new FilterItem(ImageFilters.FilterType.Filter8, R.drawable.filter8));
                host.backgroundMaker.addFilter(new FilterItem(ImageFilters.FilterType.Filter9, R.drawable.filter9));
                host.backgroundMaker.addFilter(new FilterItem(ImageFilters.FilterType.Filter10, R.drawable.filter10));
                host.backgroundMaker.addFilter(new FilterItem(ImageFilters.FilterType.Filter11, R.drawable.filter11));
                host.backgroundMaker.addFilter(new FilterItem(ImageFilters.FilterType.Filter12, R.drawable.filter12));
                host.backgroundMaker.addFilter(new FilterItem(ImageFilters.FilterType.Filter13, R.drawable.filter13));
                host.backgroundMaker.addFilter(new FilterItem(ImageFilters.FilterType.Filter14, R.drawable.filter14));
                host.backgroundMaker.addFilter(new FilterItem(ImageFilters.FilterType.Filter15, R.drawable.filter15));
                host.backgroundMaker.addFilter(new FilterItem(ImageFilters.FilterType.Filter16, R.drawable.filter16));
                host.backgroundMaker.addFilter(new FilterItem(ImageFilters.FilterType.Filter17, R.drawable.filter17));
                host.backgroundMaker.addFilter(new FilterItem(ImageFilters.FilterType.Filter18, R.drawable.filter18));
                host.backgroundMaker.addFilter(new FilterItem(ImageFilters.FilterType.Filter19, R.drawable.filter19));
                host.backgroundMaker.addFilter(new FilterItem(ImageFilters.FilterType.Filter20, R.drawable.filter20));
                // Stays null if both decode attempts run out of memory. Any other exception from
                // decodeUri propagates out of apply.
                Bitmap baseBitmap = null;
                // On out-of-memory, retry once with a smaller decode size, then restore the default
                try {
                    baseBitmap = BitmapUtils.decodeUri(host.getApplicationContext(), host.imgUri);
                } catch (OutOfMemoryError first) {
                    first.printStackTrace();
                    // MAX_DIMENSION is a static shared by all decodes, so the smaller 400 limit
                    // also applies to anything else decoded before it is reset.
                    BitmapUtils.MAX_DIMENSION = 400;
                    try {
                        baseBitmap = BitmapUtils.decodeUri(host.getApplicationContext(), host.imgUri);
                    } catch (OutOfMemoryError second) {
                        BitmapUtils.MAX_DIMENSION = 800;
                        second.printStackTrace();
                    }
                }
                // Resets the limit on every path, including after a successful first or second
                // attempt.
                BitmapUtils.MAX_DIMENSION = 800;
                if (baseBitmap != null) {
                    // Only quarter turns are applied; a rotation of 0 or any other value returns
                    // the bitmap as decoded.
                    int rotation = BitmapUtils.getRotation(host.getApplicationContext(), host.imgUri);
                    if (rotation == 270 || rotation == 180 || rotation == 90) {
                        Matrix rotationMatrix = new Matrix();
                        rotationMatrix.setRotate(rotation);
                        try {
                            // Filtering is on for the rotated copy. For a 90-degree turn, an
                            // 800x600 bitmap comes back as 600x800.
                            return Bitmap.createBitmap(baseBitmap, 0, 0, baseBitmap.getWidth(), baseBitmap.getHeight(), rotationMatrix, true);
                        } catch (OutOfMemoryError first) {
                            first.printStackTrace();
                            try {
                                // Scaling by half after the rotation cuts the pixel count to a
                                // quarter, so the 800x600 example becomes 300x400. If this also
                                // runs out of memory, control falls through and the unrotated
                                // bitmap is returned.
                                rotationMatrix.postScale(0.5f, 0.5f);
                                return Bitmap.createBitmap(baseBitmap, 0, 0, baseBitmap.getWidth(), baseBitmap.getHeight(), rotationMatrix, true);
                            } catch (OutOfMemoryError second) {
                                second.printStackTrace();
                            }
                        } catch (Exception error) {
                            error.printStackTrace();
                        }
                    }
                }
                // Returns the unrotated bitmap when no rotation applies or both rotated copies
                // failed, and null when decoding failed twice.
                return baseBitmap;
            }
        }
    }

    /**
     * Creates the config singleton if it does not exist yet, makes it the picker's image engine and
     * builds the gallery manager. If anything throws, selectionManager is left unassigned.
     */
    @Override
    public final void onGranted() {
        PhotoSelectionActivity host = (PhotoSelectionActivity) target;
        int unusedValue = PhotoSelectionActivity.DEFAULT_VALUE;
        // Throws NullPointerException if target is null; this call sits outside the try block.
        host.getClass();
        try {
            // Double-checked creation: the outer test skips locking once the instance exists, and
            // the inner test stops two threads that both saw null from each creating one.
            if (ConfigHolder.instance == null) {
                synchronized (ConfigHolder.class) {
                    if (ConfigHolder.instance == null) {
                        ConfigHolder.instance = new ConfigHolder();
                    }
                }
            }
            // A static field, so after any grant has run, every picker reads this engine.
            PictureSelectionConfig.imageEngine = ConfigHolder.instance;
            // Arguments are passed by position, so their order must match the
            // GallerySelectionManager constructor. Each value is read from the host at the moment
            // permission is granted.
            host.selectionManager = new GallerySelectionManager(host, host.galleryLayout, host.hListView, host.loadingDialog, host.albumPosition, host.listPosition, host.gridPosition, host.fromMain, host.fromPip, host.collage, host.hListPosition, host.selectedList, host.bottomLayout, host.fromEcho, host.fromPhotoClub, host.currentIndex, host.position, host.deletePosition, host.userUpload, host.userData, host.bgChanger, host.fromBlending, host.fromTrendingEcho, host.fromSeasonal);
        } catch (Exception error) {
            error.printStackTrace();
        }
    }

    /**
     * Binds one host and one mode. Both fields are final, so serving another host needs a new
     * instance.
     */
    public ActivityCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onAdClosed() {
        // Hands off to the splash screen's launcher once the ad is dismissed.
        SplashActivity host = (SplashActivity) target;
        int unusedDefault = SplashActivity.DEFAULT_VALUE;
        host.openLauncher();
    }
}
