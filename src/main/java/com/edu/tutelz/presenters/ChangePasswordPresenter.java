package com.edu.tutelz.presenters;

import com.edu.tutelz.contracts.ChangePasswordContract;
import com.edu.tutelz.managers.apis.AuthManager;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.requests.ChangePasswordRequest;

public class ChangePasswordPresenter extends BasePresenter<ChangePasswordContract.ChangePasswordView> implements ChangePasswordContract.ChangePasswordPresenter {

    @Override
    public void changePassword(AuthManager authManager, String newPassword, String passwordConfirmation, int userId, String tag) {
        // Progress is shown with an empty message rather than a string resource.
        view.showProgress("");
        // The tag goes first in the manager call, although this method takes it last. Keep the
        // argument order in mind when editing either side.
        authManager.changePassword(tag, newPassword, passwordConfirmation, userId, new BaseManager.CallbackWrapper<>(view, new BaseManager.Callback<ChangePasswordRequest>() {
            @Override
            public void onSuccess(ChangePasswordRequest response) {
                view.hideProgress();
                view.onSuccess();
            }

            @Override
            public void onError(String error) {
                view.hideProgress();
                view.showMessage(error);
            }
        }));
    }
}
