/*
 * Runs as an RxJava mapping function on a worker thread. For kind 1 it makes three passes over the
 * same pendingIndex, each reading one URL list and writing into one folder. Each pass stores its
 * file name on the activity before connecting, then downloads, decodes and saves. A failing pass
 * is logged and the next pass still runs.
 */
package loading;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.velradex.backgroundchanger.eraser.activities.FramesActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.background.MediaScanner;
import io.reactivex.rxjava3.functions.Function;

/**
 * Downloads of the frame editor, run off the main thread. Kind 1 fetches the online frame at
 * pendingIndex: its background into folderDir, its icon into backImageFolderDir and its
 * foreground (the "titles" list holds the foreground URLs) into overlayFolderDir, each re-encoded
 * as PNG under the last segment of its URL. The file names are kept in pendingName, pendingPath
 * and pendingUrl so that FramesDownloadCallback can remove them when the download fails. Returns
 * the last bitmap decoded, or null when none was.
 */
public final class FramesFetcher implements Function<Object, Object> {
    public final int kind;
    public final FramesActivity activity;

    public FramesFetcher(FramesActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final Object apply(Object arg) {
        switch (kind) {
            case 1: {
                FramesActivity activity = this.activity;
                Bitmap downloadedBitmap = null;
                // Pass 0 is the background, pass 1 the icon and pass 2 the foreground.
                for (int i = 0; i < 3; i++) {
                    String link;
                    File folder;
                    try {
                        if (i == 0) {
                            link = activity.frameUrlList.get(activity.pendingIndex);
                            folder = activity.folderDir;
                        } else if (i == 1) {
                            link = activity.frameThumbList.get(activity.pendingIndex);
                            folder = activity.backImageFolderDir;
                        } else {
                            link = activity.frameTitleList.get(activity.pendingIndex);
                            folder = activity.overlayFolderDir;
                        }
                    } catch (Exception e) {
                        // A list too short for pendingIndex skips only this pass.
                        e.printStackTrace();
                        continue;
                    }
                    InputStream inputStream = null;
                    Bitmap bitmap = null;
                    try {
                        URL imageUrl = new URL(link);
                        String urlPath = imageUrl.getPath();
                        // For a path such as /a/b/frame1.png, the text after the last slash,
                        // frame1.png, becomes the file name.
                        String fileName = urlPath.substring(urlPath.lastIndexOf('/') + 1);
                        // The name is recorded before connecting, so a download that fails later
                        // still leaves a name for the failure callback to delete.
                        if (i == 0) {
                            activity.pendingName = fileName;
                        } else if (i == 1) {
                            activity.pendingPath = fileName;
                        } else {
                            activity.pendingUrl = fileName;
                        }
                        // The cast assumes an HTTP(S) link; any other scheme throws here and the
                        // outer catch skips the pass.
                        HttpURLConnection connection = (HttpURLConnection) imageUrl.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        inputStream = connection.getInputStream();
                        try {
                            bitmap = BitmapFactory.decodeStream(inputStream);
                        } catch (OutOfMemoryError e) {
                            inputStream.close();
                            connection = (HttpURLConnection) imageUrl.openConnection();
                            connection.setDoInput(true);
                            connection.connect();
                            inputStream = connection.getInputStream();
                            bitmap = activity.decodeSampled(inputStream, 1);
                            e.printStackTrace();
                        }
                        // decodeStream returns null for data it cannot decode. Nothing is written
                        // then, and downloadedBitmap keeps any earlier pass's bitmap.
                        if (bitmap != null) {
                            File outputFile = new File(folder, fileName);
                            FileOutputStream outputStream = new FileOutputStream(outputFile);
                            // PNG is lossless, so the quality argument of 100 has no effect on the
                            // output.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                            outputStream.flush();
                            outputStream.close();
                            // The saved file's absolute path is handed to MediaScanner with the
                            // application context.
                            new MediaScanner(activity.getApplicationContext(), outputFile.getAbsolutePath());
                            // Later passes overwrite this, so the result is the bitmap of the last
                            // pass that succeeded.
                            downloadedBitmap = bitmap;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // As in TaskAdapter kind 3, null when no pass decoded an image.
                return downloadedBitmap;
            }
            // Only kind 1 downloads anything.
            default:
                return null;
        }
    }
}
