/*
 * STAND-IN for the Firebase Realtime Database client and its server (com.google.firebase:firebase-database
 * is not served here, and the server can't be had). An in-memory JSON tree with Firebase's ordering,
 * query and event rules, holding only what the app calls. Its starting content is the JSON file that
 * the system property firebase.stub.data names; none means an empty database. One database serves
 * one application process, as the real client does, and SearchServer answers search requests in it.
 */
package com.google.firebase.database;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.IOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    /** Firebase's key order: keys that are 32-bit integers first, by value, then the others as strings. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = intKey(a), ib = intKey(b);
            if (ia != null && ib != null) return ia.compareTo(ib);
            if (ia != null) return -1;
            if (ib != null) return 1;
            return a.compareTo(b);
        }
    };

    private static FirebaseDatabase instance;
    private static Application owner;

    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private long pushCount;

    private FirebaseDatabase(Object root) {
        this.root = root;
    }

    /**
     * A new Application, which Robolectric makes for each test, gets a new database loaded afresh
     * from the file named by firebase.stub.data, so writes never carry over between tests;
     * Firebase keeps one instance per app, and that app's data lives on its server.
     */
    public static synchronized FirebaseDatabase getInstance() {
        Application app = ActivityThread.currentApplication();
        if (instance == null || owner != app) {
            owner = app;
            instance = new FirebaseDatabase(load(System.getProperty("firebase.stub.data")));
            SearchServer.start(instance);
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    /** Only the URL's path counts: this one database stands for every project URL. */
    public DatabaseReference getReferenceFromUrl(String url) {
        return getReference().child(URI.create(url).getPath());
    }

    private static Object load(String file) {
        if (file == null || file.isEmpty()) return null;
        try {
            String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
            return normalize(new JSONTokener(text).nextValue());
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("firebase.stub.data: cannot read " + file, e);
        }
    }

    /** Converts JSON and app values to the tree's form: sorted maps, Long or Double numbers, no empty nodes. */
    static Object normalize(Object value) {
        if (value == null || value == JSONObject.NULL) return null;
        Map<String, Object> node = new TreeMap<>(KEY_ORDER);
        if (value instanceof JSONObject) {
            JSONObject json = (JSONObject) value;
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                putChild(node, key, normalize(json.opt(key)));
            }
        } else if (value instanceof JSONArray) {
            JSONArray json = (JSONArray) value;
            for (int i = 0; i < json.length(); i++) putChild(node, String.valueOf(i), normalize(json.opt(i)));
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) putChild(node, e.getKey().toString(), normalize(e.getValue()));
        } else if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? (Object) ((Number) value).longValue() : (Object) d;
        } else {
            return value;
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(Map<String, Object> node, String key, Object child) {
        if (child != null) node.put(key, child);
    }

    static List<String> split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) if (!part.isEmpty()) parts.add(part);
        return parts;
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Returns a copy of node with value at path; the old tree is left as it was for snapshots already taken. */
    private static Object with(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) return value;
        Map<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            @SuppressWarnings("unchecked") Map<String, Object> map = (Map<String, Object>) node;
            copy.putAll(map);
        }
        String key = path.get(depth);
        Object child = with(copy.get(key), path, depth + 1, value);
        if (child == null) copy.remove(key);
        else copy.put(key, child);
        return copy.isEmpty() ? null : copy;
    }

    Object read(List<String> path) {
        return get(root, path);
    }

    /** Applies every (path, value) at once, then raises the events of each listener whose data changed. */
    void write(Map<List<String>, Object> changes) {
        for (Map.Entry<List<String>, Object> change : changes.entrySet()) {
            root = with(root, change.getKey(), 0, normalize(change.getValue()));
        }
        List<Runnable> childEvents = new ArrayList<>();
        List<Runnable> valueEvents = new ArrayList<>();
        for (Registration registration : registrations) {
            registration.update(root, childEvents, valueEvents);
        }
        for (Runnable event : childEvents) mainThread.post(event);
        for (Runnable event : valueEvents) mainThread.post(event);
    }

    /**
     * Push keys here count up from 1 within one database, unlike Firebase's 20-character keys
     * built from the client's clock and random characters; both sort in push order.
     */
    String nextPushKey() {
        return String.format("-P%012d", ++pushCount);
    }

    void register(Registration registration) {
        registrations.add(registration);
        List<Runnable> events = new ArrayList<>();
        registration.initial(root, events);
        for (Runnable event : events) mainThread.post(event);
    }

    /**
     * Detaching removes the listener from every query it was added to, unlike Firebase's
     * removeEventListener, which acts only on the location or query it is called on.
     */
    void unregister(Object listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration registration = it.next();
            if (registration.valueListener == listener || registration.childListener == listener) {
                registration.removed = true;
                it.remove();
            }
        }
    }

    private static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) return null;
        long value = Long.parseLong(key);
        return value == (int) value ? (Integer) (int) value : null;
    }

    /** One listener on one query, with the data it was last told of. */
    static final class Registration {
        final Query query;
        final ValueEventListener valueListener;
        final ChildEventListener childListener;
        private Object last;
        /** Set once detached: events already posted for it are dropped, as Firebase drops them. */
        boolean removed;

        Registration(Query query, ValueEventListener valueListener, ChildEventListener childListener) {
            this.query = query;
            this.valueListener = valueListener;
            this.childListener = childListener;
        }

        void initial(Object root, List<Runnable> events) {
            last = query.view(root);
            if (valueListener != null) {
                events.add(valueEvent(last));
            } else {
                String previous = null;
                for (Map.Entry<String, Object> child : children(last).entrySet()) {
                    events.add(added(child.getKey(), child.getValue(), previous));
                    previous = child.getKey();
                }
            }
        }

        void update(Object root, List<Runnable> childEvents, List<Runnable> valueEvents) {
            Object now = query.view(root);
            if (Objects.equals(now, last)) return;
            final Map<String, Object> before = children(last);
            last = now;
            if (valueListener != null) {
                valueEvents.add(valueEvent(now));
                return;
            }
            // Only removals, additions and changes are raised here; onChildMoved is never called,
            // unlike Firebase, which raises it when a child's place in an ordered query changes.
            Map<String, Object> after = children(now);
            for (final Map.Entry<String, Object> old : before.entrySet()) {
                if (!after.containsKey(old.getKey())) {
                    childEvents.add(new Runnable() {
                        @Override
                        public void run() {
                            if (removed) return;
                            childListener.onChildRemoved(new DataSnapshot(old.getKey(), old.getValue()));
                        }
                    });
                }
            }
            String previous = null;
            for (final Map.Entry<String, Object> child : after.entrySet()) {
                if (!before.containsKey(child.getKey())) {
                    childEvents.add(added(child.getKey(), child.getValue(), previous));
                } else if (!child.getValue().equals(before.get(child.getKey()))) {
                    final String previousKey = previous;
                    childEvents.add(new Runnable() {
                        @Override
                        public void run() {
                            if (removed) return;
                            childListener.onChildChanged(new DataSnapshot(child.getKey(), child.getValue()), previousKey);
                        }
                    });
                }
                previous = child.getKey();
            }
        }

        private Runnable valueEvent(final Object value) {
            final String key = query.path.isEmpty() ? null : query.path.get(query.path.size() - 1);
            return new Runnable() {
                @Override
                public void run() {
                    if (removed) return;
                    valueListener.onDataChange(new DataSnapshot(key, value));
                }
            };
        }

        private Runnable added(final String key, final Object value, final String previous) {
            return new Runnable() {
                @Override
                public void run() {
                    if (removed) return;
                    childListener.onChildAdded(new DataSnapshot(key, value), previous);
                }
            };
        }

        @SuppressWarnings("unchecked")
        private static Map<String, Object> children(Object node) {
            return node instanceof Map ? (Map<String, Object>) node : Collections.<String, Object>emptyMap();
        }
    }
}
