// Stand-in for com.google.firebase.storage.UploadTask: copies a file/content Uri (or bytes) into the stand-in
// bucket on a worker thread in 16 KB steps, telling progress listeners on the main thread, then succeeds with a
// TaskSnapshot on the main thread (or fails with a StorageException; cancel() stops it).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadTask extends StorageTask<UploadTask.TaskSnapshot> {

    /**
     * Unlike the real snapshot, this one has no getMetadata or getError.
     */
    public class TaskSnapshot extends StorageTask<UploadTask.TaskSnapshot>.SnapshotBase {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }

        public StorageReference getStorage() {
            return reference;
        }

        public Uri getUploadSessionUri() {
            // Always null here, while the real snapshot gives the resumable upload session Uri
            // once the upload has begun.
            return null;
        }
    }

    final StorageReference reference;
    private final Uri uri;
    private final byte[] bytes;

    UploadTask(StorageReference reference, Uri uri, byte[] bytes) {
        this.reference = reference;
        this.uri = uri;
        this.bytes = bytes;
    }

    private InputStream open(long[] total) throws Exception {
        if (bytes != null) {
            total[0] = bytes.length;
            return new ByteArrayInputStream(bytes);
        }
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            File f = new File(uri.getPath());
            total[0] = f.length();
            return new FileInputStream(f);
        }
        FirebaseApp app = FirebaseApp.getInstance();
        total[0] = -1;
        InputStream in = app.getApplicationContext().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new java.io.FileNotFoundException(String.valueOf(uri));
        }
        return in;
    }

    void start() {
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }, "UploadTask");
        worker.setDaemon(true);
        worker.start();
    }

    private void upload() {
        File target = reference.file();
        File tmp = new File(target.getPath() + ".part");
        long done = 0;
        try {
            long[] total = new long[1];
            File dir = target.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            try (InputStream in = open(total); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (canceled) {
                        break;
                    }
                    out.write(buf, 0, n);
                    done += n;
                    // For a content Uri the total is unknown, so the total reported is the bytes
                    // copied so far, where the real snapshot reports -1.
                    postProgress(new TaskSnapshot(done, total[0] < 0 ? done : total[0]));
                }
            }
            if (canceled) {
                tmp.delete();
                return;
            }
            if (!tmp.renameTo(target)) {
                target.delete();
                if (!tmp.renameTo(target)) {
                    throw new java.io.IOException("cannot write " + target);
                }
            }
            final TaskSnapshot result = new TaskSnapshot(done, done);
            main.post(new Runnable() {
                @Override
                public void run() {
                    source.trySetResult(result);
                }
            });
        } catch (final Exception e) {
            tmp.delete();
            main.post(new Runnable() {
                @Override
                public void run() {
                    source.trySetException(new StorageException(StorageException.ERROR_UNKNOWN, "An unknown error occurred, please check the HTTP result code and inner exception for server response.", e));
                }
            });
        }
    }

    private void postProgress(final TaskSnapshot snapshot) {
        main.post(new Runnable() {
            @Override
            public void run() {
                notifyProgress(snapshot);
            }
        });
    }
}
