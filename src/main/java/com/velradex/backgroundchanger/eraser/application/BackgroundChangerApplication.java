/*
 * On process start, publishes itself through the static instance, creates the shared AdsManager,
 * reads the platform status bar height and starts an asynchronous Firestore read of document key
 * in collection server_key, whose result goes to ServerKeyListener.
 */
package com.velradex.backgroundchanger.eraser.application;

import app.keys.ServerKeyListener;

import com.google.firebase.firestore.FirebaseFirestore;
import com.velradex.backgroundchanger.eraser.ads.AdsManager;

import android.app.Application;

public class BackgroundChangerApplication extends Application {

    public static BackgroundChangerApplication instance;
    public AdsManager adsManager;
    public static int statusBarHeight;
    public String pendingKey;

    @Override
    public final void onCreate() {
        super.onCreate();
        try {
            instance = this;
            adsManager = new AdsManager(this);

            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the platform resource is missing, so statusBarHeight
            // falls back to 0 instead of throwing.
            statusBarHeight = resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : (int) 0;

            FirebaseFirestore.getInstance()
                    .collection("server_key")
                    .document("key")
                    .get()
                    .addOnSuccessListener(new ServerKeyListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
