package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.StudentsManager;

public interface ContactUsContract {

    interface ContactUsPresenter extends BaseContract.BasePresenter<ContactUsView> {

        /**
         * Only subject, description and token are sent. No student id is part of this request.
         */
        void createContactUs(StudentsManager studentsManager, String subject, String description, String userToken);
    }

    interface ContactUsView extends BaseContract.BaseView {

        void onSuccess();
    }
}
