// Stand-in for a Realtime Database query: a path, optionally ordered by a child's value and cut at a start value.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Query {
    final List<String> path;
    private final String orderBy;
    private final String start;

    Query(List<String> path, String orderBy, String start) {
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
    }

    public Query orderByChild(String childPath) {
        // A second call silently replaces the ordering, where Firebase throws
        // IllegalArgumentException when orderBy calls are combined.
        return new Query(path, childPath, start);
    }

    public Query startAt(String value) {
        // A second call silently replaces the start value, where Firebase throws
        // IllegalArgumentException when startAt is already set.
        return new Query(path, orderBy, value);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener, false);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener, true);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.unlisten(listener);
    }

    /** The data this query selects now, its children in query order. */
    @SuppressWarnings("unchecked")
    DataSnapshot snapshot() {
        Object node = FirebaseDatabase.copyAt(path);
        DatabaseReference ref = new DatabaseReference(path);
        if ((orderBy == null && start == null) || !(node instanceof Map)) {
            return new DataSnapshot(ref, node, null);
        }
        final Map<String, Object> map = (Map<String, Object>) node;
        List<String> keys = new ArrayList<>(map.keySet());
        Collections.sort(keys, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                int c = compareValues(orderValue(map.get(a)), orderValue(map.get(b)));
                return c != 0 ? c : compareKeys(a, b);
            }
        });
        if (start != null) {
            for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                if (compareValues(orderValue(map.get(it.next())), start) < 0) {
                    it.remove();
                }
            }
            map.keySet().retainAll(keys);
        }
        return new DataSnapshot(ref, map.isEmpty() ? null : map, keys);
    }

    private Object orderValue(Object child) {
        if (orderBy == null) {
            return null;
        }
        for (String key : split(orderBy)) {
            child = child instanceof Map ? ((Map<?, ?>) child).get(key) : null;
        }
        return child;
    }

    /** null < false < true < numbers < strings < nodes. */
    private static int compareValues(Object a, Object b) {
        int c = Integer.compare(rank(a), rank(b));
        if (c != 0) {
            return c;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof String) {
            return ((String) a).compareTo((String) b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (value instanceof Boolean) return (Boolean) value ? 2 : 1;
        if (value instanceof Number) return 3;
        if (value instanceof String) return 4;
        return 5;
    }

    /** Keys that read as 32-bit integers come first, in numeric order, then the rest as strings. */
    static int compareKeys(String a, String b) {
        Integer x = intKey(a);
        Integer y = intKey(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null) return -1;
        if (y != null) return 1;
        return a.compareTo(b);
    }

    private static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})") || key.equals("-0")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? (int) value : null;
    }

    static List<String> split(String childPath) {
        List<String> keys = new ArrayList<>();
        // Any characters pass here, unlike Firebase, which rejects paths holding '.', '#', '$',
        // '[' or ']'.
        for (String key : childPath.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }
}
