/*
 * Runs after a Firestore write on an item in the likes list succeeds. It re-reads the same
 * document and hands the snapshot to LikeRemoveSuccessListener, together with the adapter, flag,
 * data and position captured at construction.
 */
package app.listeners;

import com.google.firebase.firestore.DocumentReference;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.activities.LikesActivity;

public final class LikeSuccessListener implements OnSuccessListener {
    public final LikesActivity.LikesAdapter activity;
    public final DocumentReference docRef;
    /**
     * Not read here; it is passed on unchanged to the next listener, as are data and position.
     */
    public final boolean flag;
    public final Object data;
    public final int position;

    public LikeSuccessListener(LikesActivity.LikesAdapter adapter, DocumentReference docRef, boolean flag, Object data, int position) {
        this.activity = adapter;
        this.docRef = docRef;
        this.flag = flag;
        this.data = data;
        this.position = position;
    }

    @Override
    public final void onSuccess(Object obj) {
        Void result = (Void) obj;
        LikesActivity.LikesAdapter adapter = activity;
        adapter.getClass();
        // Only success of the read is handled; the adapter and row details reach the next step
        // through that listener's constructor.
        docRef.get().addOnSuccessListener(new LikeRemoveSuccessListener(adapter, flag, data, position));
    }
}
