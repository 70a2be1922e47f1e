// Stand-in for the result of a sign-in; the app reads nothing from it.
package com.google.firebase.auth;

/**
 * Declares no methods, unlike Firebase's AuthResult, which offers getUser().
 */
public interface AuthResult {
}
