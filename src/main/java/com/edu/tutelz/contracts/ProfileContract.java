/*
 * Pairs a profile screen with its presenter: fetchProfile loads one student through
 * StudentsManager by a String id, and onFetchStudent receives it.
 */
package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Student;

public interface ProfileContract {
    interface ProfileView extends BaseContract.BaseView{
        void onFetchStudent(Student studentDetail);
    }

    interface ProfilePresenter extends BaseContract.BasePresenter<ProfileView>{
        void fetchProfile(StudentsManager studentsManager, String studentId);
    }
}
