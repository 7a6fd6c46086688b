/*
 * Turns a fetched Firestore document into a Photo and broadcasts it on the default EventBus as a
 * new-photo MessageEvent.
 */
package app.background;

import org.greenrobot.eventbus.EventBus;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.pojo.MessageEvent;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

public final class PhotoAddedListener implements OnSuccessListener {
    @Override
    public final void onSuccess(Object result) {
        DocumentSnapshot documentSnapshot = (DocumentSnapshot) result;

        // If conversion or posting throws, the trace is printed and no event is sent.
        try {
            Photo photo = documentSnapshot.toObject(Photo.class);
            MessageEvent messageEvent = new MessageEvent();
            messageEvent.setNewPhotoAdded(true);
            messageEvent.setPhoto(photo);
            EventBus.getDefault().post(messageEvent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
