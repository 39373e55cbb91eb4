package com.google.firebase.database;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for a Firebase Realtime Database query: the children at a path, or just those whose
 * child orderBy equals value. See FirebaseDatabase.
 */
public class Query {

    final String path;
    private final String orderBy;
    private final String value;

    Query(String path, String orderBy, String value) {
        this.path = path;
        this.orderBy = orderBy;
        this.value = value;
    }

    public Query orderByChild(String child) {
        return new Query(path, child, value);
    }

    public Query equalTo(String value) {
        return new Query(path, orderBy, value);
    }

    /** Calls onDataChange once, at once, with what the query matches now. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        Object node = FirebaseDatabase.getInstance().get(path);
        // orderByChild alone keeps children in key order here, whereas Firebase orders them by
        // that child's value.
        if (orderBy != null && value != null && node instanceof Map) {
            TreeMap<String, Object> matches = new TreeMap<>();
            for (Map.Entry<?, ?> child : ((Map<?, ?>) node).entrySet()) {
                if (value.equals(new DataSnapshot(child.getValue()).child(orderBy).getValue(Object.class))) {
                    matches.put((String) child.getKey(), child.getValue());
                }
            }
            node = matches;
        }
        listener.onDataChange(new DataSnapshot(node));
    }
}
