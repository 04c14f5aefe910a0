/*
 * Turns one flat list into rows: Notification, Payment and Bulletin objects become item rows, and
 * any other object becomes a date header cell. getItemViewType sorts each position into one of the
 * two kinds. onBindViewHolder draws header rows itself and passes item rows to the subclass's
 * bindViewItems, with the holder cast to H. Subclasses supply onCreateViewHolder. It must return a
 * HeaderViewHolder for HEADER_CELL_TYPE and an H for ITEM_CELL_TYPE, or the casts in
 * onBindViewHolder throw ClassCastException.
 */
package com.edu.tutelz.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.R;
import com.edu.tutelz.models.Bulletin;
import com.edu.tutelz.models.Notification;
import com.edu.tutelz.models.Payment;
import com.edu.tutelz.utils.DateUtils;
import com.edu.tutelz.utils.GroupingUtils;

import java.util.ArrayList;

public abstract class ItemsWithHeaderAdapter<H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int HEADER_CELL_TYPE = 2;
    static final int ITEM_CELL_TYPE = 1;

    protected Context mContext;
    protected ArrayList<Object> itemsData;

    public ItemsWithHeaderAdapter(Context context, ArrayList<Object> itemsData) {
        this.mContext = context;
        this.itemsData = itemsData;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is worked out again from the data rather than from the holder, so the holder
        // must match what onCreateViewHolder built for this same type.
        if (getItemViewType(position) == HEADER_CELL_TYPE) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
            // Any object that is not one of the three item models is assumed to be a
            // GroupingUtils.HeaderCell.
            GroupingUtils.HeaderCell headerCell = (GroupingUtils.HeaderCell) itemsData.get(position);
            // Today is checked before yesterday. Other dates use the dd.MM.yy pattern: a two-digit
            // day, month and year joined by dots.
            if (DateUtils.newInstance().isToday(headerCell.getHeader())) {
                headerViewHolder.headerTextView.setText(mContext.getString(R.string.today));
            } else if (DateUtils.newInstance().isYesterday(headerCell.getHeader())) {
                headerViewHolder.headerTextView.setText(mContext.getString(R.string.yesterday));
            } else {
                String formattedDate = DateUtils.newInstance().formatDate(headerCell.getHeader(), "dd.MM.yy");
                headerViewHolder.headerTextView.setText(formattedDate);
            }
        } else {
            // This unchecked cast to H depends on the subclass creating an H for every
            // ITEM_CELL_TYPE row.
            bindViewItems((H) holder, position);
        }
    }

    abstract void bindViewItems(H holder, int position);

    @Override
    public int getItemCount() {
        return itemsData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only these three model classes count as items, so a new item model must be added here or
        // it will be bound as a header.
        if (itemsData.get(position) instanceof Notification ||
                itemsData.get(position) instanceof Payment ||
                itemsData.get(position) instanceof Bulletin)
            return ITEM_CELL_TYPE;
        return HEADER_CELL_TYPE;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView headerTextView;

        HeaderViewHolder(View itemView) {
            super(itemView);
            headerTextView = itemView.findViewById(R.id.txt_header);
        }
    }

    @NonNull
    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);
}
