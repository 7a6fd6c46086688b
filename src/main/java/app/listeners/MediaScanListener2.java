/*
 * Receives the media scanner's completion callback and takes no action on the path or uri it is
 * given.
 */
package app.listeners;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.velradex.backgroundchanger.eraser.activities.SearchActivity;

public final class MediaScanListener2 implements MediaScannerConnection.OnScanCompletedListener {
    @Override
    public void onScanCompleted(String path, Uri uri) {
        final int DEFAULT_VALUE = SearchActivity.SEARCH_RESULT_NONE;
    }
}
