/*
 * Shows the result of one exam passed in the arguments: total score, pass or fail, a grade image,
 * the subject list and a link that downloads the report card. The content is filled only when the
 * exam has at least one subject; otherwise the no-data layout is shown. The same view tree is
 * placed differently by orientation. In portrait, the content layout sits straight in the parent
 * and the subject list scrolls itself. In landscape, it is wrapped in a NestedScrollView built in
 * code, and the list's own nested scrolling is turned off. The grade animation plays only while
 * the page is marked visible through setUserVisibleHint.
 */
package com.edu.tutelz.view.fragments.exam_results;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.edu.tutelz.R;
import com.edu.tutelz.managers.DownloadManager;
import com.edu.tutelz.models.Exam;
import com.edu.tutelz.models.Subject;
import com.edu.tutelz.view.adapters.SubjectAdapter;
import com.edu.tutelz.view.fragments.base.BaseFragment;

import java.io.File;
import java.util.ArrayList;

public class ExamResultsFragment extends BaseFragment {

    private static final String TAG = ExamResultsFragment.class.getSimpleName();
    private static final String EXAM_DETAILS = "EXAM_DETAILS";
    private View layoutThereIsData;
    private View layoutThereIsNoData;

    private Exam exam;

    private TextView mTotalScoreTextView;
    private TextView mStatusTextView;
    private ImageView mGradeImage;

    private RecyclerView mSubjectsRecyclerView;
    /**
     * Built once in onCreate and shared with every SubjectAdapter created by setUpRecyclerView.
     */
    private ArrayList<Subject> subjectArrayList;
    private TextView mExamReportAttachmentTextView;
    private RelativeLayout mParentLayout;
    private RelativeLayout mAllViewsLayout;
    private NestedScrollView mNestedScrollView;
    private View mExamResultsLayout;

    /**
     * Last value given to setUserVisibleHint, which can arrive before the view exists.
     * updateViewContent reads it later to decide whether to animate.
     */
    private boolean isVisibleToUser;

    private SubjectAdapter subjectAdapter;

    public ExamResultsFragment() {
        // Required empty public constructor
    }

    public static ExamResultsFragment newInstance(Exam exam) {
        Bundle args = new Bundle();
        args.putSerializable(EXAM_DETAILS, exam);
        ExamResultsFragment fragment = new ExamResultsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public String getToolBarTitle() {
        return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exam = (Exam) getArguments().getSerializable(EXAM_DETAILS);
        subjectArrayList = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exam_results, container, false);

        // initUi must run first: through changeExamResultLayoutDimensions and setUpRecyclerView it
        // creates subjectAdapter, which notifyDataSetChanged below needs.
        initUi(view);
        if (exam != null) {

            if (exam.getSubjects() != null && !exam.getSubjects().isEmpty()) {
                subjectArrayList.addAll(exam.getSubjects());
                subjectAdapter.notifyDataSetChanged();
                updateViewContent();
                adjustViewBasedOnExistenceOfData(true);
            } else {
                adjustViewBasedOnExistenceOfData(false);
            }
        } else {
            adjustViewBasedOnExistenceOfData(false);
        }

        return view;
    }

    private void initUi(View view) {

        mTotalScoreTextView = view.findViewById(R.id.txt_total);
        mStatusTextView = view.findViewById(R.id.txt_status);
        mGradeImage = view.findViewById(R.id.image_grade);
        layoutThereIsData = view.findViewById(R.id.layout_there_is_data);
        layoutThereIsNoData = view.findViewById(R.id.layout_there_is_no_data);
        mExamReportAttachmentTextView = view.findViewById(R.id.txt_exam_attachment);
        mSubjectsRecyclerView = view.findViewById(R.id.recycler_view_subjects);
        mExamResultsLayout = view.findViewById(R.id.layout_exam_results);
        mParentLayout = view.findViewById(R.id.parent_layout);

        mAllViewsLayout = view.findViewById(R.id.layout_all_views);
        // Made in code, not inflated, so landscape can wrap mAllViewsLayout in it. Fill viewport
        // stretches short content to the full height.
        mNestedScrollView = new NestedScrollView(getActivity());
        mNestedScrollView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mNestedScrollView.setFillViewport(true);
        changeExamResultLayoutDimensions();

        // The string is parsed as HTML so any markup in it shows as styled text.
        mExamReportAttachmentTextView.setText(Html.fromHtml(getString(R.string.text_report_card)));
        view.findViewById(R.id.layout_report_card_attachment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The exam's report card URL is read when the row is tapped, not when the listener
                // is set.
                downloadAttachment(exam.getReportCardUrl());
            }
        });
    }

    private void setUpRecyclerView() {
        mSubjectsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        subjectAdapter = new SubjectAdapter(getContext(), subjectArrayList);
        mSubjectsRecyclerView.setAdapter(subjectAdapter);

    }

    /**
     * Shows exactly one of the data and no-data layouts.
     */
    public void adjustViewBasedOnExistenceOfData(boolean thereIsData) {

        if (thereIsData) {
            layoutThereIsData.setVisibility(View.VISIBLE);
            layoutThereIsNoData.setVisibility(View.GONE);
        } else {
            layoutThereIsData.setVisibility(View.GONE);
            layoutThereIsNoData.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    /**
     * Shows a start message, then passes the URL to DownloadManager under the activity's
     * downloading tag.
     */
    private void downloadAttachment(String url) {
        getMainActivity().showMessage(R.string.start_downloading);

        DownloadManager downloadManager = DownloadManager.newInstance(getMainActivity());
        downloadManager.downloadFile(getMainActivity().getDownloadingTag(),
                url, new DownloadManager.OnDownloadCompleteListener() {
                    @Override
                    public void onDownloadCompleted(File file) {

                    }

                    @Override
                    public void onError(String errorMessage) {

                    }
                });

    }

    /**
     * The view is made visible first, and the animation is posted so it runs after the image has
     * been laid out. Tada plays for 2000 ms and is set to repeat twice.
     */
    private void animateGrade() {
        mGradeImage.setVisibility(View.VISIBLE);
        mGradeImage.post(new Runnable() {
            @Override
            public void run() {
                YoYo.with(Techniques.Tada)
                        .duration(2000)
                        .repeat(2)
                        .playOn(mGradeImage);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        getMainActivity().showBackButton(true);
    }

    private void updateViewContent() {
        mTotalScoreTextView.setText(String.valueOf(exam.getScore()));

        if (exam.isPassed()) {
            mStatusTextView.setText(R.string.pass);
        } else {
            mStatusTextView.setText(R.string.fail);
        }

        // Maps each known grade string to its drawable; a "+" grade uses the name ending in an
        // underscore, for example "B+" gives grade_b_. Any other string leaves the image
        // unchanged, and the animation still runs.
        if (exam.getGrade() != null) {
            switch (exam.getGrade()) {
                case "A+":
                    mGradeImage.setImageResource(R.drawable.grade_a_);
                    break;
                case "A":
                    mGradeImage.setImageResource(R.drawable.grade_a);
                    break;
                case "A1":
                    mGradeImage.setImageResource(R.drawable.grade_a1);
                    break;
                case "A2":
                    mGradeImage.setImageResource(R.drawable.grade_a2);
                    break;
                case "B+":
                    mGradeImage.setImageResource(R.drawable.grade_b_);
                    break;
                case "B":
                    mGradeImage.setImageResource(R.drawable.grade_b);
                    break;
                case "B1":
                    mGradeImage.setImageResource(R.drawable.grade_b1);
                    break;
                case "B2":
                    mGradeImage.setImageResource(R.drawable.grade_b2);
                    break;
                case "C+":
                    mGradeImage.setImageResource(R.drawable.grade_c_);
                    break;
                case "C":
                    mGradeImage.setImageResource(R.drawable.grade_c);
                    break;
                case "C1":
                    mGradeImage.setImageResource(R.drawable.grade_c1);
                    break;
                case "C2":
                    mGradeImage.setImageResource(R.drawable.grade_c2);
                    break;
                case "D+":
                    mGradeImage.setImageResource(R.drawable.grade_d_);
                    break;
                case "D":
                    mGradeImage.setImageResource(R.drawable.grade_d);
                    break;
                case "E":
                    mGradeImage.setImageResource(R.drawable.grade_e);
                    break;
                case "S":
                    mGradeImage.setImageResource(R.drawable.grade_s);
                    break;
            }

            // Covers the case where the page became visible before its content was filled in.
            if (isVisibleToUser) {
                animateGrade();
            }
        }


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The value is stored even when the fragment is not added, so updateViewContent can act on
        // it once the view is built.
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && isAdded()) {
            animateGrade();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rearranges the view tree for the new orientation, but only while the fragment is
        // attached.
        if (isAdded()) {
            changeExamResultLayoutDimensions();
        }

    }

    private void changeExamResultLayoutDimensions() {
        // Fresh WRAP_CONTENT params reset the weight to 0 each time, so a weight of 1 set in
        // portrait does not carry over into landscape.
        mExamResultsLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mExamResultsLayout.getLayoutParams();

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

            mSubjectsRecyclerView.setNestedScrollingEnabled(true);
            layoutParams.weight = 1;
            mExamResultsLayout.setLayoutParams(layoutParams);

            // Both parents are emptied before adding, because a view can have only one parent.
            // Adding mAllViewsLayout while it is still attached elsewhere would throw an
            // IllegalStateException.
            mParentLayout.removeAllViews();
            mNestedScrollView.removeAllViews();
            mParentLayout.addView(mAllViewsLayout);
        } else {
            mSubjectsRecyclerView.setNestedScrollingEnabled(false);
            mExamResultsLayout.setLayoutParams(layoutParams);

            mParentLayout.removeAllViews();
            mNestedScrollView.removeAllViews();
            mNestedScrollView.addView(mAllViewsLayout);

            mParentLayout.addView(mNestedScrollView);
        }

        // Runs on every rearrangement. A new layout manager and adapter are set over the same
        // subject list.
        setUpRecyclerView();
        mSubjectsRecyclerView.invalidate();
        mParentLayout.invalidate();
    }
}
