/*
 * Pairs a reminders-and-events screen with its presenter: fetchStudentRemindersEvents loads data
 * for one student and class through StudentsManager, and the view has a result callback, a
 * completion callback and an error callback.
 */
package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.RemindersEvents;

public interface RemindersEventsContract {
    interface RemindersEventsView extends BaseContract.BaseView{
        void onStudentRemindersEventsFetched(RemindersEvents remindersEvent);
        void onFetchComplete();
        void onError();
    }

    interface RemindersEventsPresenter extends BaseContract.BasePresenter<RemindersEventsView> {
        void fetchStudentRemindersEvents(String tag, int studentId, int classId, StudentsManager studentsManager);
        String getToday();
    }
}
