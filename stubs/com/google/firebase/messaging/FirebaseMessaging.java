// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase is not served): gives this install a
// registration token (random, kept in the shared preferences file "firebase_messaging_stand_in" when FirebaseApp
// has a context). No message is ever delivered. getToken() comes back complete (listeners run on the main thread).
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private String token;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    private synchronized String token() {
        FirebaseApp app = FirebaseApp.peekInstance();
        if (app != null) {
            SharedPreferences p = app.getApplicationContext()
                    .getSharedPreferences("firebase_messaging_stand_in", Context.MODE_PRIVATE);
            String stored = p.getString("token", null);
            if (stored == null) {
                stored = token != null ? token : newToken();
                p.edit().putString("token", stored).commit();
            }
            token = stored;
        } else if (token == null) {
            token = newToken();
        }
        return token;
    }

    private static String newToken() {
        return UUID.randomUUID().toString().replace("-", "") + ":APA91b" + UUID.randomUUID().toString().replace("-", "");
    }

    public Task<String> getToken() {
        return Tasks.forResult(token());
    }
}
