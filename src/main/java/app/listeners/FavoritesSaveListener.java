package app.listeners;

import com.google.firebase.firestore.DocumentReference;
import app.listeners.LogFailureListener;

import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.activities.FavoritesActivity;

/**
 * Runs the follow-up request once the first one has succeeded.
 */
public final class FavoritesSaveListener implements OnSuccessListener {

    public final DocumentReference database;
    public final Object payload;
    public final FavoritesActivity.FavoritesAdapter favorites;
    public final boolean refresh;
    public final int attempt;

    public FavoritesSaveListener(FavoritesActivity.FavoritesAdapter favorites, DocumentReference database, boolean refresh, Object payload, int attempt) {
        this.favorites = favorites;
        this.database = database;
        this.refresh = refresh;
        this.payload = payload;
        this.attempt = attempt;
    }

    /**
     * The result is ignored. The follow-up request starts only after this one succeeds, and its
     * failures are only logged by LogFailureListener. refresh, payload and attempt pass through
     * unchanged.
     */
    @Override
    public void onSuccess(Object doc) {
        Void result = (Void) doc;
        FavoritesActivity.FavoritesAdapter favs = this.favorites;
        favs.getClass();
        this.database.get().addOnSuccessListener(new FavoriteRemoveListener(favs, this.refresh, this.payload, this.attempt)).addOnFailureListener(new LogFailureListener());
    }
}
