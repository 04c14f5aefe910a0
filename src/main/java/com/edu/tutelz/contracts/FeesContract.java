package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Fees;

import java.util.List;

public interface FeesContract {

    /**
     * Lookups by student id and by fee id both report through the same onFeesFetched callback.
     */
    interface FeesPresenter extends BaseContract.BasePresenter<FeesView> {

        void fetchFeesByStudentId(StudentsManager feesManager, String userToken, int studentId);

        void fetchFeesByFeesId(StudentsManager feesManager, String userToken, int feeId);
    }

    interface FeesView extends BaseContract.BaseView {

        void onFeesFetched(List<Fees> fees);
    }
}
