// Stand-in for com.google.firebase.storage.StorageReference: one object path in a stand-in bucket (a file under
// FirebaseStorage's folder). putFile copies a file or content Uri there, getDownloadUrl gives the URL the local
// server answers, delete removes the file. Tasks come back complete;
// listeners run on the main thread.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StorageReference {

    final FirebaseStorage storage;
    final String bucket;
    final String path;

    StorageReference(FirebaseStorage storage, String bucket, String path) {
        this.storage = storage;
        this.bucket = bucket;
        this.path = path;
    }

    static String normalize(String path) {
        String p = path.replaceAll("/+", "/");
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    public StorageReference child(String pathString) {
        String child = normalize(pathString);
        return new StorageReference(storage, bucket, path.isEmpty() ? child : path + "/" + child);
    }

    public StorageReference getParent() {
        if (path.isEmpty()) {
            return null;
        }
        int i = path.lastIndexOf('/');
        return new StorageReference(storage, bucket, i < 0 ? "" : path.substring(0, i));
    }

    public StorageReference getRoot() {
        return new StorageReference(storage, bucket, "");
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return "/" + path;
    }

    public String getBucket() {
        return bucket;
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    File file() {
        return new File(new File(FirebaseStorage.root(), bucket), path);
    }

    String downloadUrl() {
        try {
            // The token is a hash of bucket and path, so it is the same on every call, unlike the
            // server-issued token of the real service.
            return "https://firebasestorage.googleapis.com/v0/b/" + bucket + "/o/" + URLEncoder.encode(path, "UTF-8").replace("+", "%20")
                    + "?alt=media&token=" + Integer.toHexString((bucket + "/" + path).hashCode());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public UploadTask putFile(Uri uri) {
        UploadTask task = new UploadTask(this, uri, null);
        task.start();
        return task;
    }

    public UploadTask putBytes(byte[] bytes) {
        UploadTask task = new UploadTask(this, null, bytes);
        task.start();
        return task;
    }

    public Task<Uri> getDownloadUrl() {
        // Unlike the real class, which asks the server, this checks only the local file and
        // returns an already completed Task.
        if (!file().isFile()) {
            return Tasks.forException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.", null));
        }
        return Tasks.forResult(Uri.parse(downloadUrl()));
    }

    public Task<Void> delete() {
        if (!(file().isFile() && file().delete())) {
            return Tasks.forException(new StorageException(StorageException.ERROR_OBJECT_NOT_FOUND, "Object does not exist at location.", null));
        }
        return Tasks.forResult(null);
    }

    @Override
    public String toString() {
        return "gs://" + bucket + "/" + path;
    }
}
