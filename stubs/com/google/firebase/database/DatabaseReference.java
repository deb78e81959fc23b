/*
 * STAND-IN for Firebase's DatabaseReference (see FirebaseDatabase): a location in the in-memory tree.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference extends Query {

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        super(database, path, null, 0, false, null);
    }

    /** A child location; "a/b" reaches a grandchild. */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        childPath.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(database, childPath);
    }

    /** A new child under a unique key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        return child(database.nextPushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Writes each value at its path below this location, all in one update; a null value removes. */
    public void updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> changes = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            changes.put(child(entry.getKey()).path, entry.getValue());
        }
        database.write(changes);
    }

    public void removeValue() {
        Map<List<String>, Object> changes = new LinkedHashMap<>();
        changes.put(path, null);
        database.write(changes);
    }
}
