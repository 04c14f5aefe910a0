/*
 * Lists Remark objects, and each row shows the remark's description and its preformatted date.
 * getItemViewType returns 0 for the first row and 1 for all others. onCreateViewHolder ignores the
 * type and always inflates cell_remark, so the split only keeps the first row's holder in its own
 * recycle pool.
 */
package com.edu.tutelz.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.R;
import com.edu.tutelz.models.Remark;

import java.util.ArrayList;

public class RemarkAdapter extends RecyclerView.Adapter<RemarkAdapter.RemarkViewHolder> {
    private Context mContext;
    private ArrayList<Remark> remarks;

    public RemarkAdapter(Context context, ArrayList<Remark> remarks) {
        this.remarks = remarks;
        this.mContext = context;
    }

    @NonNull
    @Override
    public RemarkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is inflated with no parent, so its root gets no parent layout params.
        View view = View.inflate(mContext, R.layout.cell_remark, null);
        return new RemarkViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RemarkViewHolder holder, int position) {
        Remark remark = remarks.get(position);

        // The subject field is filled from the description.
        holder.mRemarkSubject.setText(remark.getDescription());
        holder.mDateTextView.setText(remark.getFormattedDate());

    }

    @Override
    public int getItemCount() {
        return remarks.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;
        return 1;
    }

    class RemarkViewHolder extends RecyclerView.ViewHolder {

        TextView mRemarkSubject;
        TextView mDateTextView;

        public RemarkViewHolder(@NonNull View itemView) {
            super(itemView);
            mDateTextView = itemView.findViewById(R.id.txt_remark_date);
            mRemarkSubject = itemView.findViewById(R.id.txt_remark_subject);
        }
    }
}
