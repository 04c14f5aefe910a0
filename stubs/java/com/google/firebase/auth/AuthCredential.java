// Stand-in for Firebase Auth's AuthCredential, written for this app: a Google e-mail or a phone verification id with its code.
package com.google.firebase.auth;

public class AuthCredential {
    final String email;
    final String verificationId;
    final String smsCode;

    AuthCredential(String email, String verificationId, String smsCode) {
        this.email = email;
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
