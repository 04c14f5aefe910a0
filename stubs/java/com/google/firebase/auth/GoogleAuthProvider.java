// Stand-in for Firebase Auth's GoogleAuthProvider, written for this app: turns the stand-in Google id token into a credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    /** Id tokens issued by the Google Sign-In stand-in have this prefix before the e-mail. */
    public static final String ID_TOKEN_PREFIX = "stub-id-token:";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        String email = idToken != null && idToken.startsWith(ID_TOKEN_PREFIX)
                ? idToken.substring(ID_TOKEN_PREFIX.length()) : null;
        return new AuthCredential(email, null, null);
    }
}
