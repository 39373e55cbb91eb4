package com.google.firebase.auth;

/**
 * Stand-in for Firebase Authentication's signed-in user: a display name.
 */
public class FirebaseUser {

    private final String displayName;

    /**
     * Built from a name alone, unlike Firebase's abstract FirebaseUser.
     */
    FirebaseUser(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
