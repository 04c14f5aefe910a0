// Stand-in for Firebase Auth's FirebaseAuthInvalidCredentialsException, written for this app: a wrong SMS code or an unknown account.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    public FirebaseAuthInvalidCredentialsException(String message) {
        super(message);
    }
}
