package com.velradex.backgroundchanger.eraser.f;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import com.velradex.backgroundchanger.eraser.Poll;
import com.velradex.backgroundchanger.eraser.R;
import com.velradex.backgroundchanger.eraser.activities.Launcher;
import com.velradex.backgroundchanger.eraser.pojo.UserData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import app.devserver.SignInAccountStandIn;

/** Test data written through the Firestore calls the app itself makes (collection/document/set), and sign-in. */
public final class Community {

    private Community() {
    }

    /**
     * Deletes what earlier tests left in the store (the stand-in keeps one store per process): the
     * collections the community screens read, and each post's comments.
     */
    public static void clear() {
        FirebaseAuth.getInstance().signOut();
        FirebaseFirestore firestore = FirebaseFirestore.getInstance();
        for (DocumentSnapshot post : firestore.collection("users").get().getResult().getDocuments()) {
            for (DocumentSnapshot comment : firestore.collection("comments/" + post.getId() + "/data").get().getResult().getDocuments()) {
                comment.getReference().delete();
            }
        }
        for (String collection : new String[]{"users", "presets", "notification_alerts", "tokens", "profileData", "abusive_words"}) {
            for (DocumentSnapshot doc : firestore.collection(collection).get().getResult().getDocuments()) {
                doc.getReference().delete();
            }
        }
    }

    public static FirebaseUser signIn() {
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(SignInAccountStandIn.idToken(), null));
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    /** A post document shaped like the one UploadDialog writes (a Collage effect, which needs no download). */
    public static Map<String, Object> post(String key, String user, String approved, long views, long likes, long comments, long time) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("key", key);
        doc.put("user", user);
        // A Storage download URL, as UploadDialog stores it.
        doc.put("photo", "https://firebasestorage.googleapis.com/v0/b/stand-in.appspot.com/o/Background%20Eraser%2Fuser_upload%2F"
                + user + "%2F" + key + ".png?alt=media&token=t");
        doc.put("time", String.valueOf(time));
        doc.put("approved", approved);
        doc.put("width", 100L);
        doc.put("height", 100L);
        doc.put("views", views);
        doc.put("likes", likes);
        doc.put("comment_count", comments);
        doc.put("effectType", "Collage");
        doc.put("galleryImageCount", 2L);
        doc.put("users_liked", new ArrayList<>());
        doc.put("users_viewed", new ArrayList<>());
        doc.put("users_favorite", new ArrayList<>());
        return doc;
    }

    public static void put(String collection, String key, Map<String, Object> doc) {
        FirebaseFirestore.getInstance().collection(collection).document(key).set(doc);
    }

    /**
     * Posts what a session saved (the user data the share screen received) and, as another signed-in
     * user whose device has not got its background, taps "use this effect" on it in the Launcher's
     * trending feed. Returns the intent that then started (the picker), or null.
     */
    public static Intent useAsAnotherUser(String key, UserData saved) throws InterruptedException {
        Map<String, Object> post = post(key, "owner", "true", 1, 0, 0, 1_000_001);
        post.put("effectType", saved.getEffectType());
        post.put("frameType", saved.getFrameType());
        post.put("backgroundPath", saved.getBackgroundPath());
        post.put("backgroundRootPath", saved.getBackgroundRootPath());
        put("users", key, post);
        if (!new File(saved.getBackgroundPath()).delete()) {
            return null;
        }
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        RecyclerView feed = launcher.trendingFragment.getView().findViewById(R.id.user_upload);
        if (!Poll.untilAdvancing(() -> feed.findViewHolderForAdapterPosition(0) != null)) {
            return null;
        }
        shadowOf(launcher).clearNextStartedActivities();
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.liked_item_image).performClick();
        Intent[] started = new Intent[1];
        Poll.untilAdvancing(() -> (started[0] = shadowOf(launcher).getNextStartedActivity()) != null);
        return started[0];
    }

    static void seedPost(String key, String user, String approved, long views, long likes, long comments, long time) {
        put("users", key, post(key, user, approved, views, likes, comments, time));
    }

    static DocumentSnapshot get(String path) {
        // The stand-in's tasks are complete when returned.
        return FirebaseFirestore.getInstance().document(path).get().getResult();
    }

    static ArrayList<String> list(String... values) {
        return new ArrayList<>(Arrays.asList(values));
    }
}
