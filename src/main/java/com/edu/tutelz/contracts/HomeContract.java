package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.NotificationsManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Student;

import java.util.ArrayList;

/**
 * Loads the user's students, and an unread notification count for a given Student. Each has its
 * own callback.
 */
public interface HomeContract {

    interface HomePresenter extends BaseContract.BasePresenter<HomeView> {

        void fetchStudentsData(StudentsManager studentsManager, String tag);

        void fetchNotificationCount(NotificationsManager notificationsManager, Student student);
    }

    interface HomeView extends BaseContract.BaseView {

        void onStudentsDataFetched(ArrayList<Student> students);

        void onFetchNotificationCountSuccess(int unreadCount);
    }
}
