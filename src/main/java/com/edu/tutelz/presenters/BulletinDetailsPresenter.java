/*
 * Loads one bulletin by id and hands it to the attached view, reporting a failure as a message.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.contracts.BulletinDetailsContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.BulletinsManager;
import com.edu.tutelz.models.Bulletin;

/**
 * presenter for bulletin details
 */
public class BulletinDetailsPresenter extends BasePresenter<BulletinDetailsContract.BulletinDetailsView> implements BulletinDetailsContract.BulletinDetailsPresenter {

    @Override
    public void fetchBulletin(String tag, int bulletinId, BulletinsManager bulletinsManager) {
        bulletinsManager.fetchBulletinDetails(bulletinId, new BaseManager.CallbackWrapper<>(view, new BaseManager.Callback<Bulletin>() {
            @Override
            public void onSuccess(Bulletin bulletin) {
                view.onBulletinFetched(bulletin);
            }

            @Override
            public void onError(String error) {
                view.showMessage(error);
            }

            // The callback's own completion handling runs first through super, then progress is
            // hidden; onSuccess and onError never hide it, so this is the only place the indicator
            // is cleared.
            @Override
            public void onComplete() {
                super.onComplete();
                view.hideProgress();
            }
        }));
    }
}
