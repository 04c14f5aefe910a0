/*
 * Lists subjects, and each row shows the score as text, the name and the grade. The footer divider
 * is hidden on the last row only.
 */
package com.edu.tutelz.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.R;
import com.edu.tutelz.models.Subject;

import java.util.ArrayList;

public class SubjectAdapter extends RecyclerView.Adapter<SubjectAdapter.SubjectViewHolder> {

    private ArrayList<Subject> subjectArrayList;
    private Context mContext;

    public SubjectAdapter(Context context, ArrayList<Subject> subjectArrayList) {
        this.subjectArrayList = subjectArrayList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public SubjectViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated with a null parent and attachToRoot false, so its root's layout
        // params are dropped.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cell_subject, null, false);
        return new SubjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SubjectViewHolder holder, int position) {
        // String.valueOf turns the score into text. If getScore returns an int, passing it
        // straight to setText would select the resource-id overload instead.
        holder.subjectScore.setText(String.valueOf(subjectArrayList.get(position).getScore()));
        holder.subjectName.setText(subjectArrayList.get(position).getName());
        holder.subjectGrade.setText(subjectArrayList.get(position).getGrade());

        // INVISIBLE keeps the footer's space. With 3 subjects only position 2 hides it, and both
        // branches are set because holders are recycled.
        if (position == subjectArrayList.size() - 1)
            holder.footerView.setVisibility(View.INVISIBLE);
        else
            holder.footerView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return subjectArrayList.size();
    }

    public class SubjectViewHolder extends RecyclerView.ViewHolder {
        TextView subjectScore;
        TextView subjectName;
        TextView subjectGrade;
        View footerView;

        public SubjectViewHolder(@NonNull View itemView) {
            super(itemView);
            subjectGrade = itemView.findViewById(R.id.txt_subject_grade);
            subjectName = itemView.findViewById(R.id.txt_subject_name);
            subjectScore = itemView.findViewById(R.id.txt_subject_score);
            footerView = itemView.findViewById(R.id.view_footer);
        }
    }
}
