/*
 * Loads either reminders or events for a class as of the current moment and sends them to the
 * reminders view. It also groups reminders into one list in which a month header comes before each
 * run of reminders from the same month. Grouping sorts the given list in place by date and walks
 * it once, producing a mix of ReminderHeader and Reminder objects. ReminderHeader reduces dates to
 * month and year, which decides when reminders share a header.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.RemindersContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Event;
import com.edu.tutelz.models.Reminder;
import com.edu.tutelz.utils.DateUtils;
import com.edu.tutelz.view.adapters.RemindersAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

public class RemindersPresenter extends BasePresenter<RemindersContract.RemindersView>
        implements RemindersContract.RemindersPresenter {

    /**
     * adapterType RemindersAdapter.REMINDERS_ADAPTER_TYPE loads reminders for the current date,
     * and any other value loads events.
     * Both lists reach the view through onRemindersFetched, and only the reminders branch shows
     * progress.
     */
    @Override
    public void fetchRemindersData(StudentsManager studentsManager, String tag, int classId, int adapterType) {

        // Reminders header
        if (adapterType == RemindersAdapter.REMINDERS_ADAPTER_TYPE) {
            // Progress is hidden in onComplete, not in onSuccess or onError.
            view.showProgress(R.string.loading);
            studentsManager.fetchReminders(
                    classId,
                    new Date(),
                    new BaseManager.CallbackWrapper<>(
                            view,
                            new BaseManager.Callback<ArrayList<Reminder>>() {
                                @Override
                                public void onSuccess(ArrayList<Reminder> data) {
                                    view.onRemindersFetched(data);
                                }

                                @Override
                                public void onError(String error) {
                                    view.showMessage(error);
                                }

                                @Override
                                public void onComplete() {
                                    view.hideProgress();
                                }
                            }));
        }
        // Events header
        else {
            // Events go through onRemindersFetched as well, so the view receives an ArrayList of
            // Event there.
            studentsManager.fetchEvents(
                    classId,
                    new Date(),
                    new BaseManager.CallbackWrapper<>(
                            view,
                            new BaseManager.Callback<ArrayList<Event>>() {
                                @Override
                                public void onSuccess(ArrayList<Event> data) {
                                    view.hideProgress();
                                    view.onRemindersFetched(data);
                                }

                                @Override
                                public void onError(String error) {
                                    view.hideProgress();
                                    view.showMessage(error);
                                }
                            }));
        }
    }

    /**
     * Grouping runs synchronously, so the view gets the grouped list at once, and reminderList is
     * left sorted.
     */
    @Override
    public void groupRemindersWithHeader(ArrayList<Reminder> reminderList) {
        view.onRemindersFetchedWithHeaders(groupData(reminderList));
    }

    /**
     * Example: reminders r1 and r3 in one month and r2 in the next month sort to r1, r3, r2. The
     * output is then a header for the first month, r1, r3, a header for the second month, and r2.
     */
    private ArrayList<Object> groupData(ArrayList<Reminder> reminderList) {
        ArrayList<Object> groupedReminders = new ArrayList<>();
        // Sorts the caller's list in place, ascending by getDate, so reminders from the same month
        // end up next to each other and each month gets a single header.
        Collections.sort(reminderList, new Comparator<Reminder>() {
            public int compare(Reminder obj1, Reminder obj2) {
                return obj1.getDate().compareTo(obj2.getDate());
            }
        });

        ReminderHeader header = null;
        // An empty list yields an empty result, and the loop below then does not run, so header is
        // never read while it is null.
        if (!reminderList.isEmpty()) {
            header = new ReminderHeader(reminderList.get(0).getDateString());
            groupedReminders.add(header);
        }

        for (Reminder reminder : reminderList) {
            // Compares only the month and year of the date string, so different days in one month
            // share a header.
            if (!header.equals(reminder.getDateString())) {
                header = new ReminderHeader(reminder.getDateString());
                groupedReminders.add(header);
            }

            groupedReminders.add(reminder);
        }

        return groupedReminders;
    }

    /**
     * Section header for the grouped list. It holds month-and-year text built from a date string
     * by parsing it to local time and reformatting it with HEADER_FORMAT.
     */
    public static class ReminderHeader {

        private static final String HEADER_FORMAT = "MMMM yyyy";
        String header;

        public ReminderHeader(String header) {
            this.header = DateUtils.newInstance().formatDate(DateUtils.newInstance().parseDateToLocal(header), HEADER_FORMAT);
        }

        public String getHeader() {
            return header;
        }

        /**
         * An overload taking a String, not Object.equals. It reformats dateString the same way and
         * compares the text, so any date in the same month and year matches.
         */
        public boolean equals(String dateString) {
            String header = DateUtils.newInstance().formatDate(DateUtils.newInstance().parseDateToLocal(dateString), HEADER_FORMAT);
            return this.header.equals(header);
        }

    }

}
