/*
 * Runs the startup requests for the splash view: the students list, a class's reminders and
 * events, and the school configuration for a user. The three methods are independent and show no
 * progress indicator. Each forwards its result to its own view method, and every failure goes to
 * the single view.onError(String). The order in which they run is up to the caller.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.contracts.SplashContract;
import com.edu.tutelz.managers.apis.AuthManager;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.RemindersEvents;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.models.User;

import java.util.ArrayList;
import java.util.Calendar;

public class SplashPresenter extends BasePresenter<SplashContract.SplashView> implements SplashContract.SplashPresenter {

    @Override
    public void fetchStudentsData(StudentsManager studentsManager, String tag) {

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        // Same request as on the home screen, but errors go to view.onError rather than a message,
        // and no progress is shown.
        studentsManager.fetchStudentsData(
                new BaseManager.CallbackWrapper<>(
                        view,
                        new BaseManager.Callback<ArrayList<Student>>() {

                            @Override
                            public void onSuccess(ArrayList<Student> data) {
                                view.onStudentsDataFetched(data);
                            }

                            @Override
                            public void onError(String error) {
                                view.onError(error);
                            }
                        }));
    }

    @Override
    public void fetchStudentRemindersEvents(String tag, StudentsManager studentsManager, int studentId, int classId) {
        // Only classId is sent to the manager.
        studentsManager.fetchStudentRemindersEvents(
                classId,
                new BaseManager.CallbackWrapper<>(
                        view,
                        new BaseManager.Callback<RemindersEvents>() {
                            @Override
                            public void onSuccess(RemindersEvents data) {
                                view.onStudentRemindersEventsFetched(data);
                            }

                            @Override
                            public void onError(String error) {
                                view.onError(error);
                            }
                        }));
    }

    @Override
    public void checkUpdateConfig(AuthManager authManager, User user) {
        // The returned User is not passed on; the view only learns that the configuration fetch
        // succeeded.
        authManager.fetchSchoolConfig(
                user,
                new BaseManager.CallbackWrapper<>(
                        view,
                        new BaseManager.Callback<User>() {
                            @Override
                            public void onSuccess(User result) {
                                view.onFetchUpdateConfig();
                            }

                            @Override
                            public void onError(String error) {
                                view.onError(error);
                            }
                        }));
    }
}
