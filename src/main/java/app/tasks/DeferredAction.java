package app.tasks;

import android.view.View;

import com.google.firebase.firestore.Query;
import com.velradex.backgroundchanger.eraser.fragments.MyUploadFragment;

import app.listeners2.PhotosLoadListener;
import app.listeners2.UploadFailureListener;

/**
 * Runnable posted from a screen's scroll listener; kind picks the screen.
 * Kind 3: the "My Uploads" tab reached the end of its list, so the next page of the user's own
 * posts is read after the last document of the previous page.
 */
public final class DeferredAction implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3:
            default: {
                MyUploadFragment fragment = (MyUploadFragment) target;
                try {
                    fragment.progressBar.setVisibility(View.VISIBLE);
                    fragment.firestore.collection("users")
                            .whereEqualTo("user", fragment.currentUser.getUid())
                            .orderBy("time", Query.Direction.DESCENDING)
                            .startAfter(fragment.pendingCallback)
                            .limit(20).get()
                            .addOnSuccessListener(new PhotosLoadListener(fragment))
                            .addOnFailureListener(new UploadFailureListener(fragment));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }
}
