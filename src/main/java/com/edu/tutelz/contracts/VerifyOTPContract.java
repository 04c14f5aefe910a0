/*
 * Pairs an OTP screen with its presenter: login sends a mobile number through AuthManager, and the
 * view is told of success or failure.
 */
package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.AuthManager;

public interface VerifyOTPContract {

    interface VerifyOTPView extends BaseContract.BaseView {
        void onLoginSuccess();
        void onLoginFail();
    }

    interface VerifyOTPPresenter extends BaseContract.BasePresenter<VerifyOTPView> {
        void login(AuthManager authManager, String tag, String mobileNumber);
    }
}
