/*
 * Calendar data is keyed by class id, with the presenter loading through a StudentsManager under a
 * tag. The view receives events and reminders as two separate typed lists.
 */
package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Event;
import com.edu.tutelz.models.Reminder;

import java.util.ArrayList;

public interface CalendarContract {

    interface CalendarPresenter extends BaseContract.BasePresenter<CalendarView> {

        /**
         * Events and reminders both come back in one callback.
         */
        void fetchRemindersEventsData(StudentsManager studentsManager, String tag, int classId);
    }

    interface CalendarView extends BaseContract.BaseView {

        void onRemindersEventsFetched(ArrayList<Event> events, ArrayList<Reminder> reminders);
    }
}
