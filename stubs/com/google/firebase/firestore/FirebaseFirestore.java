// Stand-in for com.google.firebase.firestore.FirebaseFirestore (Firebase is not served): the entry point of an
// in-process document store (LocalStore) that keeps its data in a JSON file under the app's files dir.
// Results come as gms Tasks, complete when returned; their listeners run on the main thread.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseApp;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public static FirebaseFirestore getInstance(FirebaseApp app) {
        return getInstance();
    }

    LocalStore store() {
        return LocalStore.get();
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, trim(collectionPath));
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(this, trim(documentPath));
    }

    static String trim(String path) {
        String p = path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }
}
