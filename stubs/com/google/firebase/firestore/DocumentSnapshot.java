// Stand-in for com.google.firebase.firestore.DocumentSnapshot: a copy of one document of the local store as it
// was when read (data null when the document does not exist); toObject maps it to a POJO via CustomClassMapper.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {

    final FirebaseFirestore firestore;
    final String path;
    final Map<String, Object> data;

    DocumentSnapshot(FirebaseFirestore firestore, String path, Map<String, Object> data) {
        this.firestore = firestore;
        this.path = path;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public DocumentReference getReference() {
        return new DocumentReference(firestore, path);
    }

    public Map<String, Object> getData() {
        return data == null ? null : Values.copyMap(data);
    }

    public boolean contains(String field) {
        return data != null && Values.has(data, field);
    }

    public Object get(String field) {
        return data == null ? null : Values.copy(Values.get(data, field));
    }

    public String getString(String field) {
        Object v = get(field);
        if (v != null && !(v instanceof String)) {
            throw new RuntimeException("Field '" + field + "' is not a java.lang.String");
        }
        return (String) v;
    }

    public Long getLong(String field) {
        Object v = get(field);
        return v == null ? null : ((Number) v).longValue();
    }

    public Double getDouble(String field) {
        Object v = get(field);
        return v == null ? null : ((Number) v).doubleValue();
    }

    public Boolean getBoolean(String field) {
        return (Boolean) get(field);
    }

    public <T> T toObject(Class<T> valueType) {
        // The mapper gets only the data and not the path, so no @DocumentId field is filled with
        // the id as Firestore would.
        return data == null ? null : CustomClassMapper.convertToCustomClass(data, valueType);
    }

    @Override
    public String toString() {
        return "DocumentSnapshot{key=" + path + ", data=" + data + "}";
    }
}
