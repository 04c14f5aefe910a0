/*
 * Shows a month calendar for one class, marks days that have reminders, events or both, and lists
 * the items of the day the user taps. onCreate reads the class id and creates the empty lists and
 * sets, and onCreateView builds the calendar and two lists before asking the presenter for data.
 * onRemindersEventsFetched copies the fetched items in and fills two sets of formatted date
 * strings. The calendar decorators read those sets to pick a background for each day. A tapped day
 * is matched against the same formatted strings to refill the two list adapters in place.
 */
package com.edu.tutelz.view.fragments.reminders_events;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.CalendarContract;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Event;
import com.edu.tutelz.models.Reminder;
import com.edu.tutelz.presenters.CalendarPresenter;
import com.edu.tutelz.utils.DateUtils;
import com.edu.tutelz.view.adapters.EventReminderAdapter;
import com.edu.tutelz.view.fragments.base.BaseFragment;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class CalendarFragment extends BaseFragment<CalendarContract.CalendarPresenter> implements CalendarContract.CalendarView {
    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private static final String CURRENT_CLASS_ID = "CURRENT_CLASS_ID";
    private static final String TAG = "CalendarFragment";
    private MaterialCalendarView mMaterialCalendarView;
    /**
     * All fetched reminders, while eventsList holds all fetched events; both are refilled in place
     * on each fetch.
     */
    private ArrayList<Reminder> remindersList;
    private ArrayList<Reminder> eventsList;
    /**
     * Subsets for the selected day. These exact list objects are handed to the adapters in initUi,
     * so they are only cleared and refilled, never reassigned.
     */
    private ArrayList<Reminder> remindersAdapterList;
    private ArrayList<Reminder> eventsAdapterList;
    private EventReminderAdapter remindersAdapter;
    private EventReminderAdapter eventsAdapter;
    /**
     * One formatDate string per day that has at least one reminder, so two reminders on the same
     * day give a single entry; eventsSet does the same for events.
     */
    private Set<String> remindersSet;
    private Set<String> eventsSet;
    private int classId;
    private NestedScrollView mParentNestedScrollView;

    /**
     * onCreate calls getArguments() without a null check, so the fragment should be created
     * through this method, which is the only place the class id is stored.
     */
    public static CalendarFragment newInstance(int classId) {

        Bundle bundle = new Bundle();
        bundle.putInt(CURRENT_CLASS_ID, classId);

        CalendarFragment fragment = new CalendarFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The sets must exist before the calendar decorators first call shouldDecorate, which can
        // happen once the view is built in onCreateView.
        remindersList = new ArrayList<>();
        eventsList = new ArrayList<>();
        remindersAdapterList = new ArrayList<>();
        eventsAdapterList = new ArrayList<>();
        remindersSet = new HashSet<>();
        eventsSet = new HashSet<>();
        classId = getArguments().getInt(CURRENT_CLASS_ID);
        setPresenter(new CalendarPresenter());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        // The UI is built before the fetch so that the calendar and adapters already exist when
        // the fetched data is applied.
        initUi(view);
        presenter.fetchRemindersEventsData(StudentsManager.newInstance(getMainActivity()), getNetworkTag(), classId);
        return view;
    }

    private void initUi(View root) {

        this.mMaterialCalendarView = root.findViewById(R.id.calendarView);
        initCalendarView();
        RecyclerView remindersRecyclerView = root.findViewById(R.id.recycler_view_reminders);
        remindersRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        remindersAdapter = new EventReminderAdapter(getActivity(), remindersAdapterList, EventReminderAdapter.REMINDERS_ADAPTER_TYPE, R.layout.cell_reminder_event_calendar);
        remindersRecyclerView.setAdapter(remindersAdapter);
        remindersRecyclerView.setNestedScrollingEnabled(false);
        RecyclerView eventsRecyclerView = root.findViewById(R.id.recycler_view_events);
        eventsRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        eventsAdapter = new EventReminderAdapter(getActivity(), eventsAdapterList, EventReminderAdapter.EVENTS_ADAPTER_TYPE, R.layout.cell_reminder_event_calendar);
        eventsRecyclerView.setAdapter(eventsAdapter);
        eventsRecyclerView.setNestedScrollingEnabled(false);
        mParentNestedScrollView = root.findViewById(R.id.parent_scroll_view);
    }

    private void initCalendarView() {

        // Matches every day and sets only the selection drawable, so it does not clash with the
        // three background decorators below.
        mMaterialCalendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {

                return true;
            }

            @Override
            public void decorate(DayViewFacade view) {

                view.setSelectionDrawable(getResources().getDrawable(R.drawable.selector_material_calendar_item));
            }
        });
        // The three background decorators test mutually exclusive cases, so a day gets at most one
        // of them: reminders only, events only, or both. For example, a day with one reminder and
        // one event fails the first two tests and matches only the third.
        mMaterialCalendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {

                // The day is turned into the same formatDate string used to fill the sets, so a
                // match depends only on that string.
                String dayString = DateUtils.newInstance().formatDate(day.getDate());
                return remindersSet.contains(dayString) && !eventsSet.contains(dayString);
            }

            @Override
            public void decorate(DayViewFacade view) {

                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_reminder));
            }
        });
        mMaterialCalendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {

                String dayString = DateUtils.newInstance().formatDate(day.getDate());
                return !remindersSet.contains(dayString) && eventsSet.contains(dayString);
            }

            @Override
            public void decorate(DayViewFacade view) {

                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_event));
            }
        });
        mMaterialCalendarView.addDecorator(new DayViewDecorator() {
            @Override
            public boolean shouldDecorate(CalendarDay day) {

                String dayString = DateUtils.newInstance().formatDate(day.getDate());
                return remindersSet.contains(dayString) && eventsSet.contains(dayString);
            }

            @Override
            public void decorate(DayViewFacade view) {

                view.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_calendar_reminder_event));
            }
        });
        // Each tap refills both lists for that day, and then the scroll is delayed by 30 ms
        // instead of running at once.
        mMaterialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull final CalendarDay date, boolean selected) {

                showRemindersEvents(date.getDate());
                // scroll down to the lists once they have been laid out
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mParentNestedScrollView.scrollTo(0, mParentNestedScrollView.getBottom());
                    }
                }, 30);
            }
        });
    }

    /**
     * Keeps only the items whose formatted date equals that of the chosen day, so a day with no
     * items leaves both lists empty. Both adapters are notified only after both lists are rebuilt.
     */
    private void showRemindersEvents(Date date) {

        remindersAdapterList.clear();

        String currentDateString = DateUtils.newInstance().formatDate(date);
        for (Reminder reminder : remindersList) {
            String reminderDateString = DateUtils.newInstance().formatDate(reminder.getDate());
            if (reminderDateString.equals(currentDateString)) {
                remindersAdapterList.add(reminder);
            }
        }
        eventsAdapterList.clear();
        for (Reminder reminder : eventsList) {
            String reminderDateString = DateUtils.newInstance().formatDate(reminder.getDate());
            if (reminderDateString.equals(currentDateString)) {
                eventsAdapterList.add(reminder);
            }
        }
        remindersAdapter.notifyDataSetChanged();
        eventsAdapter.notifyDataSetChanged();
    }

    @Override
    public String getNetworkTag() {

        return TAG;
    }

    @Override
    public String getToolBarTitle() {

        return this.getString(R.string.calendar);
    }

    @Override
    public void onRemindersEventsFetched(ArrayList<Event> events, ArrayList<Reminder> reminders) {

        DateUtils dateUtils = DateUtils.newInstance();

        // Lists and sets are cleared before they are refilled, so a repeated fetch replaces the
        // old data instead of adding duplicates.
        this.remindersList.clear();
        this.remindersList.addAll(reminders);
        this.remindersSet.clear();
        for (Reminder reminder : reminders) {
            this.remindersSet.add(dateUtils.formatDate(reminder.getDate()));
        }
        this.eventsList.clear();
        this.eventsList.addAll(events);
        this.eventsSet.clear();
        for (Event event : events) {
            this.eventsSet.add(dateUtils.formatDate(event.getDate()));
        }
        // The decorators read the sets only when asked, so without this call days drawn before the
        // data arrived would keep their old backgrounds.
        mMaterialCalendarView.invalidateDecorators();
        // A day chosen before the data came shows its items now.
        if (mMaterialCalendarView.getSelectedDate() != null)
            showRemindersEvents(mMaterialCalendarView.getSelectedDate().getDate());
    }

    @Override
    public void onResume() {

        super.onResume();
        // Turns on the back button each time the fragment resumes, not only when it is first
        // created.
        this.getMainActivity().showBackButton(true);
    }
}
