/*
 * Runs Firebase phone-number sign-in and publishes each state change to java.util.Observable
 * observers, which then read the getters. verifyNumber clears the last attempt and requests an
 * SMS. The provider then either returns a verification id through onCodeSent, fails, or completes
 * verification itself and signs in at once. For a code the user types, verifyCode signs in with
 * the id taken from getVerificationId. One shared instance holds this state until onDestroy
 * removes the observers and the instance.
 */
package com.edu.tutelz.managers;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.edu.tutelz.R;
import com.edu.tutelz.utils.Utils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.Observable;
import java.util.concurrent.TimeUnit;

public class PhoneAuthManager extends Observable {
    /**
     * Read by observers after each notification: a non-null verificationId with no failure means
     * the code was sent, a non-null failureMessage means failure, and verifiedSuccessfully means
     * sign-in succeeded.
     */
    private boolean verifiedSuccessfully;
    private String failureMessage;
    private String verificationId;
    private static PhoneAuthManager instance;
    private final Activity mActivity;
    /**
     * Set when the provider verified without a typed code. Only the constructor sets it false, so
     * it stays true until onDestroy drops the instance.
     */
    private boolean autoVerified;

    /**
     * Keeps the activity from the first call; later calls return the same instance and ignore
     * their argument until onDestroy.
     */
    public static PhoneAuthManager getInstance(Activity activity) {
        if(instance == null) {
            instance = new PhoneAuthManager(activity);
        }
        return instance;
    }

    private PhoneAuthManager(Activity activity) {
        this.mActivity = activity;
        this.autoVerified = false;
    }

    public void verifyNumber(String mobileNumber) {
        // Signs out and clears the previous attempt's results, so the getters describe only this
        // request.
        FirebaseAuth.getInstance().signOut();
        failureMessage = null;
        verifiedSuccessfully = false;
        verificationId = null;
        // Uses a 60-second timeout, and the callbacks are tied to mActivity's lifecycle.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                mobileNumber,
                60,
                TimeUnit.SECONDS,
                mActivity,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                        Log.d("com.test", "sms code received");
                        autoVerified = true;
                        // Signs in directly; observers are notified only after that sign-in
                        // finishes.
                        signInWithPhoneAuthCredential(credential);
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                        failureMessage = Utils.formatFirebaseErrorMessage(mActivity, e.getMessage());
                        // setChanged must come first, because notifyObservers otherwise notifies
                        // no one.
                        setChanged();
                        notifyObservers();
                    }

                    @Override
                    public void onCodeSent(String _verificationId, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
                        super.onCodeSent(_verificationId, forceResendingToken);
                        verificationId = _verificationId;
                        setChanged();
                        notifyObservers();
                    }
                });

    }

    /**
     * The parameter shadows the field, so the id passed in is the one used, normally the value
     * from getVerificationId.
     */
    public void verifyCode(String verificationId, String smsCode) {
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, smsCode);
        signInWithPhoneAuthCredential(credential);
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        FirebaseAuth.getInstance().signInWithCredential(credential)
                .addOnCompleteListener(mActivity, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            verifiedSuccessfully = true;
                        } else {
                            // A wrong SMS code gives the localized invalid-code text; other
                            // failures pass the exception's own message.
                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                failureMessage = mActivity.getString(R.string.invalid_verfication_code);
                            } else {
                                failureMessage = task.getException().getMessage();
                            }
                        }
                        setChanged();
                        notifyObservers();
                    }
                });
    }

    public String getFailureMessage() {
        return failureMessage;
    }

    public String getVerificationId() {
        return verificationId;
    }

    public boolean isVerifiedSuccessfully() {
        return verifiedSuccessfully;
    }

    /**
     * Call this when the owning screen ends: it removes the observers and clears the singleton, so
     * the next getInstance builds a fresh instance with a new activity.
     */
    public void onDestroy() {
        deleteObservers();
        instance = null;
    }

    public boolean isAutoVerified() {
        return autoVerified;
    }
}
