// Part of the Firestore stand-in (no real counterpart): Firestore value rules used by the local store:
// normalising written values (ints to Long, floats to Double, POJOs to maps), copying, equality and
// Firestore's ordering of values, dotted field paths, and applying FieldValue transforms.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Values {

    private Values() {
    }

    /** A written value in store form. FieldValue sentinels are left in place (applied by applyWrite). */
    static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof FieldValue) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Character || value instanceof Enum) {
            return value.toString();
        }
        // Dates are stored as epoch milliseconds in a Long here, so they read back as numbers. The
        // real SDK stores a java.util.Date as a Timestamp value.
        if (value instanceof java.util.Date) {
            return ((java.util.Date) value).getTime();
        }
        // A DocumentReference becomes its path string here, so it equals and sorts with plain
        // strings. Real Firestore keeps references as their own value type.
        if (value instanceof DocumentReference) {
            return ((DocumentReference) value).getPath();
        }
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put(String.valueOf(e.getKey()), normalize(e.getValue()));
            }
            return out;
        }
        if (value instanceof Collection) {
            List<Object> out = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                out.add(normalize(item));
            }
            return out;
        }
        if (value.getClass().isArray()) {
            List<Object> out = new ArrayList<>();
            int n = java.lang.reflect.Array.getLength(value);
            for (int i = 0; i < n; i++) {
                out.add(normalize(java.lang.reflect.Array.get(value, i)));
            }
            return out;
        }
        return CustomClassMapper.serialize(value);
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> copyMap(Map<String, Object> map) {
        return (Map<String, Object>) copy(map);
    }

    static Object copy(Object value) {
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                out.put(String.valueOf(e.getKey()), copy(e.getValue()));
            }
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object item : (List<?>) value) {
                out.add(copy(item));
            }
            return out;
        }
        return value;
    }

    static boolean isEqual(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        if (a instanceof List && b instanceof List) {
            List<?> la = (List<?>) a;
            List<?> lb = (List<?>) b;
            if (la.size() != lb.size()) {
                return false;
            }
            for (int i = 0; i < la.size(); i++) {
                if (!isEqual(la.get(i), lb.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return a.equals(b);
    }

    /**
     * This stub has only five type ranks. Real Firestore also orders NaN, timestamps, bytes,
     * references and geopoints, each in its own place among these.
     */
    private static int typeOrder(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof String) return 3;
        if (v instanceof List) return 4;
        return 5;
    }

    /** Firestore's value order: null < booleans < numbers < strings < arrays < maps. */
    static int compare(Object a, Object b) {
        int ta = typeOrder(a);
        int tb = typeOrder(b);
        if (ta != tb) {
            return Integer.compare(ta, tb);
        }
        switch (ta) {
            case 0:
                return 0;
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if (a instanceof Long && b instanceof Long) {
                    return Long.compare((Long) a, (Long) b);
                }
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return ((String) a).compareTo((String) b);
            case 4: {
                List<?> la = (List<?>) a;
                List<?> lb = (List<?>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compare(la.get(i), lb.get(i));
                    if (c != 0) {
                        return c;
                    }
                }
                return Integer.compare(la.size(), lb.size());
            }
            // Maps are compared here by their String.valueOf text. Real Firestore compares maps
            // key by key and value by value.
            default:
                return String.valueOf(a).compareTo(String.valueOf(b));
        }
    }

    static boolean has(Map<String, Object> data, String fieldPath) {
        Object current = data;
        for (String part : fieldPath.split("\\.")) {
            if (!(current instanceof Map) || !((Map<?, ?>) current).containsKey(part)) {
                return false;
            }
            current = ((Map<?, ?>) current).get(part);
        }
        return true;
    }

    static Object get(Map<String, Object> data, String fieldPath) {
        Object current = data;
        for (String part : fieldPath.split("\\.")) {
            if (!(current instanceof Map)) {
                return null;
            }
            current = ((Map<?, ?>) current).get(part);
        }
        return current;
    }

    /** Writes one (possibly dotted) field; a FieldValue is applied to the value already there. */
    @SuppressWarnings("unchecked")
    static void applyWrite(Map<String, Object> data, String fieldPath, Object value) {
        String[] parts = fieldPath.split("\\.");
        Map<String, Object> parent = data;
        for (int i = 0; i < parts.length - 1; i++) {
            Object child = parent.get(parts[i]);
            if (!(child instanceof Map)) {
                child = new LinkedHashMap<String, Object>();
                parent.put(parts[i], child);
            }
            parent = (Map<String, Object>) child;
        }
        String last = parts[parts.length - 1];
        if (value instanceof FieldValue) {
            FieldValue fv = (FieldValue) value;
            if (fv.kind == FieldValue.Kind.DELETE) {
                parent.remove(last);
            } else {
                parent.put(last, fv.apply(parent.get(last)));
            }
        } else if (value instanceof Map) {
            parent.put(last, resolveSentinels((Map<String, Object>) value));
        } else {
            parent.put(last, value);
        }
    }

    /** A map written whole: FieldValues inside it are applied to absent fields. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> resolveSentinels(Map<String, Object> map) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            Object v = e.getValue();
            if (v instanceof FieldValue) {
                if (((FieldValue) v).kind != FieldValue.Kind.DELETE) {
                    out.put(e.getKey(), ((FieldValue) v).apply(null));
                }
            } else if (v instanceof Map) {
                out.put(e.getKey(), resolveSentinels((Map<String, Object>) v));
            } else {
                out.put(e.getKey(), v);
            }
        }
        return out;
    }

    /** Merges a written map into existing data (SetOptions.merge()). */
    @SuppressWarnings("unchecked")
    static void merge(Map<String, Object> target, Map<String, Object> source) {
        for (Map.Entry<String, Object> e : source.entrySet()) {
            Object v = e.getValue();
            Object existing = target.get(e.getKey());
            if (v instanceof Map && existing instanceof Map) {
                merge((Map<String, Object>) existing, (Map<String, Object>) v);
            } else if (v instanceof FieldValue) {
                FieldValue fv = (FieldValue) v;
                if (fv.kind == FieldValue.Kind.DELETE) {
                    target.remove(e.getKey());
                } else {
                    target.put(e.getKey(), fv.apply(existing));
                }
            } else if (v instanceof Map) {
                target.put(e.getKey(), resolveSentinels((Map<String, Object>) v));
            } else {
                target.put(e.getKey(), v);
            }
        }
    }
}
