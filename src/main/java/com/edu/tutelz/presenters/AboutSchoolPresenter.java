/*
 * Asks SchoolManager for the school record and passes either the record or the error text to the
 * attached view.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.contracts.AboutSchoolContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.SchoolManager;
import com.edu.tutelz.models.School;

/**
 * presenter for about School
 */

public class AboutSchoolPresenter extends BasePresenter<AboutSchoolContract.AboutSchoolView> implements AboutSchoolContract.AboutSchoolPresenter {

    @Override
    public void fetchSchool(SchoolManager schoolManager) {

        // The manager gets the callback wrapped together with the view.
        schoolManager.fetchSchool(new BaseManager.CallbackWrapper<>(view, new BaseManager.Callback<School>() {
            @Override
            public void onSuccess(School school) {
                // Progress is hidden in both outcomes, so the indicator is cleared however the
                // request ends.
                view.hideProgress();
                view.onSchoolDataFetched(school);
            }

            @Override
            public void onError(String error) {
                view.hideProgress();
                view.showMessage(error);
            }
        }));
    }
}
