// Stand-in for Google Sign-In's GoogleSignIn, written for this app: accepts the picked e-mail when it is one of the data file's "auth.google_accounts".
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthSettings;

public class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    /** No intent or no e-mail means the picker was cancelled. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.CANCELED, "Sign-in cancelled")));
        }
        if (!AuthSettings.isGoogleAccount(email)) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.INVALID_ACCOUNT, "Unknown account")));
        }
        return Tasks.forResult(new GoogleSignInAccount(email));
    }
}
