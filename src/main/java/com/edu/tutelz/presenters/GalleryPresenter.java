/*
 * Pages through the student's galleries ten per request with a Firestore snapshot cursor. Each
 * successful page advances the counter, stores the last visible snapshot and marks the end on an
 * empty result; the getters expose this paging state to the view.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.contracts.GalleryContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.managers.apis.responses.PaginateResponse;
import com.edu.tutelz.models.Gallery;
import com.google.firebase.firestore.DocumentSnapshot;

public class GalleryPresenter extends BasePresenter<GalleryContract.GalleryView> implements GalleryContract.GalleryPresenter {

    public static final int PAGE_SIZE = 10;
    private boolean loading = false;
    private boolean hasLoadedAllItems = false;
    private int currentPage = 1;
    /**
     * Snapshot of the last gallery received, passed to the manager as the place where the next
     * page starts.
     */
    private DocumentSnapshot lastGallery;

    @Override
    public void fetchStudentGalleries(StudentsManager studentsManager, String tag, int studentId) {
        loading = true;
        // Page 1 drops the cursor so a fresh start begins at the first gallery; resetPages changes
        // only the counter, so the reset takes effect here.
        if (currentPage == 1) {
            lastGallery = null;
        }
        studentsManager.fetchStudentGalleries(PAGE_SIZE, lastGallery, new BaseManager.CallbackWrapper<>(view, new BaseManager.Callback<PaginateResponse<Gallery>>() {
            @Override
            public void onSuccess(PaginateResponse<Gallery> galleryPaginateResponse) {
                currentPage++;
                // The end is reached only when a page returns no galleries; a short page, such as
                // 4 of 10, does not set the flag, so one more request is made.
                hasLoadedAllItems = galleryPaginateResponse.getResult().isEmpty();
                lastGallery = galleryPaginateResponse.getLastVisible();
                view.onStudentGalleriesFetched(galleryPaginateResponse.getResult());
            }

            @Override
            public void onError(String errorMessage) {
                // On error the counter and cursor stay unchanged, so the next fetch requests the
                // same page again.
                view.showMessage(errorMessage);
            }

            @Override
            public void onComplete() {
                // loading is cleared only here, not in onSuccess or onError.
                loading = false;
            }
        }));
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean hasLoadedAllItems() {
        return hasLoadedAllItems;
    }

    @Override
    public void resetPages() {
        currentPage = 1;
    }

    @Override
    public int getPageNumber() {
        return currentPage;
    }
}
