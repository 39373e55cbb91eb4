package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication, a sign-in service that can't be had here. It holds one
 * signed-in user per process: signIn sets it, with no password and no accounts, signOut clears it.
 */
public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();
    private FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return instance;
    }

    /** The signed-in user, or null when nobody is signed in. */
    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Signs in at once by name alone; FirebaseAuth itself needs credentials.
     */
    public void signIn(String displayName) {
        currentUser = new FirebaseUser(displayName);
    }

    public void signOut() {
        currentUser = null;
    }
}
