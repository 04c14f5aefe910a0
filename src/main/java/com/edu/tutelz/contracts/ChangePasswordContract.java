package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.AuthManager;

public interface ChangePasswordContract {

    interface ChangePasswordPresenter extends BaseContract.BasePresenter<ChangePasswordView> {

        /**
         * Sends the current and new password with the user id and token. Success carries no data.
         */
        void changePassword(AuthManager authManager, String currentPassword, String password, int userId, String userToken);
    }

    interface ChangePasswordView extends BaseContract.BaseView {

        void onSuccess();
    }
}
