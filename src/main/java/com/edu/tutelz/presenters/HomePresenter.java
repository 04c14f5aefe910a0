/*
 * Drives the home screen by asking StudentsManager for the list of students and
 * NotificationsManager for one student's notification count, then forwarding each outcome to the
 * attached view. Each request hands the manager its callback wrapped together with the view.
 * Results and error text go straight back through view methods, and the presenter keeps no state
 * between calls.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.contracts.HomeContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.NotificationsManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Student;

import java.util.ArrayList;

public class HomePresenter extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenter {

    /**
     * Static factory that returns a new, separate presenter on every call.
     */
    public static HomePresenter newInstance() {
        return new HomePresenter();
    }

    /**
     * Shows progress with an empty message before the request. On error, progress is hidden and
     * the error text is shown. On success, only the list is handed over, and this callback does
     * not hide the progress.
     */
    @Override
    public void fetchStudentsData(StudentsManager studentsManager, String tag) {

        view.showProgress("");
        studentsManager.fetchStudentsData(
                new BaseManager.CallbackWrapper<>(
                        view,
                        new BaseManager.Callback<ArrayList<Student>>() {
                            @Override
                            public void onSuccess(ArrayList<Student> result) {
                                view.onStudentsDataFetched(result);
                            }

                            @Override
                            public void onError(String error) {
                                view.hideProgress();
                                view.showMessage(error);
                            }
                        }));
    }

    /**
     * Runs without any progress indicator. A failure only shows the error text, and a success
     * passes the count to the view as an Integer.
     */
    @Override
    public void fetchNotificationCount(NotificationsManager manager, Student student) {
        manager.fetchNotificationCount(
                student,
                new BaseManager.CallbackWrapper<>(
                        view,
                        new BaseManager.Callback<Integer>() {
                            @Override
                            public void onSuccess(Integer count) {
                                view.onFetchNotificationCountSuccess(count);
                            }

                            @Override
                            public void onError(String error) {
                                view.showMessage(error);
                            }
                        }));
    }
}
