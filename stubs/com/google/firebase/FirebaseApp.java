// Stand-in for com.google.firebase.FirebaseApp (Firebase is not served). It only holds the application
// Context that the other Firebase stand-ins use for their files (Firestore's JSON store, Storage's files).
// The real SDK is initialised by FirebaseInitProvider from the library manifest; the same provider is in
// stubs/com/google/firebase/provider and calls initializeApp(context) before Application.onCreate. Under
// Robolectric, which creates no manifest provider, the running Application makes the app (getInstance/peekInstance).
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {

    public static final String DEFAULT_APP_NAME = "[DEFAULT]";

    private static FirebaseApp instance;

    public final Context applicationContext;

    private FirebaseApp(Context context) {
        this.applicationContext = context;
    }

    /**
     * Makes the default app for this context's application. A second call from the same application returns the
     * same app; a call from another Application object (a new process, or a new test run in the same JVM) makes a
     * new one, so the stand-ins use that application's files.
     */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.applicationContext != app) {
            instance = new FirebaseApp(app);
        }
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        followCurrentApplication();
        if (instance == null) {
            throw new IllegalStateException("Default FirebaseApp is not initialized in this process. "
                    + "Make sure to call FirebaseApp.initializeApp(Context) first.");
        }
        return instance;
    }

    /** The default app, or null when nothing has initialised it yet. */
    public static synchronized FirebaseApp peekInstance() {
        followCurrentApplication();
        return instance;
    }

    /**
     * The init provider runs once per process; when the process's Application object is replaced (a new test
     * under Robolectric), the app follows it so the stand-ins use that application's files. Robolectric creates
     * no manifest provider, so there the running Application also makes the first app, as the provider would.
     */
    private static void followCurrentApplication() {
        Context current = android.app.ActivityThread.currentApplication();
        if (current != null && (instance == null || instance.applicationContext != current)) {
            instance = new FirebaseApp(current);
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public String getName() {
        return DEFAULT_APP_NAME;
    }
}
