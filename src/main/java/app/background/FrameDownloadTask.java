/*
 * Downloads a preset's background image, and its foreground when one is set, off the main thread,
 * and saves each decoded image as a PNG in the downloader's directory. doInBackground runs one
 * pass per image and returns the last bitmap, or null if any pass decoded nothing, and
 * onPostExecute receives that value on the UI side. The task holds no UI of its own: it reads the
 * context, download directory and dialogs from its FrameDownloader and dismisses that object's
 * progress HUD when it finishes or is cancelled. On success it shows a completion dialog whose use
 * button gets the saved file paths; on failure it shows a toast.
 */
package app.background;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import com.bumptech.glide.Glide;

import tasks.TaskRunner;

/**
 * The result type is Object, but doInBackground only ever returns a Bitmap or null, and
 * onPostExecute casts it back.
 */
public final class FrameDownloadTask extends TaskRunner.BackgroundTask<Object>
{
    /**
     * Supplies the context, target directory, progress HUD, result dialog and Firestore handle;
     * the task never creates any of these itself.
     */
    public final FrameDownloader downloader;
    /**
     * Number of download passes, not retries: 1 fetches only the background, 2 also fetches the
     * foreground, and 0 runs no pass and returns null.
     */
    public final int retryCount;
    public final PresetData preset;
    /**
     * Names of the files inside downloadDir under which the two images are saved; FrameDownloader
     * passes null for foregroundFileName when the preset has no foreground.
     */
    public final String backgroundFileName;
    public final String foregroundFileName;

    /**
     * Pass 0 fetches the background URL and every later pass fetches the foreground. So retryCount
     * is the number of images (1 or 2), and the returned bitmap is the one decoded last, or null
     * when any pass failed to decode.
     */
    @Override
    public final Object doInBackground() {
        Bitmap bitmap = null;
        URL url = null;
        InputStream inputStream = null;
        // Once set, failed stays true for all later passes, so a good foreground can't hide a
        // failed background.
        boolean failed = false;
        for (int i = 0; i < this.retryCount; i++) {
            // Reset on every pass so a bitmap left over from the background pass is never saved
            // again under the foreground name.
            bitmap = null;
            if (i == 0) {
                try {
                    // A malformed URL throws MalformedURLException, an IOException, which is
                    // caught below with bitmap still null, so the pass counts as failed.
                    url = new URL(this.preset.getBackground());
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    inputStream = connection.getInputStream();
                    try {
                        // On OutOfMemoryError the stream is reopened and goes to decodeSampled at
                        // sample size 1, which halves width and height.
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } catch (OutOfMemoryError e) {
                        // The failed decode has already consumed part of the stream, so it is
                        // closed and a fresh connection is opened for the sampled decode.
                        inputStream.close();
                        inputStream = url.openConnection().getInputStream();
                        bitmap = FrameDownloader.decodeSampled(inputStream, 1);
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // Every pass after the first fetches the foreground, with the same decode and
                    // out-of-memory fallback as pass 0.
                    url = new URL(this.preset.getForeground());
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    inputStream = connection.getInputStream();
                    try {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } catch (OutOfMemoryError e) {
                        inputStream.close();
                        inputStream = url.openConnection().getInputStream();
                        bitmap = FrameDownloader.decodeSampled(inputStream, 1);
                        e.printStackTrace();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bitmap == null) failed = true;

            try {
            // The URL path is only tested for presence here; the file is named by
            // backgroundFileName or foregroundFileName, not by the URL. If the searched character
            // is absent, substring(-1) throws and the catch below skips saving for this pass.
            String path = url != null ? url.getPath() : null;
            String file = path != null ? path.substring(path.lastIndexOf(47)) : null;
            File bitmapFile;
            if (file != null) {
                bitmapFile = i == 0 ? new File(this.downloader.downloadDir, this.backgroundFileName) :
                        new File(this.downloader.downloadDir, this.foregroundFileName);
            } else bitmapFile = null;
            FileOutputStream fileOutputStream = null;
            // A file is opened only when there is a bitmap, so a failed pass neither creates nor
            // truncates a file on disk.
            if (bitmapFile != null && bitmap != null) {
                fileOutputStream = new FileOutputStream(bitmapFile);
            }
            if (bitmap != null && fileOutputStream != null) {
                // PNG is lossless, so the quality value of 100 doesn't change the output; the full
                // decoded image is written.
                bitmap.compress(Bitmap.CompressFormat.PNG,
                        100,
                        fileOutputStream);
            }
            if (fileOutputStream != null) {
                fileOutputStream.flush();
                fileOutputStream.close();
            }
            if (bitmapFile != null && bitmap != null) {
                new MediaScanner(FrameDownloadTask.this.downloader.context,
                        bitmapFile.getAbsolutePath());
            }
            } catch (Exception e) {
                e.printStackTrace();
            }
             finally { // Always close the input stream after each pass.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // With two passes a success returns the foreground bitmap; onPostExecute only checks the
        // result for null, so which image comes back doesn't matter.
        return failed ? null : bitmap;
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
        // Cancellation only hides the progress HUD; files already written by earlier passes stay
        // on disk.
        if (FrameDownloadTask.this.downloader.progressHud != null &&
                FrameDownloadTask.this.downloader.progressHud.isShowing()) {
            FrameDownloadTask.this.downloader.progressHud.dismiss();
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;

        try {
            // The HUD is dismissed first, so it is gone whether the result dialog or the failure
            // toast follows.
            if (FrameDownloadTask.this.downloader.progressHud != null &&
                    FrameDownloadTask.this.downloader.progressHud.isShowing()) {
                FrameDownloadTask.this.downloader.progressHud.dismiss();
            }

            // The paths are rebuilt from the same names and directory that doInBackground used,
            // rather than passed back in the result.
            File backgroundFile = new File(FrameDownloadTask.this.downloader.downloadDir,
                    FrameDownloadTask.this.backgroundFileName);
            File foregroundFile = null;
            // A null or empty foreground name marks a background-only preset, which leaves
            // foregroundFile null.
            if (FrameDownloadTask.this.foregroundFileName != null &&
                    FrameDownloadTask.this.foregroundFileName.length() > 0) {
                foregroundFile = new File(FrameDownloadTask.this.downloader.downloadDir,
                        FrameDownloadTask.this.foregroundFileName);
            }
            Context context = FrameDownloadTask.this.downloader.context;

            try {
                if (bitmap != null) {
                    // The views counter is only incremented on success, so failed downloads are
                    // never counted.
                    FrameDownloader.incrementViews(downloader,
                            FrameDownloadTask.this.preset);
                    Toast.makeText(context, "Frame Downloaded Successfully", Toast.LENGTH_SHORT).show();

                    String foregroundPath = "";
                    String backgroundPath = "";
                    // backgroundPath is set in both branches; foregroundPath stays an empty string
                    // for a background-only preset.
                    if (foregroundFile != null) {
                        backgroundPath = backgroundFile.getAbsolutePath();
                        foregroundPath = foregroundFile.getAbsolutePath();
                    } else {
                        backgroundPath = backgroundFile.getAbsolutePath();
                    }

                    int phoneWidth;
                    try {
                        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
                        phoneWidth = displayMetrics.widthPixels;

                        Dialog dialog = FrameDownloadTask.this.downloader.dialog;
                        if (dialog.getWindow() != null) {
                            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                            dialog.getWindow().setFlags(1024, 1024);
                        }

                        View view = LayoutInflater.from(context).inflate(R.layout.download_complete, null, false);
                        dialog.setContentView(view);
                        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                        params.copyFrom(dialog.getWindow().getAttributes());
                        // The dialog takes 85 % of the screen width and is centred, e.g. a 1080 px
                        // wide screen gives (int)(1080 × 0.85) = 918 px.
                        int dialogWidth = (int) (phoneWidth * 0.85f);
                        params.width = dialogWidth;
                        params.gravity = Gravity.CENTER;
                        dialog.getWindow().setAttributes(params);

                        FrameLayout closeDialog = view.findViewById(R.id.close_dialog_frame_layout);
                        FrameLayout useFrame = view.findViewById(R.id.use_frame_layout);
                        ImageView imageView = view.findViewById(R.id.current_image_view);

                        // The preview shows the preset's icon loaded by Glide, not one of the
                        // downloaded files.
                        Glide.with(context)
                                .load(
                                        preset.getIcon()
                                )
                                .dontAnimate()
                                .into(imageView);

                        closeDialog.setOnClickListener(new CloseClickListener(FrameDownloadTask.this.downloader, 0));
                        useFrame.setOnClickListener(new UseFrameClickListener(FrameDownloadTask.this.downloader,
                                FrameDownloadTask.this.preset,
                                foregroundPath,
                                backgroundPath,
                                downloader.downloadDir));

                        // The dialog belongs to the downloader and its content was just replaced,
                        // so show is skipped when it is already visible.
                        if (!dialog.isShowing()) {
                            dialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // For a two-image preset both files are deleted, so a background saved by pass
                    // 0 isn't left on disk without its foreground.
                    if (FrameDownloadTask.this.foregroundFileName != null &&
                            FrameDownloadTask.this.foregroundFileName.length() > 0) {
                        if (backgroundFile.exists()) {
                            backgroundFile.delete();
                        }

                        if (foregroundFile.exists()) {
                            foregroundFile.delete();
                        }
                    }

                    // Every failure shows this same message, including images that downloaded but
                    // failed to decode.
                    Toast.makeText(FrameDownloadTask.this.downloader.context, "No Internet", Toast.LENGTH_SHORT).show();
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only stores its arguments, keeping i as the number of passes; no network work happens until
     * the task is run.
     */
    public FrameDownloadTask(FrameDownloader downloader, int i, PresetData presetData, String backgroundFileName, String foregroundFileName) {
        super();
        this.downloader = downloader;
        retryCount = i;
        preset = presetData;
        this.backgroundFileName = backgroundFileName;
        this.foregroundFileName = foregroundFileName;
    }
}
