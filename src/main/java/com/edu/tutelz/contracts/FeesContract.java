/*
 * Fees can be fetched either by student id or by a single fees id, and both paths report to the
 * same onFeesFetched callback with a list.
 */
package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Fees;

import java.util.List;

public interface FeesContract {

    interface FeesPresenter extends BaseContract.BasePresenter<FeesView> {

        void fetchFeesByStudentId(StudentsManager studentsManager, String tag, int studentId);

        void fetchFeesByFeesId(StudentsManager studentsManager, String tag, int feesId);
    }

    interface FeesView extends BaseContract.BaseView {

        void onFeesFetched(List<Fees> fees);
    }
}
