// Stand-in for Google Sign-In's GoogleSignInAccount, written for this app: an account from the data file's "auth.google_accounts".
package com.google.android.gms.auth.api.signin;

import com.google.firebase.auth.GoogleAuthProvider;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getId() {
        return UUID.nameUUIDFromBytes(email.toLowerCase().getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** Read by the Firebase Auth stand-in's GoogleAuthProvider. */
    public String getIdToken() {
        return GoogleAuthProvider.ID_TOKEN_PREFIX + email;
    }
}
