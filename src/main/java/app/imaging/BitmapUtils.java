/*
 * Decodes images from content Uris, file paths and URLs into bitmaps small enough to hold in
 * memory. It also reads EXIF rotation and downloads images into PNG files. Each of the four decode
 * methods first decodes only the bounds, picks an inSampleSize from them, then decodes the pixels.
 * decodeFile, decodeFromUrl and decodeUri share a power-of-two halving rule driven by
 * MAX_DIMENSION, while decodeScaled fits a 500 by 300 box and falls back to decodeUri. Ordinary
 * exceptions become a null result; an OutOfMemoryError in a main decode path is logged and
 * rethrown.
 */
package app.imaging;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import exif.ExifReader;

import java.io.FileDescriptor;
import java.io.InputStream;
import java.net.URL;

/**
 * Covers the deprecated BitmapFactory.Options fields (inDither, inPurgeable, inInputShareable) set
 * in decodeScaled.
 */
@SuppressWarnings("deprecation")
public final class BitmapUtils {

    /**
     * Threshold for the halving loops in decodeFile, decodeFromUrl and decodeUri: halving
     * continues only while both halved sides exceed it. It is public and not final, so one write
     * changes all three methods. Example: 4000x3000 halves once to 2000x1500 (scale 2), then stops
     * because 750 is not above 800.
     */
    public static int MAX_DIMENSION = 800;

    /**
     * Reads total RAM in bytes and converts it to MiB by dividing by 1048576. Returns true for
     * 1024 MiB or less, but a total of 0 returns false. Example: 2147483648 bytes is 2048 MiB, so
     * false.
     */
    public static boolean isLowMemoryDevice(Context context) {
        ActivityManager actManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        actManager.getMemoryInfo(memInfo);
        long totalMemory = memInfo.totalMem;
        double totalMemoryInMB = totalMemory / 1048576.0;
        return totalMemory > 0 && totalMemoryInMB <= 1024.0;
    }

    /**
     * Fits the image into a 500 by 300 box while keeping its aspect ratio, decodes it subsampled,
     * then draws it onto a bitmap of exactly the fitted size. Example 2000x1500: the ratio 1.33 is
     * below 1.67, so the fit is 400x300, both rounded side ratios are 5, and inSampleSize starts
     * at 5.
     */
    @Nullable
    public static Bitmap decodeScaled(Context context, Uri imageUri) {
        try (final ParcelFileDescriptor pfDescriptor =
                     context.getContentResolver().openFileDescriptor(imageUri, "r")) {
            // The same descriptor feeds both the bounds decode and the pixel decode, and
            // try-with-resources closes it only after both.
            final FileDescriptor fileDescriptor = pfDescriptor.getFileDescriptor();
            //Options
            BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

            //First decode the dimensions of the file, without actually loading it into memory
            bitmapOptions.inJustDecodeBounds = true;
            //Decode a bitmap with inJustDecodeBounds=true to check dimensions
            BitmapFactory.decodeFileDescriptor(
                    fileDescriptor, new Rect(), bitmapOptions);

            float srcWidth = bitmapOptions.outWidth;
            float srcHeight = bitmapOptions.outHeight;

            //If bitmap width and height is too large, scale it
            float maxHeight = 300.0f;
            float maxWidth = 500.0f;
            // Only shrinks: an image within 500x300 on both sides keeps its own size, so the
            // sample size stays 1 and the scale ratios come out as 1.
            if (srcHeight > maxHeight || srcWidth > maxWidth) {
                float imgRatio = srcWidth / srcHeight;
                float maxRatio = maxWidth / maxHeight;
                // A ratio below 500/300 means the image is relatively taller, so the height is
                // pinned to 300 and the width is scaled by the same factor. The else-if branch
                // pins the width to 500 instead, and an exact match takes the full box.
                if (imgRatio < maxRatio) {//adjust width according to maxHeight
                    imgRatio = maxHeight / srcHeight;
                    srcWidth = imgRatio * srcWidth;
                    srcHeight = maxHeight;
                } else if (imgRatio > maxRatio) {//adjust height according to maxWidth
                    imgRatio = maxWidth / srcWidth;
                    srcHeight = imgRatio * srcHeight;
                    srcWidth = maxWidth;
                } else {
                    srcHeight = maxHeight;
                    srcWidth = maxWidth;
                }
            }
            //we got new set of dimensions, we will use these
            bitmapOptions.inJustDecodeBounds = false;
            bitmapOptions.inDither = false;                    //Disable Dithering mode
            bitmapOptions.inPurgeable = true;                //Tell to gc that whether it needs free memory, the Bitmap can be cleared
            bitmapOptions.inInputShareable = true;            //Which kind of reference will be used to recover the Bitmap data after being clear, when it will be used in the future
            bitmapOptions.inTempStorage = new byte[16 * 1024];
            int sampleSize = 1;
            int destWidth = (int) srcWidth;
            int destHeight = (int) srcHeight;
            // Takes the smaller of the two rounded side ratios, so the less-reduced side sets the
            // sample size; 2000x1500 to 400x300 gives 5 and 5.
            if (bitmapOptions.outHeight > destHeight || bitmapOptions.outWidth > destWidth) {
                // Calculate ratios of height and width to requested height and width
                //  Scale the bitmap
                final int heightRatio = Math.round((float) bitmapOptions.outHeight / (float) destHeight);
                final int widthRatio = Math.round((float) bitmapOptions.outWidth / (float) destWidth);
                sampleSize = Math.min(heightRatio, widthRatio);
            }
            // Raises the sample size until the decoded pixel count is at most twice the target's.
            // Example: 3,000,000 source pixels at sample 5 give 120,000, which is under the cap of
            // 400*300*2 = 240,000, so 5 stays.
            final float totalPixels = bitmapOptions.outWidth * bitmapOptions.outHeight;
            final float totalReqPixelsCap = destWidth * destHeight * 2;
            while (totalPixels / (sampleSize * sampleSize) > totalReqPixelsCap) {
                sampleSize++;
            }
            bitmapOptions.inSampleSize = sampleSize;
            // BitmapFactory reports -1 sizes when the bounds decode fails, so non-positive sides
            // send the call to decodeUri instead.
            if (srcWidth > 0 && srcHeight > 0) {
                final Bitmap unscaledBitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, new Rect(), bitmapOptions);
                // Create a 1:1 mapping
                final Bitmap dstBitmap = Bitmap.createBitmap(destWidth, destHeight, Bitmap.Config.RGB_565);

                //Measure scale values
                float ratioX = srcWidth / (float) bitmapOptions.outWidth;
                // After the second decode, outWidth and outHeight describe the sampled bitmap, so
                // these ratios map it onto the fitted size; a 500-wide sampled bitmap drawn at 400
                // gives 0.8.
                float ratioY = srcHeight / (float) bitmapOptions.outHeight;
                float middleX = srcWidth / 2.0f;
                float middleY = srcHeight / 2.0f;
                //Scale
                final Matrix scaleMatrix = new Matrix();
                // Scaling about the destination centre, while drawing the bitmap centred on that
                // same point, keeps the image centred as it is resized to fill dstBitmap.
                scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

                if (dstBitmap != null && unscaledBitmap != null) {
                    //Finally create output Bitmap
                    Canvas canvas = new Canvas(dstBitmap);
                    canvas.setMatrix(scaleMatrix);
                    canvas.drawBitmap(unscaledBitmap, middleX - unscaledBitmap.getWidth() / 2.0f, middleY - unscaledBitmap.getHeight() / 2.0f, new Paint(Paint.FILTER_BITMAP_FLAG));
                    unscaledBitmap.recycle();
                    return dstBitmap;
                } else {
                    // In this fallback, an OutOfMemoryError or other failure is only logged, so
                    // the method ends with the null return.
                    try {
                        return decodeUri(context, imageUri);
                    } catch (OutOfMemoryError | Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                try {
                    return decodeUri(context, imageUri);
                } catch (OutOfMemoryError | Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Unlike the fallback calls, an OutOfMemoryError from the main path reaches the caller
            // after it is logged.
            throw e;
        }
        return null;
    }

    /**
     * Decodes a file path in ARGB_8888 with the power-of-two scale from the MAX_DIMENSION loop. An
     * unreadable path leaves the bounds at -1, so the loop ends at scale 1 and the final decode
     * returns null.
     */
    @Nullable
    public static Bitmap decodeFile(String imagePath) {
        try {
            final BitmapFactory.Options captureOptionsSize = new BitmapFactory.Options();
            captureOptionsSize.inPreferredConfig = Bitmap.Config.ARGB_8888;
            captureOptionsSize.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, captureOptionsSize);
            // Find out width and height
            int width = captureOptionsSize.outWidth;
            int height = captureOptionsSize.outHeight;
            // Now we will compress it according to our requirement
            int scale = 1;
            while (true) {
                if ((width / 2) > MAX_DIMENSION && (height / 2) > MAX_DIMENSION) {
                    width /= 2;
                    height /= 2;
                    scale *= 2;
                } else
                    break;
            }
            captureOptionsSize.inJustDecodeBounds = false;
            captureOptionsSize.inSampleSize = scale;
            return BitmapFactory.decodeFile(imagePath, captureOptionsSize);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            throw e;
        }
        return null;
    }

    /**
     * inputStream is used only to read the bounds and is not closed here. The pixels come from a
     * fresh stream opened on imageUrl, so both must supply the same image. A malformed URL or a
     * network error is caught and yields null.
     */
    @Nullable
    public static Bitmap decodeFromUrl(InputStream inputStream, String imageUrl) {
        if (inputStream == null)
            return null;
        try {
            final BitmapFactory.Options captureOptionsSize = new BitmapFactory.Options();
            captureOptionsSize.inPreferredConfig = Bitmap.Config.ARGB_8888;
            captureOptionsSize.inJustDecodeBounds = true;
            // Receives any padding from the bounds decode and is passed again to the pixel decode.
            final Rect InputStreamRect = new Rect();
            BitmapFactory.decodeStream(inputStream, InputStreamRect, captureOptionsSize);
            // Find out width and height
            int width = captureOptionsSize.outWidth;
            int height = captureOptionsSize.outHeight;
            // Now we will compress it according to our requirement
            int scale = 1;
            while (true) {
                if ((width / 2) > MAX_DIMENSION && (height / 2) > MAX_DIMENSION) {
                    width /= 2;
                    height /= 2;
                    scale *= 2;
                } else
                    break;
            }
            captureOptionsSize.inJustDecodeBounds = false;
            captureOptionsSize.inSampleSize = scale;
            URL url = new URL(imageUrl);
            try (InputStream urlStream = url.openStream()) {
                return BitmapFactory.decodeStream(urlStream, InputStreamRect, captureOptionsSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            throw e;
        }
        return null;
    }

    /**
     * Same halving rule as decodeFile, applied to a content Uri's file descriptor; decodeScaled
     * also uses it as its fallback. A null Uri leaves the resource null, which try-with-resources
     * skips closing, and returns null before any decode.
     */
    public static Bitmap decodeUri(Context activity, Uri imageUri) {
        try (final ParcelFileDescriptor pfDescriptor = imageUri == null ? null
                : activity.getContentResolver().openFileDescriptor(imageUri, "r")) {
            if (imageUri == null) {
                return null;
            }

            final FileDescriptor fileDescriptor = pfDescriptor.getFileDescriptor();
            final BitmapFactory.Options captureOptionsSize = new BitmapFactory.Options();
            captureOptionsSize.inJustDecodeBounds = true;
            final Rect rectTemp = new Rect();
            BitmapFactory.decodeFileDescriptor(fileDescriptor, rectTemp, captureOptionsSize);
            // Find out width and height
            int width = captureOptionsSize.outWidth;
            int height = captureOptionsSize.outHeight;
            // Now we will compress it according to our requirement
            int scale = 1;
            while (true) {
                if ((width / 2) > MAX_DIMENSION && (height / 2) > MAX_DIMENSION) {
                    width /= 2;
                    height /= 2;
                    scale *= 2;
                } else
                    break;
            }
            captureOptionsSize.inSampleSize = scale;
            captureOptionsSize.inJustDecodeBounds = false;
            return BitmapFactory.decodeFileDescriptor(fileDescriptor, new Rect(), captureOptionsSize);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            throw e;
        }
        return null;
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees. Mirrored or normal orientations, an
     * unknown value and any read failure all give 0.
     */
    public static int getRotation(Context context, @NonNull Uri imageUri) {
        try (InputStream file = context.getContentResolver().openInputStream(imageUri)) {
            ExifReader obj = new ExifReader(file);
            switch (obj.getOrientation()) {
                case 3:
                    return 180;

                case 6:
                    return 90;

                case 8:
                    return 270;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /** Decodes a stream again, smaller (2 to the power given), after an OutOfMemoryError. */
    public interface SampledDecoder {
        Bitmap decode(InputStream stream, int power);
    }

    /**
     * Downloads an image and writes it to file as PNG, the frame downloads' shared step. An
     * OutOfMemoryError in the decode hands a newly opened stream to sampled; a bitmap that cannot be decoded
     * leaves an empty file. Connection and stream failures are thrown to the caller.
     */
    public static void savePng(URL url, java.io.File file, SampledDecoder sampled) throws java.io.IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) url.openConnection();
        connection.setDoInput(true);
        connection.connect();
        try (InputStream inputStream = connection.getInputStream()) {
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(inputStream);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // A second request is opened because the failed decode already consumed part of
                // the first stream; power 1 asks for half size.
                try (InputStream retryStream = url.openStream()) {
                    bitmap = sampled.decode(retryStream, 1);
                }
            }
            // The file is created or truncated before the null check, which is why an undecodable
            // image leaves an empty file.
            try (java.io.FileOutputStream outputStream = new java.io.FileOutputStream(file)) {
                if (bitmap != null) {
                    // PNG is lossless, so the quality value of 100 is ignored.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                }
            }
        }
    }
}
