package app.background;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.pojo.MessageEvent;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

import ni.b_2;

/**
 * Only kind 0 acts on the result; every other kind ignores it.
 */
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
                if (documentSnapshot.a()) {
                    Photo photo = documentSnapshot.toObject(Photo.class);
                    // A null Photo posts nothing. Otherwise the event is sent with the
                    // download-count flag set, and a failure while posting is only logged.
                    if (photo != null) {
                        try {
                            MessageEvent messageEvent = new MessageEvent();
                            messageEvent.setPhoto(photo);
                            messageEvent.setUpdateDownloadCountForPreset(true);
                            b_2.b().h(messageEvent);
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
