/*
 * Deletes and saves images through MediaStore. deleteMedia removes one row and, when the system
 * refuses, can return an IntentSender that asks the user for consent. The save methods write a
 * quality 90 JPEG named after the timestamp and return its content Uri. On the legacy route they
 * create the file under public Pictures and insert a row holding its absolute DATA path. On the
 * scoped-storage route they insert a pending row with a RELATIVE_PATH, stream the image into it,
 * then clear IS_PENDING.
 */
package app.imaging;

import android.app.RecoverableSecurityException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.IntentSender;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import app.background.MediaScanner;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.media.Media;

import app.base.BaseActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class MediaStoreHelper {
    /**
     * Deletes the row at media.path whose _ID equals media.timestamp. Null comes back both on
     * success and on ordinary failure, so only a non-null IntentSender tells the caller that user
     * consent must be requested before retrying.
     */
    public static IntentSender deleteMedia(Context context, Media media) {
        try {
            context.getContentResolver().delete(Uri.parse(media.path),
                    MediaStore.MediaColumns._ID + "=?",
                    new String[]{media.timestamp.toString()});
            return null;
        } catch (SecurityException e) {
            // RecoverableSecurityException exists from API 29, so the version test guards its use;
            // its user action carries the consent intent.
            if (Build.VERSION.SDK_INT > 28 && e instanceof RecoverableSecurityException) {
                RecoverableSecurityException recoverableException = (RecoverableSecurityException) e;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    return recoverableException.getUserAction()
                            .getActionIntent().getIntentSender();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return null;
    }// deleteMedia

    /**
     * Picks the route by comparing SDK_INT with Q. The timestamp is both the file name, such as
     * 12345.jpg, and the value of the date columns, so two saves with the same timestamp share a
     * name.
     */
    public static Uri saveBitmap(BaseActivity activity, Bitmap finalBitmap, long timestamp) {
        try {
            final ContentResolver resolver = activity.getContentResolver();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                // On the first save, creates the app's folder under the public Pictures directory;
                // if it cannot be made, opening the stream fails and the FileNotFoundException is
                // logged.
                File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.creations_name));
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                String fname = timestamp + ".jpg";
                File file = new File(myDir, fname);

                //saving the Bitmap
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Images.Media.DISPLAY_NAME, timestamp + ".jpg");
                values.put(MediaStore.Images.Media.DATE_ADDED, timestamp);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATE_MODIFIED, timestamp);

                // The row is inserted before any bytes are written; the update after compress
                // applies the same values again.
                final Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try {
                    OutputStream outStream = new FileOutputStream(file);
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
                    resolver.update(uri, values, null, null);
                    outStream.flush();
                    outStream.close();
                    // The content Uri string, not the file path, is handed to MediaScanner.
                    new MediaScanner(activity, uri.toString());
                    return uri;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                ContentValues values = new ContentValues();
                // With no base directory this is the relative path Pictures/<folder>, used only as
                // the RELATIVE_PATH string with a trailing separator.
                File myDir = new File(Environment.DIRECTORY_PICTURES, activity.getString(R.string.creations_name));
                values.put(MediaStore.Images.Media.DISPLAY_NAME, timestamp + ".jpg");
                values.put(MediaStore.Images.Media.DATE_ADDED, timestamp);
                values.put(MediaStore.Images.Media.DATE_TAKEN, timestamp);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATE_MODIFIED, timestamp);
                values.put(MediaStore.Images.Media.RELATIVE_PATH, myDir + File.separator);
                values.put(MediaStore.Images.Media.IS_PENDING, 1);//	1 if a media item is pending, and still being processed. This is only relevant for MediaStore.Images.Media.EXTERNAL_CONTENT_URI.

                final Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try {
                    // The bytes go through the resolver's stream for the new Uri, since this route
                    // records no file path.
                    OutputStream outStream = resolver.openOutputStream(uri);
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
                    outStream.flush();
                    outStream.close();
                    // Clearing values makes the update change only IS_PENDING, so the other
                    // columns stay as inserted and the item is published.
                    values.clear();
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    resolver.update(uri, values, null, null);
                    new MediaScanner(activity, uri.toString());
                    return uri;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same output as saveBitmap. The storage route is picked by
     * PermissionChecker.isAndroid10OrAbove() (scoped storage). disposable.b is read
     * after the row exists and the stream is open.
     */
    public static Uri saveBitmapWithOptions(Context activity, Bitmap finalBitmap, long timestamp, CompositeDisposable disposable) {
        try {
            final ContentResolver resolver = activity.getContentResolver();
            // Scoped-storage branch, writing the same columns as saveBitmap's Q route plus a
            // cancellation check.
            if (PermissionChecker.isAndroid10OrAbove()) {
                File myDir = new File(Environment.DIRECTORY_PICTURES, activity.getString(R.string.creations_name));
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DISPLAY_NAME, timestamp + ".jpg");
                values.put(MediaStore.Images.Media.DATE_ADDED, timestamp);
                values.put(MediaStore.Images.Media.DATE_TAKEN, timestamp);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATE_MODIFIED, timestamp);
                values.put(MediaStore.Images.Media.RELATIVE_PATH, myDir + File.separator);
                values.put(MediaStore.Images.Media.IS_PENDING, 1);//	1 if a media item is pending, and still being processed. This is only relevant for MediaStore.Images.Media.EXTERNAL_CONTENT_URI.

                final Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try {
                    OutputStream outStream = resolver.openOutputStream(uri);
                    // Checked only once. If disposable.isDisposed() is true, the stream is closed and null
                    // returned before any JPEG bytes are written.
                    if (disposable.isDisposed()) {
                        outStream.flush();
                        outStream.close();
                        // Removing the pending row means a cancelled save leaves no empty entry in
                        // MediaStore.
                        resolver.delete(uri, null, null);
                        return null;
                    }
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
                    outStream.flush();
                    outStream.close();
                    values.clear();
                    values.put(MediaStore.Images.Media.IS_PENDING, 0);
                    // Publishes the finished item by changing only the pending flag.
                    resolver.update(uri, values, null, null);
                    new MediaScanner(activity, uri.toString());
                    return uri;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Legacy branch: writes a real file under public Pictures and records its absolute
                // path in DATA.
                File myDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), activity.getString(R.string.creations_name));
                if (!myDir.exists()) {
                    myDir.mkdirs();
                }
                String fname = timestamp + ".jpg";
                File file = new File(myDir, fname);
                //saving the Bitmap
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                values.put(MediaStore.Images.Media.DISPLAY_NAME, timestamp + ".jpg");
                values.put(MediaStore.Images.Media.DATE_ADDED, timestamp);
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.Media.DATE_MODIFIED, timestamp);

                final Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try {
                    OutputStream outStream = new FileOutputStream(file);
                    // Same single check on the file route: the file is opened, then removed with its
                    // row when this returns null.
                    if (disposable.isDisposed()) {
                        outStream.flush();
                        outStream.close();
                        file.delete();
                        resolver.delete(uri, null, null);
                        return null;
                    }
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outStream);
                    // As in saveBitmap, the update repeats the inserted values after the bytes are
                    // compressed, and before the stream is closed.
                    resolver.update(uri, values, null, null);
                    outStream.flush();
                    outStream.close();
                    new MediaScanner(activity, uri.toString());
                    return uri;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            // Failures outside the inner try, including one from insert or PermissionChecker, are
            // logged and give null.
            e.printStackTrace();
        }
        return null;
    }// saveBitmapWithOptions
}
