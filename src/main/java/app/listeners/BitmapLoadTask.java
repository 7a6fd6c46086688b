/*
 * Decodes an image for the main screen off the main thread and then corrects its orientation. It
 * decodes from the content uri when one is given and from the file path otherwise. The one-slot
 * bitmaps array is overwritten by the decode step and then by the rotate step, and its final value
 * is both kept there and returned. On the main thread, onPostExecute clears the activity's
 * onlineLoadTask reference and then either shows the bitmap or a short error toast.
 */
package app.listeners;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

import tasks.TaskRunner;
import app.imaging.BitmapUtils;

import com.velradex.backgroundchanger.eraser.activities.MainActivity;

public final class BitmapLoadTask extends TaskRunner.BackgroundTask<Bitmap> {
    /**
     * Slot 0 receives the result, and the array is written in place, so whoever passed it in can
     * read the bitmap from it as well.
     */
    public final Bitmap[] bitmaps;
    public final Uri uri;
    public final String imagePath;
    public final MainActivity activity;

    public BitmapLoadTask(MainActivity activity, Uri uri, Bitmap[] bitmaps, String imagePath) {
        this.activity = activity;
        this.uri = uri;
        this.bitmaps = bitmaps;
        this.imagePath = imagePath;
    }

    @Override
    public Object doInBackground() {
        Context context = activity;
        Uri selectedUri = uri;
        Bitmap[] bitmapArr = bitmaps;
        try {
            if (selectedUri != null) {
                bitmapArr[0] = BitmapUtils.decodeUri(context.getApplicationContext(), selectedUri);
            } else {
                bitmapArr[0] = BitmapUtils.decodeFile(imagePath);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // On out-of-memory the size limit drops to 400 and decoding is retried once. The retry
            // reads from the same source as the first attempt.
            BitmapUtils.MAX_DIMENSION = 400;
            try {
                bitmapArr[0] = selectedUri != null ? BitmapUtils.decodeUri(context.getApplicationContext(), selectedUri) : BitmapUtils.decodeFile(imagePath);
            } catch (OutOfMemoryError e1) {
                BitmapUtils.MAX_DIMENSION = 800;
                e1.printStackTrace();
            }
        }
        // Reset to 800 after decoding, so the lowered limit used by the retry does not carry over
        // to later loads.
        BitmapUtils.MAX_DIMENSION = 800;
        if (bitmapArr[0] != null) {
            // A file path has no uri of its own, so its orientation is read through a file uri.
            int rotation = BitmapUtils.getRotation(context.getApplicationContext(), selectedUri != null ? selectedUri : Uri.fromFile(new File(imagePath)));
            // Only quarter turns are applied, so 0 or any other value leaves the bitmap as it was
            // decoded.
            if (rotation == 270 || rotation == 180 || rotation == 90) {
                Matrix matrix = new Matrix();
                matrix.setRotate(rotation);
                try {
                    // createBitmap with the matrix returns a new rotated bitmap. For 90 or 270 its
                    // width and height swap, so 600x800 becomes 800x600.
                    bitmapArr[0] = Bitmap.createBitmap(bitmapArr[0], 0, 0, bitmapArr[0].getWidth(), bitmapArr[0].getHeight(), matrix, true);
                } catch (OutOfMemoryError e2) {
                    e2.printStackTrace();
                    try {
                        // This fallback scales the whole image down by half while rotating it.
                        matrix.postScale(0.5f, 0.5f);
                        bitmapArr[0] = Bitmap.createBitmap(bitmapArr[0], 0, 0, bitmapArr[0].getWidth(), bitmapArr[0].getHeight(), matrix, true);
                    } catch (OutOfMemoryError e3) {
                        e3.printStackTrace();
                    }
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
        }
        return bitmapArr[0];
    }

    @Override
    public void onPostExecute(Object result) {
        Bitmap loadedBitmap = (Bitmap) result;
        MainActivity host = activity;
        // Cleared first, even when the bitmap turns out to be null.
        host.onlineLoadTask = null;
        try {
            if (loadedBitmap != null) {
                host.showBitmap(loadedBitmap);
            } else {
                Toast.makeText(host.getApplicationContext(), "Something went wrong,try again.", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
