// Stand-in for Firebase Auth's FirebaseAuth, written for this app: signs in Google accounts and phone numbers from the data file's "auth" settings, in memory.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private volatile FirebaseUser currentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    /** Listeners added to the returned task run on the main thread. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        FirebaseUser user;
        if (credential.verificationId != null) {
            String phoneNumber = PhoneAuthProvider.phoneNumberFor(credential.verificationId);
            String code = AuthSettings.smsCode(phoneNumber);
            if (code == null || !code.equals(credential.smsCode)) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                        "The sms verification code used to create the phone auth credential is invalid."));
            }
            user = new FirebaseUser(null, phoneNumber);
        } else if (AuthSettings.isGoogleAccount(credential.email)) {
            user = new FirebaseUser(credential.email, null);
        } else {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "The supplied auth credential is malformed or has expired."));
        }
        currentUser = user;
        return Tasks.forResult((AuthResult) new AuthResult() {
        });
    }
}
