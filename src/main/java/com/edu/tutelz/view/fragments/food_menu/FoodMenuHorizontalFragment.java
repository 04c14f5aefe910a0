/*
 * Shows one meal as a single page. The Meal travels in the arguments, onCreate reads it back, and
 * onCreateView inflates the meal layout and fills it. The meal's items are joined into one
 * description line, and its photo is loaded by Glide with a placeholder drawable shown until the
 * image arrives. The meal must be in the arguments before onCreate runs, so instances come from
 * newInstance.
 */
package com.edu.tutelz.view.fragments.food_menu;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.edu.tutelz.R;
import com.edu.tutelz.models.Meal;
import com.edu.tutelz.view.fragments.base.BaseFragment;

public class FoodMenuHorizontalFragment extends BaseFragment {
    private static final String TAG = FoodMenuHorizontalFragment.class.getSimpleName();
    private static final String MEAL = "MEAL";
    private Meal meal;

    public FoodMenuHorizontalFragment() {
    }

    /**
     * The meal goes into the arguments rather than a field, so it survives the system recreating
     * the fragment; onCreate reads it back from there.
     */
    public static FoodMenuHorizontalFragment newInstance(Meal meal) {
        Bundle args = new Bundle();
        args.putSerializable(MEAL, meal);
        FoodMenuHorizontalFragment fragment = new FoodMenuHorizontalFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here, before onCreateView, so that meal is set when initUi runs. getArguments is
        // null unless arguments were set, as newInstance does.
        meal = (Meal) getArguments().getSerializable(MEAL);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_food_meal, container, false);
        initUi(view);
        return view;
    }

    private void initUi(View view) {
        ImageView imageView = view.findViewById(R.id.image_item);
        TextView itemDescriptionTextView = view.findViewById(R.id.txt_item_description);
        // Items are joined with a spaced comma, so a meal with items A and B shows "A , B". An
        // empty item list gives an empty text.
        itemDescriptionTextView.setText(TextUtils.join(" , ", meal.getItems()));
        // Glide.with(this) ties the load to this fragment's lifecycle, so the request is dropped
        // when the fragment goes away.
        Glide.with(this)
                .load(meal.getPhotoUrl())
                .apply(new RequestOptions().placeholder(R.drawable.homework_placeholder))
                .into(imageView);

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
