/*
 * Fetches the food menu list and hands it to the view, with a loading indicator shown while the
 * request runs.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.FoodMenuContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.FoodMenu;

import java.util.ArrayList;

public class FoodMenuPresenter extends BasePresenter<FoodMenuContract.FoodMenuView> implements FoodMenuContract.FoodMenuPresenter {

    @Override
    public void fetchFoodMenu(StudentsManager studentsManager, String tag, int studentId) {
        // Shown before the request; both callback branches hide it.
        view.showProgress(R.string.loading);

        studentsManager.fetchFoodMenu(new BaseManager.CallbackWrapper<>(view, new BaseManager.Callback<ArrayList<FoodMenu>>() {
            @Override
            public void onSuccess(ArrayList<FoodMenu> data) {
                // The list is delivered before progress is hidden; on error, progress is hidden
                // before the message is shown.
                view.onFoodMenuFetched(data);
                view.hideProgress();
            }

            @Override
            public void onError(String errorMessage) {
                view.hideProgress();
                view.showMessage(errorMessage);
            }
        }));
    }
}
