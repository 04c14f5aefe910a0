/*
 * Serializable container that bundles reminders, events, a timetable, a food menu and a fee count
 * into one object. The constructor fills every field with an empty instance, so each getter
 * returns non-null until a setter replaces it. Setters store the passed object as it is, without
 * copying it.
 */
package com.edu.tutelz.models;

import java.io.Serializable;
import java.util.ArrayList;

public class RemindersEvents implements Serializable {

    private ArrayList<Reminder> reminders;

    private ArrayList<Event> events;

    private TimeTable timeTable;

    private FoodMenu foodMenu;

    private FeesCount fees;

    public RemindersEvents() {
        reminders = new ArrayList<>();
        events = new ArrayList<>();
        // The no-argument TimeTable constructor gives day number -1 and no periods.
        timeTable = new TimeTable();
        foodMenu = new FoodMenu();
        fees = new FeesCount();
    }

    public FeesCount getFees() {
        return fees;
    }

    public ArrayList<Reminder> getReminders() {
        return reminders;
    }

    public void setReminders(ArrayList<Reminder> reminders) {
        this.reminders = reminders;
    }

    public ArrayList<Event> getEvents() {
        return events;
    }

    public void setEvents(ArrayList<Event> events) {
        this.events = events;
    }

    public FoodMenu getFoodMenu() {
        return foodMenu;
    }

    public TimeTable getTimeTable() {
        return timeTable;
    }

    public void setTimeTable(TimeTable timeTable) {
        this.timeTable = timeTable;
    }

    public void setFoodMenu(FoodMenu foodMenu) {
        this.foodMenu = foodMenu;
    }

    public void setFees(FeesCount fees) {
        this.fees = fees;
    }
}
