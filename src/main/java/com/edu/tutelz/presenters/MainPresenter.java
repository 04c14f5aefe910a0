/*
 * Handles two account actions for the main view through AuthManager: logging a user's device out,
 * and registering a device's push token for a user. Logout shows progress and clears it in
 * onComplete, while registration runs without any indicator. Both report a failure only as a
 * message on the view and keep no state of their own.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.MainContract;
import com.edu.tutelz.managers.apis.AuthManager;
import com.edu.tutelz.managers.apis.BaseManager;

public class MainPresenter extends BasePresenter<MainContract.MainView> implements MainContract.MainPresenter {

    /**
     * Progress is hidden only in onComplete; neither onSuccess nor onError touches it. A
     * successful logout carries no payload, so the view is only notified.
     */
    @Override
    public void Logout(AuthManager authManager, String tag, String deviceId, int userId) {

        view.showProgress(R.string.loading);
        authManager.logout(
                deviceId,
                userId,
                new BaseManager.CallbackWrapper<>(
                        view,
                        new BaseManager.Callback<Void>(){
                            @Override
                            public void onComplete() {
                                view.hideProgress();
                            }

                            @Override
                            public void onSuccess(Void data) {
                                view.onLogoutSuccess();
                            }

                            @Override
                            public void onError(String error) {
                                view.showMessage(error);
                            }
                        }
                ));
    }

    /**
     * pushToken, deviceId and userId are passed on in that order. On success the view is notified
     * with no data, because the result type is Void.
     */
    @Override
    public void registerDevice(AuthManager authManager, String tag, String pushToken, String deviceId, int userId) {

        authManager.registerDevice(
                pushToken,
                deviceId,
                userId,
                new BaseManager.CallbackWrapper<>(
                        view,
                        new BaseManager.Callback<Void>(){
                            @Override
                            public void onSuccess(Void data) {
                                view.onRegisterSuccess();
                            }

                            @Override
                            public void onError(String error) {
                                view.showMessage(error);
                            }
                        }
                ));
    }
}
