/*
 * Rx mapping function whose mode selects one of two background jobs on an activity target. Mode 1
 * rebuilds an OnlineFramesActivity's URL-keyed maps of file names and labels, then loads its icon
 * paths and downloadable frames, and returns an empty string. Every other mode downloads the image
 * at the current index of a PhotoCollageEditActivity's imageUrls, decodes it, saves a PNG copy in
 * downloadFolder, and returns the bitmap. It returns null if the download or the decode fails.
 */
package app.listeners3;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velradex.backgroundchanger.eraser.activities.OnlineFramesActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import app.background.MediaScanner;

public final class TaskDispatcher implements io.reactivex.rxjava3.functions.Function
{
    public final int mode;
    public final Object target;
    public TaskDispatcher(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object apply(final Object p1) {
        switch (mode) {
            default: {
                final String fileName = (String) p1;
                final PhotoCollageEditActivity collageActivity = (PhotoCollageEditActivity) target;
                int j = PhotoCollageEditActivity.DEFAULT_INDEX;
                // currentIndex picks which entry of imageUrls is downloaded.
                int i = collageActivity.currentIndex;
                Bitmap tempBmp = null;
                FileOutputStream fos = null;
                URL url = null;
                InputStream is = null;
                try {
                    url = new URL(collageActivity.imageUrls.get(i));
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    is = connection.getInputStream();
                    try {
                        tempBmp = BitmapFactory.decodeStream(is);
                    } catch (OutOfMemoryError e2) {
                        is.close();
                        is = url.openConnection().getInputStream();
                        tempBmp = collageActivity.decodeSampled(is, 1);
                        e2.printStackTrace();
                    }
                    try {
                        String name = url.getPath();
                        String downloadedFileName = null;
                        if (name != null) {
                            // lastIndexOf keeps the leading slash, so a path of /frames/a.png
                            // gives the name /a.png.
                            int ind = name.lastIndexOf('/');
                            downloadedFileName = name.substring(ind);
                        }
                        File imgFile3 = null;
                        if (downloadedFileName != null) {
                            imgFile3 = new File(collageActivity.downloadFolder, downloadedFileName);
                        }
                        if (imgFile3 != null && tempBmp != null) {
                            // The file is created here, only when there is a bitmap to write.
                            fos = new FileOutputStream(imgFile3);
                        }
                        if (tempBmp != null && fos != null) {
                            // PNG is lossless, so the quality value of 100 does not change the
                            // output.
                            tempBmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        }
                        if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                        // The scan runs only when a bitmap was written to the File.
                        if (imgFile3 != null && tempBmp != null) {
                            MediaScanner mediaScanner = new MediaScanner(collageActivity.getApplicationContext(), imgFile3.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        // A failure while saving is only printed: the decoded bitmap is still
                        // returned to the stream.
                        e.printStackTrace();
                    }
                } catch (Exception e3) {
                    // A failure while connecting or decoding leaves tempBmp null, and that null is
                    // returned.
                    e3.printStackTrace();
                } finally {
                    // Both streams are closed here whatever happened above, including when the
                    // stream was reopened after an out-of-memory error.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e4) {
                            e4.printStackTrace();
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e5) {
                            e5.printStackTrace();
                        }
                    }
                }
                return tempBmp;
            }
            case 1: {
                OnlineFramesActivity frame_activity = (OnlineFramesActivity) target;
                String string2 = (String) p1;
                int defaultMode = OnlineFramesActivity.DEFAULT_INT;
                try {
                    // Both maps are rebuilt from scratch on each call. frameUrls[i] is paired with
                    // frameFileNames[i] and frameLabels[i], so those arrays must be at least as
                    // long as frameUrls. A repeated URL keeps its last entry.
                    frame_activity.pendingMap = new HashMap();
                    for (int i = 0; i < frame_activity.frameUrls.length; i++) {
                        frame_activity.pendingMap.put(frame_activity.frameUrls[i], frame_activity.frameFileNames[i]);
                    }
                    frame_activity.labelMap = new HashMap();
                    for (int i = 0; i < frame_activity.frameUrls.length; i++) {
                        frame_activity.labelMap.put(frame_activity.frameUrls[i], frame_activity.frameLabels[i]);
                    }
                    // The loads run only after both maps are filled, since they follow the maps in
                    // this block.
                    frame_activity.loadIconPaths();
                    frame_activity.loadDownloadableFrames();
                } catch (Exception e2) {
                    // Any exception is printed and the empty string is still returned.
                    e2.printStackTrace();
                }
                return "";
            }
        }
    }
}
