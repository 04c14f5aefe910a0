package com.edu.tutelz.view.fragments.food_menu;

import android.os.Bundle;

import com.edu.tutelz.models.Meal;
import com.edu.tutelz.view.adapters.FoodMenuAdapter;
import com.edu.tutelz.view.fragments.timetable.DayFragment;

import java.util.ArrayList;

public class FoodMenuFragment extends DayFragment<FoodMenuAdapter, Meal> {
    private static final String TAG = FoodMenuFragment.class.getSimpleName();


    public FoodMenuFragment() {
        // Required empty public constructor
    }

    /**
     * The list goes into the arguments under ITEMS, so it comes back with the fragment when the
     * system recreates it.
     */
    public static FoodMenuFragment newInstance(ArrayList<Meal> meals) {
        Bundle args = new Bundle();
        args.putSerializable(ITEMS, meals);
        FoodMenuFragment fragment = new FoodMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected FoodMenuAdapter getRecyclerViewAdapter() {
        // Builds the adapter over the inherited items list. Changes to that list show only after
        // the adapter is notified.
        return new FoodMenuAdapter(getContext(), items);
    }

    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public String getToolBarTitle() {
        return null;
    }
}
