/*
 * A Reminder that also records, under school_event, whether the event is for the whole school.
 */
package com.edu.tutelz.models;

import com.google.firebase.firestore.PropertyName;

public class Event extends Reminder {

    @PropertyName("school_event")
    private boolean schoolEvent;

    @PropertyName("school_event")
    public boolean isSchoolEvent() {
        return schoolEvent;
    }
}
