/*
 * Acts as one callback object for several screens. It holds an owner object and an integer kind,
 * and each callback casts the owner to the type it expects, so the owner must match the callback
 * the handler is registered for. In the function path, kind 3 downloads one or two images over
 * HTTP, writes them as PNG files and returns the last decoded bitmap. Any other kind renders the
 * main screen's canvas to a bitmap, publishes it through MainActivity's static shared bitmap and
 * saves it in the app directory. The remaining callbacks start activities with extras, report a
 * failed load or forward bottom-navigation taps.
 */
package app.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import app.listeners.CanvasCaptureRunnable;

import app.background.EffectProcessor;
import app.background.MediaScanner;
import app.background.MediaUtils;
import app.dialog.LoadingDialog;
import io.reactivex.rxjava3.functions.Function;
import app.listeners.MediaScanListener;
import app.listeners.UiActionRunnable;
import app.permission.PermissionHelper;
import app.photos.GallerySelectionManager;

import com.google.android.material.navigation.NavigationBarView;
import com.velradex.backgroundchanger.eraser.BottomNavigationCircles;
import com.velradex.backgroundchanger.eraser.activities.MainActivity;
import com.velradex.backgroundchanger.eraser.activities.OthersActivity;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;
import com.velradex.backgroundchanger.eraser.echo.EchoActivity;
import com.velradex.backgroundchanger.eraser.gallery.PhotoSelectionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class PhotoTaskHandler
        implements NavigationBarView.OnItemSelectedListener, Function, PermissionHelper.GrantedCallback, AdsManager.AdCloseCallback
{
    /**
     * Selects the apply branch: 3 runs the download path and every other value runs the canvas
     * capture; the other callbacks ignore it.
     */
    public final int kind;
    /**
     * Owner passed at construction; its runtime type must be what the invoked callback casts to,
     * or a ClassCastException is thrown.
     */
    public final Object target;

    /**
     * Expects an EchoActivity.ImageLoadTask owner. It closes the activity's loading dialog only
     * when the dialog exists and is showing, so a null or already dismissed dialog is skipped. It
     * then shows a short failure toast.
     */
    public final void onFailure() {
        EchoActivity echoActivity = ((EchoActivity.ImageLoadTask) target).activity;
        LoadingDialog loadingDialog = echoActivity.loadingDialog;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            echoActivity.loadingDialog.dismiss();
        }
        Toast.makeText(echoActivity.getApplicationContext(), "Fail", Toast.LENGTH_SHORT).show();
    }

    /**
     * The input argument is ignored; the result comes only from the owner's state.
     */
    @Override
    public final Object apply(Object input) {
        Object target = this.target;
        switch (kind) {
            default:
                MainActivity mainActivity = (MainActivity) target;
                Bitmap viewBitmap = null;
                // A null canvasLayout skips the capture and leaves the bitmap null, so the failure
                // branch below runs.
                View view = mainActivity.canvasLayout;
                if (view != null) {
                    try {
                        // ARGB_8888 uses 4 bytes per pixel, so a 1080x1920 view needs about 8.3
                        // MB. A zero width or height makes createBitmap throw
                        // IllegalArgumentException; the catch below logs it and the bitmap stays
                        // null.
                        viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                        view.draw(new Canvas(viewBitmap));
                    }
                    catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    catch (OutOfMemoryError outOfMemoryError) {
                        // Retry with a lower-memory pixel format
                        try {
                            // RGB_565 uses 2 bytes per pixel, about 4.1 MB for 1080x1920, at the
                            // cost of the alpha channel.
                            viewBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
                        }
                        catch (OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                        // Drawing happens only if the fallback allocation succeeded; otherwise the
                        // null bitmap leads to the failure branch.
                        if (viewBitmap != null) {
                            view.draw(new Canvas(viewBitmap));
                        }
                    }
                }
                System.gc();
                // The capture is handed on through the static field, which the posted runnable and
                // the code below read.
                MainActivity.sharedBitmap = viewBitmap;
                mainActivity.runOnUiThread(new CanvasCaptureRunnable(mainActivity, 2));
                // Reads the static field back, so the saved image is whatever the field holds at
                // this moment.
                Bitmap bitmap = MainActivity.sharedBitmap;
                String str = null;
                if (bitmap != null) {
                    File file = new File(mainActivity.appDir);
                    file.mkdirs();
                    // With a fixed file name, each capture replaces the previous one.
                    File file2 = new File(file, "savedImage.jpg");
                    if (file2.exists()) {
                        file2.delete();
                    }
                    try {
                        FileOutputStream out = new FileOutputStream(file2);
                        try {
                            // PNG is lossless, so the encoder ignores the quality argument of 100.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                            out.flush();
                        }
                        finally {
                            out.close();
                        }
                    }
                    catch (Exception e3) {
                        // Write failures are only logged; the file is still submitted to the media
                        // scanner and its path is still returned.
                        e3.printStackTrace();
                    }
                    MediaScannerConnection.scanFile(mainActivity.getApplicationContext(), new String[]{file2.toString()}, null, new MediaScanListener());
                    str = file2.getAbsolutePath();
                }
                else {
                    // With no bitmap, a UI-thread action is posted and null is returned.
                    mainActivity.runOnUiThread(new UiActionRunnable(mainActivity, 0));
                }
                return str;
            case 3:
                EffectProcessor effectProcessor = (EffectProcessor) target;
                URL url = null;
                Bitmap bitmap2 = null;
                InputStream stream = null;
                // Iteration 0 fetches foregroundUrl and every later iteration fetches
                // backgroundUrl. So layoutMode 1 fetches only the foreground, 2 fetches both, and
                // 0 or less fetches nothing and returns null. The returned value is bitmap2 from
                // the last iteration, for example the background image when layoutMode is 2.
                for (int j = 0; j < effectProcessor.layoutMode; j++) {
                    // Reset on each iteration, so a failed fetch never reuses the previous URL or
                    // image.
                    url = null;
                    bitmap2 = null;
                    try {
                        if (j == 0) {
                            url = new URL(effectProcessor.foregroundUrl);
                        }
                        else {
                            url = new URL(effectProcessor.backgroundUrl);
                        }
                        HttpURLConnection connection = (HttpURLConnection)url.openConnection();
                        connection.setDoInput(true);
                        connection.connect();
                        stream = connection.getInputStream();
                        try {
                            bitmap2 = BitmapFactory.decodeStream(stream);
                        }
                        catch (OutOfMemoryError outOfMemoryError2) {
                            // After an OutOfMemoryError, the partly read stream is closed and the
                            // URL reopened, and the image is decoded again through
                            // decodeSampledBitmap.
                            stream.close();
                            stream = url.openStream();
                            bitmap2 = EffectProcessor.decodeSampledBitmap(stream, 1);
                            outOfMemoryError2.printStackTrace();
                        }
                    }
                    catch (IOException iOException) {
                        // A malformed URL or a failed connection leaves bitmap2 null, so nothing
                        // is written in this iteration.
                        iOException.printStackTrace();
                    }
                    try {
                        String path = null;
                        if (url != null) {
                            path = url.getPath();
                        }
                        String substring = null;
                        if (path != null) {
                            // If the character is absent, lastIndexOf returns -1 and substring
                            // throws; the catch below logs it and this image is skipped.
                            substring = path.substring(path.lastIndexOf(47));
                        }
                        File destination;
                        // A file is written only when both the path piece and a decoded bitmap
                        // exist. The target is the root path plus the configured file name:
                        // foreground on iteration 0, background otherwise.
                        if (substring != null && bitmap2 != null) {
                            if (j == 0) {
                                File foregroundDirectory = new File(effectProcessor.foregroundRootPath, effectProcessor.foregroundFileName);
                                destination = foregroundDirectory;
                            }
                            else {
                                File backgroundDirectory = new File(effectProcessor.backgroundRootPath, effectProcessor.backgroundFileName);
                                destination = backgroundDirectory;
                            }
                        }
                        else {
                            destination = null;
                        }
                        FileOutputStream foutstream = null;
                        if (destination != null) {
                            // Opening the stream creates or truncates the file.
                            foutstream = new FileOutputStream(destination);
                        }
                        try {
                            if (bitmap2 != null && foutstream != null) {
                                bitmap2.compress(Bitmap.CompressFormat.PNG, 100, foutstream);
                            }
                            if (foutstream != null) {
                                foutstream.flush();
                            }
                        }
                        finally {
                            // Closing in finally releases the file even when compress or flush
                            // throws.
                            if (foutstream != null) {
                                foutstream.close();
                            }
                        }
                        if (destination != null) {
                            // The MediaScanner instance is not kept; it is created only for what
                            // its constructor does with the context and path.
                            new MediaScanner(effectProcessor.context, destination.getAbsolutePath());
                        }
                    }
                    catch (Exception e4) {
                        e4.printStackTrace();
                    }
                    finally {
                        // The network stream is closed on every iteration, whether or not the save
                        // succeeded.
                        if (stream != null) {
                            try {
                                stream.close();
                            }
                            catch (IOException iOException2) {
                                iOException2.printStackTrace();
                            }
                        }
                    }
                }
                return bitmap2;
        }
    }

    /**
     * Expects a GallerySelectionManager.ProcessingTask owner; the cast sits outside the try, so a
     * wrong type throws. Opens PhotoClubActivity with the selection count and, when the manager
     * has user data, the upload flag and the parcelable data.
     */
    @Override
    public final void onAdClosed() {
        GallerySelectionManager.ProcessingTask processingTask = (GallerySelectionManager.ProcessingTask) this.target;
        GallerySelectionManager manager = processingTask.manager;
        try {
            Bundle bundle = new Bundle();
            Intent intent = new Intent(manager.activity, PhotoClubActivity.class);
            intent.putExtra("count", manager.selectedAdapter.selectedUris.size());
            if (manager.hasUserData) {
                intent.putExtra("user_upload", true);
                bundle.putParcelable("user_data", manager.userData);
                intent.putExtras(bundle);
            }

            MediaUtils.FrameMode noOfFrames;
            // Counts 2 to 8 map to the matching frame mode. 0, 1 and anything above 8 fall back to
            // SINGLE_FRAMES; for example, 9 selected images give SINGLE_FRAMES.
            switch (manager.selectedAdapter.selectedUris.size()) {
                case 2: noOfFrames = MediaUtils.FrameMode.TWO_FRAMES; break;
                case 3: noOfFrames = MediaUtils.FrameMode.THREE_FRAMES; break;
                case 4: noOfFrames = MediaUtils.FrameMode.FOUR_FRAMES; break;
                case 5: noOfFrames = MediaUtils.FrameMode.FIVE_FRAMES; break;
                case 6: noOfFrames = MediaUtils.FrameMode.SIX_FRAMES; break;
                case 7: noOfFrames = MediaUtils.FrameMode.SEVEN_FRAMES; break;
                case 8: noOfFrames = MediaUtils.FrameMode.EIGHT_FRAMES; break;
                default: noOfFrames = MediaUtils.FrameMode.SINGLE_FRAMES; break;
            }
            intent.putExtra("no_of_frames", noOfFrames);
            intent.setFlags(67108864 | 268435456);
            manager.activity.startActivity(intent);
        }
        catch (Exception exception) {
            // Any failure while building or starting the intent is only logged, so the current
            // screen stays.
            exception.printStackTrace();
        }
    }

    /**
     * Runs once the permission is granted, with an OthersActivity owner. It opens photo selection
     * marked as reached from the photo club rather than from the main screen.
     */
    @Override
    public final void onGranted() {
        OthersActivity othersActivity = (OthersActivity) target;

        Intent intent = new Intent(othersActivity.getApplicationContext(), (Class<?>)PhotoSelectionActivity.class);
        intent.putExtra("from_main", false);
        intent.putExtra("photo_club", true);
        othersActivity.startActivity(intent);
    }

    /**
     * The bottom navigation's selection (BottomNavigationCircles, kind 2): moves the circle to
     * the item, then hands the item to the hosting screen's ItemSelectedListener.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        // The cast sits outside the try, so a non-BottomNavigationCircles owner throws.
        BottomNavigationCircles navigation = (BottomNavigationCircles) target;
        try {
            navigation.selectItem(item.getItemId());
            if (navigation.getContext() instanceof BottomNavigationCircles.ItemSelectedListener) {
                ((BottomNavigationCircles.ItemSelectedListener) navigation.getContext()).onItemSelected(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true, even after a caught exception, tells NavigationBarView to show the item
        // as selected.
        return true;
    }

    /**
     * kind affects only apply; the owner must suit whichever callback the handler is registered
     * for.
     */
    public PhotoTaskHandler(Object owner, int kind) {
        this.target = owner;
        this.kind = kind;
    }
}
