package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.StudentAttendance;

/**
 * Attendance lookup needs both a student id and a class id, with results arriving through
 * onStudentAttendanceFetched.
 */
public interface AttendanceContract {

    interface AttendacePresenter extends BaseContract.BasePresenter<AttendanceView> {

        void fetchStudentAttendance(StudentsManager studentsManager, int studentId, int classId, String tag);
    }

    interface AttendanceView extends BaseContract.BaseView {

        void onStudentAttendanceFetched(StudentAttendance studentAttendance);
    }
}
