/*
 * Loads a student's achievements through StudentsManager while a loading indicator is shown, then
 * passes the data or the error message to the attached view.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.AchievementsContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.StudentAchievements;

public class AchievementsPresenter extends BasePresenter<AchievementsContract.AchievementsView> implements AchievementsContract.AchievementsPresenter {

    @Override
    public void fetchStudentAchievements(StudentsManager studentsManager, int studentId, String tag) {
        // Shown before the request starts; each callback branch hides it again before handing on
        // its result, so success and failure both clear it.
        view.showProgress(R.string.loading);
        studentsManager.fetchAchievements(studentId, new BaseManager.CallbackWrapper<>(view, new BaseManager.Callback<StudentAchievements>() {
            @Override
            public void onSuccess(StudentAchievements data) {
                view.hideProgress();
                view.onStudentAchievementsFetched(data);
            }

            @Override
            public void onError(String errorMessage) {
                view.hideProgress();
                view.showMessage(errorMessage);
            }
        }));
    }
}
