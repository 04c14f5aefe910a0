/*
 * Base for the presenters: stores the attached view and cancels a screen's network requests by
 * tag.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.contracts.BaseContract;
import com.edu.tutelz.managers.apis.network.NetworkManager;

public class BasePresenter<V extends BaseContract.BaseView> implements BaseContract.BasePresenter<V> {

    /**
     * Set by attachView; subclass callbacks dereference it, so attachView has to run before any
     * fetch.
     */
    V view;

    @Override
    public void attachView(V view) {
        this.view = view;
    }

    @Override
    public void stop(String tag) {
        NetworkManager.cancelAllRequests(tag);
    }
}
