/*
 * Events for one student on a date given as a string. groupEventsWithHeader returns nothing, and
 * the view has a separate callback that takes a grouped Object list.
 */
package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Event;

import java.util.ArrayList;

public interface EventsContract {

    interface EventsPresenter extends BaseContract.BasePresenter<EventsView> {

        void fetchEventsData(StudentsManager studentsManager, String tag, String date, int studentId);

        void groupEventsWithHeader(ArrayList<Event> events);
    }

    interface EventsView extends BaseContract.BaseView {

        void onEventsFetched(ArrayList<Event> events);

        void onEventsFetchedWithHeaders(ArrayList<Object> groupedEvents);
    }
}
