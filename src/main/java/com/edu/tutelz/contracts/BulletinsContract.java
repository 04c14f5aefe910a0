/*
 * Paged bulletin list: the presenter fetches bulletins by tag and exposes page number, loading and
 * all-loaded state. It also groups a batch together with the previous last item into a mixed
 * Object list, and the view gets batches or an error signal.
 */
package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.BulletinsManager;
import com.edu.tutelz.models.Bulletin;

import java.util.ArrayList;

public interface BulletinsContract {

    interface BulletinsPresenter extends BaseContract.BasePresenter<BulletinsView> {

        void fetchBulletins(String tag, BulletinsManager bulletinsManager);

        ArrayList<Object> groupBulletinsWithHeader(Bulletin lastItem,ArrayList<Bulletin> bulletins);

        void resetPages();

        boolean isLoading();

        boolean hasLoadedAllItems();

        int getPageNumber();
    }

    interface BulletinsView extends BaseContract.BaseView {

        void onBulletinsFetched(ArrayList<Bulletin> bulletins);

        void onErrorInFetchingData();
    }
}
