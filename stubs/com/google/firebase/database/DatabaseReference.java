// Stand-in for a Realtime Database reference: a path in the in-memory tree that reads and writes there.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path, null, null);
    }

    public DatabaseReference child(String childPath) {
        List<String> childKeys = new ArrayList<>(path);
        childKeys.addAll(split(childPath));
        return new DatabaseReference(childKeys);
    }

    public Task<Void> setValue(Object value) {
        FirebaseDatabase.write(path, Collections.singletonMap("", value));
        // The task is already complete on return, unlike Firebase, which completes it once the
        // server confirms the write.
        return Tasks.forResult(null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        FirebaseDatabase.write(path, update);
        return Tasks.forResult(null);
    }

    String key() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }
}
