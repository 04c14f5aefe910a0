/*
 * Serves a class's homework one day at a time, but fetches it from StudentsManager one
 * Monday-to-Sunday week at a time. startCalendar and endCalendar mark the week that was last
 * requested, and homWorksList holds that week's items. fetchHomework checks the requested date
 * against this window and then either filters the cached list or computes a new window and fetches
 * it. The filter for a day compares only the day of week, which works because the list never holds
 * more than the one fetched week.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.HomeworkContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.HomeworkItem;
import com.edu.tutelz.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HomeworkPresenter extends BasePresenter<HomeworkContract.HomeworkView>
        implements HomeworkContract.HomeworkPresenter {

    /**
     * Bounds of the last requested week. Both are null until the first fetch, and startCalendar is
     * set back to null after a failed fetch.
     */
    private Calendar endCalendar;
    private Calendar startCalendar;
    /**
     * Items of the last successfully fetched week.
     */
    private ArrayList<HomeworkItem> homWorksList = new ArrayList<>();

    @Override
    public void fetchHomework(StudentsManager studentsManager, int classId, Date currentDate) {

        // Example: once a week has been fetched, a request for another weekday of that same week
        // is answered from homWorksList with no network call.
        if (isCurrentDateInFetchedWeek(currentDate)) {
            fetchCurrentDateHomeWork(currentDate);
        } else {
            // Recomputes the window around currentDate before the request, because the request is
            // built from both of its bounds.
            setCurrentDate(currentDate);
            view.showProgress(R.string.loading);
            studentsManager.fetchStudentHomeworkWeek(
                    startCalendar.getTime(),
                    endCalendar.getTime(),
                    classId,
                    new BaseManager.CallbackWrapper<>(
                            view,
                            new BaseManager.Callback<ArrayList<HomeworkItem>>() {
                                @Override
                                public void onSuccess(ArrayList<HomeworkItem> result) {
                                    view.hideProgress();
                                    // The list is replaced only on success. After an error it
                                    // still holds the previous week's items, but no day is served
                                    // from them.
                                    homWorksList.clear();
                                    homWorksList.addAll(result);
                                    // Uses the date captured by this request, so the filter runs
                                    // against the day that triggered the fetch.
                                    fetchCurrentDateHomeWork(currentDate);
                                }

                                @Override
                                public void onError(String error) {
                                    // The week was not fetched, so its next day asks again.
                                    startCalendar = null;
                                    view.hideProgress();
                                    view.showMessage(error);
                                }
                            }));
        }
    }

    /**
     * Keeps the items whose day of week equals currentDate's day of week; for example, a Thursday
     * keeps every item dated on the cached week's Thursday. The view is called even when the
     * result is empty.
     */
    private void fetchCurrentDateHomeWork(Date currentDate) {
        ArrayList<HomeworkItem> currentDateList = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        Calendar currentDateCalendar = Calendar.getInstance();
        currentDateCalendar.setTime(currentDate);

        for (HomeworkItem homeworkItem : homWorksList) {
            calendar.setTime(homeworkItem.getDate());

            if (calendar.get(Calendar.DAY_OF_WEEK) == currentDateCalendar.get(Calendar.DAY_OF_WEEK))
                currentDateList.add(homeworkItem);
        }

        view.onCurrentDateHomeworkFetched(currentDateList);
    }

    /**
     * Runs currentDate through a format-then-parse round trip with DateUtils, then derives the
     * Monday-to-Sunday week that contains it.
     */
    private void setCurrentDate(Date currentDate) {
        DateUtils dateUtils = DateUtils.newInstance();
        //current date in local time
        Date currentDateInLocalTime = dateUtils.parseDateToLocal(dateUtils.formatDate(currentDate));

        Calendar calendar = Calendar.getInstance();
        //set current date for iteration
        calendar.setTime(currentDateInLocalTime);

        // In locales whose week starts on Sunday, setting DAY_OF_WEEK to MONDAY on a Sunday would
        // move forward into the next week. Stepping back six days first lands on the Monday of the
        // week that is ending.
        if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - 6);

        //sets date to Monday to get first day of the week
        startCalendar = Calendar.getInstance();
        startCalendar.setTime(calendar.getTime());
        // Moves to Monday within the current calendar week and keeps the time of day from the
        // normalised date.
        startCalendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

        //sets date to Sunday to get last day of the week
        endCalendar = Calendar.getInstance();
        endCalendar.setTime(startCalendar.getTime());
        // Adds six to the Monday's day of month. Calendar is lenient by default, so an overflow
        // rolls into the next month; for example, a Monday on the 28th of a 30-day month gives an
        // end on the 4th. The end keeps the start's time of day.
        endCalendar.set(Calendar.DAY_OF_MONTH, startCalendar.get(Calendar.DAY_OF_MONTH) + 6);
    }

    /**
     * Both ends are inclusive, and the comparison is on raw millisecond instants. The result is
     * false whenever no window has been set yet or the last fetch failed.
     */
    private boolean isCurrentDateInFetchedWeek(Date date) {
        return ((startCalendar != null && endCalendar != null) &&
                (date.getTime() >= startCalendar.getTimeInMillis() &&
                        date.getTime() <= endCalendar.getTimeInMillis()));
    }
}
