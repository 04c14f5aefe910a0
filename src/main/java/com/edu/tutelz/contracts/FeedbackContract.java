/*
 * Two presenter and view pairs for student feedback: one lists and deletes a student's feedback,
 * the other creates a single Feedback entry. None of these methods takes a tag.
 */
package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Feedback;

import java.util.ArrayList;
import java.util.List;

public interface FeedbackContract {

    interface StudentFeedbackPresenter extends BaseContract.BasePresenter<StudentFeedbackView> {

        void fetchStudentFeedback(StudentsManager studentsManager, int studentId);

        /**
         * Feedback ids are passed as a list of strings, so one call can name several entries.
         */
        void deleteStudentFeedback(StudentsManager studentsManager, int studentId, List<String> feedbackIds);
    }

    interface StudentFeedbackView extends BaseContract.BaseView {

        void onStudentFeedbackFetched(ArrayList<Feedback> studentFeedback);

        void onStudentFeedbackDeleted();
    }

    interface CreateFeedbackPresenter extends BaseContract.BasePresenter<CreateFeedbackView> {

        void createStudentFeedBack(StudentsManager studentsManager, int studentId, Feedback feedback);
    }

    interface CreateFeedbackView extends BaseContract.BaseView {

        void onStudentFeedbackCreated();
    }
}
