// Stand-in for the Firebase Realtime Database: an in-memory tree for one process, with callbacks on the main looper.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();
    private static final Object LOCK = new Object();
    private static final List<Registration> lasting = new ArrayList<>();
    private static final List<List<String>> refused = new ArrayList<>();
    private static Object root;
    private static volatile int generation;

    private static class Registration {
        final Query query;
        final ValueEventListener listener;
        Object last;

        Registration(Query query, ValueEventListener listener, Object last) {
            this.query = query;
            this.listener = listener;
            this.last = last;
        }
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(Collections.<String>emptyList());
    }

    /** Clears all data and listeners; callbacks already posted are dropped. */
    public static void reset() {
        synchronized (LOCK) {
            root = null;
            lasting.clear();
            refused.clear();
            generation++;
        }
    }

    /** Refuses every later read at or below path, as the database's rules do when they deny it (for tests). */
    public static void refuseReads(String path) {
        synchronized (LOCK) {
            refused.add(Query.split(path));
        }
    }

    /** A deep copy of the node at path, or null when absent. */
    static Object copyAt(List<String> path) {
        synchronized (LOCK) {
            Object node = root;
            for (String key : path) {
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
            }
            return copy(node);
        }
    }

    static void listen(Query query, ValueEventListener listener, boolean keep) {
        synchronized (LOCK) {
            for (List<String> path : refused) {
                if (query.path.size() >= path.size() && query.path.subList(0, path.size()).equals(path)) {
                    post(listener, null);
                    return;
                }
            }
            DataSnapshot snapshot = query.snapshot();
            if (keep) {
                lasting.add(new Registration(query, listener, snapshot.value));
            }
            post(listener, snapshot);
        }
    }

    static void unlisten(ValueEventListener listener) {
        synchronized (LOCK) {
            for (int i = lasting.size() - 1; i >= 0; i--) {
                if (lasting.get(i).listener == listener) {
                    lasting.remove(i);
                }
            }
        }
    }

    /** Writes each value (null deletes) at base + its key path, then tells the listeners whose data changed. */
    static void write(List<String> base, Map<String, Object> updates) {
        synchronized (LOCK) {
            List<List<String>> changed = new ArrayList<>();
            for (Map.Entry<String, Object> entry : updates.entrySet()) {
                List<String> path = new ArrayList<>(base);
                path.addAll(Query.split(entry.getKey()));
                root = put(root, path, 0, normalize(entry.getValue()));
                changed.add(path);
            }
            for (Registration registration : lasting) {
                if (!related(registration.query.path, changed)) {
                    continue;
                }
                DataSnapshot snapshot = registration.query.snapshot();
                boolean same = snapshot.value == null ? registration.last == null : snapshot.value.equals(registration.last);
                if (!same) {
                    registration.last = snapshot.value;
                    post(registration.listener, snapshot);
                }
            }
        }
    }

    private static boolean related(List<String> path, List<List<String>> changed) {
        for (List<String> other : changed) {
            int n = Math.min(path.size(), other.size());
            if (path.subList(0, n).equals(other.subList(0, n))) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        if (!(node instanceof Map) && value == null) {
            return node;
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new HashMap<String, Object>();
        String key = path.get(i);
        Object child = put(map.get(key), path, i + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Stored form of a written value: integers as Long, floats as Double, maps copied without empty nodes. */
    private static Object normalize(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean || value instanceof Double) {
            return value;
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        if (value instanceof Long || value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    map.put((String) entry.getKey(), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        // Lists and plain Java objects are refused here, unlike Firebase, which stores a List as
        // children keyed by index and a bean by its getters.
        throw new IllegalArgumentException("Unsupported value type: " + value.getClass().getName());
    }

    static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            map.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return map;
    }

    private static void post(final ValueEventListener listener, final DataSnapshot snapshot) {
        final int posted = generation;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (posted != generation) {
                    return;
                }
                if (snapshot == null) {
                    listener.onCancelled(new DatabaseError("Permission denied"));
                } else {
                    listener.onDataChange(snapshot);
                }
            }
        });
    }
}
