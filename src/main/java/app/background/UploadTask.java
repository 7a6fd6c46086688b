/*
 * Holds one upload's source file, user data, media type and quality, plus a Firebase Storage
 * reference built for the signed-in user. The reporter is set after construction and is read by
 * the upload listeners.
 */
package app.background;

import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.auth.FirebaseAuth;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

import java.io.File;
import java.util.Objects;


public final class UploadTask {
    public final int mediaType;
    public final int quality;
    public final UserData userData;
    public final com.google.firebase.storage.StorageReference storageRef;
    public final File file;

    public StatusReporter reporter;

    public UploadTask(final String globalFilePath, UserData userData, int mediaType, int quality) {
        file = new File(globalFilePath);
        this.userData = userData;
        this.mediaType = mediaType;
        this.quality = quality;

        com.google.firebase.storage.FirebaseStorage storage = com.google.firebase.storage.FirebaseStorage.getInstance();
        String bucket = storage.getReference().getBucket();
        // Fails fast with IllegalStateException when the default app has no storage bucket
        // configured.
        if (TextUtils.isEmpty(bucket)) {
            throw new IllegalStateException("FirebaseApp was not initialized with a bucket name.");
        }
        storageRef = storage.getReferenceFromUrl(new Uri.Builder().scheme("gs").authority(bucket).path("/").build().toString())
                .child("Background Eraser").child("user_upload")
                .child(Objects.requireNonNull(FirebaseAuth.getInstance().getCurrentUser()).getUid());
    }
}
