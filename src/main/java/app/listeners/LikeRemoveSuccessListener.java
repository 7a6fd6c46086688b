/*
 * Success callback for removing an entry from the likes list, given a Firestore DocumentSnapshot.
 * It turns the snapshot into a PresetData or a Photo as isPreset says, posts it on the default
 * EventBus in a MessageEvent flagged as removed from likes, then updates the owning LikesAdapter:
 * hides progress, drops the item, animates its row out and shows a toast.
 */
package app.listeners;

import org.greenrobot.eventbus.EventBus;

import com.google.firebase.firestore.DocumentSnapshot;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.activities.LikesActivity;
import com.velradex.backgroundchanger.eraser.pojo.MessageEvent;
import com.velradex.backgroundchanger.eraser.pojo.Photo;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;

public final class LikeRemoveSuccessListener implements OnSuccessListener {

    public final LikesActivity.LikesAdapter owner;
    public final boolean isPreset;
    public final Object item;
    /**
     * Row index captured when the request began; it drives only the removal animation, while the
     * list entry itself is removed by object match.
     */
    public final int position;

    public LikeRemoveSuccessListener(LikesActivity.LikesAdapter owner, boolean isPreset, Object item, int position) {
        this.owner = owner;
        this.isPreset = isPreset;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onSuccess(Object o) {
        DocumentSnapshot documentSnapshot = (DocumentSnapshot) o;
        MessageEvent message;
        if (isPreset) {
            PresetData data = documentSnapshot.toObject(PresetData.class);
            message = new MessageEvent();
            message.setPresetData(data);
        } else {
            Photo photo = documentSnapshot.toObject(Photo.class);
            message = new MessageEvent();
            message.setPhoto(photo);
        }
        message.setRemovedFromLikes(true);
        EventBus.getDefault().post(message);
        owner.activity.progressLayout.setVisibility(View.GONE);
        owner.items.remove(item);
        owner.notifyItemRemoved(position);
        Toast.makeText(owner.context, "Successfully removed from List", Toast.LENGTH_SHORT).show();
        // Once the last liked entry is gone, the empty-state animation is shown.
        if (owner.items.size() == 0) {
            owner.animationView.setVisibility(View.VISIBLE);
        }
    }
}
