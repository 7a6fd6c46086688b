/*
 * Background task that toggles the current user's like on a photo document. doInBackground decides
 * the new state from the photo's users_liked list and writes it with FavoriteController.setLiked.
 * onPostExecute then refetches the document and hands it, with the liked flag, to
 * PhotoLikeSuccessListener. It also schedules an ActionRunnable half a second later.
 */
package app.background;

import app.listeners.LogFailureListener;

import com.google.firebase.firestore.DocumentReference;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velradex.backgroundchanger.eraser.pojo.Photo;

import java.util.ArrayList;

import app.grpc.ActionRunnable;
import tasks.TaskRunner;

public final class PhotoLikeTask extends TaskRunner.BackgroundTask {
    public final FavoriteController owner;
    public final Photo photo;
    public final DocumentReference store;
    public final int position;

    @Override
    public final Object doInBackground() {
        boolean liked;
        ArrayList<String> users_liked = this.photo.getUsers_liked();
        FavoriteController favoriteController = this.owner;

        // A null list counts as not yet liked, so the first action on such a photo is always a
        // like.
        if (users_liked == null || !this.photo.getUsers_liked().contains(favoriteController.user.getUid())) {
            liked = true;
        } else {
            liked = false;
        }

        FavoriteController.setLiked(favoriteController, liked, this.store);

        // The flag reaches onPostExecute and tells the success listener whether an alert can be
        // sent.
        return Boolean.valueOf(liked);
    }

    public PhotoLikeTask(FavoriteController favoriteController, Photo photo, DocumentReference store, int position) {
        this.owner = favoriteController;
        this.photo = photo;
        this.store = store;
        this.position = position;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // The progress view is hidden, not shown, when the task starts; a null view is skipped.
        View view = this.owner.progressView;

        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        Boolean liked = (Boolean) result;

        try {
            // Read failures are only logged, and any exception thrown while setting this up is
            // printed and swallowed.
            this.store.get()
                    .addOnSuccessListener(new PhotoLikeSuccessListener(this, liked, this.photo, this.position))
                    .addOnFailureListener(new LogFailureListener());

            // The runnable is posted 500 ms after the refetch starts, whether or not the refetch
            // has finished.
            new Handler(Looper.getMainLooper()).postDelayed(new ActionRunnable(this, 2), 500L);
            this.owner.getClass();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
