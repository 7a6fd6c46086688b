/*
 * Sorts files newest first by last-modified time: a file changed later comes before an older one,
 * and equal times compare as 0.
 */
package app.listeners;

import android.graphics.Bitmap;

import com.velradex.backgroundchanger.eraser.activities.MainActivity;

import java.io.File;
import java.util.Comparator;

public final class FileDateComparator implements Comparator<File> {

    public FileDateComparator() {}

    @Override
    public final int compare(File file1, File file2) {

        Bitmap bitmap = MainActivity.sharedBitmap;

        if (file1.lastModified() > file2.lastModified()) return -1;
        if (file1.lastModified() < file2.lastModified()) return 1;

        // File.lastModified returns 0 for a file that doesn't exist, so missing files sort after
        // all existing ones.
        return 0;
    }
}
