/*
 * Hosts two tabs, reminders and events, for one class in a ViewPager that opens on the tab the
 * caller chooses. The class id, starting tab and notified id are passed as arguments and read in
 * onCreate. initUi then builds the pager, whose inner adapter creates a RemindersFragment or an
 * EventsFragment for each page with the same class id and notified id. The options menu adds an
 * item that opens the calendar for the same class.
 */
package com.edu.tutelz.view.fragments.reminders_events;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.edu.tutelz.R;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.view.fragments.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;

public class RemindersEventsPagerFragment extends BaseFragment {

    private static final String CURRENT_CLASS_ID = "currentClassId";
    private static final String INITIAL_TAB = "INITIAL_TAB";
    private static final String NOTIFIED_ID = "NOTIFIED_ID";
    private static final String TAG = "RemindersEventsPagerFragment";
    /**
     * Values that callers pass as initialTab; initUi maps REMINDERS to the first page and any
     * other value to the second.
     */
    public static final int REMINDERS = 0;
    public static final int EVENTS = 1;
    private int currentClassId;
    private int initialTab;
    /**
     * Id of an item to scroll to, passed on to both tabs; RemindersFragment treats 0 as no item.
     */
    private int notifiedId;

    /**
     * Used when no specific item needs to be shown, so notifiedId is 0 and neither tab scrolls.
     * The class id comes from the student's school class.
     */
    public static RemindersEventsPagerFragment newInstance(Student currentStudent, int initialTab) {

        return newInstance(currentStudent.getSchoolClass().getId(), 0, initialTab);
    }

    public static RemindersEventsPagerFragment newInstance(int classId, int notifiedId, int initialTab) {

        Bundle bundle = new Bundle();
        bundle.putSerializable(CURRENT_CLASS_ID, classId);
        bundle.putInt(INITIAL_TAB, initialTab);
        bundle.putInt(NOTIFIED_ID, notifiedId);

        RemindersEventsPagerFragment fragment = new RemindersEventsPagerFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.currentClassId = getArguments().getInt(CURRENT_CLASS_ID);
        this.initialTab = getArguments().getInt(INITIAL_TAB);
        this.notifiedId = getArguments().getInt(NOTIFIED_ID);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_events_reminders_pager, container, false);
        initUi(view);
        return view;
    }

    protected void initUi(View root) {

        ViewPager viewPager = root.findViewById(R.id.pager);
        // Uses the child fragment manager so that the tab fragments are owned by this fragment.
        ReminderEventsPagerAdapter reminderEventsPagerAdapter = new ReminderEventsPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(reminderEventsPagerAdapter);

        TabLayout mTabLayout = root.findViewById(R.id.tabs);
        mTabLayout.setupWithViewPager(viewPager);

        // Only an exact REMINDERS value opens the reminders tab; for example, an initialTab of 1
        // or 5 opens events.
        if (initialTab == REMINDERS) {
            viewPager.setCurrentItem(ReminderEventsPagerAdapter.REMINDERS_TAB);
        } else {
            viewPager.setCurrentItem(ReminderEventsPagerAdapter.EVENTS_TAB);
        }
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public String getNetworkTag() {

        return TAG;
    }

    @Override
    public String getToolBarTitle() {

        return this.getString(R.string.reminders_events);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_events_reminders, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.item_calendar) {
            // Opens the calendar for the same class that this pager shows.
            this.getMainActivity().replaceFragment(CalendarFragment.newInstance(currentClassId), true);
        }
        // super is called for every item, including the calendar item, so its result is what this
        // method returns.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.getMainActivity().showBackButton(true);
    }

    private class ReminderEventsPagerAdapter extends FragmentStatePagerAdapter {

        private final static int TABS_COUNT = 2;
        private static final int REMINDERS_TAB = 0;
        private static final int EVENTS_TAB = 1;

        public ReminderEventsPagerAdapter(FragmentManager fm) {

            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives reminders and any other position gives events; with TABS_COUNT of
            // 2, that other position is 1.
            if (position == REMINDERS_TAB) {
                return RemindersFragment.newInstance(currentClassId, notifiedId);
            } else {
                return EventsFragment.newInstance(currentClassId, notifiedId);
            }
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {

            // Titles follow the same position rule as getItem, so each tab label matches its page.
            if (position == REMINDERS_TAB) {
                return getString(R.string.reminders);
            } else {
                return getString(R.string.events);
            }
        }

        @Override
        public int getCount() {
            return TABS_COUNT;
        }
    }
}
