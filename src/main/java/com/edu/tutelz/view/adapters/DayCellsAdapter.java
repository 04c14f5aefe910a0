/*
 * Abstract RecyclerView base that holds a context and an item list and reports the list size as
 * the item count. Subclasses create and bind their own holders. They can use ItemsViewHolder,
 * which finds an image view and a description text view in a cell, when their layouts contain
 * those two ids.
 */
package com.edu.tutelz.view.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.R;

import java.util.ArrayList;

public abstract class DayCellsAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected Context mContext;
    protected ArrayList<T> items;


    public DayCellsAdapter(Context mContext,
                           ArrayList<T> items) {
        this.mContext = mContext;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public class ItemsViewHolder extends RecyclerView.ViewHolder {
        public ImageView itemImage;
        public TextView itemDescriptionTextView;

        public ItemsViewHolder(View view) {
            super(view);
            itemImage = (ImageView) view.findViewById(R.id.image_item);
            itemDescriptionTextView = (TextView) view.findViewById(R.id.txt_item_description);
        }
    }
}
