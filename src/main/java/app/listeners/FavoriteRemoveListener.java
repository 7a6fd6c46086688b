/*
 * Runs when a favourite's document fetch succeeds. It turns the snapshot into a PresetData or a
 * Photo, depending on isPreset, and posts it on the default EventBus in a MessageEvent flagged as
 * removed from favourites. It then updates the adapter: the progress layout is hidden, the item is
 * removed and its row removal announced, a toast confirms, and the empty-state animation appears
 * when no items remain. A failure while posting is printed and does not stop the list update.
 */
package app.listeners;

import android.view.View;
import org.greenrobot.eventbus.EventBus;

import com.google.firebase.firestore.DocumentSnapshot;
import android.widget.Toast;

import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.activities.FavoritesActivity;
import com.velradex.backgroundchanger.eraser.pojo.MessageEvent;
import com.velradex.backgroundchanger.eraser.pojo.Photo;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;

public final class FavoriteRemoveListener implements OnSuccessListener {
    public final FavoritesActivity.FavoritesAdapter adapter;
    public final boolean isPreset;
    /**
     * The favourite as held in the adapter's list; removal matches it by equality, not by
     * position.
     */
    public final Object item;
    /**
     * Row position captured when the listener was made; onSuccess replaces it with a fresh lookup
     * before using it.
     */
    public final int position;

    public FavoriteRemoveListener(FavoritesActivity.FavoritesAdapter favoritesAdapter, boolean z, Object obj, int i) {
        this.adapter = favoritesAdapter;
        this.isPreset = z;
        this.item = obj;
        this.position = i;
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public final void onSuccess(Object obj) {
        Object obj2 = this.item;
        int i = this.position;
        DocumentSnapshot documentSnapshot = (DocumentSnapshot) obj;
        this.adapter.getClass();
        if (this.isPreset) {
            try {
                MessageEvent messageEvent = new MessageEvent();
                // Subscribers receive the document's current content as read from Firestore, not
                // the object held in the list.
                messageEvent.setPresetData((PresetData) documentSnapshot.toObject(PresetData.class));
                messageEvent.setRemovedFromFavourites(true);
                EventBus.getDefault().post(messageEvent);
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
            }
        } else {
            try {
                Photo photo = (Photo) documentSnapshot.toObject(Photo.class);
                MessageEvent messageEvent2 = new MessageEvent();
                messageEvent2.setPhoto(photo);
                messageEvent2.setRemovedFromFavourites(true);
                EventBus.getDefault().post(messageEvent2);
            } catch (Exception e3) {
                try {
                    e3.printStackTrace();
                } catch (Exception e4) {
                    e4.printStackTrace();
                    return;
                }
            }
        }
        try {
            this.adapter.activity.progressLayout.setVisibility(View.GONE);
            // The item is removed by object, not by index. The position handed on is the item's
            // current index, looked up just before removal.
            i = this.adapter.items.indexOf(obj2);
            this.adapter.items.remove(obj2);
            // indexOf gives -1 when the item is no longer in the list, for example after an
            // earlier removal. No row notification is sent then, though the toast still shows.
            if (i >= 0) {
                this.adapter.notifyItemRemoved(i);
            }
            Toast.makeText(this.adapter.context, "Successfully removed from List", Toast.LENGTH_SHORT).show();
            if (this.adapter.items.size() == 0) {
                this.adapter.animationView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e5) {
            e5.printStackTrace();
        }
    }
}
