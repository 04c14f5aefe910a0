/*
 * Shows a student's weekly timetable with one tab per day. When the view is created, the base
 * class calls fetchData, which asks the presenter for the timetable of the week found by
 * getMondayDate for the student's school class. The result comes back through onTimetableFetched,
 * which keeps only the days that have periods. It then either shows a message or installs a pager
 * adapter that builds a TimetableFragment for each kept day.
 */
package com.edu.tutelz.view.fragments.timetable;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.TimetableContract;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.models.TimeTable;
import com.edu.tutelz.presenters.TimetablePresenter;

import java.util.ArrayList;

public class TimetablePagerFragment extends WeekDaysPagerFragment<TimeTable, TimetableContract.TimetablePresenter> implements TimetableContract.TimetableView {

    private static final String TAG = "TimetablePagerFragment";

    public static TimetablePagerFragment newInstance(Student currentStudent, int currentDay) {

        TimetablePagerFragment fragment = new TimetablePagerFragment();
        Bundle args = getStudentBundle(currentStudent, currentDay);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected TimetableContract.TimetablePresenter getPresenter() {
        return new TimetablePresenter();
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.timetable);
    }

    @Override
    public void fetchData() {
        // Needs currentStudent and presenter, which are both set in the base onCreate before the
        // view exists.
        presenter.fetchTimetable(StudentsManager.newInstance(getMainActivity()), getNetworkTag(), getMondayDate(), currentStudent.getSchoolClass().getId());
    }

    @Override
    public void onTimetableFetched(ArrayList<TimeTable> timeTables) {
        // Clearing first stops a repeated fetch from adding the same days twice.
        items.clear();
        for (TimeTable timeTable : timeTables) {
            if (timeTable.getPeriods() != null && !timeTable.getPeriods().isEmpty())
                items.add(timeTable);
        }
        if (items.isEmpty()) {
            showError(getString(R.string.there_is_no_timetable_for_now));
        } else {
            setUpViewPager(new TimeTablePagerAdapter(getChildFragmentManager()));
        }


    }

    public class TimeTablePagerAdapter extends PagerAdapter {

        public TimeTablePagerAdapter(FragmentManager supportFragmentManager) {
            super(supportFragmentManager);

        }

        @Override
        public Fragment getItem(int position) {
            // Reads the outer fragment's filtered items, so position i is the i-th day that had
            // periods.
            return TimetableFragment.newInstance(items.get(position).getPeriods());
        }


    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }
}
