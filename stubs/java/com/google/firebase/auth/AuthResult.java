// Stand-in for Firebase Auth's AuthResult, written for this app: the app reads only the task's outcome.
package com.google.firebase.auth;

public interface AuthResult {
}
