/*
 * Fetches a class's reminders and events for the reminders-and-events view, and works out the day
 * string that counts as today.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.contracts.RemindersEventsContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.RemindersEvents;
import com.edu.tutelz.utils.DateUtils;

public class RemindersEventsPresenter extends BasePresenter<RemindersEventsContract.RemindersEventsView>
        implements RemindersEventsContract.RemindersEventsPresenter {

    /**
     * Only classId reaches the manager. onFetchComplete is called last on both paths, after the
     * data or after onError and the message, so it always follows the outcome.
     */
    @Override
    public void fetchStudentRemindersEvents(String tag, int studentId, int classId, StudentsManager studentsManager) {
        studentsManager.fetchStudentRemindersEvents(
                classId,
                new BaseManager.CallbackWrapper<>(
                        view,
                        new BaseManager.Callback<RemindersEvents>() {
                            @Override
                            public void onSuccess(RemindersEvents data) {
                                view.onStudentRemindersEventsFetched(data);
                                view.onFetchComplete();
                            }

                            @Override
                            public void onError(String error) {
                                view.onError();
                                view.showMessage(error);
                                view.onFetchComplete();

                            }
                        }));

    }

    /**
     * Takes the current day as computed by getCurrentDayWrtFourPm, relative to four in the
     * afternoon, and turns its Date into a day string with getDay.
     */
    @Override
    public String getToday() {
        DateUtils dateUtils = DateUtils.newInstance();
        return dateUtils.getDay(dateUtils.getCurrentDayWrtFourPm().getTime());
    }
}
