// Stand-in for Firebase Auth's PhoneAuthProvider, written for this app: "sends" the code set for a number in the data file's "auth.phones"; no auto-retrieval.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    /** Verification id -> phone number. Every id issued stays valid for this process. */
    private static final Map<String, String> VERIFICATIONS = new ConcurrentHashMap<>();

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    /** Each call (also a resend) issues a new verification id. Callbacks run on the main thread. */
    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        final boolean known = AuthSettings.smsCode(phoneNumber) != null;
        final String verificationId = UUID.randomUUID().toString();
        if (known) {
            VERIFICATIONS.put(verificationId, phoneNumber);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (known) {
                    callbacks.onCodeSent(verificationId, new ForceResendingToken());
                } else {
                    callbacks.onVerificationFailed(new FirebaseException(
                            "The format of the phone number provided is incorrect or the number is unknown: " + phoneNumber));
                }
            }
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    static String phoneNumberFor(String verificationId) {
        return verificationId == null ? null : VERIFICATIONS.get(verificationId);
    }
}
