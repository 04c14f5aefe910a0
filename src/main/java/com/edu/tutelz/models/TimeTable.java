/*
 * Groups a flat list of periods into one TimeTable per day, with the day number kept in Day.
 * createTimetableList starts a new table each time the day changes, and checkExceptionDays then
 * filters each table so that exception periods for the current day replace the regular ones.
 * Periods are added and replaced only through private methods.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class TimeTable extends Day implements Serializable {

    private ArrayList<Period> periods;

    public TimeTable() {
        periods = new ArrayList<Period>();
        setDayNumber(-1);
    }

    public TimeTable(int dayNumber) {
        setDayNumber(dayNumber);
        periods = new ArrayList<Period>();
    }

    private void addPeriod(Period period) {
        periods.add(period);
    }

    public ArrayList<Period> getPeriods() {
        return periods;
    }

    public static ArrayList<TimeTable> createTimetableList(ArrayList<Period> periodsList) {
        ArrayList<TimeTable> timetableList = new ArrayList<TimeTable>();
        TimeTable timeTable = null;
        for (Period p : periodsList) {
            // Only adjacent periods are grouped: days 1, 1, 2, 1 give three tables (1, 2, 1).
            if (timeTable == null || timeTable.getDayNumber() != p.getDay()) {
                if (timeTable != null) {
                    timetableList.add(timeTable);
                    // Filtering after adding still works, because the table in the list is the
                    // same object that is changed.
                    checkExceptionDays(timeTable);
                }
                timeTable = new TimeTable(p.getDay());
            }

            timeTable.addPeriod(p);
        }

        // Adds the last day's table, which the loop never reaches; an empty input gives an empty
        // list.
        if (timeTable != null) {
            timetableList.add(timeTable);
            checkExceptionDays(timeTable);
        }

        return timetableList;
    }

    /**
     * If any exception period falls on the current day (tomorrow from 16:00, as the day shown), only
     * those are kept. Otherwise only regular periods are kept, and exceptions for other dates are
     * dropped.
     */
    private static void checkExceptionDays(TimeTable timeTable) {
        DateUtils dateUtils = DateUtils.newInstance();
        ArrayList<Period> exceptionPeriods = new ArrayList<Period>();
        ArrayList<Period> regularPeriods = new ArrayList<Period>();
        for (Period p : timeTable.getPeriods()) {
            if (!p.isException()) {
                regularPeriods.add(p);
            } else if (dateUtils.formatDate(p.getExceptionDate()).equals(dateUtils.formatDate(dateUtils.getCurrentDayWrtFourPm().getTime()))) {
                exceptionPeriods.add(p);
            }
        }

        if (!exceptionPeriods.isEmpty()) {
            timeTable.setPeriods(exceptionPeriods);
        } else {
            timeTable.setPeriods(regularPeriods);
        }
    }

    private void setPeriods(ArrayList<Period> periods) {
        this.periods = periods;
    }

}
