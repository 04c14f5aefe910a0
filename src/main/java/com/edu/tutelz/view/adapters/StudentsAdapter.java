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
import com.edu.tutelz.models.Student;
import com.edu.tutelz.utils.OnItemRecyclerViewClickListener;

import java.util.ArrayList;

/**
 * Shows students with a name, a circular photo and a selection marker on one position. The
 * selected position starts at 0 and changes only through setSelectedStudentPosition. Clicks only
 * report the position to the listener, so the caller must set the selection and refresh the rows
 * itself.
 */
public class StudentsAdapter extends RecyclerView.Adapter<StudentsAdapter.ChildViewHolder> {

    private final Context mContext;
    private ArrayList<Student> studentsList;
    /**
     * Starts at 0, so the first student is marked before any click. With an empty list no row is
     * marked.
     */
    int selectedStudentPosition;
    private OnItemRecyclerViewClickListener onItemRecyclerViewClickListener;

    public StudentsAdapter(Context context, ArrayList<Student> students, OnItemRecyclerViewClickListener onItemRecyclerViewClickListener) {
        this.studentsList = students;
        this.mContext = context;
        this.selectedStudentPosition = 0;
        this.onItemRecyclerViewClickListener = onItemRecyclerViewClickListener;
    }

    @NonNull
    @Override
    public ChildViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.cell_child, null);
        return new ChildViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ChildViewHolder holder, int position) {
        Student student = studentsList.get(position);
        holder.nameTextView.setText(student.getName());
        // Glide ties the load to mContext's lifecycle. It crops the image to a circle and shows
        // the placeholder until the image is ready. Loading into a recycled ImageView replaces
        // that view's earlier request.
        Glide.with(mContext)
                .load(student.getPhotoUrl())
                .apply(RequestOptions.circleCropTransform()
                        .placeholder(mContext.getResources().getDrawable(R.drawable.place_holder)))
                .into(holder.photoImageView);

        // Both branches are set because recycled holders may still show the marker from another
        // student.
        if (selectedStudentPosition == position) {
            holder.isSelectedImageView.setVisibility(View.VISIBLE);
        } else {
            holder.isSelectedImageView.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return studentsList.size();
    }

    class ChildViewHolder extends RecyclerView.ViewHolder {
        ImageView photoImageView;
        TextView nameTextView;
        View isSelectedImageView;

        public ChildViewHolder(View view) {
            super(view);
            photoImageView = view.findViewById(R.id.img_child_photo);
            nameTextView = view.findViewById(R.id.txt_child_name);
            isSelectedImageView = view.findViewById(R.id.img_is_selected);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is only reported. Moving the marker is left to whoever handles
                    // the click.
                    onItemRecyclerViewClickListener.onItemRecyclerViewClick(getAdapterPosition());
                }
            });
        }
    }

    /**
     * This stores the index without notifying the adapter, so the caller must refresh the affected
     * rows for the marker to move.
     */
    public void setSelectedStudentPosition(int position) {
        this.selectedStudentPosition = position;
    }

    public int getSelectedStudentPosition() {
        return this.selectedStudentPosition;
    }

}
