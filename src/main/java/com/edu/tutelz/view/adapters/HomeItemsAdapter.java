/*
 * Shows home items as cells with a title and a description taken from each HomeItem.
 */
package com.edu.tutelz.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.R;
import com.edu.tutelz.models.HomeItem;

import java.util.ArrayList;

public class HomeItemsAdapter extends RecyclerView.Adapter<HomeItemsAdapter.HomeItemViewHolder> {
    /**
     * Held by reference; size and items are read on each call, so the owner must notify the
     * adapter after changing the list.
     */
    private ArrayList<HomeItem> homeItemsList;
    private final Context mContext;

    public HomeItemsAdapter(Context mContext, ArrayList<HomeItem> homeItemsList) {
        this.homeItemsList = homeItemsList;
        this.mContext = mContext;
    }

    @NonNull
    @Override
    public HomeItemsAdapter.HomeItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflates with the parent's context rather than mContext and with no root, so the cell's
        // root layout parameters from the XML are not applied.
        View view = View.inflate(viewGroup.getContext(), R.layout.cell_home_achievements, null);
        return new HomeItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeItemsAdapter.HomeItemViewHolder holder, int position) {
        HomeItem homeItem = homeItemsList.get(position);

        holder.titleTextView.setText(homeItem.getTitle());
        // Both texts are set on every bind, so a recycled holder never shows an earlier item's
        // text.
        holder.descriptionTextView.setText(homeItem.getDescription());
    }

    @Override
    public int getItemCount() {
        return homeItemsList.size();
    }

    class HomeItemViewHolder extends RecyclerView.ViewHolder {
        ImageView iconImageView;
        TextView titleTextView;
        TextView descriptionTextView;

        /**
         * Looks up the three views once per holder, so binding does no view searches.
         */
        public HomeItemViewHolder(@NonNull View itemView) {
            super(itemView);
            iconImageView = itemView.findViewById(R.id.img_item_icon);
            titleTextView = itemView.findViewById(R.id.txt_item_title);
            descriptionTextView = itemView.findViewById(R.id.txt_item_description);
        }
    }
}
