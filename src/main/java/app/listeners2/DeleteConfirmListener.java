/*
 * Runs when the user confirms deleting an upload. It closes the confirmation dialog and, if the
 * network is available, shows the delete progress and deletes the document keyed by photo.getKey()
 * from the "users" collection. Success goes to PhotoRemovedListener with the same photo, rating
 * and position, and failure goes to FailureDispatcher with code 1.
 */
package app.listeners2;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import app.ads.util.NetworkChecker;
import app.listeners.FailureDispatcher;

import com.velradex.backgroundchanger.eraser.fragments.MyUploadFragment.UserUploadAdapter;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

public final class DeleteConfirmListener implements View.OnClickListener {

    public final UserUploadAdapter holder;
    public final Photo photo;
    public final int rating;
    public final int position;

    public DeleteConfirmListener(UserUploadAdapter holder, Photo photo, int rating, int position) {
        this.holder = holder;
        this.photo = photo;
        this.rating = rating;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Photo photo = this.photo;
        int rating = this.rating;
        int position = this.position;
        UserUploadAdapter holder = this.holder;
        Activity activity = holder.activity;
        try {
            // Dismissed first, so the dialog closes even when there is no connection and only the
            // toast appears.
            holder.confirmDialog.dismiss();
            if (NetworkChecker.isNetworkAvailable(activity)) {
                holder.deleteProgress.show();
                holder.firestore.collection("users").document(photo.getKey()).delete()
                        .addOnSuccessListener(new PhotoRemovedListener(holder, photo, rating, position))
                        .addOnFailureListener(new FailureDispatcher(holder, 1));
            } else {
                Toast.makeText(activity, "No Internet", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
