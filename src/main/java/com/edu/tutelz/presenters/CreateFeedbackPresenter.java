/*
 * Checks a new feedback entry for a student and submits it, stamping it with the current time just
 * before it is sent.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.FeedbackContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Feedback;

import java.util.Date;

public class CreateFeedbackPresenter extends BasePresenter<FeedbackContract.CreateFeedbackView> implements FeedbackContract.CreateFeedbackPresenter {

    @Override
    public void createStudentFeedBack(StudentsManager studentsManager, int studentId, Feedback feedback) {
        view.showProgress(R.string.loading);
        // Both subject and title must be non-empty; if either is empty no request is sent, and the
        // indicator just shown is hidden again before the required-fields message.
        if (feedback.getSubject().isEmpty() || feedback.getTitle().isEmpty()) {
            view.hideProgress();
            view.showMessage(R.string.title_subject_required);
        } else {
            // The time is set on this device right before the manager call, so it records the
            // moment of submission.
            feedback.setCreatedAt(new Date());
            studentsManager.createStudentFeedBack(studentId, feedback, new BaseManager.CallbackWrapper<>(view, new BaseManager.Callback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    view.hideProgress();
                    view.onStudentFeedbackCreated();
                }

                @Override
                public void onError(String error) {
                    view.showMessage(error);
                    view.hideProgress();
                }
            }));
        }
    }
}
