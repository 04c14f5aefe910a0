/*
 * Shows a gallery's images ten at a time. The first page fetches the whole gallery once and caches
 * it; getItems cuts every later page from that cache, with no further network call.
 */
package com.edu.tutelz.presenters;

import android.os.Handler;

import com.edu.tutelz.contracts.GalleryDetailsContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Gallery;

import java.util.ArrayList;

public class GalleryDetailsPresenter extends BasePresenter<GalleryDetailsContract.GalleryDetailsView> implements GalleryDetailsContract.GalleryDetailsPresenter {

    private static final int PAGE_SIZE = 10;

    private boolean loading = false;
    private boolean hasLoadedAllItems = false;
    private int currentPage = 1;

    /**
     * Whole gallery from the first request; later pages read from it, so page one must have
     * succeeded first.
     */
    private Gallery gallery;

    @Override
    public void fetchStudentGalleryDetails(StudentsManager studentsManager, String tag, int galleryId) {
        loading = true;
        if (currentPage == 1) {
            studentsManager.fetchStudentGalleryDetails(galleryId, new BaseManager.CallbackWrapper<>(view, new BaseManager.Callback<Gallery>() {
                @Override
                public void onSuccess(Gallery data) {
                    // getItems recomputes this flag straight away, so this value is overwritten at
                    // once.
                    hasLoadedAllItems = data.getItems().isEmpty();
                    gallery = data;
                    view.onStudentGalleryDetailsFetched(getItems());
                }

                @Override
                public void onError(String errorMessage) {
                    view.showMessage(errorMessage);
                }

                @Override
                public void onComplete() {
                    loading = false;
                    view.hideProgress();
                }
            }));
        } else {
            // Later pages come from memory and are posted 300 ms later on a Handler bound to the
            // calling thread's Looper; if the view is no longer active, nothing is delivered and
            // loading is not cleared.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (view.isActive()) {
                        loading = false;
                        view.onStudentGalleryDetailsFetched(getItems());
                    }
                }
            }, 300);
        }
    }

    private ArrayList<String> getItems() {
        ArrayList<String> pageItems = new ArrayList<>();
        // With 25 images, page 3 gives start 20 and returns items 20 to 24 with the flag false;
        // page 4 gives start 30, which is at least 25, so it returns an empty list and the flag is
        // true.
        int start = (currentPage - 1) * PAGE_SIZE;
        hasLoadedAllItems = start >= this.gallery.getItems().size();
        for (int i = start; i < start + PAGE_SIZE; i++) {
            if (i < this.gallery.getItems().size()) {
                pageItems.add(this.gallery.getItems().get(i));
            }
        }
        // Every call advances the page, the first included; resetPages sets it back to 1, so the
        // next fetch goes to the network again.
        currentPage++;
        return pageItems;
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
