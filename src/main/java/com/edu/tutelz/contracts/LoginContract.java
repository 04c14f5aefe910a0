package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.AuthManager;

public interface LoginContract {

    interface LoginPresenter extends BaseContract.BasePresenter<LoginView> {

        void login(AuthManager authManager, String emailAddress, String password);
    }

    interface LoginView extends BaseContract.BaseView {

        /**
         * Success carries no data. Credentials go to AuthManager through login.
         */
        void onLoginSuccess();
    }
}
