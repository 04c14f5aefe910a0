/*
 * Signs a user in with a Google account, then into Firebase with that account's ID token, and
 * reports the email or an error to an OnGoogleAuthListener. The owning fragment calls signIn,
 * which starts Google's sign-in activity, and must forward its onActivityResult here, where only
 * the RC_SIGN_IN result is handled. A successful account is exchanged for a Firebase credential in
 * firebaseAuthWithGoogle, whose asynchronous result reaches the listener.
 */
package com.edu.tutelz.managers;

import android.content.Intent;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.edu.tutelz.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;

public class GoogleAuthManager {
    private static final String TAG = "GoogleAuthManager";
    /**
     * Request code that marks the sign-in result among the fragment's results.
     */
    private static final int RC_SIGN_IN = 1000;
    private final GoogleSignInClient mGoogleSignInClient;
    private final FirebaseAuth mAuth;
    private final OnGoogleAuthListener onGoogleAuthListener;
    private Fragment mFragment;

    public interface OnGoogleAuthListener {
        void onGoogleAuthSuccess(String emailId);
        void onGoogleAuthError(String message);
    }

    public static GoogleAuthManager newInstance(Fragment fragment, OnGoogleAuthListener listener) {
        return new GoogleAuthManager(fragment, listener);
    }

    private GoogleAuthManager(Fragment fragment, OnGoogleAuthListener listener) {
        this.mFragment = fragment;
        this.onGoogleAuthListener = listener;
        // The ID token request uses the web client id from resources; without it, getIdToken() in
        // firebaseAuthWithGoogle would return null. requestEmail adds the email to the account.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(mFragment.getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // getActivity() must be non-null here, so the fragment has to be attached when newInstance
        // is called.
        mGoogleSignInClient = GoogleSignIn.getClient(mFragment.getActivity(), gso);
        mAuth = FirebaseAuth.getInstance();
    }

    public void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // Launched from the fragment, so the result comes back to the fragment's onActivityResult.
        mFragment.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_SIGN_IN) {
            // getResult throws ApiException when sign-in was cancelled or failed, and that
            // exception goes to the error callback.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                Log.e(TAG, "Google sign in failed", e);
                onGoogleAuthListener.onGoogleAuthError(mFragment.getString(R.string.google_login_error));
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "firebaseAuthWithGoogle:" + acct.getId());

        // Only the ID token is used; the access-token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(mFragment.getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            Log.d(TAG, "signInWithCredential:success");
                            FirebaseUser user = mAuth.getCurrentUser();
                            // On success, the current Firebase user is the one just signed in, and
                            // that user's email goes to the listener.
                            onGoogleAuthListener.onGoogleAuthSuccess(user.getEmail());
                        } else {
                            Log.e(TAG, "signInWithCredential:failure", task.getException());
                            // Passes on the exception's own message, unlike the localized text
                            // used when the Google step fails.
                            onGoogleAuthListener.onGoogleAuthError(task.getException().getMessage());
                        }
                    }
                });
    }
}
