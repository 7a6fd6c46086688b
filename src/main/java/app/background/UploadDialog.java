/*
 * Runs one community upload inside a non-cancelable dialog. startUpload builds an UploadTask for
 * the saved file and sends it to Storage with progress, failure and cancel listeners. It then
 * chains MultiCallback to turn the stored file into a download URL. PostWriteListener copies that
 * URL, the signed-in user, the image size and the UserData effect settings into a Photo and writes
 * it to Firestore. UploadDialogHolder is the shared status sink: each message hides the progress
 * bar and reveals the done layout, whose button dismisses the dialog.
 */
package app.background;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.storage.StorageReference;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.pojo.Photo;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

import java.util.ArrayList;

import app.imageops.MultiCallback;

/**
 * The share screen's "upload to the community" dialog. startUpload puts the saved image into
 * Storage under Background Eraser/user_upload/{uid}/ (UploadTask), shows the progress
 * (UploadProgressListener), then writes a "users" document for the post, awaiting approval
 * ("approved" = "false"), and shows the done state (UploadSuccessListener).
 */
public final class UploadDialog {
    /**
     * The constructor's inputs are kept for the whole upload: path feeds UploadTask, while
     * userData, width and height go into the Photo.
     */
    public final Context context;
    public final String path;
    public final UserData userData;
    public final int width;
    public final int height;
    /**
     * The views below are looked up once from upload_dialog and reached by every nested listener
     * through its owner reference.
     */
    public final Dialog dialog;
    public final ProgressBar progressBar;
    public final TextView statusText;
    public final LottieAnimationView animationView;
    public final View progressLayout;
    public final View doneLayout;
    /**
     * Last value pushed to progressBar; the post-writing step sets it to 50.
     */
    public int progress;

    public UploadDialog(Context context, String path, UserData userData, int width, int height) {
        this.context = context;
        this.path = path;
        this.userData = userData;
        this.width = width;
        this.height = height;
        dialog = new Dialog(context, R.style.MaterialDialogSheet);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.upload_dialog);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; gravity 17 is Gravity.CENTER.
        dialog.getWindow().setLayout(-1, -2);
        dialog.getWindow().setGravity(17);
        // With cancel turned off, back presses and outside taps leave the dialog open, so it
        // closes through the done button wired below.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressBar = dialog.findViewById(R.id.upload_progress);
        statusText = dialog.findViewById(R.id.upload_status);
        animationView = dialog.findViewById(R.id.lottianim);
        progressLayout = dialog.findViewById(R.id.progress_layout);
        doneLayout = dialog.findViewById(R.id.done_layout);
        dialog.findViewById(R.id.done).setOnClickListener(new UploadClickListener(this));
    }

    /** Uploads the image, then stores the post (see the class comment). */
    public final void startUpload() {
        try {
            // The task supplies the Storage folder and the File. Its reporter is set before
            // putFile starts, so it is in place before any listener holding the task can run.
            UploadTask task = new UploadTask(path, userData, 0, 100);
            task.reporter = new UploadDialogHolder(this);
            // Inside that folder, the object keeps the local file's name.
            StorageReference imageRef = task.storageRef.child(task.file.getName());
            com.google.firebase.storage.UploadTask upload = imageRef.putFile(Uri.fromFile(task.file));
            upload.addOnProgressListener(new UploadProgressListener(task));
            upload.addOnFailureListener(new UploadFailureListener(task));
            upload.addOnCanceledListener(new UploadCancelListener(task));
            // The storage task's download URL (MultiCallback.then) becomes the post's image.
            upload.continueWithTask(new MultiCallback(imageRef, 0))
                    .addOnSuccessListener(new PostWriteListener(this, task))
                    .addOnFailureListener(new UploadFailureListener(task));
        } catch (Exception e) {
            e.printStackTrace();
            new UploadDialogHolder(this).showStatus("Effect Upload failed with " + e.getMessage());
        }
    }

    /** The upload's status lines, shown in the dialog. */
    public static final class UploadDialogHolder implements StatusReporter {
        public final UploadDialog dialog;

        public UploadDialogHolder(UploadDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public final void showStatus(String message) {
            // Each call replaces the previous status text and swaps the progress bar for the done
            // layout, so after any status the user can close the dialog. Errors here are only
            // logged, so a listener calling it never throws.
            try {
                dialog.statusText.setText(message);
                dialog.progressBar.setVisibility(View.GONE);
                dialog.doneLayout.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Gets the uploaded image's URL and writes the post document under a new key. */
    public static final class PostWriteListener implements OnSuccessListener<Object> {
        public final UploadDialog owner;
        public final UploadTask task;

        public PostWriteListener(UploadDialog owner, UploadTask task) {
            this.owner = owner;
            this.task = task;
        }

        @Override
        public final void onSuccess(Object result) {
            try {
                // The continuation's result must be a Uri. A different type, or no signed-in user
                // (getCurrentUser returns null), throws into the catch below and is shown as an
                // upload failure.
                Uri downloadUri = (Uri) result;
                FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                FirebaseFirestore firestore = FirebaseFirestore.getInstance();
                // document() with no path only makes a reference with a fresh generated ID;
                // nothing is written yet. That ID becomes the Photo key and is passed on to the
                // success listener, so the key and the document name match.
                DocumentReference document = firestore.collection("users").document();
                UserData data = owner.userData;
                Photo photo = new Photo();
                photo.setKey(document.getId());
                photo.setUser(user.getUid());
                photo.setPhoto(downloadUri.toString());
                // Time is stored as epoch milliseconds written as a decimal string.
                photo.setTime(String.valueOf(System.currentTimeMillis()));
                photo.setApproved("false");
                // Size comes from the dialog's constructor, not from the uploaded file.
                photo.setWidth(owner.width);
                photo.setHeight(owner.height);
                // A new post starts with zero likes, views and comments and with empty liked,
                // viewed and favourite lists.
                photo.setLikes(0);
                photo.setViews(0);
                photo.setComment_count(0);
                photo.setUsers_liked(new ArrayList<>());
                photo.setUsers_viewed(new ArrayList<>());
                photo.setUsers_favorite(new ArrayList<>());
                // Without UserData, the effect, frame, PIP and background fields are not set on
                // the Photo.
                if (data != null) {
                    photo.setEffectType(data.getEffectType());
                    photo.setFrameType(data.getFrameType());
                    photo.setForegroundPath(data.getForegroundPath());
                    photo.setForegroundDownloadLink(data.getForegroundDownloadLink());
                    photo.setBackgroundDownloadLink(data.getBackgroundDownloadLink());
                    photo.setBackgroundPath(data.getBackgroundPath());
                    photo.setForegroundRootPath(data.getForegroundRootPath());
                    photo.setBackgroundRootPath(data.getBackgroundRootPath());
                    photo.setPipFramePath(data.getPipFramePath());
                    photo.setPipFrameRootPath(data.getPipFrameRootPath());
                    photo.setPipMaskPath(data.getPipMaskPath());
                    photo.setPipMaskRootPath(data.getPipMaskRootPath());
                    photo.setLayoutParams(data.getLayoutParams());
                    photo.setFrameWidth(data.getFrameWidth());
                    photo.setPlacement(data.getPlacement());
                    photo.setMargin(data.getMargin());
                    photo.setGalleryBackground(data.getGalleryBackground());
                    photo.setGalleryImageCount(data.getGalleryImageCount());
                    photo.setColorPosition(data.getColorPosition());
                    photo.setBgPosition(data.getBgPosition());
                    photo.setFramePosition(data.getFramePosition());
                    photo.setBlurProgress(data.getBlurProgress());
                    photo.setCornerRadius(data.getCornerRadius());
                    photo.setBackgroundColor(data.getBackgroundColor());
                    // The blackAndWhite field is filled from the data's saturation value.
                    photo.setBlackAndWhite(data.getSaturation());
                }
                // Halfway: the image is stored, the post is being written.
                owner.progress = 50;
                owner.progressBar.setProgress(owner.progress);
                // Only a successful Firestore write reaches UploadSuccessListener, which gets the
                // database and the new document's ID; write errors go to the task's failure
                // listener.
                document.set(photo)
                        .addOnSuccessListener(new UploadSuccessListener(task, firestore, document.getId()))
                        .addOnFailureListener(new UploadFailureListener(task));
            } catch (Exception e) {
                e.printStackTrace();
                new UploadDialogHolder(owner).showStatus("Effect Upload failed with " + e.getMessage());
            }
        }
    }

    /** The dialog's done button closes it. */
    public static final class UploadClickListener implements View.OnClickListener {
        public final UploadDialog owner;

        public UploadClickListener(UploadDialog owner) {
            this.owner = owner;
        }

        @Override
        public final void onClick(View view) {
            try {
                // In this class, dismissing here is the only way out of the non-cancelable dialog;
                // exceptions are logged.
                owner.dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
