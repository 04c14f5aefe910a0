package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.AuthManager;

public interface ChangePasswordContract {

    interface ChangePasswordPresenter extends BaseContract.BasePresenter<ChangePasswordView> {

        /**
         * Sends the new password and its confirmation with the user id. Success carries no data.
         */
        void changePassword(AuthManager authManager, String newPassword, String passwordConfirmation, int userId, String tag);
    }

    interface ChangePasswordView extends BaseContract.BaseView {

        void onSuccess();
    }
}
