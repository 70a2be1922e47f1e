// Stand-in for the Firebase sign-in service: e-mail and password accounts kept in memory for the process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final Map<String, String> accounts = new HashMap<>();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        synchronized (accounts) {
            if (accounts.containsKey(email) && accounts.get(email).equals(password)) {
                return Tasks.forResult(result());
            }
        }
        // This is a plain Exception, unlike Firebase, which fails sign-in with
        // FirebaseAuthException subclasses.
        return Tasks.forException(new Exception("No account matches this e-mail address and password."));
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        synchronized (accounts) {
            if (accounts.containsKey(email)) {
                return Tasks.forException(new Exception("The email address is already in use by another account."));
            }
            // Any e-mail and password are stored unchecked, unlike Firebase, which rejects
            // malformed e-mails and passwords shorter than six characters.
            accounts.put(email, password);
        }
        return Tasks.forResult(result());
    }

    /** Forgets every account. */
    public static void reset() {
        synchronized (accounts) {
            accounts.clear();
        }
    }

    private static AuthResult result() {
        return new AuthResult() {
        };
    }
}
