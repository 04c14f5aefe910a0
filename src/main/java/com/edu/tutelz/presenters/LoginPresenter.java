/*
 * Signs a user in by email through AuthManager and tells the login view whether an account was
 * found, showing progress while the request runs.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.LoginContract;
import com.edu.tutelz.managers.apis.AuthManager;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.models.User;

public class LoginPresenter extends BasePresenter<LoginContract.LoginView>
        implements LoginContract.LoginPresenter {

    @Override
    public void login(AuthManager authManager, String tag, String email) {

        view.showProgress(R.string.loading);

        // A successful call that carries a null user means no account matched the email. That case
        // is shown as a not-found message rather than treated as an error.
        authManager.loginByEmail(
                email,
                new BaseManager.CallbackWrapper<>(
                        view,
                        new BaseManager.Callback<User>() {

                            // onError does not hide progress itself, so on the failure path
                            // clearing the indicator depends on this callback.
                            @Override
                            public void onComplete() {
                                view.hideProgress();
                            }

                            @Override
                            public void onSuccess(User user) {
                                view.hideProgress();
                                if (user != null) {
                                    view.onLoginSuccess();
                                } else {
                                    view.showMessage(R.string.your_account_not_found);
                                }
                            }

                            @Override
                            public void onError(String error) {
                                view.showMessage(error);
                            }
                        }));
    }

}
