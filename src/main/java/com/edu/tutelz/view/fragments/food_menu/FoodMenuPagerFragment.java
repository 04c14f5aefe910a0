/*
 * Shows a student's food menu as a pager with one page per day. fetchData asks the presenter for
 * the menus, and the result comes back through onFoodMenuFetched. That method keeps only the days
 * that have meals, then either shows an error or builds the pager. Each page is a FoodMenuFragment
 * built from the meals of the day at that position in items.
 */
package com.edu.tutelz.view.fragments.food_menu;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.FoodMenuContract;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.FoodMenu;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.presenters.FoodMenuPresenter;
import com.edu.tutelz.view.fragments.timetable.WeekDaysPagerFragment;

import java.util.ArrayList;

public class FoodMenuPagerFragment extends WeekDaysPagerFragment<FoodMenu, FoodMenuContract.FoodMenuPresenter> implements FoodMenuContract.FoodMenuView {
    private static final String TAG = FoodMenuPagerFragment.class.getSimpleName();

    public FoodMenuPagerFragment() {
        // Required empty public constructor
    }

    /**
     * The student and starting day travel in the arguments through the base class's
     * getStudentBundle.
     */
    public static FoodMenuPagerFragment newInstance(Student student, int currentDay) {
        FoodMenuPagerFragment fragment = new FoodMenuPagerFragment();
        fragment.setArguments(getStudentBundle(student, currentDay));
        return fragment;
    }

    @Override
    protected FoodMenuPresenter getPresenter() {
        return new FoodMenuPresenter();
    }

    @Override
    public void fetchData() {
        presenter.fetchFoodMenu(StudentsManager.newInstance(getMainActivity()), getNetworkTag(), currentStudent.getId());
    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public String getToolBarTitle() {
        return getString(R.string.food_menu);
    }

    @Override
    public void onFoodMenuFetched(ArrayList<FoodMenu> foodMenuList) {
        // Cleared first, so a second fetch replaces the days instead of adding to them.
        items.clear();
        for (FoodMenu foodMenu :
                foodMenuList) {
            // Days whose meal list is null or empty are dropped, so every page has at least one
            // meal. With days holding 0, 2 and 0 meals, only the middle day is kept, and it
            // becomes page 0.
            if (foodMenu.getMeals() != null && !foodMenu.getMeals().isEmpty())
                items.add(foodMenu);
        }
        if (items.isEmpty()) {
            showError(getString(R.string.there_is_no_food_menu_for_now));
        } else {
            // The adapter is built only after items is filled, because getItem reads items by
            // position.
            setUpViewPager(new FoodMenuPagerAdapter(getChildFragmentManager()));
        }
    }

    public class FoodMenuPagerAdapter extends PagerAdapter {

        public FoodMenuPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return FoodMenuFragment.newInstance(items.get(position).getMeals());
        }
    }
}
