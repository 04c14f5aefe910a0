package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.AuthManager;

public interface MainContract {

    interface MainPresenter extends BaseContract.BasePresenter<MainView> {

        /**
         * userId is a String here, not an int as elsewhere. env is passed on both register and
         * logout.
         */
        void registerDevice(AuthManager authManager, String userId, String instanceId, String userToken, int env);

        void Logout(AuthManager authManager, String userToken, String deviceToken, int env);
    }

    interface MainView extends BaseContract.BaseView {

        void onRegisterSuccess();

        void onLogoutSuccess();
    }
}
