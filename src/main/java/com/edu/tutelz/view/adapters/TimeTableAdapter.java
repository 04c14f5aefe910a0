/*
 * Binds Period items for a DayCellsAdapter. Each row shows the period's subject name, a "start -
 * end" time range and the subject photo loaded by Glide with a placeholder. TimeTableViewHolder
 * adds the time-range field to ItemsViewHolder, whose description text and image fields are filled
 * here.
 */
package com.edu.tutelz.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.edu.tutelz.R;
import com.edu.tutelz.models.Period;

import java.util.ArrayList;

public class TimeTableAdapter extends DayCellsAdapter<Period> {
    public TimeTableAdapter(Context mContext, ArrayList<Period> items) {
        super(mContext, items);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One layout is used whatever the view type, and the root is inflated with no parent.
        View view = View.inflate(mContext, R.layout.cell_timetable_subject, null);
        return new TimeTableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Period period = items.get(position);
        TimeTableViewHolder itemsViewHolder = (TimeTableViewHolder) holder;
        // Each Period is expected to have a subject, since both its name and its photo are read
        // here.
        itemsViewHolder.itemDescriptionTextView.setText(period.getSubject().getName());
        // The text is built by plain concatenation, so start 9:00 and end 9:45 give "9:00 - 9:45".
        itemsViewHolder.fromHourToHourTextView.setText(period.getStartTime() + " - " + period.getEndTime());
        // The placeholder shows while the subject photo loads, and Glide replaces any earlier
        // request on this recycled ImageView.
        Glide.with(mContext).load(period.getSubject().getPhoto()).apply(new RequestOptions().placeholder(R.drawable.homework_placeholder)).into(itemsViewHolder.itemImage);
    }

    public class TimeTableViewHolder extends ItemsViewHolder {
        TextView fromHourToHourTextView;

        public TimeTableViewHolder(View view) {
            super(view);
            fromHourToHourTextView = view.findViewById(R.id.txt_from_to_hour);
        }
    }
}
