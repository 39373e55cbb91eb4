package com.google.firebase.database;

/**
 * Stand-in for a Firebase Realtime Database error. The in-memory database never fails a read.
 */
public class DatabaseError {

    private final String message;

    /**
     * Offers no getCode or getMessage, unlike Firebase's DatabaseError.
     */
    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
