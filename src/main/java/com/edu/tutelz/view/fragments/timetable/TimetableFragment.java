/*
 * Shows one day's periods as a list by plugging a TimeTableAdapter, built over the periods passed
 * to newInstance, into DayFragment.
 */
package com.edu.tutelz.view.fragments.timetable;

import android.os.Bundle;

import com.edu.tutelz.models.Period;
import com.edu.tutelz.view.adapters.TimeTableAdapter;

import java.util.ArrayList;

public class TimetableFragment extends DayFragment<TimeTableAdapter, Period> {


    public static TimetableFragment newInstance(ArrayList<Period> items) {
        Bundle args = new Bundle();
        // Stored under the ITEMS key that DayFragment.onCreate reads back into items.
        args.putSerializable(ITEMS, items);
        TimetableFragment fragment = new TimetableFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected TimeTableAdapter getRecyclerViewAdapter() {
        // Called from DayFragment.initUi, after onCreate has already filled items.
        return new TimeTableAdapter(getContext(), items);
    }


    private static final String TAG = "TimetableFragment";


    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public String getToolBarTitle() {
        return null;
    }
}
