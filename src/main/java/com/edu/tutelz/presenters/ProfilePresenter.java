/*
 * Loads one student's record by id through StudentsManager and hands it to the profile view,
 * showing progress during the request.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.ProfileContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Student;

public class ProfilePresenter extends BasePresenter<ProfileContract.ProfileView>
        implements ProfileContract.ProfilePresenter {

    /**
     * studentId is a String here, while other presenters use int ids. Progress is cleared in
     * onComplete, and this callback does not override onError.
     */
    @Override
    public void fetchProfile(StudentsManager manager, String studentId) {
        view.showProgress(R.string.loading);
        manager.fetchStudentData(
                studentId,
                new BaseManager.CallbackWrapper<>(
                        view,
                        new BaseManager.Callback<Student>() {
                            @Override
                            public void onComplete() {
                                view.hideProgress();
                            }

                            @Override
                            public void onSuccess(Student result) {
                                view.onFetchStudent(result);
                            }
                        }));
    }
}
