/*
 * Adds two separate answer flags to Model_Contact; both start false, and each setter changes only
 * its own flag.
 */
package com.weldazo.app.model;

/**
 * An invited contact with the answer given to the invitation.
 */
public class Model_Invited_Contacts extends Model_Contact {
    boolean isAttending, isNotAttending;

    public boolean isAttending() {
        return isAttending;
    }

    public void setAttending(boolean attending) {
        isAttending = attending;
    }

    public boolean isNotAttending() {
        return isNotAttending;
    }

    public void setNotAttending(boolean notAttending) {
        isNotAttending = notAttending;
    }
}
