/*
 * Receives the DocumentSnapshot read by a FavoriteCheckTask and, when the document exists,
 * converts it to PresetData and hands it with the row position to the holder's listener through
 * onPresetFavorited.
 */
package app.background;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;


public final class PresetSuccessListener implements OnSuccessListener {
    public final FavoriteCheckTask owner;
    public final int position;

    public PresetSuccessListener(FavoriteCheckTask owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onSuccess(Object obj) {
        DocumentSnapshot snapshot = (DocumentSnapshot) obj;
        FavoriteCheckTask task = this.owner;
        task.getClass();
        // A missing document reports nothing, so the row keeps its old state.
        if (snapshot.exists()) {

            var preset = snapshot.toObject(PresetData.class);
            task.holder.listener.onPresetFavorited(position, preset);
        }
    }
}
