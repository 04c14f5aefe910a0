/*
 * Shows a form with title and subject fields for one student and, when the send button is tapped,
 * sends a new Feedback built from them through the presenter. The student id is stored in the
 * fragment arguments by newInstance and read back in onCreate, so the fragment has to be created
 * through newInstance. When the presenter reports success, onStudentFeedbackCreated closes the
 * screen with a back press. While the screen is visible, the host activity shows a cancel icon on
 * the left and hides its tabs, and onStop shows the tabs again.
 */
package com.edu.tutelz.view.fragments.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.FeedbackContract;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Feedback;
import com.edu.tutelz.presenters.CreateFeedbackPresenter;
import com.edu.tutelz.view.fragments.base.BaseFragment;

public class CreateFeedbackFragment extends BaseFragment<FeedbackContract.CreateFeedbackPresenter>
        implements FeedbackContract.CreateFeedbackView {

    private static final String TAG = "CreateFeedbackFragment";
    private static final String CURRENT_STUDENT_ID = "currentStudentId";

    private int studentId;


    /**
     * Stores the id under CURRENT_STUDENT_ID so that onCreate can read it back. A fragment built
     * with the plain constructor has no arguments, so getArguments() in onCreate would return null
     * and the call would fail.
     */
    public static CreateFeedbackFragment newInstance(int studentId) {
        Bundle args = new Bundle();
        args.putInt(CURRENT_STUDENT_ID, studentId);
        CreateFeedbackFragment createFeedbackFragment = new CreateFeedbackFragment();
        createFeedbackFragment.setArguments(args);
        return createFeedbackFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setPresenter(new CreateFeedbackPresenter());
        studentId = getArguments().getInt(CURRENT_STUDENT_ID);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_create_feedback, container, false);
        initUi(view);
        return view;
    }

    private void initUi(final View view) {

        final EditText feedbackTitle = (EditText) view.findViewById(R.id.txt_feedback_title);
        final EditText feedbackSubject = (EditText) view.findViewById(R.id.txt_feedback_subject);
        View createFeedbackButton = view.findViewById(R.id.btn_send_feedback);
        createFeedbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read when the button is tapped, not when the form is built, so
                // the text sent is what the fields hold at that moment. Empty fields are sent as
                // empty strings.
                Feedback feedback = new Feedback(feedbackTitle.getText().toString(), feedbackSubject.getText().toString());
                presenter.createStudentFeedBack(StudentsManager.newInstance(getMainActivity()), studentId, feedback);
            }
        });
    }


    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.feedback);
    }

    @Override
    public void onStudentFeedbackCreated() {
        getMainActivity().onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
        getMainActivity().setCustomLeftIcon(R.drawable.cancel_icon);
        // The tabs are hidden here and restored in onStop, so they come back whenever this screen
        // stops being visible.
        getMainActivity().hideTabsLayout();
    }

    @Override
    public void onStop() {
        super.onStop();
        getMainActivity().showTabsLayout();
    }
}
