/*
 * Stand-in for Firebase Authentication's sign-in result: the sign-in screens only ask whether the
 * task that carries it succeeded.
 */
package com.google.firebase.auth;

public interface AuthResult {
}
