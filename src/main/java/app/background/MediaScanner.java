/*
 * Asks the system media scanner to index one file: the constructor connects immediately, the
 * connected callback requests the scan, and the completion callback disconnects.
 */
package app.background;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {

    public final String path;
    public final MediaScannerConnection connection;

    public MediaScanner(Context context, String realPath) {
        this.path = realPath;
        this.connection = new MediaScannerConnection(context, this);
        this.connection.connect();
    }

    @Override
    public final void onMediaScannerConnected() {
        // A null MIME type lets the scanner infer the type from the file extension.
        this.connection.scanFile(this.path, null);
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
        this.connection.disconnect();
    }
}
