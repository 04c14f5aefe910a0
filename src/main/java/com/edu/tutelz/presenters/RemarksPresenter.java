/*
 * Fetches a student's remarks through StudentsManager and passes them, or an error message, to the
 * remarks view, with a progress indicator around the request.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.RemarksContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.RemarksInfo;

public class RemarksPresenter extends BasePresenter<RemarksContract.RemarksView>
        implements RemarksContract.RemarksPresenter {

    /**
     * Both callbacks hide progress first and only then hand the view the remarks or the message.
     * The presenter keeps nothing of the result.
     */
    @Override
    public void fetchStudentRemarks(StudentsManager studentsManager, int studentId, String tag) {
        view.showProgress(R.string.loading);
        studentsManager.fetchRemarks(
                studentId,
                new BaseManager.CallbackWrapper<>(
                        view,
                        new BaseManager.Callback<RemarksInfo>() {
                            @Override
                            public void onSuccess(RemarksInfo remarks) {
                                view.hideProgress();
                                view.onStudentRemarksFetched(remarks);
                            }

                            @Override
                            public void onError(String errorMessage) {
                                view.hideProgress();
                                view.showMessage(errorMessage);
                            }
                        }));
    }

}
