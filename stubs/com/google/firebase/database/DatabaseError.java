// Stand-in for a Realtime Database error; raised for the reads that a test has the database refuse.
package com.google.firebase.database;

public class DatabaseError {
    private final String message;

    /**
     * Only a message here, where Firebase's DatabaseError also carries a code.
     */
    DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
