package exif;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the EXIF orientation tag of an image stream (1 normal, 3 upside down, 6 turned right,
 * 8 turned left; 0 when the tag is missing).
 */
public final class ExifReader {
    public final ExifInterface exif;

    public ExifReader(InputStream inputStream) throws IOException {
        this.exif = new ExifInterface(inputStream);
    }

    public int getOrientation() {
        return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
    }
}
