/*
 * Paged contents of one gallery, chosen by gallery id: the presenter has the same paging members
 * as the gallery list, and the view receives plain strings named urls.
 */
package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.StudentsManager;

import java.util.List;

public interface GalleryDetailsContract {

    interface GalleryDetailsPresenter extends BaseContract.BasePresenter<GalleryDetailsView> {

        void fetchStudentGalleryDetails(StudentsManager studentsManager, String tag, int galleryId);

        void resetPages();

        boolean isLoading();

        boolean hasLoadedAllItems();

        int getPageNumber();
    }

    interface GalleryDetailsView extends BaseContract.BaseView {

        void onStudentGalleryDetailsFetched(List<String> urls);
    }
}
