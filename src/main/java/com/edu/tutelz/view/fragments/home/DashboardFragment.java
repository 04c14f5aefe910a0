/*
 * Shows the home dashboard for the selected student, with a custom toolbar that shows the child's
 * name. It also holds clickable views that open the attendance, remarks, achievements, feedback
 * and exam-result screens. The student comes from the arguments in onCreate and can later be
 * swapped by fetchStudent, which only replaces the field. Every click goes through onClick, which
 * refuses to navigate while no student is set. Pull-to-refresh is handed to the parent
 * HomePagerFragment, so this fragment must be hosted as a child of one.
 */
package com.edu.tutelz.view.fragments.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.edu.tutelz.R;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.view.fragments.AchievementsFragment;
import com.edu.tutelz.view.fragments.AttendanceFragment;
import com.edu.tutelz.view.fragments.RemarksFragment;
import com.edu.tutelz.view.fragments.base.BaseFragment;
import com.edu.tutelz.view.fragments.exam_results.ExamResultsPagerFragment;
import com.edu.tutelz.view.fragments.feedback.FeedbackFragment;

public class DashboardFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = DashboardFragment.class.getSimpleName();
    private static final String CURRENT_STUDENT = "currentStudent";
    private Student currentStudent;
    private TextView mStudentNameTextView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public DashboardFragment() {
        // Required empty public constructor
    }

    public static DashboardFragment newInstance(Student currentStudent) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CURRENT_STUDENT, currentStudent);
        DashboardFragment fragment = new DashboardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This can be null if newInstance was given null; onClick guards that case.
        currentStudent = (Student) getArguments().getSerializable(CURRENT_STUDENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        initUi(view);
        return view;
    }

    private void initUi(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((HomePagerFragment) getParentFragment()).onSwipeRefresh();
                // Turned off at once, so the spinner does not wait for the parent's reload to
                // finish.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // The toolbar is inflated on its own with no parent because it is not part of this
        // fragment's layout. setToolbar later hands it to the activity.
        mToolbar = getActivity().getLayoutInflater().inflate(R.layout.toolbar_home, null);
        mStudentNameTextView = mToolbar.findViewById(R.id.txt_child_name);
        // Clicks on the name also reach onClick. Its id matches no case, so with a student set
        // nothing happens, and without one the no-child message shows.
        mStudentNameTextView.setOnClickListener(this);
        view.findViewById(R.id.layout_attendance).setOnClickListener(this);
        view.findViewById(R.id.layout_remarks).setOnClickListener(this);
        view.findViewById(R.id.layout_achievemetns).setOnClickListener(this);
        view.findViewById(R.id.layout_feedback).setOnClickListener(this);
        view.findViewById(R.id.layout_exam_results).setOnClickListener(this);

    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public void onClick(View v) {
        // Checked before the switch, so no screen is opened with a null student.
        if (currentStudent == null) {
            getMainActivity().showSnackBar(getString(R.string.no_child_is_selected));
            return;
        }

        switch (v.getId()) {
            case R.id.layout_achievemetns:
                getMainActivity().replaceFragment(AchievementsFragment.newInstance(currentStudent), true);
                break;
            case R.id.layout_attendance:
                getMainActivity().replaceFragment(AttendanceFragment.newInstance(currentStudent), true);
                break;
            case R.id.layout_exam_results:
                // Exam results take only the student's id, while the other screens get the whole
                // Student.
                getMainActivity().replaceFragment(ExamResultsPagerFragment.newInstance(currentStudent.getId()), true);
                break;
            case R.id.layout_feedback:
                // Feedback is opened with a tag string instead of the boolean the other cases
                // pass.
                getMainActivity().replaceFragment(FeedbackFragment.newInstance(currentStudent), "feedback");
                break;
            case R.id.layout_remarks:
                getMainActivity().replaceFragment(RemarksFragment.newInstance(currentStudent), true);
                break;
        }
    }

    @Override
    protected void setToolbar() {
        // Relies on mToolbar having been inflated in initUi.
        getMainActivity().addCustomToolbar(mToolbar);

    }

    @Override
    public String getToolBarTitle() {
        return null;
    }

    /**
     * Only swaps the student used by later clicks; nothing is refetched or redrawn here.
     */
    public void fetchStudent(Student student) {
        currentStudent = student;
    }
}
