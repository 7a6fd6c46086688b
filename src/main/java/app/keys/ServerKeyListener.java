package app.keys;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.velradex.backgroundchanger.eraser.application.BackgroundChangerApplication;

/**
 * Receives the server_key/key document read at application start and keeps its "key" field in
 * BackgroundChangerApplication.pendingKey, which the notification sender reads later.
 */
public final class ServerKeyListener implements OnSuccessListener<DocumentSnapshot> {

    @Override
    public final void onSuccess(DocumentSnapshot snapshot) {
        try {
            if (snapshot != null && BackgroundChangerApplication.instance != null) {
                BackgroundChangerApplication.instance.pendingKey = snapshot.getString("key");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
