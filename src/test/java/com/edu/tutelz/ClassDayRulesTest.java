/*
 * Checks four class-day rules on plain model and presenter objects, with no screens: periods
 * grouped into timetables by day, homework fetched one Monday-to-Sunday week at a time and
 * filtered to the chosen date, working days summed from month settings, and the attendance ratio.
 * JSON is written with single quotes and turned into models by one Gson set to yyyy-MM-dd dates.
 * The homework test uses a proxy for the view and a subclass for the manager, so each week request
 * and each list shown is recorded in order.
 */
package com.edu.tutelz;

import com.edu.tutelz.contracts.HomeworkContract;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.AttendanceSettings;
import com.edu.tutelz.models.HomeworkItem;
import com.edu.tutelz.models.StudentAttendance;
import com.edu.tutelz.models.TimeTable;
import com.edu.tutelz.models.Period;
import com.edu.tutelz.presenters.HomeworkPresenter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The rules of timetable, homework and attendance: grouping, the homework week, working days, the ratio. */
@RunWith(RobolectricTestRunner.class)
public class ClassDayRulesTest {

    /**
     * The yyyy-MM-dd format lets fields such as date and exceptionDate be given as plain day
     * strings.
     */
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

    private <T> T parse(String json, Class<T> type) {
        // Every single quote becomes a double quote, so test JSON needs no escapes but can hold no
        // apostrophe inside a value.
        return gson.fromJson(json.replace('\'', '"'), type);
    }

    @Test
    public void periodsGroupIntoOneTimetablePerDay() {
        ArrayList<Period> periods = gson.fromJson(("[{'day': 1, 'number': 1}, {'day': 1, 'number': 2},"
                        + " {'day': 2, 'number': 1, 'exception': true, 'exceptionDate': '2020-01-01'}, {'day': 4, 'number': 1}]").replace('\'', '"'),
                new TypeToken<ArrayList<Period>>() { }.getType());
        List<String> days = new ArrayList<>();
        // Each timetable is rendered as day:count; for example, day 1 with periods 1 and 2 gives
        // 1:2.
        for (TimeTable day : TimeTable.createTimetableList(periods)) {
            days.add(day.getDayNumber() + ":" + day.getPeriods().size());
        }
        // Day 2 only had an exception for another date, so it is left empty (the pager drops it).
        assertEquals(Arrays.asList("1:2", "2:0", "4:1"), days);
    }

    @Test
    public void homeworkIsFetchedByMondayToSundayWeekAndFilteredByDay() {
        final List<String> fetched = new ArrayList<>();
        final List<String> shown = new ArrayList<>();
        // An array, so the manager below reads a flag that the test flips between calls.
        final boolean[] offline = {false};
        HomeworkContract.HomeworkView view = (HomeworkContract.HomeworkView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{HomeworkContract.HomeworkView.class}, (proxy, method, args) -> {
                    // The proxy answers isActive with true and every other call with null; only
                    // the homework list callback is recorded, and each such call replaces what was
                    // shown.
                    if (method.getName().equals("onCurrentDateHomeworkFetched")) {
                        shown.clear();
                        for (HomeworkItem item : (List<HomeworkItem>) args[0]) {
                            shown.add(item.getDescription());
                        }
                    }
                    return method.getName().equals("isActive") ? true : null;
                });
        StudentsManager manager = new StudentsManager(null) {
            @Override
            public void fetchStudentHomeworkWeek(Date start, Date end, int classId, CallbackWrapper<ArrayList<HomeworkItem>> listener) {
                // %tF formats both dates as yyyy-MM-dd, so each request is recorded as its week's
                // range.
                fetched.add(String.format("%tF..%tF", start, end));
                if (offline[0]) {
                    listener.onError("No connection");
                    return;
                }
                ArrayList<HomeworkItem> week = new ArrayList<>();
                // Each week holds two items: one dated a day after start, which is the Tuesday
                // when start is a Monday, and one dated on end, the Sunday.
                week.add(parse("{'description': 'Tuesday', 'date': '" + String.format("%tF", start.getTime() + 86400000L) + "'}", HomeworkItem.class));
                week.add(parse("{'description': 'Sunday', 'date': '" + String.format("%tF", end) + "'}", HomeworkItem.class));
                listener.onSuccess(week);
            }
        };
        HomeworkPresenter presenter = new HomeworkPresenter();
        presenter.attachView(view);

        // Sunday 13 January 2030 falls in the week starting Monday the 7th, so that week is
        // fetched and only its Sunday item is shown.
        presenter.fetchHomework(manager, 11, date(2030, 13));
        assertEquals(Arrays.asList("2030-01-07..2030-01-13"), fetched);
        assertEquals(Arrays.asList("Sunday"), shown);
        // Tuesday the 8th is in the same week, so there is no new request, and the held week is
        // filtered to its Tuesday item.
        presenter.fetchHomework(manager, 11, date(2030, 8));
        assertEquals(1, fetched.size());
        assertEquals(Arrays.asList("Tuesday"), shown);
        // Sunday the 6th belongs to the previous week, which starts on Monday 31 December 2029.
        presenter.fetchHomework(manager, 11, date(2030, 6));
        assertEquals(Arrays.asList("2030-01-07..2030-01-13", "2029-12-31..2030-01-06"), fetched);
        assertEquals(Arrays.asList("Sunday"), shown);
        // A week whose request failed is asked for again on its next day.
        offline[0] = true;
        presenter.fetchHomework(manager, 11, date(2030, 15));
        offline[0] = false;
        // The 20th is the Sunday of the same week as the 15th, so the list shown comes from the
        // repeated request.
        presenter.fetchHomework(manager, 11, date(2030, 20));
        assertEquals(Arrays.asList("2030-01-07..2030-01-13", "2029-12-31..2030-01-06", "2030-01-14..2030-01-20",
                "2030-01-14..2030-01-20"), fetched);
        assertEquals(Arrays.asList("Sunday"), shown);
    }

    /** Midnight of that day in January, as the calendar gives it. */
    private static Date date(int year, int day) {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field, so the result is local midnight rather than the current time
        // of day.
        c.clear();
        c.set(year, Calendar.JANUARY, day);
        return c.getTime();
    }

    @Test
    public void workingDaysSumTheMonthsFromMayBeforeTheSchoolYear() {
        // Each month key holds its own number, so the sum tells which keys were read.
        AttendanceSettings settings = parse("{'attendanceSettings': {'1': 1, '2': 2, '3': 3, '4': 4, '5': 5, '6': 6,"
                + " '7': 7, '8': 8, '9': 9, '10': 10, '11': 11, '12': 12}}", AttendanceSettings.class);
        Calendar august = Calendar.getInstance();
        // Unlike date(), set() here leaves the current time of day in place.
        august.set(2026, Calendar.AUGUST, 15);
        // May to July passed: keys "5", "6" and "7".
        assertEquals(5 + 6 + 7, settings.getWorkingDays(august, 2027));
        Calendar later = Calendar.getInstance();
        later.set(2028, Calendar.MARCH, 1);
        // Eleven months at most, May to March: every key but April's.
        assertEquals(78 - 4, settings.getWorkingDays(later, 2027));
        Calendar before = Calendar.getInstance();
        before.set(2026, Calendar.APRIL, 30);
        // April 30 comes before the May that starts the count, so no month is read.
        assertEquals(0, settings.getWorkingDays(before, 2027));
        // With only key 1 set, the August call still returns 100 rather than 0, so months without
        // a key are not counted as zero.
        assertEquals(100, parse("{'attendanceSettings': {'1': 20}}", AttendanceSettings.class).getWorkingDays(august, 2027));
    }

    @Test
    public void ratioIsThePresentShareOfWorkingDays() {
        StudentAttendance attendance = parse("{'absentDays': 7}", StudentAttendance.class);
        attendance.setWorkingDays(140);
        // 7 absent out of 140 working days leaves 133 present, and 133 / 140 is 95 percent.
        assertEquals(95, attendance.getRatio());
        attendance.setWorkingDays(7);
        // Absent days equal to working days leave none present, giving 0.
        assertEquals(0, attendance.getRatio());
    }
}
