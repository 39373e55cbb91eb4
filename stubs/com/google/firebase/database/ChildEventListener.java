package com.google.firebase.database;

/**
 * Stand-in for the Firebase Realtime Database's child listener. The in-memory database calls
 * onChildAdded alone; see FirebaseDatabase.
 */
public interface ChildEventListener {

    void onChildAdded(DataSnapshot dataSnapshot, String previousChildName);

    void onChildChanged(DataSnapshot dataSnapshot, String previousChildName);

    void onChildRemoved(DataSnapshot dataSnapshot);

    void onChildMoved(DataSnapshot dataSnapshot, String previousChildName);

    void onCancelled(DatabaseError databaseError);
}
