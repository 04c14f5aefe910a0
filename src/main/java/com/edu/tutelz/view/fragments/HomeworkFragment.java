/*
 * Shows homework for one class on a chosen day, with a calendar above a list. The class id and
 * starting date come from the arguments; the Student factory uses the student's class and the
 * current time. onCreateView selects that date and requests its homework. Each later date
 * selection asks the presenter again, passing a StudentsManager. Results arrive in
 * onCurrentDateHomeworkFetched, which replaces the contents of homeworkList, the list the adapter
 * was built with.
 */
package com.edu.tutelz.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.HomeworkContract;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.HomeworkItem;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.presenters.HomeworkPresenter;
import com.edu.tutelz.view.adapters.HomeworkAdapter;
import com.edu.tutelz.view.fragments.base.BaseFragment;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HomeworkFragment extends BaseFragment<HomeworkContract.HomeworkPresenter> implements HomeworkContract.HomeworkView {

    private static final String TAG = HomeworkFragment.class.getSimpleName();
    private static final String CLASS_ID = "CLASS_ID";
    private static final String HOMEWORK_DATE = "HOMEWORK_DATE";
    private MaterialCalendarView mMaterialCalendarView;
    private int currentClassId;
    private Date homeworkDate;
    private ArrayList<HomeworkItem> homeworkList;
    private HomeworkAdapter homeworkAdapter;
    private RecyclerView mHomeworkRecyclerView;


    public static HomeworkFragment newInstance(Student currentStudent) {
        // Requires the student to have a school class, since its id is read at once.
        return newInstance(currentStudent.getSchoolClass().getId(), Calendar.getInstance().getTime());
    }

    public static HomeworkFragment newInstance(int classId, Date date) {
        Bundle args = new Bundle();
        // Stored as a boxed Integer through putSerializable; getInt in onCreate reads it back.
        args.putSerializable(CLASS_ID, classId);
        args.putSerializable(HOMEWORK_DATE, date);
        HomeworkFragment fragment = new HomeworkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeworkList = new ArrayList<>();
        currentClassId = getArguments().getInt(CLASS_ID);
        homeworkDate = (Date) getArguments().getSerializable(HOMEWORK_DATE);
        setPresenter(new HomeworkPresenter());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homework, container, false);
        initUi(view);
        // The date is selected before the first fetch, so the calendar and the list start on the
        // same day.
        mMaterialCalendarView.setSelectedDate(homeworkDate);
        fetchWeekData(homeworkDate);
        return view;
    }

    private void initUi(View view) {
        mMaterialCalendarView = view.findViewById(R.id.calendarView);
        initCalendarView();
        mHomeworkRecyclerView = view.findViewById(R.id.recycler_view_homework);
        mHomeworkRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        homeworkAdapter = new HomeworkAdapter(getActivity(), homeworkList);
        mHomeworkRecyclerView.setAdapter(homeworkAdapter);
        // Turns off nested scrolling, so the list does not run its own scroll separate from its
        // parent.
        mHomeworkRecyclerView.setNestedScrollingEnabled(false);
    }

    private void initCalendarView() {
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

        mMaterialCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                // Fetches for the widget's current selection rather than the date argument; only
                // one day is ever passed to the presenter.
                fetchWeekData(mMaterialCalendarView.getSelectedDate().getDate());
            }
        });
        // The earliest selectable day is 1 January of the year two years before now. Example: if
        // the current year is Y, no day before 1 January of Y-2 can be chosen.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 2;
        mMaterialCalendarView.state().edit()
                .setMinimumDate(CalendarDay.from(year, Calendar.JANUARY, 1))
                .commit();
    }

    @Override
    public void onCurrentDateHomeworkFetched(ArrayList<HomeworkItem> homeworkItems) {
        // Clears rather than appends, because each fetch covers one selected day; switching days
        // must not keep the previous day's items.
        homeworkList.clear();
        homeworkList.addAll(homeworkItems);
        homeworkAdapter.notifyDataSetChanged();
    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.homework);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so the back button comes back after another screen has changed it.
        getMainActivity().showBackButton(true);
    }

    /**
     * Despite its name, this sends the single given date, together with the class id from the
     * arguments.
     */
    protected void fetchWeekData(Date date) {
        presenter.fetchHomework(StudentsManager.newInstance(getMainActivity()), currentClassId, date);
    }

}
