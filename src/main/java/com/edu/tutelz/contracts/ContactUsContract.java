package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.StudentsManager;

public interface ContactUsContract {

    interface ContactUsPresenter extends BaseContract.BasePresenter<ContactUsView> {

        /**
         * Only title and subject are sent. No student id is part of this request.
         */
        void createContactUs(StudentsManager studentsManager, String title, String subject, String tag);
    }

    interface ContactUsView extends BaseContract.BaseView {

        void onSuccess();
    }
}
