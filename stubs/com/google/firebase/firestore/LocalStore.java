// Part of the Firestore stand-in (no real counterpart): the in-process document store behind FirebaseFirestore.
// Documents are kept by full path ("users/abc", "comments/k/data/uid") as maps of Firestore values (String,
// Long, Double, Boolean, List, Map, null) and written as one JSON file, <files dir>/firestore/local-store.json,
// after each write, so the data survives a restart. The files dir comes from FirebaseApp (set by
// FirebaseInitProvider); until a FirebaseApp exists the store lives in memory only.
package com.google.firebase.firestore;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class LocalStore {

    private static LocalStore instance;

    /** Full document path -> document data. */
    private final TreeMap<String, Map<String, Object>> docs = new TreeMap<>();
    private File file;

    static synchronized LocalStore get() {
        if (instance == null) {
            instance = new LocalStore();
        }
        instance.attach();
        return instance;
    }

    /** Binds the store to the current app's files dir (a new app, e.g. in a new test, gets its own file). */
    private void attach() {
        FirebaseApp app = FirebaseApp.peekInstance();
        if (app == null) {
            return;
        }
        Context context = app.getApplicationContext();
        File target = new File(new File(context.getFilesDir(), "firestore"), "local-store.json");
        if (target.equals(file)) {
            return;
        }
        boolean firstBinding = file == null;
        TreeMap<String, Map<String, Object>> pending = new TreeMap<>(docs);
        docs.clear();
        file = target;
        load();
        if (firstBinding && !pending.isEmpty()) {
            // writes made before the app was known are kept
            docs.putAll(pending);
            save();
        }
    }

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = docs.get(path);
        return data == null ? null : Values.copyMap(data);
    }

    synchronized void write(String path, Map<String, Object> data) {
        docs.put(path, Values.copyMap(data));
        save();
    }

    synchronized void delete(String path) {
        docs.remove(path);
        save();
    }

    /** The documents directly inside a collection, in document-id order. */
    synchronized List<Map.Entry<String, Map<String, Object>>> children(String collectionPath) {
        String prefix = collectionPath + "/";
        List<Map.Entry<String, Map<String, Object>>> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : docs.tailMap(prefix, true).entrySet()) {
            String key = e.getKey();
            if (!key.startsWith(prefix)) {
                break;
            }
            if (key.indexOf('/', prefix.length()) < 0) {
                out.add(new java.util.AbstractMap.SimpleEntry<>(key, Values.copyMap(e.getValue())));
            }
        }
        return out;
    }

    private void load() {
        if (file == null || !file.exists()) {
            return;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int off = 0;
            while (off < bytes.length) {
                int n = in.read(bytes, off, bytes.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            JSONObject root = new JSONObject(new String(bytes, 0, off, "UTF-8"));
            Iterator<String> keys = root.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                docs.put(key, fromJsonObject(root.getJSONObject(key)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void save() {
        if (file == null) {
            return;
        }
        try {
            JSONObject root = new JSONObject();
            for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
                root.put(e.getKey(), toJson(e.getValue()));
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            File tmp = new File(file.getPath() + ".tmp");
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(root.toString().getBytes("UTF-8"));
            }
            if (!tmp.renameTo(file)) {
                file.delete();
                tmp.renameTo(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Doubles are written as {"$double": v} so that 5.0 comes back as a Double, not a Long.
    private static Object toJson(Object value) throws Exception {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            JSONObject o = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                o.put(String.valueOf(e.getKey()), toJson(e.getValue()));
            }
            return o;
        }
        if (value instanceof List) {
            JSONArray a = new JSONArray();
            for (Object item : (List<?>) value) {
                a.put(toJson(item));
            }
            return a;
        }
        if (value instanceof Double) {
            JSONObject o = new JSONObject();
            o.put("$double", String.valueOf(value));
            return o;
        }
        return value;
    }

    private static Map<String, Object> fromJsonObject(JSONObject o) throws Exception {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = o.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJson(o.get(key)));
        }
        return map;
    }

    private static Object fromJson(Object value) throws Exception {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            if (o.length() == 1 && o.has("$double")) {
                return Double.valueOf(o.getString("$double"));
            }
            return fromJsonObject(o);
        }
        if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < a.length(); i++) {
                list.add(fromJson(a.get(i)));
            }
            return list;
        }
        if (value instanceof Integer || value instanceof Long) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        return value;
    }
}
