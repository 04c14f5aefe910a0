/*
 * Pairs a presenter that loads school details through a SchoolManager with a view that receives
 * the resulting School object.
 */
package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.SchoolManager;
import com.edu.tutelz.models.School;

public interface AboutSchoolContract {

    interface AboutSchoolPresenter extends BaseContract.BasePresenter<AboutSchoolView> {

        void fetchSchool(SchoolManager schoolManager);
    }

    interface AboutSchoolView extends BaseContract.BaseView {

        void onSchoolDataFetched(School school);
    }
}
