package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase Realtime Database, a server that can't be had here: a working
 * in-memory tree, one per process. Children sort by key, and every callback runs at once on the
 * caller's thread.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();
    /**
     * Keys sort as plain strings, so "10" comes before "9"; Firebase orders integer-like keys
     * numerically, ahead of all other keys.
     */
    private final TreeMap<String, Object> root = new TreeMap<>();
    final Map<ChildEventListener, String> childListeners = new LinkedHashMap<>();
    private long pushed;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    /** The node at path: a map of its children, a leaf value, or null when nothing is there. */
    Object get(String path) {
        return new DataSnapshot(root).child(path).value;
    }

    /** Stores value at path, replacing what was there, and tells each listener of a child it adds. */
    @SuppressWarnings("unchecked")
    void set(String path, Object value) {
        Map<ChildEventListener, String> added = new LinkedHashMap<>();
        for (Map.Entry<ChildEventListener, String> listener : childListeners.entrySet()) {
            String parent = listener.getValue() + "/";
            // Only writes below the listened path are reported. Setting the listened node itself,
            // or an ancestor of it, adds children with no onChildAdded, which Firebase would send.
            if (path.startsWith(parent)) {
                String child = parent + path.substring(parent.length()).split("/")[0];
                if (get(child) == null) {
                    added.put(listener.getKey(), child);
                }
            }
        }
        String[] keys = path.split("/");
        Map<String, Object> node = root;
        for (int i = 0; i < keys.length - 1; i++) {
            Object next = node.get(keys[i]);
            if (!(next instanceof Map)) {
                next = new TreeMap<String, Object>();
                node.put(keys[i], next);
            }
            node = (Map<String, Object>) next;
        }
        Object data = toData(value);
        // Removing or replacing a child notifies no listener, where Firebase calls onChildRemoved
        // or onChildChanged.
        if (data == null) {
            node.remove(keys[keys.length - 1]);
        } else {
            node.put(keys[keys.length - 1], data);
        }
        for (Map.Entry<ChildEventListener, String> listener : added.entrySet()) {
            String child = listener.getValue();
            Object childData = get(child);
            if (childData != null) {
                String key = child.substring(child.lastIndexOf('/') + 1);
                TreeMap<String, Object> parent = (TreeMap<String, Object>) get(child.substring(0, child.lastIndexOf('/')));
                listener.getKey().onChildAdded(new DataSnapshot(childData), parent.lowerKey(key));
            }
        }
    }

    /** Reports each child already at path in key order, then each child added there later. */
    @SuppressWarnings("unchecked")
    void addChildEventListener(String path, ChildEventListener listener) {
        Object node = get(path);
        if (node instanceof Map) {
            String previous = null;
            for (Map.Entry<String, Object> child : new TreeMap<>((Map<String, Object>) node).entrySet()) {
                listener.onChildAdded(new DataSnapshot(child.getValue()), previous);
                previous = child.getKey();
            }
        }
        childListeners.put(listener, path);
    }

    /** A new key, unique in this process and sorting after every key pushed before it. */
    String pushKey() {
        return String.format("-%019d", ++pushed);
    }

    /** A plain value or a map as given, any other object as a record of its fields by name. */
    private static Object toData(Object value) {
        // Numbers keep their own class here, whereas Firebase reads integers back as Long.
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        TreeMap<String, Object> record = new TreeMap<>();
        try {
            if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    record.put(String.valueOf(entry.getKey()), toData(entry.getValue()));
                }
            } else {
                for (Field field : value.getClass().getDeclaredFields()) {
                    if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                        field.setAccessible(true);
                        record.put(field.getName(), toData(field.get(value)));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalArgumentException("Can't store " + value.getClass().getName(), e);
        }
        record.values().removeIf(child -> child == null);
        return record;
    }
}
