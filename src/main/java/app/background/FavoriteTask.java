/*
 * Runs a favourite toggle for one photo row through TaskRunner's background-task hooks.
 * onPreExecute hides the controller's progress view, doInBackground decides the new state and
 * returns the result of FavoriteController.setFavorite, and onPostExecute reads the document
 * reference again. The fresh snapshot goes to FavoritePhotoSuccessListener with this row's
 * position, and a failed read goes to LogFailureListener.
 */
package app.background;

import app.listeners.LogFailureListener;

import tasks.TaskRunner;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

import java.util.ArrayList;

/**
 * Works out the wanted favourite state and calls FavoriteController.setFavorite in the background, then
 * re-reads the document to refresh one row.
 */
public final class FavoriteTask extends TaskRunner.BackgroundTask {
    public final FavoriteController adapter;
    public final Photo photo;
    public final DocumentReference user;
    public final int position;

    public FavoriteTask(FavoriteController adapter, Photo photo, DocumentReference user, int position) {
        super();
        this.adapter = adapter;
        this.photo = photo;
        this.user = user;
        this.position = position;
    }

    @Override
    public final Object doInBackground() {
        Photo photo = this.photo;
        ArrayList<String> users_favorite = photo.getUsers_favorite();
        // Toggles the state: it favourites when the list is null or lacks the current user's uid,
        // and unfavourites otherwise, so a list holding u1 with uid u1 gives false.
        boolean wantFavorite = users_favorite == null || !photo.getUsers_favorite().contains(adapter.user.getUid());
        return FavoriteController.setFavorite(this.adapter, wantFavorite, this.user);
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        View view = adapter.progressView;
        if(view != null){
            // Hidden before the background work starts; a null view is skipped.
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onPostExecute(Object obj) {
        Boolean result = (Boolean)obj;
        try {
            Task task = this.user.get();
            int position = this.position;
            task.addOnSuccessListener(new FavoritePhotoSuccessListener(this, position)).addOnFailureListener(new LogFailureListener());
            // Also posts DispatchRunnable with code 1 to the main looper 500 ms later; any
            // exception while starting these steps is printed, not rethrown.
            new Handler(Looper.getMainLooper()).postDelayed(new DispatchRunnable(this, 1), 500L);
            adapter.getClass();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
