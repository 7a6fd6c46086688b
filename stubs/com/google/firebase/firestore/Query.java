// Stand-in for com.google.firebase.firestore.Query: a query over one collection of the local store, with
// whereEqualTo / whereArrayContains filters, orderBy (documents without the field are left out, ties broken by
// document id), limit and startAfter(snapshot). get() runs it at once (listeners run on the main thread).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    static final class Filter {
        final String field;
        final boolean arrayContains;
        final Object value;

        Filter(String field, boolean arrayContains, Object value) {
            this.field = field;
            this.arrayContains = arrayContains;
            this.value = value;
        }
    }

    static final class Order {
        final String field;
        final Direction direction;

        Order(String field, Direction direction) {
            this.field = field;
            this.direction = direction;
        }
    }

    final FirebaseFirestore firestore;
    final String collectionPath;
    final List<Filter> filters;
    final List<Order> orders;
    final long limit;
    final DocumentSnapshot startAfter;

    Query(FirebaseFirestore firestore, String collectionPath) {
        this(firestore, collectionPath, new ArrayList<Filter>(), new ArrayList<Order>(), -1, null);
    }

    private Query(FirebaseFirestore firestore, String collectionPath, List<Filter> filters, List<Order> orders,
                  long limit, DocumentSnapshot startAfter) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
        this.startAfter = startAfter;
    }

    public FirebaseFirestore getFirestore() {
        return firestore;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Filter> f = new ArrayList<>(filters);
        f.add(new Filter(field, false, Values.normalize(value)));
        return new Query(firestore, collectionPath, f, orders, limit, startAfter);
    }

    /**
     * This stub accepts more than one array-contains filter, and each of them must match. The real
     * SDK throws IllegalArgumentException on a second one.
     */
    public Query whereArrayContains(String field, Object value) {
        List<Filter> f = new ArrayList<>(filters);
        f.add(new Filter(field, true, Values.normalize(value)));
        return new Query(firestore, collectionPath, f, orders, limit, startAfter);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<Order> o = new ArrayList<>(orders);
        o.add(new Order(field, direction));
        return new Query(firestore, collectionPath, filters, o, limit, startAfter);
    }

    /**
     * Any limit is accepted here. A limit of 0 gives no documents, and a negative one, such as the
     * default -1, means no limit. The real SDK throws IllegalArgumentException for a limit that is
     * not positive.
     */
    public Query limit(long limit) {
        return new Query(firestore, collectionPath, filters, orders, limit, startAfter);
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        if (snapshot == null) {
            // as the SDK refuses it
            throw new NullPointerException("Provided snapshot must not be null.");
        }
        return new Query(firestore, collectionPath, filters, orders, limit, snapshot);
    }

    public Task<QuerySnapshot> get() {
        try {
            return MainThreadTasks.forResult(run());
        } catch (Exception e) {
            return MainThreadTasks.forException(e);
        }
    }

    private boolean matches(Map<String, Object> data) {
        for (Filter f : filters) {
            Object v = Values.get(data, f.field);
            if (f.arrayContains) {
                if (!(v instanceof List)) {
                    return false;
                }
                boolean found = false;
                for (Object item : (List<?>) v) {
                    if (Values.isEqual(item, f.value)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    return false;
                }
            } else if (!Values.has(data, f.field) || !Values.isEqual(v, f.value)) {
                return false;
            }
        }
        for (Order o : orders) {
            if (!Values.has(data, o.field)) {
                return false;
            }
        }
        return true;
    }

    private int compare(String pathA, Map<String, Object> a, String pathB, Map<String, Object> b) {
        Direction last = Direction.ASCENDING;
        for (Order o : orders) {
            int c = Values.compare(Values.get(a, o.field), Values.get(b, o.field));
            if (c != 0) {
                return o.direction == Direction.DESCENDING ? -c : c;
            }
            last = o.direction;
        }
        int c = pathA.compareTo(pathB);
        return last == Direction.DESCENDING ? -c : c;
    }

    QuerySnapshot run() {
        List<Map.Entry<String, Map<String, Object>>> docs = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : firestore.store().children(collectionPath)) {
            if (matches(e.getValue())) {
                docs.add(e);
            }
        }
        Collections.sort(docs, new Comparator<Map.Entry<String, Map<String, Object>>>() {
            @Override
            public int compare(Map.Entry<String, Map<String, Object>> x, Map.Entry<String, Map<String, Object>> y) {
                return Query.this.compare(x.getKey(), x.getValue(), y.getKey(), y.getValue());
            }
        });
        List<QueryDocumentSnapshot> out = new ArrayList<>();
        Map<String, Object> cursor = startAfter == null ? null : startAfter.getData();
        String cursorPath = startAfter == null ? null : startAfter.getReference().getPath();
        for (Map.Entry<String, Map<String, Object>> e : docs) {
            if (cursor != null && compare(e.getKey(), e.getValue(), cursorPath, cursor) <= 0) {
                continue;
            }
            if (limit >= 0 && out.size() >= limit) {
                break;
            }
            out.add(new QueryDocumentSnapshot(firestore, e.getKey(), e.getValue()));
        }
        return new QuerySnapshot(this, out);
    }
}
