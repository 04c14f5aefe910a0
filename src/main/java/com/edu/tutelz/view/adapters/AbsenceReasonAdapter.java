/*
 * Binds absence records to list rows, each showing the reason and a date line. A period suffix is
 * appended to the date when the record's period is one of two known values.
 */
package com.edu.tutelz.view.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.R;
import com.edu.tutelz.models.AbsenceReason;

import java.util.ArrayList;

public class AbsenceReasonAdapter extends RecyclerView.Adapter<AbsenceReasonAdapter.AbsentReasonsViewHolder> {
    private Context mContext;
    private ArrayList<AbsenceReason> reasonsArrayList;

    public AbsenceReasonAdapter(Context mContext,
                                ArrayList<AbsenceReason> reasonsArrayList) {
        this.mContext = mContext;
        this.reasonsArrayList = reasonsArrayList;
    }

    @NonNull
    @Override
    public AbsentReasonsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with a null parent means any layout_* attributes on the cell's root element
        // are not applied.
        final View view = View.inflate(mContext, R.layout.cell_absence_reason, null);
        return new AbsentReasonsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AbsentReasonsViewHolder holder, int position) {
        final AbsenceReason absenceReason = reasonsArrayList.get(position);
        holder.absentReasonTextView.setText(absenceReason.getReason());
        // The suffix is appended directly to the formatted date. For example, a date with period
        // "afternoon" shows the date, a space, then the localized afternoon text; a null period
        // shows the date alone.
        holder.absentDateTextView.setText(absenceReason.getFormattedDate() + getPeriodValue(absenceReason.getPeriod()));

    }

    /**
     * Maps a period code to a display suffix with a leading space. A null code or any value other
     * than "forenoon" or "afternoon" yields the empty string, so the date is shown unchanged.
     */
    private String getPeriodValue(String period) {
        String periodValue = null;
        if (period == null)
            return "";
        switch (period) {
            case "forenoon":
                periodValue = mContext.getString(R.string.forenonn);
                break;
            case "afternoon":
                periodValue = mContext.getString(R.string.afternoon);
                break;
        }
        if (periodValue != null)
            periodValue = " " + periodValue;
        else
            periodValue = "";
        return periodValue;
    }


    @Override
    public int getItemCount() {
        return reasonsArrayList.size();
    }

    class AbsentReasonsViewHolder extends RecyclerView.ViewHolder {
        View parentView;
        TextView absentReasonTextView;
        TextView absentDateTextView;

        public AbsentReasonsViewHolder(View view) {
            super(view);
            parentView = view.findViewById(R.id.parent);
            absentDateTextView = (TextView) view.findViewById(R.id.txt_absent_date);
            absentReasonTextView = (TextView) view.findViewById(R.id.txt_absent_reason);
        }
    }
}
