/*
 * Loads a class's timetable for a view: it shows a loading indicator, asks the students manager
 * for the list by class id, then hands either the list or the error text back to the view.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.TimetableContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.TimeTable;

import java.util.ArrayList;
import java.util.Date;

public class TimetablePresenter extends BasePresenter<TimetableContract.TimetableView> implements TimetableContract.TimetablePresenter {
    @Override
    public void fetchTimetable(StudentsManager manager, String tag, Date date, int classId) {
        view.showProgress(R.string.loading);
        // The callback is wrapped together with the view; on success the list reaches the view
        // before progress is hidden, while on error progress is hidden before the message shows.
        manager.fetchTimetableList(
                classId,
                new BaseManager.CallbackWrapper<>(view, new BaseManager.Callback<ArrayList<TimeTable>>() {
                    @Override
                    public void onSuccess(ArrayList<TimeTable> list) {
                        view.onTimetableFetched(list);
                        view.hideProgress();
                    }

                    @Override
                    public void onError(String message) {
                        view.hideProgress();
                        view.showMessage(message);
                    }
                }));
    }
}
