// Stand-in for com.google.firebase.firestore.FieldValue: sentinel values for set/update that the local store
// applies to the stored field (increment, arrayUnion, arrayRemove, delete). On an absent field an increment
// starts from 0, arrayUnion gives the new elements and arrayRemove an empty array, as in Firestore.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class FieldValue {

    enum Kind { DELETE, INCREMENT, ARRAY_UNION, ARRAY_REMOVE, SERVER_TIMESTAMP }

    final Kind kind;
    final Object operand;

    FieldValue(Kind kind, Object operand) {
        this.kind = kind;
        this.operand = operand;
    }

    public static FieldValue delete() {
        return new Sentinel(Kind.DELETE, null);
    }

    public static FieldValue serverTimestamp() {
        return new Sentinel(Kind.SERVER_TIMESTAMP, null);
    }

    public static FieldValue increment(long l) {
        return new Sentinel(Kind.INCREMENT, l);
    }

    public static FieldValue increment(double d) {
        return new Sentinel(Kind.INCREMENT, d);
    }

    public static FieldValue arrayUnion(Object... elements) {
        return new Sentinel(Kind.ARRAY_UNION, Values.normalize(Arrays.asList(elements)));
    }

    public static FieldValue arrayRemove(Object... elements) {
        return new Sentinel(Kind.ARRAY_REMOVE, Values.normalize(Arrays.asList(elements)));
    }

    /** The new value of a field whose current value is {@code current} (null when absent). */
    Object apply(Object current) {
        switch (kind) {
            case INCREMENT: {
                Number add = (Number) operand;
                if (current instanceof Long && add instanceof Long) {
                    // Long overflow wraps here, so Long.MAX_VALUE plus 1 gives Long.MIN_VALUE,
                    // where Firestore clamps an integer increment at Long.MAX_VALUE or
                    // Long.MIN_VALUE.
                    return (Long) current + (Long) add;
                }
                if (current instanceof Number) {
                    return ((Number) current).doubleValue() + add.doubleValue();
                }
                return add;
            }
            case ARRAY_UNION: {
                List<Object> out = current instanceof List ? new ArrayList<Object>((List<?>) current) : new ArrayList<>();
                for (Object item : (List<?>) operand) {
                    boolean present = false;
                    for (Object have : out) {
                        if (Values.isEqual(have, item)) {
                            present = true;
                            break;
                        }
                    }
                    if (!present) {
                        out.add(item);
                    }
                }
                return out;
            }
            case ARRAY_REMOVE: {
                List<Object> out = new ArrayList<>();
                if (current instanceof List) {
                    for (Object have : (List<?>) current) {
                        boolean removed = false;
                        for (Object item : (List<?>) operand) {
                            if (Values.isEqual(have, item)) {
                                removed = true;
                                break;
                            }
                        }
                        if (!removed) {
                            out.add(have);
                        }
                    }
                }
                return out;
            }
            case SERVER_TIMESTAMP:
                // The device clock is stored as a Long of milliseconds, where Firestore stores the
                // server's time as a Timestamp, so reading the field back gives a Long.
                return System.currentTimeMillis();
            default:
                return null;
        }
    }

    private static final class Sentinel extends FieldValue {
        Sentinel(Kind kind, Object operand) {
            super(kind, operand);
        }
    }
}
