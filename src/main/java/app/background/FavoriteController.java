package app.background;

import android.content.Context;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.velradex.backgroundchanger.eraser.pojo.Photo;
import com.velradex.backgroundchanger.eraser.pojo.PresetData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import app.listeners.LogFailureListener;
import interfaces.PhotoActionListener;
import tasks.TaskRunner;

/**
 * Like, favourite and view toggles of the feed rows (posts in "users", presets in "presets").
 * Each toggle runs as a background task (PhotoLikeTask, PresetLikeTask, FavoriteTask,
 * FavoriteCheckTask) that writes the change, then reads the document back and reports it through
 * the listener. Without a signed-in user the listener is asked for the login prompt instead.
 */
public final class FavoriteController {
    public final Context context;
    public final PhotoActionListener listener;
    // Hidden while a toggle runs and again 500 ms after it (the tasks' delayed runnables).
    public final View progressView;
    public final FirebaseFirestore firestore;
    public FirebaseUser user;
    // Openings of the alert sent to a post's owner on every tenth like.
    public final ArrayList<String> praises = new ArrayList<>(Arrays.asList("Awesome", "Amazing", "Wonderful", "Great job", "Fantastic", "Superb"));

    public FavoriteController(Context context, PhotoActionListener listener, ConstraintLayout progressView) {
        this.context = context;
        this.listener = listener;
        this.progressView = progressView;
        this.firestore = FirebaseFirestore.getInstance();
        this.user = FirebaseAuth.getInstance().getCurrentUser();
    }

    /** Reads the signed-in user; without one, asks the listener for the login prompt. */
    public final boolean isSignedIn() {
        user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            try {
                listener.onLoginRequired();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }

    public final void likePhoto(int position, Photo photo) {
        if (isSignedIn()) {
            TaskRunner.execute(new PhotoLikeTask(this, photo, firestore.collection("users").document(photo.getKey()), position));
        }
    }

    public final void favoritePhoto(int position, Photo photo) {
        if (isSignedIn()) {
            TaskRunner.execute(new FavoriteTask(this, photo, firestore.collection("users").document(photo.getKey()), position));
        }
    }

    public final void likePreset(int position, PresetData presetData) {
        if (isSignedIn()) {
            TaskRunner.execute(new PresetLikeTask(this, presetData, firestore.collection("presets").document(presetData.getType()), position));
        }
    }

    public final void favoritePreset(int position, PresetData presetData) {
        if (isSignedIn()) {
            TaskRunner.execute(new FavoriteCheckTask(this, presetData, firestore.collection("presets").document(presetData.getType()), position));
        }
    }

    /**
     * Counts the signed-in user's first view of a post (views +1, uid into users_viewed), then
     * reports the stored post through onPhotoViewed. Later views of the same user count nothing.
     */
    public final void countView(int position, Photo photo) {
        try {
            user = FirebaseAuth.getInstance().getCurrentUser();
            if (user == null || (photo.getUsers_viewed() != null && photo.getUsers_viewed().contains(user.getUid()))) {
                return;
            }
            DocumentReference document = firestore.collection("users").document(photo.getKey());
            document.update("views", FieldValue.increment(1L), "users_viewed", FieldValue.arrayUnion(user.getUid()))
                    .addOnSuccessListener(new ViewCountListener(this, document, position, 0))
                    .addOnFailureListener(new LogFailureListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Adds (liked) or removes the user's like: likes ±1 and the uid in users_liked. Runs off the main thread. */
    public static Object setLiked(FavoriteController controller, boolean liked, DocumentReference document) {
        try {
            String uid = controller.user.getUid();
            Tasks.await(document.update("likes", FieldValue.increment(liked ? 1L : -1L),
                    "users_liked", liked ? FieldValue.arrayUnion(uid) : FieldValue.arrayRemove(uid)), 30, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Boolean.valueOf(liked);
    }

    /** Adds (favorite) or removes the uid in users_favorite. Runs off the main thread. */
    public static Object setFavorite(FavoriteController controller, boolean favorite, DocumentReference document) {
        try {
            String uid = controller.user.getUid();
            Tasks.await(document.update("users_favorite", favorite ? FieldValue.arrayUnion(uid) : FieldValue.arrayRemove(uid)), 30, TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Boolean.valueOf(favorite);
    }

    /** Kind 0: the view was counted, read the post back. Kind 1: report the read post. */
    public static final class ViewCountListener implements OnSuccessListener<Object> {
        public final FavoriteController controller;
        public final DocumentReference document;
        public final int position;
        public final int kind;

        public ViewCountListener(FavoriteController controller, DocumentReference document, int position, int kind) {
            this.controller = controller;
            this.document = document;
            this.position = position;
            this.kind = kind;
        }

        @Override
        public final void onSuccess(Object result) {
            try {
                if (kind == 0) {
                    document.get().addOnSuccessListener(new ViewCountListener(controller, document, position, 1))
                            .addOnFailureListener(new LogFailureListener());
                } else {
                    DocumentSnapshot snapshot = (DocumentSnapshot) result;
                    if (snapshot.exists()) {
                        controller.listener.onPhotoViewed(position, snapshot.toObject(Photo.class));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
