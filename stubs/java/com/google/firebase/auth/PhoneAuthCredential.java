// Stand-in for Firebase Auth's PhoneAuthCredential, written for this app: a verification id and the typed SMS code.
package com.google.firebase.auth;

public class PhoneAuthCredential extends AuthCredential {
    PhoneAuthCredential(String verificationId, String smsCode) {
        super(null, verificationId, smsCode);
    }
}
