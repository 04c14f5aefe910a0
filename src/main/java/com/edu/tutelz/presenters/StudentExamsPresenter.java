/*
 * Fetches a student's exams through StudentsManager for the exams view, showing progress while the
 * request runs.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.StudentExamsContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Exam;

import java.util.ArrayList;

public class StudentExamsPresenter extends BasePresenter<StudentExamsContract.StudentExamsView>
        implements StudentExamsContract.StudentExamsPresenter {

    /**
     * Both callbacks hide progress after updating the view, so the list or the message is
     * delivered first. The exams reach the view in the order the manager returns them.
     */
    @Override
    public void fetchStudentExams(StudentsManager studentsManager, int studentId) {
        view.showProgress(R.string.loading);
        studentsManager.fetchStudentExams(
                studentId,
                new BaseManager.CallbackWrapper<>(
                        view,
                        new BaseManager.Callback<ArrayList<Exam>>() {
                            @Override
                            public void onSuccess(ArrayList<Exam> studentExamsList) {
                                view.onStudentExamsFetched(studentExamsList);
                                view.hideProgress();
                            }

                            @Override
                            public void onError(String error) {
                                view.showMessage(error);
                                view.hideProgress();
                            }
                        }));
    }
}
