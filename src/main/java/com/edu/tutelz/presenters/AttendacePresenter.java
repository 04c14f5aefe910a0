/*
 * Fetches a student's attendance for one class and forwards it to the view, with a loading
 * indicator shown while the request runs.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.AttendanceContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.StudentAttendance;

public class AttendacePresenter extends BasePresenter<AttendanceContract.AttendanceView> implements AttendanceContract.AttendacePresenter {
    @Override
    public void fetchStudentAttendance(StudentsManager studentsManager, int studentId, int classId, String tag) {
        view.showProgress(R.string.loading);
        studentsManager.fetchStudentAttendance(studentId, classId, new BaseManager.CallbackWrapper<>(view, new BaseManager.Callback<StudentAttendance>() {
            @Override
            public void onSuccess(StudentAttendance data) {
                view.onStudentAttendanceFetched(data);
            }

            @Override
            public void onError(String errorMessage) {
                view.showMessage(errorMessage);
            }

            // Progress is hidden only in this completion callback, not in onSuccess or onError, so
            // clearing it depends on the wrapper calling onComplete; the other two branches only
            // deliver data or the message.
            @Override
            public void onComplete() {
                view.hideProgress();
            }
        }));
    }
}
