/*
 * Holds a table of school working days per month, keyed by the month number as text, and sums the
 * working days that have passed in a school year up to a given calendar date. getWorkingDays is
 * excluded from Firestore mapping.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.models.base.BaseModel;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.PropertyName;

import java.util.Calendar;
import java.util.Map;

public class AttendanceSettings extends BaseModel {

    @PropertyName("attendance_settings")
    private Map<String, Integer> attendanceSettings;


    @PropertyName("attendance_settings")
    public Map<String, Integer> getAttendanceSettings() {
        return attendanceSettings;
    }

    @Exclude
    public int getWorkingDays(Calendar calendar, int schoolYear) {
        // Returns 100 when the table is missing, has fewer than 12 entries, or the year is below
        // 1000.
        if (attendanceSettings == null || attendanceSettings.size() < 12 || schoolYear < 1000) {
            return 100;
        }
        // Counting starts in May of schoolYear - 1.
        int initialMonth = Calendar.MAY;
        int totalWorkingDays = 0;
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(Calendar.YEAR, schoolYear - 1);
        startCalendar.set(Calendar.MONTH, initialMonth);
        startCalendar.set(Calendar.DATE, 1);

        // Both dates become counts of months since year zero, so their difference is whole months:
        // July minus the May of the same year gives 2.
        int monthsPassed = calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH);
        int startMonthsPassed = startCalendar.get(Calendar.YEAR) * 12 + startCalendar.get(Calendar.MONTH);

        // The count is capped at 11. A date before the start gives zero or a negative count, in
        // which case the loop never runs and 0 is returned.
        int monthsDuration = Math.min(11, monthsPassed - startMonthsPassed);
        for (int i = initialMonth; i < initialMonth + monthsDuration; i++) {
            // Keys are one-based months: index 11 (December) reads key "12" and index 12 (January)
            // reads key "1". For example, three months elapsed sums the keys "5", "6" and "7".
            int month = (i + 1) % 12;
            if (month == 0) {
                month = 12;
            }
            // A missing key makes get return null, and unboxing that null into int throws
            // NullPointerException.
            int monthWorkingDays = attendanceSettings.get(String.valueOf(month));
            totalWorkingDays += monthWorkingDays;
        }
        return totalWorkingDays;
    }
}
