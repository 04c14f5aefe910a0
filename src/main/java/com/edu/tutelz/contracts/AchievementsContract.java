/*
 * Pairs a presenter that asks a StudentsManager for one student's achievements by student id and
 * tag with a view that receives StudentAchievements.
 */
package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.StudentAchievements;

public interface AchievementsContract {

    interface AchievementsPresenter extends BaseContract.BasePresenter<AchievementsView> {

        void fetchStudentAchievements(StudentsManager studentsManager, int studentId, String tag);
    }

    interface AchievementsView extends BaseContract.BaseView {

        void onStudentAchievementsFetched(StudentAchievements studentAchievements);
    }
}
