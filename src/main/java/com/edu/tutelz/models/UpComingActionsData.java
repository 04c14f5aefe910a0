package com.edu.tutelz.models;

import java.util.ArrayList;

/**
 * Upcoming events and reminders for the calendar. Both lists start empty.
 */
public class UpComingActionsData {

    private ArrayList<Event> events = new ArrayList<>();

    private ArrayList<Reminder> reminders = new ArrayList<>();

    public ArrayList<Event> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<Event> events) {
        this.events = events;
    }

    public ArrayList<Reminder> getReminders() {
        return reminders;
    }

    public void setReminders(ArrayList<Reminder> reminders) {
        this.reminders = reminders;
    }
}
