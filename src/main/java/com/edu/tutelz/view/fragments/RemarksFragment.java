/*
 * Shows one student's remarks split into a positive list and a negative list, with a count and a
 * ratio for each and a speedometer built from the two ratios. The student id and an optional
 * remark id arrive in the arguments. onCreateView builds both lists and asks the presenter to
 * fetch, and the answer arrives in onStudentRemarksFetched. That method refills both lists, sets
 * the labels and, when a remark id was given, scrolls the outer scroll view to that remark. The
 * two lists are made once and passed to the adapters, and each fetch refills them in place before
 * notifying the adapters.
 */
package com.edu.tutelz.view.fragments;

import android.os.Bundle;
import android.util.Log;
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
import com.edu.tutelz.contracts.RemarksContract;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Remark;
import com.edu.tutelz.models.RemarksInfo;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.presenters.RemarksPresenter;
import com.edu.tutelz.view.adapters.RemarkAdapter;
import com.edu.tutelz.view.custom_views.RemarksSpeedometerView;
import com.edu.tutelz.view.fragments.base.BaseFragment;

import java.util.ArrayList;

public class RemarksFragment extends BaseFragment<RemarksContract.RemarksPresenter> implements RemarksContract.RemarksView {


    private static final String CURRENT_STUDENT = "currentStudent";
    private static final String REMARK_ID = "REMARK_ID";
    private static final String TAG = RemarksFragment.class.getSimpleName();


    private RemarkAdapter mGoodRemarksAdapter;
    private RecyclerView mGoodRemarksRecyclerView;

    private RemarkAdapter mBadRemarksAdapter;
    private RecyclerView mBadRemarksRecyclerView;

    /**
     * Created in onCreate and passed to the adapters in initUi; onStudentRemarksFetched only
     * clears and refills these same objects and never assigns new lists.
     */
    private ArrayList<Remark> goodRemarks;
    private ArrayList<Remark> badRemarks;

    private TextView mBadRemarksRatioTextView;
    private TextView mGoodRemarksRatioTextView;

    private RemarksSpeedometerView mRemarksSpeedometer;
    private TextView mGoodRemarksTextView;
    private TextView mBadRemarksTextView;

    private int currentStudentId;
    /**
     * Id of the remark to bring into view; 0 means none, which is what newInstance(Student)
     * passes, and it skips scrolling after the fetch.
     */
    private int remarkId;

    private NestedScrollView mParentScrollView;

    /**
     * Empty constructor lets the framework re-create the fragment; build it through newInstance so
     * the arguments read in onCreate are present.
     */
    public RemarksFragment() {
    }

    public static RemarksFragment newInstance(Student student) {
        return newInstance(student.getId(), 0);
    }

    public static RemarksFragment newInstance(int currentStudentId, int remarkId) {
        Bundle args = new Bundle();
        args.putInt(CURRENT_STUDENT, currentStudentId);
        args.putInt(REMARK_ID, remarkId);

        RemarksFragment fragment = new RemarksFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new RemarksPresenter());
        this.goodRemarks = new ArrayList<>();
        this.badRemarks = new ArrayList<>();
        // Both ints come from the bundle set in newInstance; a key absent from it reads as 0,
        // which for REMARK_ID means no scroll target.
        this.currentStudentId = getArguments().getInt(CURRENT_STUDENT);
        this.remarkId = getArguments().getInt(REMARK_ID);
        Log.d(TAG, this.currentStudentId + " > " + this.remarkId);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_remarks, container, false);
        initUi(view);
        // The fetch starts each time the view is created and comes after initUi, so the adapters
        // and text views exist before onStudentRemarksFetched touches them; the presenter was
        // already set in onCreate, which runs first.
        presenter.fetchStudentRemarks(StudentsManager.newInstance(getMainActivity()),
                currentStudentId, getNetworkTag());
        return view;
    }

    private void initUi(View view) {
        this.mGoodRemarksRecyclerView = view.findViewById(R.id.recycler_view_good_remarks);
        this.mGoodRemarksAdapter = new RemarkAdapter(getContext(), goodRemarks);
        this.mGoodRemarksRecyclerView.setLayoutManager(new LinearLayoutManager(getMainActivity(),
                RecyclerView.VERTICAL, false));
        this.mGoodRemarksRecyclerView.setAdapter(mGoodRemarksAdapter);
        // Nested scrolling is off so the outer NestedScrollView does the scrolling, which
        // scrollToPosition moves.
        this.mGoodRemarksRecyclerView.setNestedScrollingEnabled(false);

        this.mBadRemarksRecyclerView = view.findViewById(R.id.recycler_view_bad_remarks);
        this.mBadRemarksAdapter = new RemarkAdapter(getContext(), badRemarks);
        this.mBadRemarksRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        this.mBadRemarksRecyclerView.setAdapter(mBadRemarksAdapter);
        this.mBadRemarksRecyclerView.setNestedScrollingEnabled(false);

        this.mBadRemarksRatioTextView = view.findViewById(R.id.bad_remarks_ratio);
        this.mGoodRemarksRatioTextView = view.findViewById(R.id.good_remarks_ratio);
        this.mRemarksSpeedometer = view.findViewById(R.id.remarks_speedometer);
        this.mGoodRemarksTextView = view.findViewById(R.id.txt_good_remarks);
        this.mBadRemarksTextView = view.findViewById(R.id.txt_bad_remarks);
        this.mParentScrollView = view.findViewById(R.id.parent_scroll_view);
    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.remarks);
    }


    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().showBackButton(true);
    }

    /**
     * Searches the good list first and the bad list only if the id is absent there; the first
     * match wins, and if neither list holds remarkId nothing scrolls. For example, remarkId 42
     * found only at index 3 of the bad list leaves goodRemarkPosition at -1 and sets
     * badRemarkPosition to 3, so the bad list's fourth row is the target.
     */
    private void scrollToSpecificRemark() {
        int goodRemarkPosition = -1;
        int badRemarkPosition = -1;
        for (int i = 0; i < goodRemarks.size(); i++) {
            if (goodRemarks.get(i).getId() == remarkId) {
                goodRemarkPosition = i;
                break;
            }
        }
        if(goodRemarkPosition == -1) {
            for (int i = 0; i < badRemarks.size(); i++) {
                if (badRemarks.get(i).getId() == remarkId) {
                    badRemarkPosition = i;
                    break;
                }
            }
            if(badRemarkPosition != -1) {
                scrollToPosition(mBadRemarksRecyclerView, badRemarkPosition);
            }
        } else {
            scrollToPosition(mGoodRemarksRecyclerView, goodRemarkPosition);
        }

    }

    /**
     * post queues the scroll to run later on the UI thread, after the current call returns, so the
     * rows just added by notifyDataSetChanged can be laid out first. The target is the list's Y in
     * its parent plus the row's Y in the list: a list at 400 with the row at 150 scrolls the
     * parent to 550.
     */
    private void scrollToPosition(final RecyclerView recyclerView, final int position) {

        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                mParentScrollView.smoothScrollTo(0, (int) (recyclerView.getY() +
                        recyclerView.getChildAt(position).getY()) );
            }
        });
    }

    @Override
    public void onStudentRemarksFetched(RemarksInfo remarksInfo) {
        // The lists are cleared and refilled in place, and only then are the adapters notified, so
        // each adapter redraws from the new contents.
        this.badRemarks.clear();
        this.goodRemarks.clear();

        this.badRemarks.addAll(remarksInfo.getNegativeRemarks());
        this.goodRemarks.addAll(remarksInfo.getPositiveRemarks());

        this.mGoodRemarksAdapter.notifyDataSetChanged();
        this.mBadRemarksAdapter.notifyDataSetChanged();

        // Each ratio is shown as the number followed by the percentage string; the totals below
        // use the sizes of the refilled lists.
        this.mGoodRemarksRatioTextView.setText(remarksInfo.getPositiveRatio() + getString(R.string.percentage));
        this.mBadRemarksRatioTextView.setText(remarksInfo.getNegativeRatio() + getString(R.string.percentage));

        this.mBadRemarksTextView.setText(getString(R.string.total_remarks, this.badRemarks.size()));
        this.mGoodRemarksTextView.setText(getString(R.string.total_remarks, this.goodRemarks.size()));

        // Scrolling waits until the lists are filled because scrollToSpecificRemark looks the id
        // up in them; the speedometer animates last, from the same two ratios shown as text.
        if(this.remarkId != 0) {
            scrollToSpecificRemark();
        }
        this.mRemarksSpeedometer.animatePercentage(remarksInfo.getPositiveRatio(), remarksInfo.getNegativeRatio(), 1000);
    }
}
