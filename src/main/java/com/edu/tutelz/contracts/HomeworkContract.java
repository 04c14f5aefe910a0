package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.HomeworkItem;

import java.util.ArrayList;
import java.util.Date;

public interface HomeworkContract {

    interface HomeworkPresenter extends BaseContract.BasePresenter<HomeworkView> {

        /**
         * No token is passed. Homework is looked up by class id and Date.
         */
        void fetchHomework(StudentsManager studentsManager, int classId, Date currentDate);
    }

    interface HomeworkView extends BaseContract.BaseView {

        void onCurrentDateHomeworkFetched(ArrayList<HomeworkItem> homework);
    }
}
