/*
 * Serves three callers through one BaseActivity target and a kind. As an RxJava Function with kind
 * 2, apply downloads the selected background for PhotoClubActivity, writes it as a PNG into that
 * category's folder, records its path, passes the file to MediaScanner and returns the decoded
 * bitmap. For any other kind, apply ignores its input, calls onImageSaved on a
 * PhotoCollageEditActivity and returns "". onGranted treats the target as a Launcher and opens its
 * creations once permission is granted. hideLoading treats the target as a BlendingActivity.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import app.background.MediaScanner;
import app.permission.PermissionHelper;
import com.velradex.backgroundchanger.eraser.activities.BlendingActivity;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.activities.PhotoClubActivity;
import com.velradex.backgroundchanger.eraser.collage.PhotoCollageEditActivity;

import app.base.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ImageDownloader implements PermissionHelper.GrantedCallback, io.reactivex.rxjava3.functions.Function {

    /**
     * Its runtime type must suit the path in use: PhotoClubActivity or PhotoCollageEditActivity in
     * apply, Launcher in onGranted, BlendingActivity in hideLoading.
     */
    public final BaseActivity target;
    /**
     * In apply, 2 selects the download; any other value selects the collage branch.
     */
    public final int kind;

    /**
     * Casts target to BlendingActivity, so it throws ClassCastException for any other target.
     */
    public final void hideLoading() {
        BlendingActivity activity = (BlendingActivity) this.target;
        activity.loadingFrameLayout.setVisibility(View.GONE);
    }

    @Override
    public final Object apply(Object obj) {
        int kind = this.kind;
        BaseActivity host = target;
        switch (kind) {
            case 2:
                String str = (String) obj;
                PhotoClubActivity activity = (PhotoClubActivity) host;
                int lockCounter = PhotoClubActivity.lockCounter;
                activity.getClass();
                FileOutputStream fileOutputStream = null;
                InputStream inputStream = null;
                Bitmap bitmap = null;
                URL url = null;
                File file = null;
                try {
                    // Pick the remote image and the local folder of the selected category.
                    switch (activity.categoryIndex) {
                        case 2:

                            // lastIndex picks the entry from the category's default URL list. An
                            // index outside the list throws; the outer catch logs it and apply
                            // returns null.
                            url = new URL(activity.natureDefaults.get(activity.lastIndex));
                            file = activity.natureDir;

                            break;
                        case 3:

                            url = new URL(activity.springDefaults.get(activity.lastIndex));
                            file = activity.springDir;

                            break;
                        case 4:

                            url = new URL(activity.wonderDefaults.get(activity.lastIndex));
                            file = activity.wonderDir;

                            break;
                        case 5:

                            url = new URL(activity.zooDefaults.get(activity.lastIndex));
                            file = activity.zooDir;

                            break;
                        case 6:

                            url = new URL(activity.abstractDefaults.get(activity.lastIndex));
                            file = activity.abstractDir;

                            break;
                        case 7:

                            url = new URL(activity.buildingDefaults.get(activity.lastIndex));
                            file = activity.buildingDir;

                            break;
                        case 8:

                            url = new URL(activity.glitterDefaults.get(activity.lastIndex));
                            file = activity.glitterDir;

                            break;
                        case 9:

                            url = new URL(activity.holiDefaults.get(activity.lastIndex));
                            file = activity.holiDir;

                            break;
                        case 10:

                            url = new URL(activity.loveDefaults.get(activity.lastIndex));
                            file = activity.loveDir;

                            break;
                        case 11:

                            url = new URL(activity.motoDefaults.get(activity.lastIndex));
                            file = activity.motoDir;

                            break;
                        case 12:

                            url = new URL(activity.birthdayDefaults.get(activity.lastIndex));
                            file = activity.birthdayDir;

                            break;
                        case 13:

                            url = new URL(activity.christmasDefaults.get(activity.lastIndex));
                            file = activity.christmasDir;

                            break;
                        case 14:

                            url = new URL(activity.flowerDefaults.get(activity.lastIndex));
                            file = activity.flowerDir;

                            break;
                        case 15:

                            url = new URL(activity.galaxyDefaults.get(activity.lastIndex));
                            file = activity.galaxyDir;

                            break;
                        case 16:

                            url = new URL(activity.neonDefaults.get(activity.lastIndex));
                            file = activity.neonDir;

                            break;
                        case 17:

                            url = new URL(activity.wallDefaults.get(activity.lastIndex));
                            file = activity.wallDir;

                            break;

                    }
                    // url stays null for any category outside 2 to 17, so nothing is downloaded
                    // and null is returned.
                    if (url != null) {
                        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setDoInput(true);
                        urlConnection.connect();
                        inputStream = urlConnection.getInputStream();

                        try {
                            // decodeStream returns null for data it cannot decode; the compress
                            // step below checks bitmap first.
                            bitmap = BitmapFactory.decodeStream(inputStream);
                        } catch (OutOfMemoryError e) {
                            // Fall back to a sampled decode when the full image does not fit in memory.
                            inputStream.close();
                            // The first stream has been read and closed, so a fresh connection is
                            // opened for the sampled decode.
                            inputStream = url.openConnection().getInputStream();
                            bitmap = activity.decodeSampled(inputStream, 1);
                            e.printStackTrace();
                        }
                        String lastSegment = url.getPath();

                        String filename = null;
                        if (lastSegment != null) {

                            // The substring keeps the leading slash: a path ending in "/rose.png"
                            // gives "/rose.png". Passed as the child to new File, it still
                            // resolves to rose.png inside the category folder.
                            filename = lastSegment.substring(lastSegment.lastIndexOf('/'));
                        }
                        File file2 = null;
                        if (filename != null) {
                            file2 = new File(file, filename);

                            // selectedPath is set before any bytes are written, so it is already
                            // updated if the write below fails.
                            activity.selectedPath = file2.getAbsolutePath();

                        }
                        if (file2 != null) {
                            fileOutputStream = new FileOutputStream(file2);
                        }
                        if (bitmap != null && fileOutputStream != null) {
                            // PNG is lossless, so Android ignores the quality value of 100.
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        }
                        if (fileOutputStream != null) {
                            // Closed here on success; the finally block closes again, and closing
                            // a FileOutputStream twice has no further effect.
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        }
                        if (file2 != null) {
                            // Only reached when a target file was built; MediaScanner gets the app
                            // context and the file's absolute path.
                            new MediaScanner(activity.getApplicationContext(), file2.getAbsolutePath());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();

                } finally {
                    // The finally block closes the input stream and the output stream.
                    if (fileOutputStream != null) {
                        try {
                            fileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {


                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Null when no category matched, the request failed or decoding produced nothing.
                return bitmap;
            default:
                PhotoCollageEditActivity collageActivity = (PhotoCollageEditActivity) host;
                int currentMode = collageActivity.currentMode;
                // The input value is not used; onImageSaved runs and a fixed "" is returned.
                collageActivity.onImageSaved();
                return "";
        }
    }

    /**
     * Pairs the host activity with the kind that selects its branch in apply.
     */
    public ImageDownloader(BaseActivity host, int kind) {
        this.kind = kind;
        this.target = host;
    }

    @Override
    public final void onGranted() {
        // Casts target to Launcher, so this callback must only be registered with a Launcher
        // target.
        final Launcher launcher = (Launcher) this.target;

        boolean granted = Launcher.permissionsGranted;


        launcher.openCreations();
    }
}
