/*
 * Fetches upcoming reminders and events for a class and gives both lists to the view in one call,
 * with progress shown until the request completes.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.CalendarContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.UpComingActionsData;
import com.edu.tutelz.utils.DateUtils;

public class CalendarPresenter extends BasePresenter<CalendarContract.CalendarView> implements CalendarContract.CalendarPresenter {

    @Override
    public void fetchRemindersEventsData(StudentsManager studentsManager, String tag, int classId) {
        view.showProgress(R.string.loading);
        DateUtils.newInstance().getTimeZone();
        studentsManager.fetchUpComingActions(tag, classId, new BaseManager.CallbackWrapper<>(view, new BaseManager.Callback<UpComingActionsData>() {
            @Override
            public void onSuccess(UpComingActionsData data) {
                // The single response object is split into its events and reminders, so the view
                // receives them as two arguments.
                view.onRemindersEventsFetched(data.getEvents(), data.getReminders());
            }

            @Override
            public void onError(String errorMessage) {
                view.showMessage(errorMessage);
            }

            // Progress is hidden only here, not in onSuccess or onError.
            @Override
            public void onComplete() {
                view.hideProgress();
            }
        }));
    }
}
