// Stand-in for a Realtime Database error; the in-memory database refuses no read, so none is raised.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
