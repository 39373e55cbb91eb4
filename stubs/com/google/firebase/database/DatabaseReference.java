package com.google.firebase.database;

/**
 * Stand-in for a Firebase Realtime Database location: see FirebaseDatabase.
 */
public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, null, null);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path + "/" + pathString);
    }

    public DatabaseReference push() {
        return child(FirebaseDatabase.getInstance().pushKey());
    }

    /**
     * Writes at once and returns nothing, where Firebase returns a Task completed later.
     */
    public void setValue(Object value) {
        FirebaseDatabase.getInstance().set(path, value);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.getInstance().addChildEventListener(path, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.getInstance().childListeners.remove(listener);
    }
}
