package com.velradex.backgroundchanger.eraser.f;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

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
