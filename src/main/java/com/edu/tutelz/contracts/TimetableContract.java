/*
 * Pairs a timetable screen with its presenter: fetchTimetable asks StudentsManager for one class's
 * entries on a given Date under a request tag, and onTimetableFetched receives the list.
 */
package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.TimeTable;

import java.util.ArrayList;
import java.util.Date;

/**
 * Contract for the timetable of one class.
 */
public interface TimetableContract {
    interface TimetableView extends BaseContract.BaseView {
        void onTimetableFetched(ArrayList<TimeTable> timeTablesList);
    }

    interface TimetablePresenter extends BaseContract.BasePresenter<TimetableView> {
        void fetchTimetable(StudentsManager studentsManager, String tag, Date date, int classId);
    }
}
