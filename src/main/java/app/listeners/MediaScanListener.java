/*
 * Receives the media scanner's completion callback; it reads MainActivity.sharedBitmap and does
 * nothing with the scanned path or Uri.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;

import com.velradex.backgroundchanger.eraser.activities.MainActivity;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

    @Override
    public final void onScanCompleted(String str, Uri uri) {
        Bitmap bitmap = MainActivity.sharedBitmap;

    }
}
