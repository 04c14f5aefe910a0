/*
 * Builds the home summary for one student: the timetable periods for a day, that day's meals, and
 * the events and reminders. Each has its own area that opens the matching full screen when tapped.
 * Data either comes ready-made in the arguments or is fetched through the presenter, which calls
 * back onStudentRemindersEventsFetched. Either way, adjustViewBasedOnNewData copies it into
 * sectionsList and meals and rebuilds both pagers. initUi must run before that, because it creates
 * the timetable adapter and finds the views the refresh writes to. Pull-to-refresh is handed to
 * the parent HomePagerFragment, and fetchStudent switches the student and fetches again.
 */
package com.edu.tutelz.view.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.RemindersEventsContract;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Event;
import com.edu.tutelz.models.Meal;
import com.edu.tutelz.models.Period;
import com.edu.tutelz.models.Reminder;
import com.edu.tutelz.models.RemindersEvents;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.presenters.RemindersEventsPresenter;
import com.edu.tutelz.utils.UiUtils;
import com.edu.tutelz.view.adapters.EventReminderHomeAdapter;
import com.edu.tutelz.view.adapters.TimetableHorizontalAdapter;
import com.edu.tutelz.view.fragments.EventReminderContentFragment;
import com.edu.tutelz.view.fragments.HomeworkFragment;
import com.edu.tutelz.view.fragments.base.BaseFragment;
import com.edu.tutelz.view.fragments.fees_payment.FeesPaymentsPagerFragment;
import com.edu.tutelz.view.fragments.food_menu.FoodMenuHorizontalFragment;
import com.edu.tutelz.view.fragments.food_menu.FoodMenuPagerFragment;
import com.edu.tutelz.view.fragments.reminders_events.RemindersEventsPagerFragment;
import com.edu.tutelz.view.fragments.timetable.TimetablePagerFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class EventsRemindersFragment extends BaseFragment<RemindersEventsPresenter> implements View.OnClickListener, RemindersEventsContract.RemindersEventsView {
    private static final String CURRENT_STUDENT = "CURRENT_STUDENT";
    private static final String REMINDERS_EVENTS = "REMINDERS_EVENTS";
    private static final String TAG = EventsRemindersFragment.class.getSimpleName();
    /**
     * Page positions in the events and reminders pager. The adapter, the heading listener and
     * onClick all depend on reminders being page 0 and events page 1.
     */
    private static final int REMINDERS_TAB = 0;
    private static final int EVENTS_TAB = 1;
    private TextView mFoodMenuDayTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private TextView mTimetableDayTextView;

    @Override
    public String getToolBarTitle() {
        return null;
    }

    private Student currentStudent;
    private TextView mEventsTextView;
    private TextView mRemindersTextView;
    private TextView mHomeworkDescriptionTextView;
    private TextView mPaymentFeesDescriptionTextView;

    private TabLayout mEventsRemindersTabLayout;
    private ViewPager mEventsRemindersViewPager;

    private TabLayout mFoodMenuTabLayout;
    private ViewPager mFoodMenuViewPager;
    /**
     * Null until data is passed in or fetched; while it is null, taps on the timetable and food
     * menu do nothing.
     */
    private RemindersEvents remindersEvents;
    /**
     * These lists belong to this fragment and are read by the timetable adapter and the food pager
     * adapter. They are cleared and refilled in place, never replaced.
     */
    private ArrayList<Meal> meals;
    private ArrayList<Period> sectionsList;
    private TimetableHorizontalAdapter timetableAdapter;


    public EventsRemindersFragment() {
        // Required empty public constructor
    }

    public static EventsRemindersFragment newInstance(Student currentStudent, RemindersEvents remindersEvents) {
        Bundle args = new Bundle();
        args.putSerializable(CURRENT_STUDENT, currentStudent);
        args.putSerializable(REMINDERS_EVENTS, remindersEvents);
        EventsRemindersFragment fragment = new EventsRemindersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is set here, before onCreateView may use it to fetch.
        setPresenter(new RemindersEventsPresenter());
        sectionsList = new ArrayList<>();
        currentStudent = (Student) getArguments().getSerializable(CURRENT_STUDENT);
        remindersEvents = (RemindersEvents) getArguments().getSerializable(REMINDERS_EVENTS);
        meals = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_events_reminders, container, false);
        initUi(view);
        // Fetches only when no data was passed in. With data already in the arguments, the views
        // are filled at once and no request is made. With neither data nor a student, the view
        // stays empty.
        if (remindersEvents == null && currentStudent != null)
            presenter.fetchStudentRemindersEvents(getNetworkTag(), currentStudent.getId(), currentStudent.getSchoolClass().getId(), StudentsManager.newInstance(getMainActivity()));
        else if (remindersEvents != null)
            adjustViewBasedOnNewData();
        return view;
    }

    private void initUi(View view) {
        mEventsTextView = view.findViewById(R.id.txt_events);
        mRemindersTextView = view.findViewById(R.id.txt_reminders);
        mHomeworkDescriptionTextView = view.findViewById(R.id.txt_home_description);
        mPaymentFeesDescriptionTextView = view.findViewById(R.id.txt_fees_payments_description);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // The spinner is not stopped here; only onStudentRemindersEventsFetched and onError
            // stop it.
            @Override
            public void onRefresh() {
                ((HomePagerFragment) getParentFragment()).onSwipeRefresh();
            }
        });

        mEventsRemindersTabLayout = view.findViewById(R.id.tabs_layout_events_reminders);
        mEventsRemindersViewPager = view.findViewById(R.id.view_pager_events_reminders);

        mFoodMenuTabLayout = view.findViewById(R.id.tabs_layout_food_menu);
        mFoodMenuViewPager = view.findViewById(R.id.view_pager_food_menu);
        view.findViewById(R.id.layout_reminders_events).setOnClickListener(this);
        view.findViewById(R.id.relative_layout_homework).setOnClickListener(this);
        view.findViewById(R.id.relative_layout_timetable).setOnClickListener(this);
        view.findViewById(R.id.relative_layout_food_menu).setOnClickListener(this);
        view.findViewById(R.id.relative_layout_fees_payments).setOnClickListener(this);

        RecyclerView mSectionsRecyclerView = view.findViewById(R.id.recycler_view_timetable);
        mSectionsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        timetableAdapter = new TimetableHorizontalAdapter(getActivity(), sectionsList);
        mSectionsRecyclerView.setAdapter(timetableAdapter);
        mTimetableDayTextView = view.findViewById(R.id.txt_timetable_day);
        mFoodMenuDayTextView = view.findViewById(R.id.txt_food_menu_day);
    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        if (currentStudent == null) {
            getMainActivity().showSnackBar(getString(R.string.no_child_is_selected));
            return;
        }

        // Stays 0 when no day or tab is chosen, so the opened screen starts at its first page.
        int index = 0;
        switch (v.getId()) {
            case R.id.layout_reminders_events:
                // Maps the pager's page to the constant the full screen expects; any page other
                // than events opens reminders.
                index = mEventsRemindersViewPager.getCurrentItem() == EVENTS_TAB ? RemindersEventsPagerFragment.EVENTS : RemindersEventsPagerFragment.REMINDERS;
                getMainActivity().replaceFragment(RemindersEventsPagerFragment.newInstance(currentStudent, index), true);
                break;
            case R.id.relative_layout_homework:
                getMainActivity().replaceFragment(HomeworkFragment.newInstance(currentStudent), true);
                break;
            case R.id.relative_layout_timetable:
                if (remindersEvents != null) {                                 // open the timetable at the day currently shown
                    // Without a timetable, index stays 0 and the full screen still opens.
                    if (remindersEvents.getTimeTable() != null)
                        index = remindersEvents.getTimeTable().getDayNumber();
                    getMainActivity().replaceFragment(TimetablePagerFragment.newInstance(currentStudent, index), true);
                }
                break;
            case R.id.relative_layout_food_menu:
                // Same as the timetable: opens at the food menu's day, or day 0 when there is no
                // menu. Nothing opens before data has arrived.
                if (remindersEvents != null) {
                    if (remindersEvents.getFoodMenu() != null)
                        index = remindersEvents.getFoodMenu().getDayNumber();
                    getMainActivity().replaceFragment(FoodMenuPagerFragment.newInstance(currentStudent, index), true);
                }
                break;
            case R.id.relative_layout_fees_payments:
                getMainActivity().replaceFragment(FeesPaymentsPagerFragment.newInstance(currentStudent.getId()), true);
                break;
        }
    }

    @Override
    public void onStudentRemindersEventsFetched(RemindersEvents remindersEvents) {
        // A null result keeps the previous data on screen; the spinner is stopped either way.
        if (remindersEvents != null) {
            this.remindersEvents = remindersEvents;
            adjustViewBasedOnNewData();
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onError() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onFetchComplete() {
        hideProgress();
    }

    private void adjustViewBasedOnNewData() {

        // Cleared even when the new data has no timetable, so periods from an earlier day never
        // stay next to the no-data label.
        sectionsList.clear();
        if (remindersEvents.getTimeTable() != null) {
            sectionsList.addAll(remindersEvents.getTimeTable().getPeriods());
            // The day name comes from UiUtils.getDay for the timetable's day number and is wrapped
            // in the today_parentheses string.
            mTimetableDayTextView.setText(getString(R.string.today_parentheses, UiUtils.getDay(getActivity(), remindersEvents.getTimeTable().getDayNumber())));
        } else mTimetableDayTextView.setText(R.string.no_data);
        // The adapter holds sectionsList itself, so after the list is refilled in place it must be
        // told to redraw.
        timetableAdapter.notifyDataSetChanged();

        meals.clear();
        if (remindersEvents.getFoodMenu() != null) {
            // Filled before setUpFoodMenuPager, which sizes its pages and tabs from meals.
            meals.addAll(remindersEvents.getFoodMenu().getMeals());
            mFoodMenuDayTextView.setText(getString(R.string.today_parentheses, UiUtils.getDay(getActivity(), remindersEvents.getFoodMenu().getDayNumber())));
        } else mFoodMenuDayTextView.setText(R.string.no_data);

        // Both pagers get new adapters on every refresh.
        setUpEventsRemindersPager(remindersEvents.getEvents(), remindersEvents.getReminders());
        setUpFoodMenuPager();
    }

    public void fetchStudent(Student currentStudent) {
        this.currentStudent = currentStudent;
        // Reads getSchoolClass, so the student must have a class. Unlike onCreateView, this
        // fetches even when data is already shown.
        presenter.fetchStudentRemindersEvents(getNetworkTag(), currentStudent.getId(), currentStudent.getSchoolClass().getId(), StudentsManager.newInstance(getMainActivity()));

    }

    private void setUpEventsRemindersPager(ArrayList<Event> events, ArrayList<Reminder> reminders) {
        // New page fragments are made on every call; the adapter's getItemId keeps the pager from
        // reattaching the previous ones.
        EventReminderContentFragment remindersFragment = EventReminderContentFragment.newInstance(EventReminderHomeAdapter.REMINDERS_ADAPTER_TYPE, reminders);
        EventReminderContentFragment eventsFragment = EventReminderContentFragment.newInstance(EventReminderHomeAdapter.EVENTS_ADAPTER_TYPE, events);

        EventsReminderViewPagerAdapter adapter = new EventsReminderViewPagerAdapter(getChildFragmentManager(), remindersFragment, eventsFragment);
        mEventsRemindersViewPager.setAdapter(adapter);
        // The titles' listener of the last refresh goes; setupWithViewPager adds the tabs' own again.
        mEventsRemindersViewPager.clearOnPageChangeListeners();
        mEventsRemindersTabLayout.setupWithViewPager(mEventsRemindersViewPager);
        // Tabs exist only after setupWithViewPager, so the icons are set afterwards; both tabs use
        // the same selector drawable.
        mEventsRemindersTabLayout.getTabAt(REMINDERS_TAB).setIcon(R.drawable.selector_reminders_icon);
        mEventsRemindersTabLayout.getTabAt(EVENTS_TAB).setIcon(R.drawable.selector_reminders_icon);
        ViewPager.OnPageChangeListener titles = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Only one heading is visible at a time, matching the page shown; INVISIBLE keeps
                // the hidden heading's space in the layout.
                switch (i) {
                    case REMINDERS_TAB:
                        mEventsTextView.setVisibility(View.INVISIBLE);
                        mRemindersTextView.setVisibility(View.VISIBLE);
                        break;
                    case EVENTS_TAB:
                        mEventsTextView.setVisibility(View.VISIBLE);
                        mRemindersTextView.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        };
        mEventsRemindersViewPager.addOnPageChangeListener(titles);
        // Starts on events only when there are no reminders but there are events. A new adapter
        // starts on page 0 without firing onPageSelected, so the titles are set for the page shown.
        if (reminders.isEmpty() && !events.isEmpty())
            mEventsRemindersViewPager.setCurrentItem(EVENTS_TAB);
        titles.onPageSelected(mEventsRemindersViewPager.getCurrentItem());
    }

    private void setUpFoodMenuPager() {
        FoodMenuViewPagerAdapter adapter = new FoodMenuViewPagerAdapter(getChildFragmentManager());
        mFoodMenuViewPager.setAdapter(adapter);
        mFoodMenuTabLayout.setupWithViewPager(mFoodMenuViewPager);
        // Keeps every meal page alive. With 3 meals the limit is 3, so no page is destroyed while
        // swiping; ViewPager raises values below 1 to 1.
        mFoodMenuViewPager.setOffscreenPageLimit(meals.size());
        // With zero or one meal, the tabs are hidden because there is nothing to switch between;
        // INVISIBLE keeps the row's height.
        if (meals.size() < 2)
            mFoodMenuTabLayout.setVisibility(View.INVISIBLE);
        else {
            mFoodMenuTabLayout.setVisibility(View.VISIBLE);
            // setupWithViewPager made one tab per page, so getTabAt(i) exists for every i below
            // meals.size().
            for (int i = 0; i < meals.size(); i++)
                mFoodMenuTabLayout.getTabAt(i).setIcon(R.drawable.selector_reminders_icon);
        }
    }

    /**
     * Serves two fixed pages that are built outside the adapter. FragmentPagerAdapter keeps its
     * fragments in the FragmentManager and finds them again by getItemId.
     */
    class EventsReminderViewPagerAdapter extends FragmentPagerAdapter {
        private static final int PAGES_COUNT = 2;
        private final EventReminderContentFragment remindersFragment;
        private final EventReminderContentFragment eventsFragment;

        EventsReminderViewPagerAdapter(FragmentManager fm, EventReminderContentFragment remindersFragment, EventReminderContentFragment eventsFragment) {
            super(fm);
            this.remindersFragment = remindersFragment;
            this.eventsFragment = eventsFragment;
        }

        @Override
        public Fragment getItem(int i) {
            // Any position other than 1 falls through to the reminders page.
            switch (i) {
                default:
                case REMINDERS_TAB:
                    return remindersFragment;
                case EVENTS_TAB:
                    return eventsFragment;
            }
        }

        @Override
        public int getCount() {
            return PAGES_COUNT;
        }

        @Override
        public long getItemId(int i) {
            // Keyed by the data shown, so new data gets new pages instead of the old ones reattached.
            return 2L * System.identityHashCode(remindersEvents) + i;
        }
    }

    /**
     * Builds pages on demand from meals by position, and its count follows meals, so meals must be
     * filled before this adapter is set.
     */
    class FoodMenuViewPagerAdapter extends FragmentStatePagerAdapter {
        FoodMenuViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Reads the outer meals list at the time of the call.
            return FoodMenuHorizontalFragment.newInstance(meals.get(i));
        }

        @Override
        public int getCount() {
            return meals.size();
        }
    }
}
