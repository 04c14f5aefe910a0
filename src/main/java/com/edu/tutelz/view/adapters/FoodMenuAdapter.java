/*
 * Fills the shared day-cell holder from DayCellsAdapter with a meal's photo and its items joined
 * into one line.
 */
package com.edu.tutelz.view.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.edu.tutelz.R;
import com.edu.tutelz.models.Meal;

import java.util.ArrayList;

public class FoodMenuAdapter extends DayCellsAdapter<Meal> {

    public FoodMenuAdapter(Context context, ArrayList<Meal> dailyMeals) {
        super(context, dailyMeals);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = View.inflate(mContext, R.layout.cell_food_menu, null);
        // Uses the parent's ItemsViewHolder, whose description text and image views the bind step
        // writes to.
        return new DayCellsAdapter.ItemsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // items and mContext are fields inherited from DayCellsAdapter.
        Meal todaysMeal = items.get(position);
        // Items are joined with space-comma-space, e.g. rice and soup give rice , soup.
        String listAsString = TextUtils.join(" , ", todaysMeal.getItems());

        ItemsViewHolder itemsHolder = (ItemsViewHolder) holder;
        itemsHolder.itemDescriptionTextView.setText(listAsString);
        // Glide shows the placeholder while the photo loads.
        Glide.with(mContext).load(todaysMeal.getPhotoUrl()).apply(new RequestOptions().placeholder(R.drawable.homework_placeholder)).into(itemsHolder.itemImage);
    }
}
