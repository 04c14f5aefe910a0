/*
 * Firestore model of one timetable period: its subject, day, period number and time strings, plus
 * an optional exception flag with its date. TimeTable.createTimetableList groups periods by getDay
 * and filters exception periods against the current day.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.models.base.BaseModel;
import com.google.firebase.firestore.PropertyName;

import java.util.Date;

public class Period extends BaseModel {

    private String timing;


    private SchoolSubject subject;

    /**
     * TimeTable.createTimetableList compares this value to start a new table, so periods of one
     * day must be adjacent in its input or that day is split.
     */
    private int day;

    private int number;

    @PropertyName("start_time")
    private String startTime;

    @PropertyName("end_time")
    private String endTime;

    /**
     * When true, the period is shown only if exceptionDate is the current day (tomorrow from
     * 16:00). It then replaces that day's regular periods.
     */
    private boolean exception;

    /**
     * Read only when exception is true, and compared as a DateUtils.formatDate string with the
     * current day's string.
     */
    @PropertyName("exception_date")
    private Date exceptionDate;

    public int getDay() {
        return day;
    }

    public String getTiming() {
        return timing;
    }

    public int getNumber() {
        return number;
    }

    @PropertyName("start_time")
    public String getStartTime() {
        return startTime;
    }

    @PropertyName("end_time")
    public String getEndTime() {
        return endTime;
    }

    public SchoolSubject getSubject() {
        return subject;
    }

    public boolean isException() {
        return exception;
    }

    @PropertyName("exception_date")
    public Date getExceptionDate() {
        return exceptionDate;
    }
}
