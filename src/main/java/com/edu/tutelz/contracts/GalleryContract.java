/*
 * Paged gallery listing for a student: besides fetching, the presenter exposes resetPages plus
 * loading, all-loaded and page-number state for callers to query between fetches.
 */
package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Gallery;

import java.util.List;

public interface GalleryContract {

    interface GalleryPresenter extends BaseContract.BasePresenter<GalleryView> {

        void fetchStudentGalleries(StudentsManager studentsManager, String tag, int studentId);

        void resetPages();

        boolean isLoading();

        boolean hasLoadedAllItems();

        int getPageNumber();
    }

    interface GalleryView extends BaseContract.BaseView {

        void onStudentGalleriesFetched(List<Gallery> gallery);
    }
}
