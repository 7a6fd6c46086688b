// Stand-in for com.google.firebase.firestore.DocumentReference: one document of the local store. set creates or
// replaces it (SetOptions.merge() merges), update changes fields of an existing one (a missing document fails
// with NOT_FOUND), delete removes it. The write is applied at once; Task listeners run on the main thread.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentReference {

    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public String getPath() {
        return path;
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    public CollectionReference getParent() {
        return new CollectionReference(firestore, path.substring(0, path.lastIndexOf('/')));
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + FirebaseFirestore.trim(collectionPath));
    }

    public Task<DocumentSnapshot> get() {
        return MainThreadTasks.forResult(new DocumentSnapshot(firestore, path, firestore.store().read(path)));
    }

    @SuppressWarnings("unchecked")
    void writeNow(Object data, boolean merge) {
        Object normalized = Values.normalize(data);
        if (!(normalized instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object");
        }
        Map<String, Object> fields = (Map<String, Object>) normalized;
        Map<String, Object> current = firestore.store().read(path);
        if (merge && current != null) {
            Values.merge(current, fields);
            firestore.store().write(path, current);
        } else {
            firestore.store().write(path, Values.resolveSentinels(fields));
        }
    }

    public Task<Void> set(Object data) {
        try {
            // Data that is neither a map nor a POJO gives a failed Task here, where Firestore's
            // set throws IllegalArgumentException at the call.
            writeNow(data, false);
            return MainThreadTasks.forResult(null);
        } catch (Exception e) {
            return MainThreadTasks.forException(e);
        }
    }

    public Task<Void> set(Object data, SetOptions options) {
        try {
            // Null options write as a plain overwrite here, where Firestore rejects null options
            // with a NullPointerException.
            writeNow(data, options != null && options.merge);
            return MainThreadTasks.forResult(null);
        } catch (Exception e) {
            return MainThreadTasks.forException(e);
        }
    }

    public Task<Void> update(Map<String, Object> data) {
        Map<String, Object> current = firestore.store().read(path);
        if (current == null) {
            return MainThreadTasks.forException(new FirebaseFirestoreException(
                    "NOT_FOUND: No document to update: " + path, FirebaseFirestoreException.Code.NOT_FOUND));
        }
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Values.applyWrite(current, e.getKey(), Values.normalize(e.getValue()));
        }
        firestore.store().write(path, current);
        return MainThreadTasks.forResult(null);
    }

    public Task<Void> update(String field, Object value, Object... moreFieldsAndValues) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(field, value);
        if (moreFieldsAndValues != null) {
            if (moreFieldsAndValues.length % 2 != 0) {
                // An odd count of extra arguments gives a failed Task here, where Firestore's
                // update throws this IllegalArgumentException at the call.
                return MainThreadTasks.forException(new IllegalArgumentException(
                        "Missing value in call to update(). There must be an even number of arguments that alternate between field names and values"));
            }
            for (int i = 0; i < moreFieldsAndValues.length; i += 2) {
                data.put(String.valueOf(moreFieldsAndValues[i]), moreFieldsAndValues[i + 1]);
            }
        }
        return update(data);
    }

    public Task<Void> delete() {
        firestore.store().delete(path);
        return MainThreadTasks.forResult(null);
    }

    @Override
    public boolean equals(Object o) {
        // Only the path is compared here, where Firestore's equals also requires the same
        // FirebaseFirestore instance.
        return o instanceof DocumentReference && ((DocumentReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
