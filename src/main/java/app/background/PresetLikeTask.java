/*
 * Background task that toggles the current user's like on a preset document. doInBackground picks
 * the new state from the preset's users_liked list and writes it with FavoriteController.setLiked.
 * onPostExecute refetches the document for PresetDataListener and posts a UiTask to the main
 * thread after 500 ms.
 */
package app.background;

import android.view.View;
import app.listeners.LogFailureListener;

import com.google.firebase.firestore.DocumentReference;
import android.os.Handler;
import android.os.Looper;

import com.velradex.backgroundchanger.eraser.pojo.PresetData;

import java.util.ArrayList;

import app.startup.UiTask;
import tasks.TaskRunner;

public final class PresetLikeTask extends TaskRunner.BackgroundTask {
    public final FavoriteController owner;
    public final PresetData preset;
    public final DocumentReference store;
    public final int position;

    @Override
    public final Object doInBackground() {
        ArrayList<String> users_liked = this.preset.getUsers_liked();
        PresetData presetData = this.preset;
        DocumentReference store = this.store;
        FavoriteController favoriteController = this.owner;

        if (users_liked != null) {
            // Example: a list that holds the user's uid gives false, an unlike; a list without it
            // gives true, a like.
            boolean liked = !presetData.getUsers_liked().contains(favoriteController.user.getUid());
            FavoriteController.setLiked(favoriteController, liked, store);
        } else {
            // A null list means no likes are recorded yet, so this is always a like.
            FavoriteController.setLiked(favoriteController, true, store);
        }

        // Returns FALSE in every case; the state that was written is not returned.
        return Boolean.FALSE;
    }

    public PresetLikeTask(FavoriteController favoriteController, PresetData presetData, DocumentReference store, int position) {
        this.owner = favoriteController;
        this.preset = presetData;
        this.store = store;
        this.position = position;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        // Shows progressView (0 is View.VISIBLE) while the update runs.
        this.owner.progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onPostExecute(Object result) {
        Boolean liked = (Boolean) result;

        try {
            // PresetDataListener gets only the task and the position, not the like state.
            this.store.get()
                    .addOnSuccessListener(new PresetDataListener(this, this.position))
                    .addOnFailureListener(new LogFailureListener());

            // UiTask is posted 500 ms after the refetch starts, whether or not the refetch has
            // finished; any exception in this setup is printed and swallowed.
            new Handler(Looper.getMainLooper()).postDelayed(new UiTask(this, 1), 500L);
            this.owner.getClass();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
