/*
 * Follows the manager first, then tag, then id order also used by the fees and gallery contracts,
 * and has no error callback of its own.
 */
package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.FoodMenu;

import java.util.ArrayList;

/**
 * Food menu for one student, delivered as a list.
 */
public interface FoodMenuContract {

    interface FoodMenuPresenter extends BaseContract.BasePresenter<FoodMenuView> {

        void fetchFoodMenu(StudentsManager studentsManager, String tag, int studentId);
    }

    interface FoodMenuView extends BaseContract.BaseView {

        void onFoodMenuFetched(ArrayList<FoodMenu> foodMenu);
    }
}
