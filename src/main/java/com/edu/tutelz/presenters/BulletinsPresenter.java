/*
 * Pages through the student's bulletins ten at a time with a Firestore snapshot cursor.
 * fetchBulletins sends the last seen snapshot, stores the new one, advances the page counter and
 * marks the end when a page comes back empty. isLoading, hasLoadedAllItems and getPageNumber
 * expose this state, and resetPages starts again from page one.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.contracts.BulletinsContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.BulletinsManager;
import com.edu.tutelz.managers.apis.responses.PaginateResponse;
import com.edu.tutelz.models.Bulletin;
import com.edu.tutelz.utils.GroupingUtils;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * presenter for Bulletins
 */
public class BulletinsPresenter extends BasePresenter<BulletinsContract.BulletinsView> implements BulletinsContract.BulletinsPresenter {

    private static final int PAGE_SIZE = 10;

    private int pageNumber = 1;
    /**
     * Snapshot of the last bulletin of the previous page, handed back to the manager as the point
     * where the next page starts.
     */
    private DocumentSnapshot lastBulletin;
    private boolean loading = false;
    private boolean loadedAllItems = false;

    @Override
    public void fetchBulletins(String tag, BulletinsManager bulletinsManager) {
        loading = true;
        // resetPages only rewinds the counter, so the old cursor is dropped here on the next
        // fetch.
        if (pageNumber == 1) {
            lastBulletin = null;
        }
        bulletinsManager.fetchStudentBulletins(PAGE_SIZE, lastBulletin, new BaseManager.CallbackWrapper<>(view, new BaseManager.Callback<PaginateResponse<Bulletin>>() {
            @Override
            public void onSuccess(PaginateResponse<Bulletin> bulletinPaginateResponse) {
                List<Bulletin> response = bulletinPaginateResponse.getResult();
                lastBulletin = bulletinPaginateResponse.getLastVisible();

                pageNumber++;
                // Only an empty page marks the end: 23 bulletins load as pages of 10, 10 and 3,
                // and only the fourth request, which returns none, sets the flag.
                loadedAllItems = response.isEmpty();
                view.onBulletinsFetched((ArrayList) response);
            }

            @Override
            public void onError(String error) {
                // On failure the counter and cursor stay as they were, so the next fetch asks for
                // the same page.
                view.showMessage(error);
                view.onErrorInFetchingData();
            }

            @Override
            public void onComplete() {
                // loading is cleared only here, not in onSuccess or onError.
                loading = false;
            }
        }));
    }

    @Override
    public ArrayList<Object> groupBulletinsWithHeader(Bulletin lastItem, ArrayList<Bulletin> bulletins) {
        GroupingUtils<Bulletin> groupingUtils = GroupingUtils.newInstance();
        return groupingUtils.groupWithHeader(bulletins, lastItem);
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean hasLoadedAllItems() {
        return loadedAllItems;
    }

    @Override
    public void resetPages() {
        pageNumber = 1;
    }

    @Override
    public int getPageNumber() {
        return this.pageNumber;
    }
}
