/*
 * Shows a list of periods as RecyclerView cells, each with its subject's name and photo. The
 * adapter keeps the list passed to its constructor and reads it on every bind and count. Each view
 * holder looks up its image and title views once, and each bind fills them from the period at that
 * position.
 */
package com.edu.tutelz.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.edu.tutelz.R;
import com.edu.tutelz.models.Period;

import java.util.ArrayList;

public class TimetableHorizontalAdapter extends RecyclerView.Adapter<TimetableHorizontalAdapter.TimeTableViewHolder> {
    Context mContext;
    ArrayList<Period> periods;


    public TimetableHorizontalAdapter(Context context, ArrayList<Period> periods) {
        mContext = context;
        this.periods = periods;
    }

    @NonNull
    @Override
    public TimeTableViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null root, the cell's top-level layout attributes in XML have no parent to apply
        // to.
        View view = View.inflate(mContext, R.layout.cell_timetable_horizontal, null);
        return new TimeTableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeTableViewHolder holder, int position) {
        Period period = periods.get(position);
        holder.subjectTitleTextView.setText(period.getSubject().getName());
        // Glide shows the placeholder drawable until the subject photo has loaded into the image
        // view.
        Glide.with(mContext).load(period.getSubject().getPhoto()).apply(new RequestOptions().placeholder(R.drawable.timetable_horizontal_placeholder)).into(holder.subjectImage);
    }

    @Override
    public int getItemCount() {
        // A null list throws here, because the constructor keeps whatever reference it is given.
        return periods.size();
    }

    public class TimeTableViewHolder extends RecyclerView.ViewHolder {
        ImageView subjectImage;
        TextView subjectTitleTextView;

        public TimeTableViewHolder(View view) {
            super(view);
            subjectImage = view.findViewById(R.id.image_subject);
            subjectTitleTextView = view.findViewById(R.id.subject_title);
        }
    }

}
