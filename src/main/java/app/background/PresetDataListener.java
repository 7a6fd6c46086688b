/*
 * Success callback for a Firestore document read made for one preset. It maps an existing snapshot
 * to PresetData and reports it to the listener reached through owner.owner.listener, together with
 * the position it was created with.
 */
package app.background;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;

public final class PresetDataListener implements OnSuccessListener {
    public final PresetLikeTask owner;
    public final int position;
    @Override
    public final void onSuccess(final Object result) {
        final DocumentSnapshot snapshot = (DocumentSnapshot) result;
        final PresetLikeTask owner = this.owner;
        // If exists() is false, nothing is updated and the preset stays as it was.
        if (snapshot.exists()) {
            // toObject fills a PresetData from the document fields, matching them by name.
            final PresetData data = snapshot.toObject(PresetData.class);
            // position is fixed at construction, so each read reports back to the slot it was
            // started for.
            owner.owner.listener.onPresetLiked(position, data);
        }
    }
    public PresetDataListener(final PresetLikeTask owner, final int position) {
        this.owner = owner;
        this.position = position;
    }
}
