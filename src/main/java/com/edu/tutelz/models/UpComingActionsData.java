package com.edu.tutelz.models;

/**
 * Upcoming events and reminders for the calendar: the events and reminders of RemindersEvents,
 * both starting empty.
 */
public class UpComingActionsData extends RemindersEvents {
}
