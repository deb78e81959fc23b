/*
 * STAND-IN for Firebase's Query (see FirebaseDatabase): orderByChild, limitToLast and equalTo over the
 * in-memory tree, and its listeners, with Firebase's order: a missing child, false, true, numbers, strings, objects,
 * ties by key.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Immutable query builder: orderByChild, limitToLast and equalTo each return a new Query,
 * listeners register with the shared database, and view filters, sorts and trims the children at
 * the path.
 */
public class Query {
    final FirebaseDatabase database;
    final List<String> path;
    private final String orderBy;
    private final int limitToLast;
    private final boolean filtered;
    private final Object equalTo;

    Query(FirebaseDatabase database, List<String> path, String orderBy, int limitToLast, boolean filtered, Object equalTo) {
        this.database = database;
        this.path = Collections.unmodifiableList(path);
        this.orderBy = orderBy;
        this.limitToLast = limitToLast;
        this.filtered = filtered;
        this.equalTo = equalTo;
    }

    /**
     * A second call here just replaces the ordering, where Firebase throws
     * IllegalArgumentException.
     */
    public Query orderByChild(String child) {
        return new Query(database, path, child, limitToLast, filtered, equalTo);
    }

    /**
     * Any limit is accepted here, and 0 means no limit in view; Firebase instead throws
     * IllegalArgumentException for a limit below 1 or a second limit.
     */
    public Query limitToLast(int limit) {
        return new Query(database, path, orderBy, limit, filtered, equalTo);
    }

    public Query equalTo(String value) {
        return new Query(database, path, orderBy, limitToLast, true, value);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.register(new FirebaseDatabase.Registration(this, null, listener));
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.register(new FirebaseDatabase.Registration(this, listener, null));
        return listener;
    }

    /** Detaches a listener added through this query; it hears of no later change. */
    public void removeEventListener(ValueEventListener listener) {
        database.unregister(listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unregister(listener);
    }

    /** What this query sees of the tree: the node itself, or its matching children in query order. */
    Object view(Object root) {
        Object node = FirebaseDatabase.get(root, path);
        if (orderBy == null && limitToLast == 0 && !filtered) return node;
        if (!(node instanceof Map)) return null;
        @SuppressWarnings("unchecked") Map<String, Object> children = (Map<String, Object>) node;
        List<Map.Entry<String, Object>> entries = new ArrayList<>();
        for (Map.Entry<String, Object> child : children.entrySet()) {
            if (!filtered || compareValues(sortValue(child.getValue()), equalTo) == 0) entries.add(child);
        }
        Collections.sort(entries, new Comparator<Map.Entry<String, Object>>() {
            @Override
            public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                int byValue = compareValues(sortValue(a.getValue()), sortValue(b.getValue()));
                return byValue != 0 ? byValue : FirebaseDatabase.KEY_ORDER.compare(a.getKey(), b.getKey());
            }
        });
        if (limitToLast > 0 && entries.size() > limitToLast) {
            entries = entries.subList(entries.size() - limitToLast, entries.size());
        }
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : entries) result.put(entry.getKey(), entry.getValue());
        return result.isEmpty() ? null : result;
    }

    private Object sortValue(Object child) {
        return orderBy == null ? null : FirebaseDatabase.get(child, FirebaseDatabase.split(orderBy));
    }

    private static int compareValues(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) return rank;
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (Boolean.FALSE.equals(value)) return 1;
        if (Boolean.TRUE.equals(value)) return 2;
        if (value instanceof Number) return 3;
        if (value instanceof String) return 4;
        return 5;
    }
}
