/*
 * Loads fees for the view either as all fees of a student or as one fee found by its id. Both
 * paths hand the view a list, so it shows them the same way.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.contracts.FeesContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Fees;

import java.util.ArrayList;
import java.util.List;

public class FeesPresenter extends BasePresenter<FeesContract.FeesView> implements FeesContract.FeesPresenter {

    @Override
    public void fetchFeesByStudentId(StudentsManager studentsManager, String tag, int studentId) {
        // Neither method shows progress itself; both hide it on every outcome.
        studentsManager.fetchFees(studentId, new BaseManager.CallbackWrapper<>(view, new BaseManager.Callback<List<Fees>>() {
            @Override
            public void onSuccess(List<Fees> feesList) {
                view.onFeesFetched(feesList);
                view.hideProgress();
            }

            @Override
            public void onError(String error) {
                view.hideProgress();
                view.showMessage(error);
            }
        }));
    }

    @Override
    public void fetchFeesByFeesId(StudentsManager studentsManager, String tag, int feesId) {

        // This lookup hands the tag to the manager along with the fee id.
        studentsManager.fetchFeeByFeesId(tag, feesId, new BaseManager.CallbackWrapper<>(view, new BaseManager.Callback<Fees>() {
            @Override
            public void onSuccess(Fees fees) {
                // The single fee is wrapped in a one-element list so that onFeesFetched serves
                // both lookups: fee id 7 gives a list holding just that Fees.
                List<Fees> feesList = new ArrayList<>();
                feesList.add(fees);
                view.onFeesFetched(feesList);
                view.hideProgress();
            }

            @Override
            public void onError(String error) {
                view.hideProgress();
                view.showMessage(error);
            }
        }));
    }
}
