/*
 * Process-wide static holder for the editor's shared bitmaps, URIs and flags, plus two helpers: a
 * cached app storage path and a short number formatter. Every field is static, so whatever one
 * screen stores is seen by all others until it is overwritten.
 */
package app.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;

public final class MediaUtils {
    public static int mode;
    public static boolean isPremium;
    public static boolean isLoaded;
    public static String storagePath;

    public static Bitmap originalBitmap;
    public static Bitmap resultBitmap;
    public static Bitmap maskBitmap;
    public static Bitmap backgroundBitmap;
    public static Bitmap foregroundBitmap;
    public static Bitmap thumbBitmap;
    public static Bitmap overlayBitmap;
    public static Bitmap stickerBitmap;
    public static Bitmap previewBitmap;

    public static Uri cameraUri;
    public static Uri photoUri;
    public static Uri galleryUri;
    public static Uri tempUri;
    public static Uri previewUri;
    public static Uri outputUri;
    public static Uri shareUri;
    public static Uri cropUri;

    public static String getStoragePath(Context context) {
        // Computed once and cached; later calls return the first result even if the storage state
        // changes.
        if (storagePath == null) {
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // We can read and write the media
                File externalDir = context.getExternalFilesDir(null);
                // getExternalFilesDir can return null even when storage is mounted, so the
                // internal files dir is the fallback.
                storagePath = externalDir != null ? externalDir.getAbsolutePath() :
                        context.getFilesDir().getAbsolutePath();
            } else {
                // Fall back to internal storage
                storagePath = context.getFilesDir().getAbsolutePath();
            }
        }

        return storagePath;
    }

    public static String formatCount(float count) {

        int loopCount;
        float value = count;

        final String[] suffixes = new String[]{"", "K", "M", "B", "T", "P", "E"};
        // Divides by 1000 until the value drops below 1000, counting the steps to pick the suffix;
        // 1500 becomes 1.5 after one step, giving "1.5K". Values below 1000, including negatives,
        // pass through with no suffix.
        for (loopCount = 0; value / 1000.0f >= 1.0f; ++loopCount) {
            value /= 1000.0f;
        }

        // The "#.#" pattern keeps at most one decimal, so 2345 gives "2.3K" and 2000 gives "2K".
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        String formatted = decimalFormat.format(value);
        return String.format("%s%s", formatted, suffixes[loopCount]);
    }

    public enum FrameMode {
        SINGLE_FRAMES,
        TWO_FRAMES,
        THREE_FRAMES,
        FOUR_FRAMES,
        FIVE_FRAMES,
        SIX_FRAMES,
        SEVEN_FRAMES,
        EIGHT_FRAMES
    }

}
