/*
 * Toggles the current user's favorite on a preset off the main thread, then re-reads the preset's
 * Firestore document and schedules a follow-up action. doInBackground decides between add and
 * remove and delegates the write to FavoriteController.setFavorite. onPostExecute starts the
 * re-read, which is handled by PresetSuccessListener with the stored position, and posts
 * ActionRunner kind 3 half a second later on the main looper.
 */
package app.background;

import app.listeners.LogFailureListener;

import com.google.firebase.firestore.DocumentReference;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.velradex.backgroundchanger.eraser.pojo.PresetData;

import tasks.TaskRunner;
import app.dorveto.ActionRunner;

public final class FavoriteCheckTask extends TaskRunner.BackgroundTask {
    public final PresetData preset;
    public final FavoriteController holder;
    public final DocumentReference firestore;
    public final int position;

    public FavoriteCheckTask(FavoriteController holder, PresetData presetData, DocumentReference firestoreReference, int tag) {
        this.holder = holder;
        this.preset = presetData;
        this.firestore = firestoreReference;
        this.position = tag;
    }

    @Override
    public final Object doInBackground() {
        PresetData presetData = this.preset;
        // Adds when no favorites list exists or the list lacks the user's uid, and removes
        // otherwise.
        boolean add =  this.preset.getUsers_favorite() == null ||
                !presetData.getUsers_favorite().contains(this.holder.user.getUid());
        return FavoriteController.setFavorite(holder, add, firestore);
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
        this.holder.progressView.setVisibility(View.GONE);
    }

    @Override
    public final void onPostExecute(Object booleanResult) {
        Boolean result = (Boolean) booleanResult;

        try {
            firestore.get().addOnSuccessListener(
                    new PresetSuccessListener(this, position)).addOnFailureListener(new LogFailureListener());

            new Handler(Looper.getMainLooper()).postDelayed(new ActionRunner(this,3), 500);
        } catch(Exception e){ e.printStackTrace(); }

    }
}
