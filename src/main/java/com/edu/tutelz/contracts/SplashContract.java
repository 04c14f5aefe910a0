/*
 * Pairs the splash screen with its presenter, which offers three requests: the student list
 * through StudentsManager, an update-config check through AuthManager for a User, and reminders
 * and events for one student and class. Each kind of result has its own SplashView callback, and
 * onError takes a message String.
 */
package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.AuthManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.RemindersEvents;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.models.User;

import java.util.ArrayList;

public interface SplashContract {
    interface SplashView extends BaseContract.BaseView{
        void onError(String errorMessage);
        void onStudentsDataFetched(ArrayList<Student> students);
        void onFetchUpdateConfig();
        void onStudentRemindersEventsFetched(RemindersEvents remindersEvent);
    }

    interface SplashPresenter extends BaseContract.BasePresenter<SplashView>{
        void fetchStudentsData(StudentsManager studentsManager, String tag);
        void checkUpdateConfig(AuthManager authManager, User user);
        /**
         * Reminders here are keyed by class id.
         */
        void fetchStudentRemindersEvents(String tag, StudentsManager studentsManager, int studentId, int classId);
    }
}
