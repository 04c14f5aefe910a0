/*
 * Lists a student's feedback and deletes a chosen set of entries by id. Each request reports its
 * outcome to the view, with a loading indicator around it.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.FeedbackContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Feedback;

import java.util.ArrayList;
import java.util.List;

public class FeedbackPresenter extends BasePresenter<FeedbackContract.StudentFeedbackView> implements FeedbackContract.StudentFeedbackPresenter {

    @Override
    public void fetchStudentFeedback(StudentsManager studentsManager, int studentId) {
        view.showProgress(R.string.loading);
        // The manager returns the whole list at once; no paging state is kept here.
        studentsManager.fetchStudentFeedback(studentId, new BaseManager.CallbackWrapper<>(view, new BaseManager.Callback<ArrayList<Feedback>>() {
            @Override
            public void onSuccess(ArrayList<Feedback> data) {
                view.hideProgress();
                view.onStudentFeedbackFetched(data);
            }

            // Error branches show the message first and hide progress afterwards; every branch
            // hides it.
            @Override
            public void onError(String error) {
                view.showMessage(error);
                view.hideProgress();
            }
        }));
    }

    @Override
    public void deleteStudentFeedback(StudentsManager studentsManager, int studentId, List<String> feedbackIds) {
        view.showProgress(R.string.loading);
        // The feedback ids are Strings while the student id is an int; the whole list goes to the
        // manager in one call rather than one call per id.
        studentsManager.deleteStudentFeedbackList(studentId, feedbackIds, new BaseManager.CallbackWrapper<>(view, new BaseManager.Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                view.hideProgress();
                view.onStudentFeedbackDeleted();
            }

            @Override
            public void onError(String error) {
                view.showMessage(error);
                view.hideProgress();
            }
        }));
    }
}
