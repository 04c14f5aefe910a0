/*
 * Lists homework items, each with its subject's name and photo and the homework description, and
 * draws a separator under every row except the last.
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
import com.edu.tutelz.models.HomeworkItem;

import java.util.ArrayList;

public class HomeworkAdapter extends RecyclerView.Adapter<HomeworkAdapter.HomeworkItemViewHolder> {
    private Context mContext;
    private ArrayList<HomeworkItem> homeworkItems;

    /**
     * Keeps the caller's list by reference, so adding to it changes which row counts as last; rows
     * bound earlier keep their separator state until rebound.
     */
    public HomeworkAdapter(Context context, ArrayList<HomeworkItem> homeworkItems) {
        mContext = context;
        this.homeworkItems = homeworkItems;
    }

    @NonNull
    @Override
    public HomeworkItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with no parent, so the cell's root layout parameters from the XML are not
        // applied.
        View view = View.inflate(mContext, R.layout.cell_homework_item, null);
        return new HomeworkItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeworkItemViewHolder holder, int position) {
        HomeworkItem homework = homeworkItems.get(position);
        // Each item must have a subject; a null one throws here before anything is drawn.
        holder.subjectTextView.setText(homework.getSubject().getName());
        holder.descriptionTextView.setText(homework.getDescription());

        // Glide loads the subject photo into the image view, showing the homework placeholder
        // drawable while it loads.
        Glide.with(mContext).load(homework.getSubject().getPhoto()).apply(new RequestOptions().placeholder(R.drawable.homework_placeholder)).into(holder.subjectImageView);
        // The last row hides its separator, e.g. with three items only position 2 does; the else
        // branch is needed because a recycled holder may carry the hidden state from an earlier
        // last row.
        if (position == getItemCount() - 1) {
            holder.horizontalSeparatorView.setVisibility(View.GONE);
        } else {
            holder.horizontalSeparatorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return homeworkItems.size();
    }

    class HomeworkItemViewHolder extends RecyclerView.ViewHolder {
        ImageView subjectImageView;
        TextView subjectTextView;
        TextView descriptionTextView;
        View horizontalSeparatorView;

        public HomeworkItemViewHolder(@NonNull View itemView) {
            super(itemView);
            subjectImageView = itemView.findViewById(R.id.img_subject);
            subjectTextView = itemView.findViewById(R.id.txt_subject);
            descriptionTextView = itemView.findViewById(R.id.txt_description);
            horizontalSeparatorView = itemView.findViewById(R.id.horizontal_separator);
        }
    }
}
