/*
 * Pairs an exams screen with its presenter: fetchStudentExams loads one student's exams through
 * StudentsManager without a request tag, and onStudentExamsFetched receives the list.
 */
package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Exam;

import java.util.ArrayList;

public interface StudentExamsContract {
    interface StudentExamsView extends BaseContract.BaseView{
        void onStudentExamsFetched(ArrayList<Exam> examsList);
    }

    interface StudentExamsPresenter extends BaseContract.BasePresenter<StudentExamsView>{
        void fetchStudentExams(StudentsManager studentsManager, int studentId);
    }
}
