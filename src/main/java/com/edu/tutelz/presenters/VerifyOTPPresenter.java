/*
 * Runs the OTP verification step of sign-in: the view shows a loading indicator while the auth
 * manager verifies the mobile number, and the callback turns the answer into a login success, a
 * login failure, or an error message.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.VerifyOTPContract;
import com.edu.tutelz.managers.apis.AuthManager;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.models.User;

public class VerifyOTPPresenter extends BasePresenter<VerifyOTPContract.VerifyOTPView> implements VerifyOTPContract.VerifyOTPPresenter {

    @Override
    public void login(AuthManager manager, String tag, String mobileNumber) {
        view.showProgress(R.string.loading);
        manager.verifyOTP(
                mobileNumber,
                new BaseManager.CallbackWrapper<>(view, new BaseManager.Callback<User>() {
                    @Override
                    public void onSuccess(User user) {
                        view.hideProgress();
                        // A successful call that still yields no user counts as an unknown
                        // account, so the view gets the not-found message and then the failure
                        // signal.
                        if (user != null) {
                            view.onLoginSuccess();
                        } else {
                            view.showMessage(R.string.your_account_not_found);
                            view.onLoginFail();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        view.showMessage(message);
                        view.hideProgress();
                    }
                }));
    }
}
