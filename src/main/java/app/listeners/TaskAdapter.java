/*
 * One adapter object serves three callback types, and the caller fixes target's type. As an Rx
 * mapping function, apply chooses by kind: 0 saves Echo's thumbnail through MediaStoreHelper, 3
 * downloads and stores three images for OnlineFramesActivity and rebuilds its item list, and any
 * other kind collects gallery albums for a GallerySelectionManager. onFailure expects a
 * SegmentationCallback target and onGranted a Launcher target, and neither looks at kind. A target
 * of the wrong type throws ClassCastException at the cast.
 */
package app.listeners;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import app.background.MediaScanner;
import app.imaging.MediaStoreHelper;
import app.permission.PermissionHelper;
import app.photos.GallerySelectionManager;
import com.velradex.backgroundchanger.eraser.activities.Echo;
import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.OnlineFramesActivity;
import com.velradex.backgroundchanger.eraser.activities.OthersActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

public final class TaskAdapter implements io.reactivex.rxjava3.functions.Function, com.huawei.hmf.tasks.OnFailureListener, PermissionHelper.GrantedCallback {

    public final int kind;
    public final Object target;

    public TaskAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onFailure(Exception exception) {
        // If showFailToast throws, the exception is printed and loadingFrame is never hidden.
        FramesActivity activity = ((SegmentationCallback) target).activity;
        try {

            FramesActivity.showFailToast(activity);
            activity.loadingFrame.setVisibility(View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final Object apply(Object arg) {
        switch (kind) {
            case 0: {
                Echo echo = (Echo) target;
                String ignored = (String) arg;
                
                // Kind 0 saves only when a thumbnail exists and returns null otherwise; the save
                // receives Echo's lastUpdateTime and its disposables.
                return echo.thumbnailBitmap != null ? MediaStoreHelper.saveBitmapWithOptions(echo.getApplicationContext(), echo.thumbnailBitmap, echo.lastUpdateTime, echo.disposables) : null;
            }

            case 3: {
                OnlineFramesActivity activity = (OnlineFramesActivity) target;
                String ignored = (String) arg;
                InputStream inputStream = null;
                Bitmap downloadedBitmap = null;
                URL imageUrl = null;
                
                // Three sources in turn: the primary map, the item itself, then the foreground map
                for (int i = 0; i < 3; i++) {
                    // The URL and the pass bitmap are reset on each pass, so a failed pass never
                    // writes an earlier pass's image or file name.
                    imageUrl = null;
                    Bitmap passBitmap = null;
                    try {
                        // All three passes key on the same item, items.get(downloadPosition). With
                        // pendingMap null nothing is fetched, so the pass has no URL and no
                        // bitmap.
                        if (activity.pendingMap != null) {
                            if (i == 0) {
                                // If building the URL throws an IOException, the catch below
                                // prints it and the pass continues with imageUrl null, so no file
                                // is written for it.
                                imageUrl = new URL(activity.pendingMap.get(activity.items.get(activity.downloadPosition).toString()));
                            } else if (i == 1) {
                                imageUrl = new URL(activity.items.get(activity.downloadPosition).toString());
                            } else {
                                imageUrl = new URL(activity.labelMap.get(activity.items.get(activity.downloadPosition).toString()));
                            }
                            
                            HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            inputStream = connection.getInputStream();
                            
                            try {
                                // On OutOfMemoryError the stream is closed, a second connection is
                                // opened, and decodeSampled decodes it with argument 1 instead.
                                passBitmap = BitmapFactory.decodeStream(inputStream);
                            } catch (OutOfMemoryError e) {
                                inputStream.close();
                                inputStream = imageUrl.openConnection().getInputStream();
                                passBitmap = activity.decodeSampled(inputStream, 1);
                                e.printStackTrace();
                            }
                            // Only a non-null decode replaces downloadedBitmap, so a later failing
                            // pass keeps the earlier result.
                            if (passBitmap != null) {
                                downloadedBitmap = passBitmap;
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    
                    File outputFile = null;
                    FileOutputStream outputStream = null;
                    
                    try {
                        String urlPath = null;
                        if (imageUrl != null) {
                            urlPath = imageUrl.getPath();
                        }
                        
                        String fileName = null;
                        if (urlPath != null) {
                            // The file name keeps its leading slash: a path of /frames/a1.png
                            // gives /a1.png. An empty path makes substring(-1) throw, which the
                            // catch prints, so that pass gets no file.
                            fileName = urlPath.substring(urlPath.lastIndexOf('/'));
                        }
                        
                        if (fileName != null) {
                            // Each pass writes to its own folder and records the name in its own
                            // field: pass 0 uses backgroundDir and tag, pass 1 uses iconsDir and
                            // defaultFolder, and pass 2 uses foregroundDir and defaultName.
                            if (i == 0) {
                                outputFile = new File(activity.backgroundDir, fileName);
                                activity.tag = fileName;
                            } else if (i == 1) {
                                outputFile = new File(activity.iconsDir, fileName);
                                activity.defaultFolder = fileName;
                            } else {
                                outputFile = new File(activity.foregroundDir, fileName);
                                activity.defaultName = fileName;
                            }
                        }
                        
                        if (outputFile != null) {
                            // Opening the stream creates or truncates the file even when no bitmap
                            // was decoded, so in that case the file is left empty.
                            outputStream = new FileOutputStream(outputFile);
                        }
                        
                        if (passBitmap != null && outputStream != null) {
                            // PNG is lossless, so the quality value of 100 has no effect on the
                            // output.
                            passBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        }
                        
                        if (outputStream != null) {
                            outputStream.flush();
                            outputStream.close();
                        }
                        
                        if (outputFile != null) {
                            // Every created file path is passed to MediaScanner, whether or not a
                            // bitmap was written into it.
                            new MediaScanner(activity.getApplicationContext(), outputFile.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block closes both streams on every path, including when
                        // compress or flush throws.
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                
                // downloadedBitmap holds the bitmap of the last pass that produced one. items is
                // rebuilt only after the loop, because the loop indexes items by downloadPosition. The
                // rebuilt order is frame thumbnails, then icon paths, then downloadable frames.
                if (downloadedBitmap != null) {
                    // The list rebuild runs only when at least one pass produced a bitmap, and
                    // both loads run before items is cleared.
                    activity.loadIconPaths();
                    activity.loadDownloadableFrames();
                    activity.items.clear();
                    Collections.addAll(activity.items, activity.frameThumbnails);
                    activity.items.addAll(activity.iconPaths);
                    activity.items.addAll(activity.downloadableFrames);
                }
                
                // The result is null when none of the three passes produced a bitmap.
                return downloadedBitmap;
            }

            default: {
                GallerySelectionManager manager = (GallerySelectionManager) target;
                String ignored = (String) arg;
                
                try {
                    // The album query returns the image id, bucket name and bucket id of every
                    // external image, newest DATE_TAKEN first.
                    ContentResolver contentResolver = manager.rootLayout.getContext().getContentResolver();
                    
                    Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    String[] projection = {
                            MediaStore.Images.Media._ID,
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                            MediaStore.Images.Media.BUCKET_ID
                    };
                    
                    String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC ";
                    Cursor cursor = contentResolver.query(imagesUri, projection, null, null, sortOrder);
                    
                    if (cursor != null) {
                        int count = cursor.getCount();
                        
                        for (int i = 0; i < count; i++) {
                            GallerySelectionManager.AlbumInfo album = new GallerySelectionManager.AlbumInfo();
                            // Column positions are looked up on every row; only the _ID column
                            // uses getColumnIndexOrThrow.
                            cursor.moveToPosition(i);
                            
                            int nameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                            int bucketColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                            int idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
                            
                            long imageId = cursor.getInt(idColumn);
                            // The album cover is a content URI built from the row's image id: id
                            // 42 gives EXTERNAL_CONTENT_URI with /42 appended.
                            Uri imageUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imageId);
                            
                            String albumName = cursor.getString(nameColumn);
                            album.albumName = albumName;
                            album.coverUri = imageUri;
                            album.bucketId = cursor.getString(bucketColumn);
                            
                            // seenPaths.add returns false for an album name already seen, so each
                            // album is added once, and because rows are sorted by DATE_TAKEN
                            // descending its newest image becomes the cover.
                            if (manager.seenPaths.add(albumName)) {
                                manager.albums.add(album);
                            }
                        }
                        
                        // The albums are complete once the cursor is closed, and loadAlbumImages
                        // runs after that; both steps are skipped when the query returns null.
                        cursor.close();
                        manager.loadAlbumImages();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
                // This kind always returns an empty string; its real output is the albums list
                // held by the manager.
                return "";
            }
        }
    }

    @Override
    public final void onGranted() {
        Launcher launcher = (Launcher) target;
        boolean permissionsGranted = Launcher.permissionsGranted;
        // Request code 226 identifies this launch in Launcher's result handling; the static
        // permissionsGranted value is read but does not change the launch.
        launcher.startActivityForResult(new Intent(launcher.getApplicationContext(), OthersActivity.class), 226);
    }
}
