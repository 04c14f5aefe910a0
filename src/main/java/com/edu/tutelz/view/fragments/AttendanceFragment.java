/*
 * Shows a student's attendance: working days, absent days, a ratio drawn on an animated
 * speedometer, and the list of absences with their reasons. The arguments carry the student id,
 * the class id and an optional absence date. onCreateView asks the presenter to fetch attendance
 * for that student and class. onStudentAttendanceFetched refills the adapter's list in place, sets
 * the counts, animates the speedometer and, if a date was given, scrolls the outer scroll view to
 * the matching absence row.
 */
package com.edu.tutelz.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.AttendanceContract;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.AbsenceReason;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.models.StudentAttendance;
import com.edu.tutelz.presenters.AttendacePresenter;
import com.edu.tutelz.utils.DateUtils;
import com.edu.tutelz.view.adapters.AbsenceReasonAdapter;
import com.edu.tutelz.view.custom_views.AttendanceSpeedometerView;
import com.edu.tutelz.view.fragments.base.BaseFragment;

import java.util.ArrayList;

public class AttendanceFragment extends BaseFragment<AttendanceContract.AttendacePresenter> implements AttendanceContract.AttendanceView {

    private static final String TAG = AttendanceFragment.class.getSimpleName();
    /**
     * Speedometer animation length in milliseconds.
     */
    private static final int ATTENDANCE_RATIO_DURATION = 2000;
    private static final String ABSENCE_DATE = "ABSENCE_DATE";
    private static final String CURRENT_STUDENT_ID = "CURRENT_STUDENT_ID";
    private static final String CURRENT_CLASS_ID = "CURRENT_CLASS_ID";
    private AttendanceSpeedometerView mAttendanceSpeedometerView;
    private AbsenceReasonAdapter mAbsenceReasonAdapter;
    private RecyclerView mAbsenceReasonsRecyclerView;
    private ArrayList<AbsenceReason> absenceReasons;
    private TextView mAttendanceRatio, mAbsentDaysTextView, mWorkingDaysTextView;
    private NestedScrollView mParentScrollView;
    /**
     * Compared with DateUtils.formatDate output of each absence, so it must use the same format;
     * null means no scrolling.
     */
    private String absenceDate;
    private int currentStudentId, currentClassId;

    public static AttendanceFragment newInstance(Student student) {
        // A null absence date opens the screen without scrolling to any absence.
        return newInstance(student.getId(), student.getSchoolClass().getId(), null);
    }

    public static AttendanceFragment newInstance(int currentStudentId, int currentClassId, String absenceDate) {
        Bundle args = new Bundle();
        args.putInt(CURRENT_STUDENT_ID, currentStudentId);
        args.putInt(CURRENT_CLASS_ID, currentClassId);
        args.putString(ABSENCE_DATE, absenceDate);
        AttendanceFragment fragment = new AttendanceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentStudentId = getArguments().getInt(CURRENT_STUDENT_ID);
        currentClassId = getArguments().getInt(CURRENT_CLASS_ID);
        absenceDate = getArguments().getString(ABSENCE_DATE);
        // Created before onCreateView so the adapter built in initUi holds the same list that
        // fetch results fill.
        absenceReasons = new ArrayList<>();
        setPresenter(new AttendacePresenter());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_attendance, container, false);
        initUi(view);

        presenter.fetchStudentAttendance(StudentsManager.newInstance(getMainActivity()), currentStudentId, currentClassId, getNetworkTag());

        return view;
    }

    private void initUi(View view) {
        mAttendanceSpeedometerView = view.findViewById(R.id.attendance_speedometer);

        mAbsenceReasonAdapter = new AbsenceReasonAdapter(getContext(), absenceReasons);
        mAbsenceReasonsRecyclerView = view.findViewById(R.id.recycler_view_absents);
        mAbsenceReasonsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With nested scrolling off, the absence list moves with the outer NestedScrollView, which
        // is the view scrollToPosition scrolls.
        mAbsenceReasonsRecyclerView.setNestedScrollingEnabled(false);
        mAbsenceReasonsRecyclerView.setAdapter(mAbsenceReasonAdapter);

        mAttendanceRatio = view.findViewById(R.id.txt_attendance_ratio);
        mAbsentDaysTextView = view.findViewById(R.id.txt_absent_days);
        mWorkingDaysTextView = view.findViewById(R.id.txt_working_days);
        mParentScrollView = view.findViewById(R.id.parent_scroll_view);
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.attendance);
    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().showBackButton(true);
    }

    @Override
    public void onStudentAttendanceFetched(final StudentAttendance studentAttendance) {
        absenceReasons.clear();
        // Replaced in place so the adapter, which holds this list, sees the new entries after
        // notifyDataSetChanged.
        absenceReasons.addAll(studentAttendance.getAbsences());
        mAbsenceReasonAdapter.notifyDataSetChanged();
        mWorkingDaysTextView.setText(String.valueOf(studentAttendance.getWorkingDays()));
        mAbsentDaysTextView.setText(String.valueOf(studentAttendance.getAbsentDays()));
        // The ratio is shown followed by the percentage string resource.
        mAttendanceRatio.setText(studentAttendance.getRatio() + getString(R.string.percentage));
        // post puts the animation on the view's message queue, so it runs after the current layout
        // pass.
        mAttendanceSpeedometerView.post(new Runnable() {
            @Override
            public void run() {
                mAttendanceSpeedometerView.animatePercentage(studentAttendance.getRatio(), ATTENDANCE_RATIO_DURATION);
            }
        });

        if (absenceDate != null)
            scrollToAbsenceDate();
    }

    private void scrollToAbsenceDate() {
        // Each absence date is formatted and compared as a string with absenceDate; the first
        // match wins, and with no match nothing scrolls.
        DateUtils dateUtils = DateUtils.newInstance();
        for (int index = 0; index < absenceReasons.size(); index++) {
            AbsenceReason absenceReason = absenceReasons.get(index);
            if (dateUtils.formatDate(absenceReason.getDate()).equals(absenceDate)) {
                scrollToPosition(index);
                break;
            }
        }
    }

    private void scrollToPosition(final int index) {
        // Posted so the scroll runs after the rows just notified have been laid out.
        mParentScrollView.post(new Runnable() {
            @Override
            public void run() {
                // The target y is the list's y in its parent plus the row's y in the list, with
                // the adapter index used as the child index; for example, a list at 600 and a row
                // at 240 give 840.
                mParentScrollView.smoothScrollTo(0, (int) (mAbsenceReasonsRecyclerView.getY() + mAbsenceReasonsRecyclerView.getChildAt(index).getY()));
            }
        });
    }
}
