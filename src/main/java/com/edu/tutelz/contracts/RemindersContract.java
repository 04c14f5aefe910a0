/*
 * Pairs a reminders screen with its presenter: fetchRemindersData loads a class's reminders
 * through StudentsManager, and the view has two callbacks, one for a plain list and one for an
 * ArrayList<Object>. groupRemindersWithHeader returns nothing, so any grouped result can reach the
 * view only through a callback.
 */
package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Reminder;

import java.util.ArrayList;

/**
 * Contract for reminders of one class.
 */
public interface RemindersContract {
    interface RemindersView extends BaseContract.BaseView {
        void onRemindersFetched(ArrayList remindersList);
        void onRemindersFetchedWithHeaders(ArrayList<Object> remindersList);
    }

    interface RemindersPresenter extends BaseContract.BasePresenter<RemindersView> {
        void fetchRemindersData(StudentsManager studentsManager, String tag, int classId, int adapterType);
        void groupRemindersWithHeader(ArrayList<Reminder> reminderList);
    }
}
