/*
 * Shared base that each contract extends: presenters receive their view through attachView, and
 * views show messages and progress and report whether they are active.
 */
package com.edu.tutelz.contracts;

public interface BaseContract {

    interface BasePresenter<V extends BaseView> {

        void attachView(V view);

        void stop(String tag);
    }

    interface BaseView {

        void showMessage(String message);

        void showMessage(int resId);

        boolean isActive();

        void showProgress(String message);

        void showProgress(int resId);

        void hideProgress();

        String formatFirebaseErrorMessage(String errorMessage);
    }
}
