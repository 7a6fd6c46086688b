// Stand-in for com.google.firebase.storage.FirebaseStorage (Firebase is not served): a bucket kept as files
// under <files dir>/firebase-storage/<bucket>/ (files dir from FirebaseApp; without it, the JVM temp dir).
// The bucket name is the setting -Dfirebase.storage.bucket (default "stand-in.appspot.com").
// Download URLs have the real form https://firebasestorage.googleapis.com/v0/b/<bucket>/o/<path>?alt=media&token=..,
// which the local server (stubs/app/devserver/LocalHostsServer) answers from the directory that this class
// publishes in the system property "firebase.storage.root".
package com.google.firebase.storage;

import android.net.Uri;

import com.google.firebase.FirebaseApp;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    private final String bucket;

    private FirebaseStorage(String bucket) {
        this.bucket = bucket;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage(System.getProperty("firebase.storage.bucket", "stand-in.appspot.com"));
        }
        return instance;
    }

    public static FirebaseStorage getInstance(FirebaseApp app) {
        return getInstance();
    }

    String getBucket() {
        return bucket;
    }

    /** The folder all buckets are kept in; published for the local server. */
    static File root() {
        FirebaseApp app = FirebaseApp.peekInstance();
        File base = app != null ? app.getApplicationContext().getFilesDir() : new File(System.getProperty("java.io.tmpdir"));
        File root = new File(base, "firebase-storage");
        System.setProperty("firebase.storage.root", root.getAbsolutePath());
        return root;
    }

    public StorageReference getReference() {
        return new StorageReference(this, bucket, "");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }

    /** Accepts gs://bucket/path and https://firebasestorage.googleapis.com/v0/b/bucket/o/path download URLs. */
    public StorageReference getReferenceFromUrl(String fullUrl) {
        Uri uri = Uri.parse(fullUrl);
        if ("gs".equalsIgnoreCase(uri.getScheme())) {
            String path = uri.getPath() == null ? "" : uri.getPath();
            return new StorageReference(this, uri.getAuthority(), StorageReference.normalize(path));
        }
        String p = uri.getPath();
        if (p != null && p.startsWith("/v0/b/") && p.contains("/o/")) {
            String b = p.substring("/v0/b/".length(), p.indexOf("/o/"));
            String object = p.substring(p.indexOf("/o/") + 3);
            return new StorageReference(this, b, StorageReference.normalize(object));
        }
        throw new IllegalArgumentException("The storage Uri could not be parsed.");
    }
}
