/*
 * Runs one of three background jobs picked by `mode` on the view or activity in `target`, and
 * returns a result whose type depends on the job. Mode 0 decodes an image from a `Uri`, turns it
 * upright and renders it through the view's filter settings into a new `Bitmap`. Mode 1 loads
 * seasonal frame data into the activity, from a local file when one exists and otherwise from the
 * network. Any other mode reloads the activity's media list from the device's image store. The
 * shared static `BitmapUtils.MAX_DIMENSION` is changed briefly during a decode retry, and UI work
 * is posted back with `runOnUiThread`.
 */
package app.background;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.TrafficStats;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;

import app.ads.util.NetworkChecker;
import app.imaging.BitmapUtils;
import app.imaging.PermissionChecker;
import http.HttpClient;
import app.render.EditorSettings;
import app.render.ImageEditor;
import app.listeners.PostInitRunnable;

import com.velradex.backgroundchanger.eraser.AllImageView1;
import com.velradex.backgroundchanger.eraser.activities.SeasonalOnlineFramesActivity;
import com.velradex.backgroundchanger.eraser.activities.ShowCreationsActivity;
import com.velradex.backgroundchanger.eraser.media.Media;

import java.util.Collections;

import org.json.JSONObject;

/**
 * A function that runs one of several background tasks on a target view or activity, selected by mode.
 */
public final class BackgroundTaskFunction implements io.reactivex.rxjava3.functions.Function {

    /**
     * Picks the branch in `apply`: 0 decodes and filters an image, 1 loads seasonal frames, and
     * any other value lists saved images.
     */
    public final int mode;

    /**
     * Cast to `AllImageView1`, `SeasonalOnlineFramesActivity` or `ShowCreationsActivity` according
     * to `mode`, so the two constructor arguments must match or `apply` throws a
     * `ClassCastException`.
     */
    public final KeyEvent.Callback target; // Object to be invoked

    public BackgroundTaskFunction(KeyEvent.Callback callback, int i) {
        this.mode = i;
        this.target = callback;
    }

    /**
     * Only mode 0 reads `obj`, as a `Uri`. Mode 0 returns a `Bitmap`, or null when decoding fails
     * twice. Mode 1 always returns an empty string and other modes return the integer 0.
     */
    @Override
    public final Object apply(Object obj) {
        // Selects the task
        int index = this.mode;

        // Object to operate on
        KeyEvent.Callback target = this.target;
        Bitmap result = null;
        switch (index) {
            case 0:
                AllImageView1 imageView = (AllImageView1) target;
                Uri currentImageUri = (Uri) obj;
                try {
                    // An `OutOfMemoryError` from the first decode leads to a second try at a
                    // smaller size. Other exceptions from this call are not caught here.
                    result = BitmapUtils.decodeUri(imageView.interfaceContext, currentImageUri);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    try {
                        // `MAX_DIMENSION` is static, so every decode sees this value. It is
                        // lowered to 400 for the retry and set to 800 afterwards, whether or not
                        // the retry succeeded.
                        BitmapUtils.MAX_DIMENSION = 400;
                        result = BitmapUtils.decodeUri(imageView.interfaceContext, currentImageUri);
                    } catch (OutOfMemoryError ex) {
                        ex.printStackTrace();
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                    BitmapUtils.MAX_DIMENSION = 800;
                }

                if (result != null) {
                    int rotation = BitmapUtils.getRotation(imageView.interfaceContext, currentImageUri);
                    // Only quarter turns rotate the image. Any other value, such as 0, leaves the
                    // bitmap as it was decoded.
                    if (rotation == 270 || rotation == 180 || rotation == 90) {
                        Matrix matrix = new Matrix();
                        matrix.setRotate(rotation);
                        try {
                            result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
                        } catch (OutOfMemoryError e6) {
                            e6.printStackTrace();
                            try {
                                // The retry rotates the whole image scaled to half the width and
                                // half the height.
                                matrix.postScale(0.5f, 0.5f);
                                // For example, an 800x600 bitmap rotated by 90 comes out as
                                // 300x400 on this retry. If the retry also runs out of memory, the
                                // unrotated bitmap is kept.
                                result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), matrix, true);
                            } catch (OutOfMemoryError e7) {
                                e7.printStackTrace();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }

                // The filter pass copies the view's `type` into its `imageFilter` settings,
                // renders, and reads the result before `destroy` and `release` are called.
                if (result != null) {
                    ImageEditor imageEditor = new ImageEditor(result.getWidth(), result.getHeight());
                    imageEditor.setSettings(imageView.imageFilter);
                    EditorSettings renderer = imageView.imageFilter;
                    renderer.filterType = imageView.type;
                    renderer.setBitmap(result);
                    imageEditor.render();
                    result = imageEditor.getBitmap();
                    imageEditor.destroy();
                    imageView.imageFilter.release();
                }
                return result;

            case 1:
                SeasonalOnlineFramesActivity seasonalFramesActivity = (SeasonalOnlineFramesActivity) target;
                try {
                    // A seasonal file that already exists is used, and the network is not
                    // contacted.
                    if (seasonalFramesActivity.seasonalFile.exists()) {
                        JSONObject jsonObject = seasonalFramesActivity.readJsonFile(seasonalFramesActivity.seasonalFile);
                        if (jsonObject != null) {
                            seasonalFramesActivity.loadFramesFromJson(jsonObject);
                        }
                    } else {

                        Context applicationContext = seasonalFramesActivity.getApplicationContext();
                        // With no network, control drops straight to setting `loadFailed`.
                        if (NetworkChecker.isNetworkAvailable(applicationContext)) {
                            // Tags this thread's network traffic with its thread id before the
                            // HTTP fetch.
                            TrafficStats.setThreadStatsTag((int) Thread.currentThread().getId());
                            String urlsConfig = HttpClient.fetchText("https://frames.example/seasonal/seasonal.txt");
                            // A null fetch result returns at once, without setting `loadFailed`.
                            if (urlsConfig == null) {
                                return "";
                            }
                            try {
                                seasonalFramesActivity.parseSeasonalResponse(urlsConfig);
                                // The file is read only if it exists after `parseSeasonalResponse`
                                // has handled the fetched text.
                                if (seasonalFramesActivity.seasonalFile.exists()) {
                                    JSONObject jsonObject = seasonalFramesActivity.readJsonFile(seasonalFramesActivity.seasonalFile);
                                    if (jsonObject != null) {
                                        seasonalFramesActivity.loadFramesFromJson(jsonObject);
                                    }
                                }
                                // Posts `PostInitRunnable` in mode 3 to the UI thread. Returning
                                // here keeps `loadFailed` unset on the success path.
                                seasonalFramesActivity.runOnUiThread(new PostInitRunnable(seasonalFramesActivity, 3));
                                return "";
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Reached when there is no network or when parsing threw.
                        seasonalFramesActivity.loadFailed = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return "";
            default:
                ShowCreationsActivity createdImagesActivity = (ShowCreationsActivity) target;
                try {
                    // Restricts the query to images whose bucket display name equals one of these
                    // three strings, one `?` each.
                    String[] selectionArgs = new String[]{"Background Changer of Photos NL", "Background Changer of Photos", "Auto Background Changer"};
                    String selection = "bucket_display_name=? OR bucket_display_name=? OR bucket_display_name=? ";

                    // Rows come back newest first by `DATE_TAKEN`.
                    Cursor query = createdImagesActivity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DISPLAY_NAME}, selection, selectionArgs, MediaStore.Images.Media.DATE_TAKEN + " DESC");
                    if (query != null) {
                        // The list is emptied only when the resolver returned a cursor. With a
                        // null cursor, the old entries stay.
                        createdImagesActivity.mediaList.clear();
                        try {
                        for (int i = 0; i < query.getCount(); i++) {
                            query.moveToPosition(i);
                            String nameStr = query.getString(query.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                            // The suffix check is case-sensitive, so a name like "a.JPG" is
                            // skipped.
                            if (nameStr.endsWith(".jpg") || nameStr.endsWith(".jpeg") || nameStr.endsWith(".png")) {
                                long idLong = query.getLong(query.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                                Uri contentUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, idLong);
                                Media media = new Media();
                                media.path = contentUri.toString();
                                media.name = nameStr;
                                // `timestamp` receives the media row id, not a date.
                                media.timestamp = idLong;
                                createdImagesActivity.mediaList.add(media);
                            }
                        }
                        } finally {
                            // Runs even when reading a row throws, so the cursor is closed in
                            // every case.
                            query.close();
                        }
                    }
                    // On Android 10 and above, the newest-first order is flipped, so the list ends
                    // up oldest first.
                    if (createdImagesActivity.mediaList.size() > 0 && PermissionChecker.isAndroid10OrAbove()) {
                        Collections.reverse(createdImagesActivity.mediaList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return 0;
        }
    }
}
