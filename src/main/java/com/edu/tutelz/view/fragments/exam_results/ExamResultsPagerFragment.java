/*
 * Loads all exams of one student through the presenter, and shows each as an ExamResultsFragment
 * page in a ViewPager with matching tabs. onCreateView starts the fetch. onStudentExamsFetched
 * then replaces the exam list, switches between the data and no-data layouts and, when there are
 * exams, builds the pager. The pager opens on the exam whose id was passed in, or on the first
 * page if none matches.
 */
package com.edu.tutelz.view.fragments.exam_results;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.StudentExamsContract;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Exam;
import com.edu.tutelz.presenters.StudentExamsPresenter;
import com.edu.tutelz.view.fragments.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ExamResultsPagerFragment extends BaseFragment<StudentExamsContract.StudentExamsPresenter>
        implements StudentExamsContract.StudentExamsView {
    private static final String TAG = ExamResultsPagerFragment.class.getSimpleName();
    private static final String CURRENT_STUDENT_ID = "CURRENT_STUDENT_ID";
    private static final String EXAM_ID = "EXAM_ID";
    private View layoutThereIsData;
    private View layoutThereIsNoData;

    private TabLayout mTabLayout;
    private ViewPager mExamsViewPager;
    private ExamsPagerAdapter examsPagerAdapter;
    private ArrayList<Exam> examArrayList;
    private int currentStudentId;
    private int examId;

    public ExamResultsPagerFragment() {

    }

    public static ExamResultsPagerFragment newInstance(int currentStudentId, int examId) {
        Bundle args = new Bundle();
        args.putInt(CURRENT_STUDENT_ID, currentStudentId);
        args.putInt(EXAM_ID, examId);
        ExamResultsPagerFragment fragment = new ExamResultsPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static ExamResultsPagerFragment newInstance(int currentStudentId) {
        // An exam id of 0 normally matches no exam, so the pager opens on the first page.
        return newInstance(currentStudentId, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentStudentId = getArguments().getInt(CURRENT_STUDENT_ID);
        examId = getArguments().getInt(EXAM_ID);
        examArrayList = new ArrayList<>();
        setPresenter(new StudentExamsPresenter());

        Log.d(TAG, currentStudentId + " param> student_id");
        Log.d(TAG, examId + " param> exam_id");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_results_pager, container, false);
        initUi(view);
        presenter.fetchStudentExams(StudentsManager.newInstance(getMainActivity()), currentStudentId);

        return view;
    }

    private void initUi(View view) {
        mExamsViewPager = view.findViewById(R.id.pager);
        mTabLayout = view.findViewById(R.id.tabs);
        layoutThereIsData = view.findViewById(R.id.layout_there_is_data);
        layoutThereIsNoData = view.findViewById(R.id.layout_there_is_no_data);
    }

    private void setUpViewPager() {
        // The child fragment manager is used because the pages are nested inside this fragment. A
        // new adapter is set each time exams arrive.
        examsPagerAdapter = new ExamsPagerAdapter(getChildFragmentManager());
        mExamsViewPager.setAdapter(examsPagerAdapter);
        // The limit equals the exam count, so every page stays alive. For example, with 4 exams
        // none is destroyed when the user swipes between them.
        mExamsViewPager.setOffscreenPageLimit(examArrayList.size());
        // Tab labels come from getPageTitle, which is the exam name.
        mTabLayout.setupWithViewPager(mExamsViewPager);

        scrollToSpecificExam();

    }

    /**
     * Linear search for the first exam with the requested id. For ids [5, 9, 12] and examId 9 it
     * selects position 1. With no match the position stays 0.
     */
    private void scrollToSpecificExam() {
        int position = 0;
        for (int i = 0; i < examArrayList.size(); i++) {
            if (examArrayList.get(i).getId() == examId) {
                position = i;
                break;
            }
        }

        mExamsViewPager.setCurrentItem(position);
    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.exam_results);
    }

    @Override
    public void onStudentExamsFetched(ArrayList<Exam> exams) {
        // Clearing first makes a second fetch replace the list instead of adding to it.
        examArrayList.clear();
        examArrayList.addAll(exams);

        adjustViewBasedOnExistenceOfData(!examArrayList.isEmpty());
        if (!examArrayList.isEmpty()) {
            adjustViewBasedOnExistenceOfData(true);
            setUpViewPager();
            for (Exam exam : examArrayList) {

                Log.d(TAG, exam.getId() + " exam");
            }
        } else {
            adjustViewBasedOnExistenceOfData(false);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().showBackButton(true);
    }

    public void adjustViewBasedOnExistenceOfData(boolean thereIsData) {

        if (thereIsData) {
            layoutThereIsData.setVisibility(View.VISIBLE);
            layoutThereIsNoData.setVisibility(View.GONE);
        } else {
            layoutThereIsData.setVisibility(View.GONE);
            layoutThereIsNoData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the outer examArrayList directly, so its count, pages and titles always follow that
     * list.
     */
    public class ExamsPagerAdapter extends FragmentStatePagerAdapter {

        public ExamsPagerAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ExamResultsFragment.newInstance(examArrayList.get(position));
        }

        @Override
        public int getCount() {
            return examArrayList.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return examArrayList.get(position).getName();
        }
    }
}
