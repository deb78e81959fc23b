/*
 * STAND-IN for the search service that answers the app's search requests (the real one runs beside
 * the database and can't be had). It watches search/request; for each request {index, type, query} it
 * matches the query, a pattern with "*" wildcards, case-insensitively against every value of each
 * record under the request's type path, and writes search/response/<key>/hits/<i>/_source = each
 * matching record. It answers through the database from its own listener, so always after the
 * request has been written.
 */
package com.google.firebase.database;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

final class SearchServer implements ChildEventListener {
    private final FirebaseDatabase database;

    private SearchServer(FirebaseDatabase database) {
        this.database = database;
    }

    static void start(FirebaseDatabase database) {
        database.getReference().child("search/request").addChildEventListener(new SearchServer(database));
    }

    @Override
    public void onChildAdded(DataSnapshot request, String previousChildName) {
        Object type = request.child("type").getValue();
        Object query = request.child("query").getValue();
        if (type == null || query == null) return;
        Pattern pattern = wildcard(query.toString());
        DatabaseReference records = database.getReference().child(type.toString());
        Map<String, Object> hits = new LinkedHashMap<>();
        for (DataSnapshot record : new DataSnapshot(null, database.read(records.path)).getChildren()) {
            if (matches(record.getValue(), pattern)) hits.put("hits/" + hits.size() + "/_source", record.getValue());
        }
        database.getReference().child("search/response").child(request.key).updateChildren(hits);
    }

    private static Pattern wildcard(String query) {
        String[] parts = query.split("\\*", -1);
        StringBuilder regex = new StringBuilder(Pattern.quote(parts[0]));
        for (int i = 1; i < parts.length; i++) regex.append(".*").append(Pattern.quote(parts[i]));
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
    }

    private static boolean matches(Object value, Pattern pattern) {
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) if (matches(child, pattern)) return true;
            return false;
        }
        return pattern.matcher(String.valueOf(value)).matches();
    }

    @Override
    public void onChildChanged(DataSnapshot snapshot, String previousChildName) {
    }

    @Override
    public void onChildRemoved(DataSnapshot snapshot) {
    }

    @Override
    public void onChildMoved(DataSnapshot snapshot, String previousChildName) {
    }

    @Override
    public void onCancelled(DatabaseError error) {
    }
}
