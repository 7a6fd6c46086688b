/*
 * Completes a successful upload delete. It posts a MessageEvent marked removed-from-my-uploads on
 * the default EventBus, hides the delete progress and drops the photo from the adapter list. It
 * then notifies the RecyclerView and shows the empty-state animation once the list is empty.
 */
package app.listeners2;

import org.greenrobot.eventbus.EventBus;

import android.view.View;

import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.fragments.MyUploadFragment.UserUploadAdapter;
import com.velradex.backgroundchanger.eraser.pojo.MessageEvent;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

public final class PhotoRemovedListener implements OnSuccessListener {

    public final Photo photo;
    public final int rating;
    public final int position;
    public final UserUploadAdapter holder;

    public PhotoRemovedListener(UserUploadAdapter holder, Photo photo, int rating, int position) {
        this.holder = holder;
        this.photo = photo;
        this.rating = rating;
        this.position = position;
    }

    @Override
    public final void onSuccess(Object unused) {
        UserUploadAdapter holder = this.holder;
        holder.getClass();
        MessageEvent event = new MessageEvent();
        Photo photo = this.photo;
        event.setPhoto(photo);
        event.setRemovedFromMyUploads(true);
        EventBus.getDefault().post(event);
        holder.deleteProgress.dismiss();
        holder.photos.remove(photo);
        // rating carries the adapter position read when the options were opened in
        // ShowOptionsClickListener, so the removal animates that row.
        holder.notifyItemRemoved(this.rating);
        int a = holder.getItemCount();
        // Rows from position onward are rebound, with getItemCount() taken after the removal as
        // the count.
        holder.notifyItemRangeChanged(this.position, a);
        if (holder.photos.size() == 0) {
            holder.fragment.animationView.setVisibility(View.VISIBLE);
        }
    }
}
