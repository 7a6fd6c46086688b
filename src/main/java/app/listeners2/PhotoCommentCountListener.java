/*
 * Receives a freshly read photo document, copies its comment count into the cached Photo and
 * refreshes the adapter row at the fragment's selectedPosition. The same count and key are then
 * pushed to the trending and user-upload fragments reached through the fragment's listener, which
 * is cast to Launcher. An error in that push is printed and does not undo the local update. A
 * missing document or a null mapping leaves everything unchanged.
 */
package app.listeners2;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.android.gms.tasks.OnSuccessListener;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.fragments.MyUploadFragment;
import com.velradex.backgroundchanger.eraser.pojo.Photo;

public final class PhotoCommentCountListener implements OnSuccessListener {

    public final Photo photo;
    public final MyUploadFragment fragment;

    public PhotoCommentCountListener(MyUploadFragment fragment, Photo photo) {
        this.fragment = fragment;
        this.photo = photo;
    }

    @Override
    public final void onSuccess(Object result) {
        Photo photo = this.photo;
        DocumentSnapshot it = (DocumentSnapshot) result;
        int u0 = MyUploadFragment.INITIAL_INDEX;
        MyUploadFragment fragment = this.fragment;
        fragment.getClass();
        // When it.exists() is false nothing is updated, and a null read below leaves the cached count
        // alone.
        if (it.exists()) {
            try {
                Photo updatedPhoto = it.toObject(Photo.class);
                if (updatedPhoto != null) {
                    photo.setComment_count(updatedPhoto.getComment_count());
                    fragment.adapter.notifyItemChanged(fragment.selectedPosition);
                    MyUploadFragment.UploadCallback listener = fragment.listener;
                    int commentCount = updatedPhoto.getComment_count();
                    String photoKey = updatedPhoto.getKey();
                    // Keep the other feeds' comment counts in sync
                    Launcher launcher = (Launcher) listener;
                    launcher.getClass();
                    try {
                        launcher.trendingFragment.updateCommentCount(commentCount, photoKey);
                        launcher.userUploadFragment.updateCommentCount(commentCount, photoKey);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
