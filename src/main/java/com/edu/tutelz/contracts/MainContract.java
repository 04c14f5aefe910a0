/*
 * Device registration and logout: registerDevice sends a push token, device id and user id, and
 * Logout sends the device id and user id. Each has its own success callback.
 */
package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.AuthManager;

public interface MainContract {

    interface MainPresenter extends BaseContract.BasePresenter<MainView> {

        void registerDevice(AuthManager authManager, String tag, String pushToken, String deviceId, int userId);

        void Logout(AuthManager authManager, String tag, String deviceId, int userId);
    }

    interface MainView extends BaseContract.BaseView {

        void onRegisterSuccess();

        void onLogoutSuccess();
    }
}
