/*
 * Lists a student's achievements and shows how many first, second and third places they hold, with
 * pulsing cup images. The arguments carry a student id and an optional achievement id. onCreate
 * reads them and creates the list, initUi hands that list to the adapter, and onCreateView asks
 * the presenter to fetch. onStudentAchievementsFetched refills the same list in place, updates the
 * counts, may scroll to the given achievement and animates the cups. The list is shared with the
 * adapter, so it must be refilled, never replaced.
 */
package com.edu.tutelz.view.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.edu.tutelz.R;
import com.edu.tutelz.contracts.AchievementsContract;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Achievement;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.models.StudentAchievements;
import com.edu.tutelz.presenters.AchievementsPresenter;
import com.edu.tutelz.view.adapters.AchievementAdapter;
import com.edu.tutelz.view.fragments.base.BaseFragment;

import java.util.ArrayList;

public class AchievementsFragment extends BaseFragment<AchievementsContract.AchievementsPresenter> implements AchievementsContract.AchievementsView {

    private static final String TAG = AchievementsFragment.class.getSimpleName();
    private static final String CURRENT_STUDENT_ID = "CURRENT_STUDENT_ID";
    private static final String ACHIEVEMENT_ID = "ACHIEVEMENT_ID";
    private RecyclerView mAchievementsRecyclerView;
    private AchievementAdapter achievementAdapter;
    private ArrayList<Achievement> achievementArrayList;
    /**
     * achievementId 0 means no achievement to scroll to.
     */
    private int currentStudentId, achievementId;
    private TextView mSilverAchievementsTextView, mGoldAchievementsTextView, mBronzeAchieventsTextView;
    private ImageView mBronzeImage, mGoldenImage, mSliverImage;

    public static AchievementsFragment newInstance(Student currentStudent) {
        // Passing 0 as achievementId opens the list without scrolling to any entry.
        return newInstance(currentStudent.getId(), 0);
    }

    public static AchievementsFragment newInstance(int currentStudentId, int achievementId) {
        Bundle args = new Bundle();
        args.putInt(CURRENT_STUDENT_ID, currentStudentId);
        args.putInt(ACHIEVEMENT_ID, achievementId);
        AchievementsFragment fragment = new AchievementsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentStudentId = getArguments().getInt(CURRENT_STUDENT_ID);
        achievementId = getArguments().getInt(ACHIEVEMENT_ID);
        // Created before onCreateView so the adapter built in initUi holds the same list that
        // fetch results later fill.
        achievementArrayList = new ArrayList<>();
        setPresenter(new AchievementsPresenter());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_achievements, container, false);
        initUi(view);
        // The fragment's network tag is passed along with the request.
        presenter.fetchStudentAchievements(StudentsManager.newInstance(getMainActivity()), currentStudentId, getNetworkTag());
        return view;
    }

    private void initUi(View view) {
        mSilverAchievementsTextView = view.findViewById(R.id.txt_achievements_sliver);
        mGoldAchievementsTextView = view.findViewById(R.id.txt_achievements_gold);
        mBronzeAchieventsTextView = view.findViewById(R.id.txt_achievements_bronze);

        mBronzeImage = view.findViewById(R.id.image_achievements_bronze);
        mGoldenImage = view.findViewById(R.id.image_achievements_gold);
        mSliverImage = view.findViewById(R.id.image_achievements_silver);

        mAchievementsRecyclerView = view.findViewById(R.id.recycler_view_achievements);
        achievementAdapter = new AchievementAdapter(getContext(), achievementArrayList);
        mAchievementsRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        mAchievementsRecyclerView.setAdapter(achievementAdapter);
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.achievements);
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
    public void onStudentAchievementsFetched(StudentAchievements studentAchievements) {
        // Clearing and refilling keeps the adapter's list reference; a null achievements list
        // leaves it empty while the counts are still shown.
        achievementArrayList.clear();
        if (studentAchievements.getAchievements() != null) {
            achievementArrayList.addAll(studentAchievements.getAchievements());
        }
        achievementAdapter.notifyDataSetChanged();
        // Gold shows the first-place count, silver the second and bronze the third.
        mGoldAchievementsTextView.setText(String.valueOf(studentAchievements.getFirstPlaceCount()));
        mSilverAchievementsTextView.setText(String.valueOf(studentAchievements.getSecondPlaceCount()));
        mBronzeAchieventsTextView.setText(String.valueOf(studentAchievements.getThirdPlaceCount()));

        // For example, with achievementId 7 and list ids 3, 7, 9, the list scrolls to position 1.
        if (achievementId != 0)
            scrollToSpecificAchievement();
        animateAchievementCups();
    }

    private void scrollToSpecificAchievement() {
        // Linear search that stops at the first matching id; if no id matches, the list does not
        // move.
        for (int index = 0; index < achievementArrayList.size(); index++) {
            Achievement achievementModel = achievementArrayList.get(index);
            if (achievementModel.getId() == achievementId) {
                mAchievementsRecyclerView.scrollToPosition(index);
                break;
            }
        }
    }

    /**
     * The same Pulse animation, 2000 ms long with a repeat count of 2, plays on all three cup
     * images, so they pulse together.
     */
    private void animateAchievementCups() {
        YoYo.with(Techniques.Pulse)
                .duration(2000)
                .repeat(2)
                .playOn(mGoldenImage);

        YoYo.with(Techniques.Pulse)
                .duration(2000)
                .repeat(2)
                .playOn(mSliverImage);

        YoYo.with(Techniques.Pulse)
                .duration(2000)
                .repeat(2)
                .playOn(mBronzeImage);
    }
}
