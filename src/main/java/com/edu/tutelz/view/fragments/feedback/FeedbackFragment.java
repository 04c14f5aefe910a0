/*
 * Lists a student's feedback entries in a RecyclerView and shows a placeholder image and text when
 * there are none. The user can open CreateFeedbackFragment to add an entry or remove selected
 * entries. The adapter is given feedbackArrayList, and each change to that list is followed by
 * notifyDataSetChanged. Delete mode is held in the adapter, and the delete menu item, the toggle
 * icon and the back handling all check feedbackAdapter.isInDeleteMode. A delete first drops the
 * marked entries locally, then asks the presenter to delete them, and onStudentFeedbackDeleted
 * fetches the list again.
 */
package com.edu.tutelz.view.fragments.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.FeedbackContract;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Feedback;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.presenters.FeedbackPresenter;
import com.edu.tutelz.view.adapters.FeedbackAdapter;
import com.edu.tutelz.view.fragments.base.BaseFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class FeedbackFragment extends BaseFragment<FeedbackContract.StudentFeedbackPresenter>
        implements FeedbackContract.StudentFeedbackView {

    /**
     * Set in onCreateOptionsMenu so that disableDeleteMode can hide the delete item. It stays null
     * until the menu has been created.
     */
    public Menu menu;
    private static final String TAG = "FeedbackFragment";
    private static final String CURRENT_STUDENT = "currentStudent";
    private Student currentStudent;
    private FeedbackAdapter feedbackAdapter;
    ImageView mNoteIllustrationImage;
    TextView mNoFeedbackTextView;
    /**
     * Passed to FeedbackAdapter. It is cleared and refilled in place rather than reassigned, and
     * each change is followed by notifyDataSetChanged.
     */
    ArrayList<Feedback> feedbackArrayList;
    boolean inDeleteMode;

    public static FeedbackFragment newInstance(Student currentStudent) {
        Bundle args = new Bundle();
        args.putSerializable(CURRENT_STUDENT, currentStudent);
        FeedbackFragment feedbackFragment = new FeedbackFragment();
        feedbackFragment.setArguments(args);
        return feedbackFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedbackArrayList = new ArrayList<>();
        currentStudent = (Student) getArguments().getSerializable(CURRENT_STUDENT);
        setPresenter(new FeedbackPresenter());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);
        inDeleteMode = false;
        // Without this call onCreateOptionsMenu is never invoked, so the delete item would not be
        // inflated and menu would stay null.
        setHasOptionsMenu(true);
        initUi(view);
        // Loads the list each time the view is created. The result arrives in
        // onStudentFeedbackFetched.
        presenter.fetchStudentFeedback(StudentsManager.newInstance(getMainActivity()), currentStudent.getId());
        return view;
    }

    private void initUi(View view) {

        mNoteIllustrationImage = (ImageView) view.findViewById(R.id.image_note_illustration);
        mNoFeedbackTextView = (TextView) view.findViewById(R.id.txt_there_no_feedback);

        View addNewFeedbackButton = view.findViewById(R.id.btn_add_feedback);
        addNewFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().replaceFragmentWithoutLoading(CreateFeedbackFragment.newInstance(currentStudent.getId()), true);
            }
        });

        RecyclerView feedbacksRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_feedbacks);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        feedbacksRecyclerView.setLayoutManager(linearLayoutManager);
        feedbackAdapter = new FeedbackAdapter(getActivity(), FeedbackFragment.this, feedbackArrayList);
        feedbacksRecyclerView.setAdapter(feedbackAdapter);
    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.feedback);
    }

    /**
     * Sends the ids to the presenter and then leaves delete mode. The on-screen list is refreshed
     * later, when onStudentFeedbackDeleted triggers a new fetch.
     */
    public void deleteFeedbacks(List<String> feedbackIdsToDelete) {
        presenter.deleteStudentFeedback(StudentsManager.newInstance(getMainActivity()), currentStudent.getId(), feedbackIdsToDelete);
        disableDeleteMode();
    }

    @Override
    public void onStart() {
        super.onStart();
        getMainActivity().showBackButton(true);
    }

    @Override
    public void onStudentFeedbackFetched(ArrayList<Feedback> feedbacks) {

        // The list is cleared first so that a repeated fetch replaces the old entries instead of
        // appending to them. For example, if two entries are shown and a fetch returns one, one
        // row is left.
        feedbackArrayList.clear();
        // Only a non-empty result hides the placeholder.
        if (!feedbacks.isEmpty()) {
            mNoteIllustrationImage.setVisibility(View.GONE);
            mNoFeedbackTextView.setVisibility(View.GONE);
            feedbackArrayList.addAll(feedbacks);
        } else {
            mNoteIllustrationImage.setVisibility(View.VISIBLE);
            mNoFeedbackTextView.setVisibility(View.VISIBLE);
        }
        feedbackAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStudentFeedbackDeleted() {
        // Reads the list from the server again after a delete rather than relying on the local
        // removal done in onOptionsItemSelected.
        presenter.fetchStudentFeedback(StudentsManager.newInstance(getMainActivity()), currentStudent.getId());
    }

    /**
     * Restores the back button, hides the delete item and turns off selection in the adapter. It
     * requires menu to have been set by onCreateOptionsMenu.
     */
    private void disableDeleteMode() {
        getMainActivity().showBackButton(true);
        menu.findItem(R.id.delete).setVisible(false);
        feedbackAdapter.setDeleteMode(false);
        feedbackAdapter.notifyDataSetChanged();
    }

    @Override
    public void onToggleIconClicked() {
        // While entries are being selected, the toggle icon cancels delete mode instead of running
        // the base fragment's action.
        if (feedbackAdapter.isInDeleteMode()) {
            disableDeleteMode();
        } else {
            super.onToggleIconClicked();
        }
    }

    @Override
    public boolean onBackButtonPressed() {
        if (feedbackAdapter.isInDeleteMode()) {
            disableDeleteMode();
            // In delete mode the press only leaves delete mode; otherwise the base fragment
            // decides what happens.
            return false;
        } else {
            return super.onBackButtonPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Outside delete mode the delete item does nothing, but the method still returns true, so
        // the event counts as handled either way.
        if (id == R.id.delete) {
            if (feedbackAdapter.isInDeleteMode()) {
                // An Iterator is used so that entries can be removed while walking the list.
                // Removing from the same ArrayList inside a for-each loop would throw
                // ConcurrentModificationException.
                Iterator<Feedback> iterator = feedbackArrayList.iterator();
                Set<String> markedForDeleteIds = feedbackAdapter.getMarkedForDeleteIds();
                while(iterator.hasNext()) {
                    Feedback feedback = iterator.next();
                    if (markedForDeleteIds.contains(feedback.getIdString())) {
                        iterator.remove();
                    }
                }

                // If nothing is marked, no request is sent and the fragment stays in delete mode.
                if (!markedForDeleteIds.isEmpty()){
                    feedbackAdapter.notifyDataSetChanged();
                    deleteFeedbacks(new ArrayList<>(markedForDeleteIds));
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu (Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_feedback, menu);
        this.menu = menu;
        menu.findItem(R.id.delete).setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }
}
