/*
 * Pairs a remarks screen with its presenter: fetchStudentRemarks loads one student's remarks by
 * int id through StudentsManager, and onStudentRemarksFetched receives the RemarksInfo.
 */
package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.RemarksInfo;

public interface RemarksContract {
    interface RemarksView extends BaseContract.BaseView{
        void onStudentRemarksFetched(RemarksInfo remarksInfo);
    }

    interface RemarksPresenter extends BaseContract.BasePresenter<RemarksView>{
        void fetchStudentRemarks(StudentsManager studentsManager, int studentId, String tag);
    }
}
