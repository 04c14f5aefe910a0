package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.AuthManager;

public interface LoginContract {

    interface LoginPresenter extends BaseContract.BasePresenter<LoginView> {

        void login(AuthManager authManager, String tag, String email);
    }

    interface LoginView extends BaseContract.BaseView {

        /**
         * Success carries no data. The email goes to AuthManager through login.
         */
        void onLoginSuccess();
    }
}
