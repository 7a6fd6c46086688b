/*
 * Handles a successful task result by kind, and only kind 0 acts. An existing document snapshot is
 * mapped to a Photo, which is sent on the default EventBus in a MessageEvent with the
 * download-count update flag set.
 */
package app.background;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.pojo.MessageEvent;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

import org.greenrobot.eventbus.EventBus;

public final class ResultSuccessListener implements OnSuccessListener<Object> {

    public final int kind;

    public ResultSuccessListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onSuccess(Object result) {
        switch (kind) {
            case 0:
                // The result must be a DocumentSnapshot; anything else throws ClassCastException.
                DocumentSnapshot documentSnapshot = (DocumentSnapshot) result;
                // A missing document or a null mapping posts nothing. Exceptions while building or
                // posting the event are logged.
                if (documentSnapshot.exists()) {
                    Photo photo = documentSnapshot.toObject(Photo.class);
                    if (photo != null) {
                        try {
                            MessageEvent messageEvent = new MessageEvent();
                            messageEvent.setPhoto(photo);
                            messageEvent.setUpdateDownloadCountForPreset(true);
                            EventBus.getDefault().post(messageEvent);
                        } catch (Exception unused) {
                            unused.printStackTrace();
                        }
                    }
                    break;
                }
                break;

            default:
                break;
        }
    }
}
