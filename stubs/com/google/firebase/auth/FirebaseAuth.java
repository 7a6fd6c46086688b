// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase is not served). It holds the signed-in user and
// keeps it across restarts in the shared preferences file "firebase_auth_stand_in" (needs FirebaseApp's context,
// see FirebaseInitProvider; without it the user is kept in memory only).
// signInWithCredential(GoogleAuthProvider.getCredential(idToken, null)) signs in the Google account the id token
// names: a JWT-shaped token whose payload JSON has "sub", "name", "email" and "picture" (the sign-in stand-in
// makes such tokens from its settings); any other non-empty token signs in a user named after a hash of it.
// The uid is derived from the account id, so the same account gets the same uid. Tasks come back complete;
// their listeners run on the main thread.
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.json.JSONObject;

import java.security.MessageDigest;

public class FirebaseAuth {

    private static final String PREFS = "firebase_auth_stand_in";

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;
    private boolean loaded;
    private Context loadedFrom;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        return getInstance();
    }

    private SharedPreferences prefs() {
        FirebaseApp app = FirebaseApp.peekInstance();
        return app == null ? null : app.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private synchronized void load() {
        FirebaseApp app = FirebaseApp.peekInstance();
        Context context = app == null ? null : app.getApplicationContext();
        if (loaded && context == loadedFrom) {
            return;
        }
        loaded = true;
        loadedFrom = context;
        SharedPreferences p = prefs();
        if (p == null) {
            return;
        }
        String uid = p.getString("uid", null);
        currentUser = uid == null ? null
                : new FirebaseUser(uid, p.getString("name", null), p.getString("email", null), p.getString("photo", null));
    }

    private void store() {
        SharedPreferences p = prefs();
        if (p == null) {
            return;
        }
        SharedPreferences.Editor e = p.edit().clear();
        if (currentUser != null) {
            e.putString("uid", currentUser.uid).putString("name", currentUser.displayName)
                    .putString("email", currentUser.email).putString("photo", currentUser.photoUrl);
        }
        e.commit();
    }

    public synchronized FirebaseUser getCurrentUser() {
        load();
        return currentUser;
    }

    public synchronized void signOut() {
        load();
        currentUser = null;
        store();
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (!(credential instanceof GoogleAuthCredential) || isEmpty(((GoogleAuthCredential) credential).idToken)) {
            return Tasks.forException(new FirebaseAuthException("ERROR_INVALID_CREDENTIAL",
                    "The supplied auth credential is malformed or has expired."));
        }
        final FirebaseUser user = userFromIdToken(((GoogleAuthCredential) credential).idToken);
        synchronized (this) {
            load();
            currentUser = user;
            store();
        }
        return Tasks.<AuthResult>forResult(new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        });
    }

    Task<Void> deleteUser(FirebaseUser user) {
        synchronized (this) {
            load();
            if (currentUser != null && currentUser.uid.equals(user.uid)) {
                currentUser = null;
                store();
            }
        }
        return Tasks.forResult(null);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    static FirebaseUser userFromIdToken(String idToken) {
        String sub = null;
        String name = null;
        String email = null;
        String picture = null;
        try {
            String[] parts = idToken.split("\\.");
            if (parts.length >= 2) {
                JSONObject payload = new JSONObject(new String(
                        Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING), "UTF-8"));
                sub = payload.optString("sub", null);
                name = payload.optString("name", null);
                email = payload.optString("email", null);
                picture = payload.optString("picture", null);
            }
        } catch (Exception e) {
            // not a JWT: the token itself names the account
        }
        if (sub == null) {
            sub = idToken;
        }
        String uid = hash("google.com:" + sub);
        if (name == null) {
            name = "User " + uid.substring(0, 6);
        }
        return new FirebaseUser(uid, name, email, picture);
    }

    private static String hash(String s) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes("UTF-8"));
            String b = Base64.encodeToString(d, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING)
                    .replace('-', 'A').replace('_', 'B');
            return b.substring(0, 28);
        } catch (Exception e) {
            return Integer.toHexString(s.hashCode());
        }
    }
}
