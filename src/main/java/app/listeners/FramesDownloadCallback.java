/*
 * Reacts to a frame download on the frames screen. A null bitmap, which onError also forwards,
 * deletes the pending files from the frame, background and overlay folders and shows a connection
 * message. A real bitmap marks a new download and reloads the sticker, background and overlay path
 * lists. It then shows the last overlay with the sticker at the same index and rebuilds the frames
 * list adapter.
 */
package app.listeners;

import android.graphics.Bitmap;
import android.widget.Toast;

import adapters.BackgroundAdapter;

import com.velradex.backgroundchanger.eraser.activities.FramesActivity;
import com.velradex.backgroundchanger.eraser.layoutManager.LinearLayoutManagerWrapper;

import java.io.File;
import java.util.ArrayList;

/**
 * Frame download callback. onStart shows the progress dialog. onNext either removes the pending item's files
 * or selects the new frame.
 */
public final class FramesDownloadCallback extends io.reactivex.rxjava3.observers.DisposableObserver<Object> {
    public final FramesActivity activity;

    public FramesDownloadCallback(FramesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
    }

    @Override
    public void onStart() {
        FramesActivity host = activity;
        try {
            // Shown only when it exists and is hidden, so a second onStart does not show it again.
            if (host.downloadDialog != null && !host.downloadDialog.isShowing()) {
                host.downloadDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNext(Object result) {
        Bitmap frameBitmap = (Bitmap) result;
        FramesActivity host = activity;
        try {
            // The dialog is closed first, before either outcome is handled.
            if (host.downloadDialog != null && host.downloadDialog.isShowing()) {
                host.downloadDialog.dismiss();
            }
            try {
                if (frameBitmap == null) {
                    // Each pending file sits in its own folder under its own name field, and a
                    // file that is already gone is skipped.
                    File fileToDelete = new File(host.folderDir, host.pendingName);
                    if (fileToDelete.exists()) {
                        fileToDelete.delete();
                    }
                    fileToDelete = new File(host.backImageFolderDir, host.pendingPath);
                    if (fileToDelete.exists()) {
                        fileToDelete.delete();
                    }
                    fileToDelete = new File(host.overlayFolderDir, host.pendingUrl);
                    if (fileToDelete.exists()) {
                        fileToDelete.delete();
                    }
                    Toast.makeText(host.getApplicationContext(), "Something went wrong,check your internet connection", Toast.LENGTH_SHORT).show();
                } else {

                    host.newFrameDownloaded = true;
                    Toast.makeText(host.getApplicationContext(), "Frame Downloaded Successfully", Toast.LENGTH_SHORT).show();

                    host.loadStickerPaths();
                    host.loadBackgroundPaths();
                    host.loadOverlayPaths();
                    host.clearFrameLists();

                    ArrayList<String> overlays = host.overlayPaths;
                    try {
                        // The newest overlay is taken to be the last one in the list, so with 5
                        // overlays selectedPosition becomes 4. An empty list makes get(-1) throw,
                        // and the return then skips the sticker and adapter steps.
                        host.selectedPosition = overlays.size() - 1;
                        Bitmap frameBitmap1 = FramesActivity.decodeScaledBitmap(overlays.get(host.selectedPosition));
                        host.foregroundPath = overlays.get(host.selectedPosition);
                        host.foregroundView.setImageBitmap(frameBitmap1);
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        return;
                    }

                    ArrayList<String> frames = host.stickerPaths;
                    try {
                        // The sticker is read at the same index as the overlay, so the two lists
                        // are expected to line up. A shorter sticker list throws here and leaves
                        // the adapter unchanged.
                        Bitmap frameBitmap1 = FramesActivity.decodeScaledBitmap(frames.get(host.selectedPosition));
                        host.backgroundPath = frames.get(host.selectedPosition);
                        host.backgroundView.setImageBitmap(frameBitmap1);

                        host.getApplicationContext();
                        host.framesRecycler.setLayoutManager(new LinearLayoutManagerWrapper());
                        // A new adapter replaces the previous one on each successful download.
                        host.colorAdapter = new BackgroundAdapter(host.contextRef.get(), host.builtInResIds, host.cachePaths, host.frameThumbList, "download_latest");
                        host.colorAdapter.listener = host.stickerListenerRef.get();
                        host.framesRecycler.setAdapter(host.colorAdapter);
                        // The list scrolls to downloadStartIndex - 1 while selectedPosition becomes
                        // downloadStartIndex. For example, 12 gives 11 and 12.
                        host.framesRecycler.scrollToPosition(host.downloadStartIndex - 1);
                        host.selectedPosition = host.downloadStartIndex;
                    } catch (Exception e4) {
                        e4.printStackTrace();
                    }
                }

            } catch (Exception e2) {
                e2.printStackTrace();
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    public void onError(Throwable throwable) {
        throwable.printStackTrace();
        // An error is handled exactly like a null bitmap, so it also deletes the pending files and
        // shows the connection message.
        onNext(null);
    }
}
