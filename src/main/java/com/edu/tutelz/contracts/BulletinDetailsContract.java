package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.BulletinsManager;
import com.edu.tutelz.models.Bulletin;

/**
 * Parameter order here is tag, id, then manager, unlike the contracts that take the manager
 * first.
 */
public interface BulletinDetailsContract {

    interface BulletinDetailsPresenter extends BaseContract.BasePresenter<BulletinDetailsView> {

        void fetchBulletin(String tag, int bulletinId, BulletinsManager bulletinsManager);
    }

    interface BulletinDetailsView extends BaseContract.BaseView {

        void onBulletinFetched(Bulletin bulletin);
    }
}
