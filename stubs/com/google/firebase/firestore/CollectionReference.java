// Stand-in for com.google.firebase.firestore.CollectionReference: a collection (or sub-collection) of the
// local store; a Query over all its documents.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public String getId() {
        return collectionPath.substring(collectionPath.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return collectionPath;
    }

    public DocumentReference document() {
        // IDs here are 20 lower-case hex digits cut from a random UUID, where Firestore's auto IDs
        // draw 20 characters from upper- and lower-case letters and digits.
        return document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, collectionPath + "/" + FirebaseFirestore.trim(documentPath));
    }

    public Task<DocumentReference> add(Object data) {
        final DocumentReference ref = document();
        try {
            ref.writeNow(data, false);
            return MainThreadTasks.forResult(ref);
        } catch (Exception e) {
            return MainThreadTasks.forException(e);
        }
    }
}
