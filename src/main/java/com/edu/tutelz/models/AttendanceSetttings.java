/*
 * Sums working days from the same kind of month-number table, counting from June of the year
 * before schoolYear. This version has no fallback value for missing or short data.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.models.base.BaseModel;
import com.google.firebase.firestore.PropertyName;

import java.util.Calendar;
import java.util.Map;

public class AttendanceSetttings extends BaseModel {

    @PropertyName("attendance_settings")
    private Map<String, Integer> attendanceSettings;


    @PropertyName("attendance_settings")
    public Map<String, Integer> getAttendanceSettings() {
        return attendanceSettings;
    }

    /**
     * A null table throws at the first lookup, but only when at least one month has passed;
     * otherwise 0 is returned.
     */
    public int getWorkingDays(Calendar calendar, int schoolYear) {
        // Counting starts in June of schoolYear - 1.
        int initialMonth = Calendar.JUNE;
        int totalWorkingDays = 0;
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(Calendar.YEAR, schoolYear - 1);
        startCalendar.set(Calendar.MONTH, initialMonth);
        startCalendar.set(Calendar.DATE, 1);

        int monthsPassed = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
        int startMonthsPassed = startCalendar.get(Calendar.YEAR) * 12 + startCalendar.get(Calendar.MONTH);

        // A calendar date in September after a June start gives 3, which sums the keys "6", "7"
        // and "8". The total is capped at 11 months.
        int monthsDuration = Math.min(11, monthsPassed - startMonthsPassed);
        for (int i = initialMonth; i < initialMonth + monthsDuration; i++) {
            // Keys are one-based months, so zero-based index i reads key i + 1.
            int month = (i + 1) % 12;
            if (month == 0) {
                month = 12;
            }
            // An absent key yields null, and adding that null to the int total throws
            // NullPointerException.
            Integer monthWorkingDays = attendanceSettings.get(String.valueOf(month));
            totalWorkingDays += monthWorkingDays;
        }
        return totalWorkingDays;
    }
}
