/*
 * Stand-in for Firebase Authentication, a sign-in service that is not rebuilt here. It keeps the
 * accounts made through createUserWithEmailAndPassword in memory for the life of the process:
 * sign-in succeeds only for a registered email with its password, sign-up fails for an email that
 * is already registered, and a password reset succeeds only for a registered email (no mail is
 * sent).
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static final AuthResult RESULT = new AuthResult() {
    };

    private final Map<String, String> accounts = new HashMap<>();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        return new Task<>(password.equals(accounts.get(email)), RESULT);
    }

    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(email)) {
            return new Task<>(false, null);
        }
        accounts.put(email, password);
        return new Task<>(true, RESULT);
    }

    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        return new Task<>(accounts.containsKey(email), null);
    }
}
