/*
 * Runs a photo picker: it lists albums, shows the chosen album's images and keeps a capped list of
 * picked Uris. The constructor stores flags and views, parses preselected Uri strings and starts
 * an Rx step on the io scheduler whose result reaches an observer on the main thread.
 * loadAlbumImages fills albumImageUris for selectedAlbumIndex, and updateEmptyView switches
 * between the grid and the empty text. On confirm, DoneClickListener either starts
 * PhotoCollageEditActivity or runs ProcessingTask. That task's loaders write static MediaUtils Uri
 * and bitmap fields in slot order and change the global BitmapUtils.MAX_DIMENSION, which
 * recycleBitmaps and every decode share.
 */
package app.photos;

import app.config.ConfigHolder;

import io.reactivex.rxjava3.core.Observable;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.background.MediaUtils;
import app.imaging.BitmapUtils;
import app.dorveto.ActionRunner;
import app.listeners.TaskAdapter;
import app.photo.PhotoTaskHandler;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;
import com.velradex.backgroundchanger.eraser.config.PictureSelectionConfig;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import io.reactivex.rxjava3.schedulers.Schedulers;

import app.dialog.LoadingDialog;

import app.async.BackgroundTask;

/**
 * The inner adapters, listener and task read and write this instance's fields directly through
 * GallerySelectionManager.this, so they all share one selection, one set of flags and one set of
 * views.
 */
public final class GallerySelectionManager {
    /**
     * Read by index selectedAlbumIndex in loadAlbumImages and updateEmptyView; an index outside
     * this list throws inside their try blocks and is only logged.
     */
    public final ArrayList<AlbumInfo> albums = new ArrayList<>();
    public final int galleryLimit;
    public final int frameCount;
    public int spanCount;
    /**
     * Upper bound enforced by SelectedImageAdapter.addImage when a Uri is added.
     */
    public int maxSelectionCount;
    public final ArrayList<Uri> preselectedUris;
    /**
     * Holds the constructor's subscription; disposing this composite also disposes the observer
     * added to it.
     */
    public CompositeDisposable resultSubject;
    public PhotoSelectionActivity activity;
    public final LinearLayout rootLayout;
    public final boolean allowMultiple;
    public final UserData userData;
    public final boolean hasUserData;
    public final boolean isCameraEnabled;
    public final boolean isCollageMode;
    public final boolean isEditMode;
    public final boolean isPhotoCollage;
    public final boolean isSingleSelect;
    public final boolean showHeader;
    public final Parcelable albumState;
    public final Parcelable gridState;
    public final boolean allowDuplicates;
    public final Parcelable listState;
    public final boolean showFrames;
    /**
     * Null unless assigned; when set, AlbumImageAdapter applies this one params object to every
     * grid cell it binds.
     */
    public LinearLayout.LayoutParams itemLayoutParams;
    public int selectedAlbumIndex;
    /**
     * Null until loadAlbumImages runs; updateEmptyView treats null the same as an empty list.
     */
    public ArrayList<Uri> albumImageUris;
    public final TextView noImagesText;
    public final int requestCode;
    public AlbumListAdapter albumAdapter;
    public final LoadingDialog dataLoader;
    public final RecyclerView recyclerList;
    public AlbumImageAdapter imageAdapter;
    /**
     * Owns the picked Uris. It stays null until assigned, and getSelectedUriStrings,
     * DoneClickListener and every slot loader dereference it.
     */
    public SelectedImageAdapter selectedAdapter;
    public final RecyclerView selectedList;
    public final RecyclerView horizontalList;
    public final ImageView bdpreview;
    public final CardView mainCard;
    public final HashSet<String> seenPaths;

    /**
     * uriStrings must be non-null and hold only Strings, because each element is cast and passed
     * to Uri.parse outside any try block; a null list or a non-String element makes the
     * constructor throw.
     */
    public GallerySelectionManager(
            PhotoSelectionActivity activity,
            LinearLayout rootLayout,
            RecyclerView recyclerView,
            LoadingDialog loadingDialog,
            int selectedAlbumIndex,
            Parcelable listState,
            Parcelable gridState,
            boolean allowDuplicates,
            boolean showHeader,
            boolean isPhotoCollage,
            Parcelable albumState,
            ArrayList uriStrings,
            LinearLayout doneLayout,
            boolean showFrames,
            boolean isCollageMode,
            int frameCount,
            int requestCode,
            int galleryLimit,
            boolean hasUserData,
            UserData userData,
            boolean isEditMode,
            boolean isCameraEnabled,
            boolean allowMultiple,
            boolean isSingleSelect) {
        this.preselectedUris = new ArrayList<>();
        this.resultSubject = new CompositeDisposable();
        this.maxSelectionCount = 8;
        this.allowMultiple = allowMultiple;
        this.galleryLimit = galleryLimit;
        this.isEditMode = isEditMode;
        this.isCollageMode = isCollageMode;
        this.isCameraEnabled = isCameraEnabled;
        this.userData = userData;
        this.hasUserData = hasUserData;
        this.isPhotoCollage = isPhotoCollage;
        this.isSingleSelect = isSingleSelect;
        // Example: collage mode with userData reporting 6 gives a cap of 6; collage mode without
        // user data gives 4; a photo collage without user data keeps the default 8.
        if (isCollageMode) {
            this.maxSelectionCount = hasUserData ? userData.getGalleryImageCount() : 4;
        } else if (isPhotoCollage && hasUserData) {
            this.maxSelectionCount = userData.getGalleryImageCount();
        }
        this.frameCount = frameCount;
        this.allowDuplicates = allowDuplicates;
        this.showFrames = showFrames;
        this.showHeader = showHeader;
        this.requestCode = requestCode;
        this.rootLayout = rootLayout;
        this.activity = activity;
        // recyclerList, selectedList, noImagesText and mainCard come from rootLayout,
        // horizontalList from the recyclerView argument and bdpreview from doneLayout;
        // findViewById returns null for an id absent from that view tree.
        this.recyclerList = rootLayout.findViewById(R.id.listViewImage);
        this.selectedList = rootLayout.findViewById(R.id.gridGallery);
        this.selectedAlbumIndex = selectedAlbumIndex;
        this.listState = listState;
        this.gridState = gridState;
        this.albumState = albumState;
        this.noImagesText = rootLayout.findViewById(R.id.textview_no_gallery_image);
        this.dataLoader = loadingDialog;
        this.horizontalList = recyclerView.findViewById(R.id.hListView1);
        this.bdpreview = doneLayout.findViewById(R.id.imageDone1);
        this.mainCard = rootLayout.findViewById(R.id.main);
        this.seenPaths = new HashSet<>();
        Iterator iterator = uriStrings.iterator();
        while (iterator.hasNext()) {
            String string = (String) iterator.next();
            this.preselectedUris.add(Uri.parse(string));
        }
        // The map step runs on an io thread and its result is delivered on the main thread to
        // NoPhotosObserver; registering the observer in resultSubject lets a later dispose stop
        // that delivery.
        Observable observable = Observable.just("").map(new TaskAdapter(this, 4))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        NoPhotosObserver observer = new NoPhotosObserver(this);
        observable.subscribe(observer);
        this.resultSubject.add(observer);
    }

    /**
     * Decodes selected Uri 6 into MediaUtils.thumbBitmap by the same steps as the other slot
     * loaders. With fewer than seven selections get(6) throws IndexOutOfBoundsException, which the
     * Exception catch logs, leaving both MediaUtils fields as they were.
     */
    public static void loadSlot6Bitmap(GallerySelectionManager gallerySelectionManager) {
        try {
            // The Uri is stored before decoding, so previewUri is set even when both decode
            // attempts run out of memory.
            MediaUtils.previewUri = gallerySelectionManager.selectedAdapter.selectedUris.get(6);
            MediaUtils.thumbBitmap = BitmapUtils.decodeUri(gallerySelectionManager.activity, MediaUtils.previewUri);
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            // retry once with a smaller decode size
            BitmapUtils.MAX_DIMENSION = 256;
            try {
                MediaUtils.thumbBitmap = BitmapUtils.decodeUri(gallerySelectionManager.activity, MediaUtils.previewUri);
            } catch (OutOfMemoryError outOfMemoryError2) {
                outOfMemoryError2.printStackTrace();
                // Puts the limit back to 512 before posting to the UI thread, so a failed retry
                // does not leave later decodes at 256.
                BitmapUtils.MAX_DIMENSION = 512;
                // Posted only when both decode attempts ran out of memory; thumbBitmap then keeps
                // whatever value it held before this call.
                gallerySelectionManager.activity.runOnUiThread(new ActionRunner(gallerySelectionManager, 10));
            }
            // Runs whether the retry succeeded or not, so the 256 limit applies to this single
            // retry only.
            BitmapUtils.MAX_DIMENSION = 512;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (MediaUtils.thumbBitmap != null) {
            int rotation = BitmapUtils.getRotation(gallerySelectionManager.activity, MediaUtils.previewUri);
            // Only quarter turns are corrected; 0 or any other value returned leaves the bitmap as
            // decoded. Example: an 800x600 bitmap with rotation 90 becomes 600x800.
            if (rotation == 270 || rotation == 180 || rotation == 90) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                try {
                    // The rotated result replaces the field; the filter flag smooths the
                    // resampling.
                    MediaUtils.thumbBitmap = Bitmap.createBitmap(MediaUtils.thumbBitmap, 0, 0, MediaUtils.thumbBitmap.getWidth(), MediaUtils.thumbBitmap.getHeight(), matrix, true);
                    return;
                } catch (OutOfMemoryError outOfMemoryError3) {
                    outOfMemoryError3.printStackTrace();
                    try {
                        // The second attempt scales the whole bitmap to half its width and
                        // height while rotating. A 1000x800 bitmap yields a 500x400 image
                        // before rotation.
                        matrix.postScale(0.5f, 0.5f);
                        MediaUtils.thumbBitmap = Bitmap.createBitmap(MediaUtils.thumbBitmap, 0, 0, MediaUtils.thumbBitmap.getWidth(), MediaUtils.thumbBitmap.getHeight(), matrix, true);
                        return;
                    } catch (OutOfMemoryError outOfMemoryError4) {
                        outOfMemoryError4.printStackTrace();
                        // When even the half-size rotation fails, the field keeps the unrotated
                        // decode.
                        return;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Same steps as loadSlot6Bitmap for selected Uri 7, writing MediaUtils.tempUri and
     * MediaUtils.overlayBitmap. It needs at least eight selections and, like slots 4 to 6, never
     * raises MAX_DIMENSION in collage mode.
     */
    public static void loadSlot7Bitmap(GallerySelectionManager gallerySelectionManager) {
        try {
            MediaUtils.tempUri = gallerySelectionManager.selectedAdapter.selectedUris.get(7);
            MediaUtils.overlayBitmap = BitmapUtils.decodeUri(gallerySelectionManager.activity, MediaUtils.tempUri);
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            BitmapUtils.MAX_DIMENSION = 256;
            try {
                MediaUtils.overlayBitmap = BitmapUtils.decodeUri(gallerySelectionManager.activity, MediaUtils.tempUri);
            } catch (OutOfMemoryError outOfMemoryError2) {
                outOfMemoryError2.printStackTrace();
                BitmapUtils.MAX_DIMENSION = 512;
                gallerySelectionManager.activity.runOnUiThread(new ActionRunner(gallerySelectionManager, 10));
            }
            BitmapUtils.MAX_DIMENSION = 512;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (MediaUtils.overlayBitmap != null) {
            int rotation = BitmapUtils.getRotation(gallerySelectionManager.activity, MediaUtils.tempUri);
            if (rotation == 270 || rotation == 180 || rotation == 90) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                try {
                    MediaUtils.overlayBitmap = Bitmap.createBitmap(MediaUtils.overlayBitmap, 0, 0, MediaUtils.overlayBitmap.getWidth(), MediaUtils.overlayBitmap.getHeight(), matrix, true);
                    return;
                } catch (OutOfMemoryError outOfMemoryError3) {
                    outOfMemoryError3.printStackTrace();
                    try {
                        // Example: an 800x600 bitmap rotated by 90 with this extra half scale
                        // yields 300x400.
                        matrix.postScale(0.5f, 0.5f);
                        MediaUtils.overlayBitmap = Bitmap.createBitmap(MediaUtils.overlayBitmap, 0, 0, MediaUtils.overlayBitmap.getWidth(), MediaUtils.overlayBitmap.getHeight(), matrix, true);
                        return;
                    } catch (OutOfMemoryError outOfMemoryError4) {
                        outOfMemoryError4.printStackTrace();
                        return;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Releases the eight MediaUtils bitmaps that the slot loaders fill and nulls each field. The
     * isRecycled checks let it run twice in a row without recycling a bitmap again. Nulling
     * matters because each loader assigns its field only when a decode returns, so without it a
     * bitmap from an earlier run would stay in place when a new decode fails.
     */
    public static void recycleBitmaps(GallerySelectionManager gallerySelectionManager) {
        try {
            if (MediaUtils.originalBitmap != null && !MediaUtils.originalBitmap.isRecycled()) {
                MediaUtils.originalBitmap.recycle();
                MediaUtils.originalBitmap = null;
            }
            if (MediaUtils.maskBitmap != null && !MediaUtils.maskBitmap.isRecycled()) {
                MediaUtils.maskBitmap.recycle();
                MediaUtils.maskBitmap = null;
            }
            if (MediaUtils.resultBitmap != null && !MediaUtils.resultBitmap.isRecycled()) {
                MediaUtils.resultBitmap.recycle();
                MediaUtils.resultBitmap = null;
            }
            if (MediaUtils.backgroundBitmap != null && !MediaUtils.backgroundBitmap.isRecycled()) {
                MediaUtils.backgroundBitmap.recycle();
                MediaUtils.backgroundBitmap = null;
            }
            if (MediaUtils.foregroundBitmap != null && !MediaUtils.foregroundBitmap.isRecycled()) {
                MediaUtils.foregroundBitmap.recycle();
                MediaUtils.foregroundBitmap = null;
            }
            if (MediaUtils.previewBitmap != null && !MediaUtils.previewBitmap.isRecycled()) {
                MediaUtils.previewBitmap.recycle();
                MediaUtils.previewBitmap = null;
            }
            if (MediaUtils.thumbBitmap != null && !MediaUtils.thumbBitmap.isRecycled()) {
                MediaUtils.thumbBitmap.recycle();
                MediaUtils.thumbBitmap = null;
            }
            if (MediaUtils.overlayBitmap != null && !MediaUtils.overlayBitmap.isRecycled()) {
                MediaUtils.overlayBitmap.recycle();
                MediaUtils.overlayBitmap = null;
            }
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Decodes selected Uri 0 into MediaUtils.originalBitmap, recording it in MediaUtils.cameraUri.
     * Unlike slots 4 to 7, the rotation branches fall through instead of returning, so the
     * collage-mode step at the end runs however rotation ended, including after an out-of-memory
     * failure.
     */
    public static void loadSlot0Bitmap(GallerySelectionManager gallerySelectionManager) {
        try {
            MediaUtils.cameraUri = gallerySelectionManager.selectedAdapter.selectedUris.get(0);
            MediaUtils.originalBitmap = BitmapUtils.decodeUri(gallerySelectionManager.activity, MediaUtils.cameraUri);
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            BitmapUtils.MAX_DIMENSION = 256;
            try {
                MediaUtils.originalBitmap = BitmapUtils.decodeUri(gallerySelectionManager.activity, MediaUtils.cameraUri);
            } catch (OutOfMemoryError outOfMemoryError2) {
                outOfMemoryError2.printStackTrace();
                BitmapUtils.MAX_DIMENSION = 512;
                gallerySelectionManager.activity.runOnUiThread(new ActionRunner(gallerySelectionManager, 10));
            }
            BitmapUtils.MAX_DIMENSION = 512;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (MediaUtils.originalBitmap != null) {
            int rotation = BitmapUtils.getRotation(gallerySelectionManager.activity, MediaUtils.cameraUri);
            if (rotation == 270 || rotation == 180 || rotation == 90) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                try {
                    MediaUtils.originalBitmap = Bitmap.createBitmap(MediaUtils.originalBitmap, 0, 0, MediaUtils.originalBitmap.getWidth(), MediaUtils.originalBitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError outOfMemoryError3) {
                    outOfMemoryError3.printStackTrace();
                    try {
                        matrix.postScale(0.5f, 0.5f);
                        MediaUtils.originalBitmap = Bitmap.createBitmap(MediaUtils.originalBitmap, 0, 0, MediaUtils.originalBitmap.getWidth(), MediaUtils.originalBitmap.getHeight(), matrix, true);
                    } catch (OutOfMemoryError outOfMemoryError4) {
                        outOfMemoryError4.printStackTrace();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        // collage mode decodes the first slots at a larger size
        if (gallerySelectionManager.isCollageMode) {
            // Example: in ProcessingTask slot 0 decodes with whatever limit was set before it, and
            // this line raises the limit to 800 for the loaders called after it, unless an
            // out-of-memory retry in one of them resets it to 512.
            BitmapUtils.MAX_DIMENSION = 800;
        }
    }

    /**
     * Shows the grid when the current album has images and the no-images text otherwise; a null
     * recyclerList returns without touching either view.
     */
    public static void updateEmptyView(GallerySelectionManager gallerySelectionManager) {
        try {
            if (gallerySelectionManager.recyclerList == null) {
                return;
            }
            if (!(gallerySelectionManager.albumImageUris == null || gallerySelectionManager.albumImageUris.size() == 0)) {
                try {
                    // Marks the album so AlbumListAdapter binds it with gallery_grid_background;
                    // flags on other albums are not cleared here.
                    gallerySelectionManager.albums.get(gallerySelectionManager.selectedAlbumIndex).selected = true;
                    gallerySelectionManager.noImagesText.setVisibility(View.GONE);
                    gallerySelectionManager.selectedList.setVisibility(View.VISIBLE);
                    // Posted 50 ms later on the main looper; an index error on the albums.get line
                    // above skips this post along with both visibility changes.
                    new Handler(Looper.getMainLooper()).postDelayed(new app.photos.AlbumGridRunnable(gallerySelectionManager, 5), 50L);
                    return;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
            }
            gallerySelectionManager.noImagesText.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the grid's space in the layout while the empty text
            // shows.
            gallerySelectionManager.selectedList.setVisibility(View.INVISIBLE);
            return;
        } catch (Exception exception) {
            exception.printStackTrace();
            return;
        }
    }

    /**
     * Same pattern as loadSlot0Bitmap for selected Uri 1, writing MediaUtils.galleryUri and
     * MediaUtils.maskBitmap; it needs at least two selections.
     */
    public static void loadSlot1Bitmap(GallerySelectionManager gallerySelectionManager) {
        try {
            MediaUtils.galleryUri = gallerySelectionManager.selectedAdapter.selectedUris.get(1);
            MediaUtils.maskBitmap = BitmapUtils.decodeUri(gallerySelectionManager.activity, MediaUtils.galleryUri);
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            BitmapUtils.MAX_DIMENSION = 256;
            try {
                MediaUtils.maskBitmap = BitmapUtils.decodeUri(gallerySelectionManager.activity, MediaUtils.galleryUri);
            } catch (OutOfMemoryError outOfMemoryError2) {
                outOfMemoryError2.printStackTrace();
                BitmapUtils.MAX_DIMENSION = 512;
                gallerySelectionManager.activity.runOnUiThread(new ActionRunner(gallerySelectionManager, 10));
            }
            BitmapUtils.MAX_DIMENSION = 512;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (MediaUtils.maskBitmap != null) {
            int rotation = BitmapUtils.getRotation(gallerySelectionManager.activity, MediaUtils.galleryUri);
            if (rotation == 270 || rotation == 180 || rotation == 90) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                try {
                    MediaUtils.maskBitmap = Bitmap.createBitmap(MediaUtils.maskBitmap, 0, 0, MediaUtils.maskBitmap.getWidth(), MediaUtils.maskBitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError outOfMemoryError3) {
                    outOfMemoryError3.printStackTrace();
                    try {
                        matrix.postScale(0.5f, 0.5f);
                        MediaUtils.maskBitmap = Bitmap.createBitmap(MediaUtils.maskBitmap, 0, 0, MediaUtils.maskBitmap.getWidth(), MediaUtils.maskBitmap.getHeight(), matrix, true);
                    } catch (OutOfMemoryError outOfMemoryError4) {
                        outOfMemoryError4.printStackTrace();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        if (gallerySelectionManager.isCollageMode) {
            BitmapUtils.MAX_DIMENSION = 800;
        }
    }

    /**
     * Same pattern as loadSlot0Bitmap for selected Uri 2, writing MediaUtils.cropUri and
     * MediaUtils.resultBitmap; it needs at least three selections.
     */
    public static void loadSlot2Bitmap(GallerySelectionManager gallerySelectionManager) {
        try {
            MediaUtils.cropUri = gallerySelectionManager.selectedAdapter.selectedUris.get(2);
            MediaUtils.resultBitmap = BitmapUtils.decodeUri(gallerySelectionManager.activity, MediaUtils.cropUri);
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            BitmapUtils.MAX_DIMENSION = 256;
            try {
                MediaUtils.resultBitmap = BitmapUtils.decodeUri(gallerySelectionManager.activity, MediaUtils.cropUri);
            } catch (OutOfMemoryError outOfMemoryError2) {
                outOfMemoryError2.printStackTrace();
                BitmapUtils.MAX_DIMENSION = 512;
                gallerySelectionManager.activity.runOnUiThread(new ActionRunner(gallerySelectionManager, 10));
            }
            BitmapUtils.MAX_DIMENSION = 512;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (MediaUtils.resultBitmap != null) {
            int rotation = BitmapUtils.getRotation(gallerySelectionManager.activity, MediaUtils.cropUri);
            if (rotation == 270 || rotation == 180 || rotation == 90) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                try {
                    MediaUtils.resultBitmap = Bitmap.createBitmap(MediaUtils.resultBitmap, 0, 0, MediaUtils.resultBitmap.getWidth(), MediaUtils.resultBitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError outOfMemoryError3) {
                    outOfMemoryError3.printStackTrace();
                    try {
                        matrix.postScale(0.5f, 0.5f);
                        MediaUtils.resultBitmap = Bitmap.createBitmap(MediaUtils.resultBitmap, 0, 0, MediaUtils.resultBitmap.getWidth(), MediaUtils.resultBitmap.getHeight(), matrix, true);
                    } catch (OutOfMemoryError outOfMemoryError4) {
                        outOfMemoryError4.printStackTrace();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        if (gallerySelectionManager.isCollageMode) {
            BitmapUtils.MAX_DIMENSION = 800;
        }
    }

    /**
     * Same pattern as loadSlot0Bitmap for selected Uri 3, writing MediaUtils.shareUri and
     * MediaUtils.backgroundBitmap; it needs four selections and is the last loader that raises
     * MAX_DIMENSION to 800 in collage mode.
     */
    public static void loadSlot3Bitmap(GallerySelectionManager gallerySelectionManager) {
        try {
            MediaUtils.shareUri = gallerySelectionManager.selectedAdapter.selectedUris.get(3);
            MediaUtils.backgroundBitmap = BitmapUtils.decodeUri(gallerySelectionManager.activity, MediaUtils.shareUri);
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            BitmapUtils.MAX_DIMENSION = 256;
            try {
                MediaUtils.backgroundBitmap = BitmapUtils.decodeUri(gallerySelectionManager.activity, MediaUtils.shareUri);
            } catch (OutOfMemoryError outOfMemoryError2) {
                outOfMemoryError2.printStackTrace();
                BitmapUtils.MAX_DIMENSION = 512;
                gallerySelectionManager.activity.runOnUiThread(new ActionRunner(gallerySelectionManager, 10));
            }
            BitmapUtils.MAX_DIMENSION = 512;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (MediaUtils.backgroundBitmap != null) {
            int rotation = BitmapUtils.getRotation(gallerySelectionManager.activity, MediaUtils.shareUri);
            if (rotation == 270 || rotation == 180 || rotation == 90) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                try {
                    MediaUtils.backgroundBitmap = Bitmap.createBitmap(MediaUtils.backgroundBitmap, 0, 0, MediaUtils.backgroundBitmap.getWidth(), MediaUtils.backgroundBitmap.getHeight(), matrix, true);
                } catch (OutOfMemoryError outOfMemoryError3) {
                    outOfMemoryError3.printStackTrace();
                    try {
                        matrix.postScale(0.5f, 0.5f);
                        MediaUtils.backgroundBitmap = Bitmap.createBitmap(MediaUtils.backgroundBitmap, 0, 0, MediaUtils.backgroundBitmap.getWidth(), MediaUtils.backgroundBitmap.getHeight(), matrix, true);
                    } catch (OutOfMemoryError outOfMemoryError4) {
                        outOfMemoryError4.printStackTrace();
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
        if (gallerySelectionManager.isCollageMode) {
            BitmapUtils.MAX_DIMENSION = 800;
        }
    }

    /**
     * Decodes selected Uri 4 into MediaUtils.foregroundBitmap via MediaUtils.photoUri. It returns
     * from the rotation branches and has no collage-mode step, so MAX_DIMENSION stays as the
     * decode path left it.
     */
    public static void loadSlot4Bitmap(GallerySelectionManager gallerySelectionManager) {
        try {
            MediaUtils.photoUri = gallerySelectionManager.selectedAdapter.selectedUris.get(4);
            MediaUtils.foregroundBitmap = BitmapUtils.decodeUri(gallerySelectionManager.activity, MediaUtils.photoUri);
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            BitmapUtils.MAX_DIMENSION = 256;
            try {
                MediaUtils.foregroundBitmap = BitmapUtils.decodeUri(gallerySelectionManager.activity, MediaUtils.photoUri);
            } catch (OutOfMemoryError outOfMemoryError2) {
                outOfMemoryError2.printStackTrace();
                BitmapUtils.MAX_DIMENSION = 512;
                gallerySelectionManager.activity.runOnUiThread(new ActionRunner(gallerySelectionManager, 10));
            }
            BitmapUtils.MAX_DIMENSION = 512;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (MediaUtils.foregroundBitmap != null) {
            int rotation = BitmapUtils.getRotation(gallerySelectionManager.activity, MediaUtils.photoUri);
            if (rotation == 270 || rotation == 180 || rotation == 90) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                try {
                    MediaUtils.foregroundBitmap = Bitmap.createBitmap(MediaUtils.foregroundBitmap, 0, 0, MediaUtils.foregroundBitmap.getWidth(), MediaUtils.foregroundBitmap.getHeight(), matrix, true);
                    return;
                } catch (OutOfMemoryError outOfMemoryError3) {
                    outOfMemoryError3.printStackTrace();
                    try {
                        matrix.postScale(0.5f, 0.5f);
                        MediaUtils.foregroundBitmap = Bitmap.createBitmap(MediaUtils.foregroundBitmap, 0, 0, MediaUtils.foregroundBitmap.getWidth(), MediaUtils.foregroundBitmap.getHeight(), matrix, true);
                        return;
                    } catch (OutOfMemoryError outOfMemoryError4) {
                        outOfMemoryError4.printStackTrace();
                        return;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Decodes selected Uri 5 into MediaUtils.previewBitmap via MediaUtils.outputUri, with the same
     * shape as loadSlot4Bitmap; it needs at least six selections.
     */
    public static void loadSlot5Bitmap(GallerySelectionManager gallerySelectionManager) {
        try {
            MediaUtils.outputUri = gallerySelectionManager.selectedAdapter.selectedUris.get(5);
            MediaUtils.previewBitmap = BitmapUtils.decodeUri(gallerySelectionManager.activity, MediaUtils.outputUri);
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            BitmapUtils.MAX_DIMENSION = 256;
            try {
                MediaUtils.previewBitmap = BitmapUtils.decodeUri(gallerySelectionManager.activity, MediaUtils.outputUri);
            } catch (OutOfMemoryError outOfMemoryError2) {
                outOfMemoryError2.printStackTrace();
                BitmapUtils.MAX_DIMENSION = 512;
                gallerySelectionManager.activity.runOnUiThread(new ActionRunner(gallerySelectionManager, 10));
            }
            BitmapUtils.MAX_DIMENSION = 512;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        if (MediaUtils.previewBitmap != null) {
            int rotation = BitmapUtils.getRotation(gallerySelectionManager.activity, MediaUtils.outputUri);
            if (rotation == 270 || rotation == 180 || rotation == 90) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                try {
                    MediaUtils.previewBitmap = Bitmap.createBitmap(MediaUtils.previewBitmap, 0, 0, MediaUtils.previewBitmap.getWidth(), MediaUtils.previewBitmap.getHeight(), matrix, true);
                    return;
                } catch (OutOfMemoryError outOfMemoryError3) {
                    outOfMemoryError3.printStackTrace();
                    try {
                        matrix.postScale(0.5f, 0.5f);
                        MediaUtils.previewBitmap = Bitmap.createBitmap(MediaUtils.previewBitmap, 0, 0, MediaUtils.previewBitmap.getWidth(), MediaUtils.previewBitmap.getHeight(), matrix, true);
                        return;
                    } catch (OutOfMemoryError outOfMemoryError4) {
                        outOfMemoryError4.printStackTrace();
                        return;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Rebuilds albumImageUris from MediaStore for the album at selectedAlbumIndex, newest first by
     * datetaken. Only the _id column is read, and each id becomes a content Uri by appending it to
     * EXTERNAL_CONTENT_URI, so id 42 gives that base Uri followed by /42.
     */
    public final void loadAlbumImages() {
        try {
            String string = this.albums.get(this.selectedAlbumIndex).bucketId;
            // A null bucketId skips the query, which leaves albumImageUris as an empty list rather
            // than null.
            Cursor cursor = string != null ? this.rootLayout.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "bucket_id=?", new String[]{string}, "datetaken DESC") : null;
            // Replaced only after albums.get succeeds, so an out-of-range index keeps the previous
            // album's Uris.
            this.albumImageUris = new ArrayList<>();
            if (cursor != null) {
                // Rows are visited by index; an exception part way through keeps the Uris added so
                // far.
                for (int i = 0; i < cursor.getCount(); ++i) {
                    cursor.moveToPosition(i);
                    this.albumImageUris.add(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cursor.getInt(cursor.getColumnIndexOrThrow("_id"))));
                }
                cursor.close();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Converts the picked Uris to strings in selection order, the same form the constructor parses
     * from uriStrings. It throws NullPointerException when selectedAdapter has not been assigned,
     * since nothing here catches it.
     */
    public final ArrayList<String> getSelectedUriStrings() {
        ArrayList<String> arrayList = new ArrayList<>();
        Iterator iterator = this.selectedAdapter.selectedUris.iterator();
        while (iterator.hasNext()) {
            Uri uri = (Uri) iterator.next();
            arrayList.add(uri.toString());
        }
        return arrayList;
    }

    /**
     * Binds album cards from the list it was given. It keeps that list reference rather than a
     * copy, so changes made through it show after the adapter is notified.
     */
    public final class AlbumListAdapter extends RecyclerView.Adapter {
        public final GallerySelectionManager manager = GallerySelectionManager.this;
        public final ArrayList<AlbumInfo> albums;

        public AlbumListAdapter(ArrayList<AlbumInfo> arrayList) {
            this.albums = arrayList;
        }

        @Override
        public final int getItemCount() {
            return this.albums.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
            try {
                // Reads by getAdapterPosition instead of the bind position; NO_POSITION (-1) makes
                // albums.get throw, which the outer catch logs, skipping the bind.
                boolean bl = this.albums.get(albumViewHolder.getAdapterPosition()).selected;
                CardView cardView = albumViewHolder.cardView;
                try {
                    // Selected albums get gallery_grid_background and all others
                    // gallery_click_background, so rebinding after a selection change refreshes
                    // the highlight.
                    if (bl) {
                        cardView.setBackgroundResource(R.drawable.gallery_grid_background);
                    } else {
                        cardView.setBackgroundResource(R.drawable.gallery_click_background);
                    }
                    // getClass() on a null imageEngine throws NullPointerException, which skips
                    // the image, name and click listener for this card.
                    PictureSelectionConfig.imageEngine.getClass();
                    ConfigHolder.loadImage(GallerySelectionManager.this.activity, this.albums.get(albumViewHolder.getAdapterPosition()).coverUri, albumViewHolder.thumbnail);
                    albumViewHolder.albumNameView.setText(this.albums.get(albumViewHolder.getAdapterPosition()).albumName);
                    // A new listener is made on each bind and receives the holder itself rather
                    // than a fixed position.
                    cardView.setOnClickListener(new SelectClickListener(this, albumViewHolder));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            return new AlbumViewHolder(
                    LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.album_layout, recyclerView, false));
        }

        public final class AlbumViewHolder extends RecyclerView.ViewHolder {
            public final CardView cardView;
            public final ImageView thumbnail;
            public final TextView albumNameView;

            public AlbumViewHolder(View view) {
                super(view);
                this.thumbnail = view.findViewById(R.id.imageView1);
                this.albumNameView = view.findViewById(R.id.albumName);
                this.cardView = view.findViewById(R.id.card);
            }
        }
    }

    /**
     * Shows one album's image Uris in a grid. The constructor copies the given list, so later
     * changes to albumImageUris do not reach an existing adapter.
     */
    public final class AlbumImageAdapter extends RecyclerView.Adapter {
        public final GallerySelectionManager manager = GallerySelectionManager.this;
        public final ArrayList<Uri> imageUris = new ArrayList<>();

        public AlbumImageAdapter(ArrayList<Uri> arrayList) {
            this.imageUris.addAll(arrayList);
        }

        @Override
        public final int getItemCount() {
            return this.imageUris.size();
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AlbumImageViewHolder albumImageViewHolder = (AlbumImageViewHolder) holder;
            try {
                if (GallerySelectionManager.this.itemLayoutParams != null) {
                    albumImageViewHolder.gridItem.setLayoutParams(GallerySelectionManager.this.itemLayoutParams);
                }
                PictureSelectionConfig.imageEngine.getClass();
                ConfigHolder.loadImage(GallerySelectionManager.this.activity, this.imageUris.get(albumImageViewHolder.getAdapterPosition()), albumImageViewHolder.thumbnail);
                // The listener captures the position passed to this bind, while the image load
                // above uses getAdapterPosition.
                albumImageViewHolder.gridItem.setOnClickListener(new PhotoClickListener(this, position));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
            return new AlbumImageViewHolder(
                    LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.selected_album_images_layout, recyclerView, false));
        }

        public final class AlbumImageViewHolder extends RecyclerView.ViewHolder {
            public final LinearLayout gridItem;
            public final ImageView thumbnail;

            public AlbumImageViewHolder(View view) {
                super(view);
                this.gridItem = view.findViewById(R.id.grid_relative);
                this.thumbnail = view.findViewById(R.id.imageView1);
            }
        }
    }

    /**
     * Handles the confirm action. An empty selection shows a toast. Otherwise isPhotoCollage is
     * checked first and opens the collage editor, then isCollageMode starts ProcessingTask, and
     * with neither flag set the click does nothing.
     */
    public final class DoneClickListener
            implements
            View.OnClickListener {
        public final Context context;

        public DoneClickListener(PhotoSelectionActivity photoSelectionActivity) {
            this.context = photoSelectionActivity;
        }

        @Override
        public final void onClick(View view) {
            if (GallerySelectionManager.this.selectedAdapter.selectedUris.size() > 0) {
                try {
                    if (GallerySelectionManager.this.isPhotoCollage) {
                        // Without user data the minimum is 0, so any non-empty selection passes.
                        // Example: userData reporting 3 with 2 picked shows the "Minimum 3" toast
                        // and stops.
                        int minCount = GallerySelectionManager.this.hasUserData ? GallerySelectionManager.this.userData.getGalleryImageCount() : 0;
                        if (GallerySelectionManager.this.selectedAdapter.selectedUris.size() < minCount) {
                            Toast.makeText(this.context, "Minimum " + minCount + " images must be present.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        try {
                            int index = 0;
                            ArrayList<String> arrayList = new ArrayList<String>();
                            while (index < GallerySelectionManager.this.selectedAdapter.selectedUris.size()) {
                                // The Uris are sent as strings in selection order under
                                // "selected_list".
                                arrayList.add(GallerySelectionManager.this.selectedAdapter.selectedUris.get(index).toString());
                                ++index;
                            }
                            Bundle bundle = new Bundle();
                            Intent intent = new Intent(GallerySelectionManager.this.activity, PhotoCollageEditActivity.class);
                            intent.putExtra("home", true);
                            intent.putStringArrayListExtra("selected_list", arrayList);
                            if (GallerySelectionManager.this.hasUserData) {
                                intent.putExtra("user_upload", true);
                                // The cast needs the UserData instance to be Parcelable; a
                                // ClassCastException is caught below and no activity starts.
                                bundle.putParcelable("user_data", (Parcelable) GallerySelectionManager.this.userData);
                                intent.putExtras(bundle);
                            }
                            int count = GallerySelectionManager.this.selectedAdapter.selectedUris.size();
                            // Counts 2 through 8 map to the matching FrameMode, and any other
                            // count, such as 1, gets SINGLE_FRAMES. Example: five picked images
                            // send FIVE_FRAMES.
                            intent.putExtra("no_of_frames", count != 2 ? (count != 3 ? (count != 4 ? (count != 5 ? (count != 6 ? (count != 7 ? (count != 8 ? MediaUtils.FrameMode.SINGLE_FRAMES : MediaUtils.FrameMode.EIGHT_FRAMES) : MediaUtils.FrameMode.SEVEN_FRAMES) : MediaUtils.FrameMode.SIX_FRAMES) : MediaUtils.FrameMode.FIVE_FRAMES) : MediaUtils.FrameMode.FOUR_FRAMES) : MediaUtils.FrameMode.THREE_FRAMES) : MediaUtils.FrameMode.TWO_FRAMES);
                            intent.setFlags(335544320);
                            GallerySelectionManager.this.activity.startActivity(intent);
                            return;
                        } catch (Exception exception) {
                            exception.printStackTrace();
                            return;
                        }
                    }
                    if (!GallerySelectionManager.this.isCollageMode) {
                        return;
                    }
                    // Set before the minimum check, so the limit is already 400 even when the
                    // toast below stops the click.
                    BitmapUtils.MAX_DIMENSION = 400;
                    // Without user data, collage mode needs at least 2 images; with it, the count
                    // from userData.
                    int minCount = GallerySelectionManager.this.hasUserData ? GallerySelectionManager.this.userData.getGalleryImageCount() : 2;
                    if (GallerySelectionManager.this.selectedAdapter.selectedUris.size() < minCount) {
                        Toast.makeText(this.context, "Minimum " + minCount + " images must be present.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The selection size is passed as a decimal string, which doInBackground
                    // parses back with Integer.parseInt.
                    GallerySelectionManager.this.new ProcessingTask().execute(String.valueOf(GallerySelectionManager.this.selectedAdapter.selectedUris.size()));
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                GallerySelectionManager.this.selectedAdapter.selectedUris.size();
                Toast.makeText(this.context, "Please select images", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Decodes the picked images into the MediaUtils bitmaps for collage mode. onPreExecute shows
     * the loading dialog, clears old bitmaps and picks a decode limit; doInBackground runs the
     * slot loaders; onPostExecute dismisses the dialog and, when anything is selected, calls the
     * ads manager with a PhotoTaskHandler.
     */
    public final class ProcessingTask
            extends
            BackgroundTask {
        public final GallerySelectionManager manager = GallerySelectionManager.this;

        @Override
        public final Object doInBackground(Object object) {
            try {
                // the argument is the number of selected images; load that many slots
                switch (Integer.parseInt((String) object)) {
                    case 1:
                        GallerySelectionManager.loadSlot0Bitmap(GallerySelectionManager.this);
                        break;
                    case 2:
                        GallerySelectionManager.loadSlot0Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot1Bitmap(GallerySelectionManager.this);
                        break;
                    case 3:
                        GallerySelectionManager.loadSlot0Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot1Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot2Bitmap(GallerySelectionManager.this);
                        break;
                    case 4:
                        GallerySelectionManager.loadSlot0Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot1Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot2Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot3Bitmap(GallerySelectionManager.this);
                        break;
                    case 5:
                        GallerySelectionManager.loadSlot0Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot1Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot2Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot3Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot4Bitmap(GallerySelectionManager.this);
                        break;
                    case 6:
                        GallerySelectionManager.loadSlot0Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot1Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot2Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot3Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot4Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot5Bitmap(GallerySelectionManager.this);
                        break;
                    case 7:
                        GallerySelectionManager.loadSlot0Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot1Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot2Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot3Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot4Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot5Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot6Bitmap(GallerySelectionManager.this);
                        break;
                    case 8:
                        GallerySelectionManager.loadSlot0Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot1Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot2Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot3Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot4Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot5Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot6Bitmap(GallerySelectionManager.this);
                        GallerySelectionManager.loadSlot7Bitmap(GallerySelectionManager.this);
                        break;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // The task returns no value; its results live only in the MediaUtils static fields.
            return null;
        }

        @Override
        public final void onCancelled() {
        }

        @Override
        public final void onPostExecute(Object object) {
            try {
                // Dismissed first, so the dialog closes even when the lines below throw.
                GallerySelectionManager.this.dataLoader.dismiss();
                if (GallerySelectionManager.this.selectedAdapter.selectedUris.size() > 0) {
                    // Uses the live selection size at completion, not the count passed to execute.
                    BackgroundChangerApplication.instance.adsManager.showAd(new PhotoTaskHandler(this, 7), 1);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public final void onPreExecute() {
            try {
                GallerySelectionManager.this.dataLoader.show();
                GallerySelectionManager.recycleBitmaps(GallerySelectionManager.this);
                // many images or a low-memory device: decode smaller
                if (GallerySelectionManager.this.selectedAdapter.selectedUris.size() > 4 || BitmapUtils.isLowMemoryDevice(GallerySelectionManager.this.activity)) {
                    BitmapUtils.MAX_DIMENSION = 256;
                } else {
                    BitmapUtils.MAX_DIMENSION = 512;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Holds the picked Uris in selection order, capped at maxSelectionCount. The constructor feeds
     * each given Uri through addImage, so the cap applies to preselected ones too: with a cap of 4
     * and six given, the first four are kept and two "Maximum" toasts are shown.
     */
    public final class SelectedImageAdapter extends RecyclerView.Adapter {
        public final GallerySelectionManager manager = GallerySelectionManager.this;
        public final ArrayList<Uri> selectedUris = new ArrayList<>();

        public SelectedImageAdapter(ArrayList<Uri> arrayList) {
            try {
                if (arrayList.size() > 0) {
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        this.addImage((Uri) it.next());
                    }
                    // Called only for a non-empty input list, with the count left after capping.
                    GallerySelectionManager.this.activity.updateCounter(this.getItemCount());
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public final int getItemCount() {
            return this.selectedUris.size();
        }

        @Override
        public final long getItemId(int position) {
            // Ids are plain positions, so an item's id changes when an earlier item is removed.
            return position;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SelectedImageViewHolder selectedImageViewHolder = (SelectedImageViewHolder) holder;
            try {
                PictureSelectionConfig.imageEngine.getClass();
                ConfigHolder.loadImage(GallerySelectionManager.this.activity, this.selectedUris.get(position), selectedImageViewHolder.thumbnail);
                // RemovePhotoListener receives the bind position, not getAdapterPosition.
                selectedImageViewHolder.removeButton.setOnClickListener(new RemovePhotoListener(this, position));
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int viewType) {
            return new SelectedImageViewHolder(
                    LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.selected_images_layout, recyclerView, false));
        }

        /**
         * Below the cap it appends and notifies only the new last row; at or above the cap it
         * shows a toast and leaves the list unchanged. It does not check whether the Uri is
         * already selected.
         */
        public final void addImage(Uri uri) {
            try {
                if (this.selectedUris.size() < GallerySelectionManager.this.maxSelectionCount) {
                    this.selectedUris.add(uri);
                    this.notifyItemInserted(this.selectedUris.size() - 1);
                } else {
                    // With the default cap the toast reads "Maximum 8 photos can be selected."
                    Toast.makeText(GallerySelectionManager.this.activity.getApplicationContext(), "Maximum " + GallerySelectionManager.this.maxSelectionCount + " photos can be selected.", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        public final class SelectedImageViewHolder extends RecyclerView.ViewHolder {
            public final FrameLayout removeButton;
            public final ImageView thumbnail;

            public SelectedImageViewHolder(View view) {
                super(view);
                this.thumbnail = view.findViewById(R.id.image);
                this.removeButton = view.findViewById(R.id.remove);
            }
        }
    }

    /**
     * One album entry: bucketId filters the MediaStore query in loadAlbumImages (null skips it),
     * coverUri and albumName fill the album card, and selected picks the card background.
     */
    public static final class AlbumInfo {
        public String bucketId;
        public String albumName;
        public Uri coverUri;
        public boolean selected;
    }
}
