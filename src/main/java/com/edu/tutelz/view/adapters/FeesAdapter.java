/*
 * Lists fees with name, amount and due date, each row holding its own nested list of fee detail
 * lines that a toggle button shows or hides. Each holder creates one FeesDetailsAdapter over its
 * own ArrayList once; onBindViewHolder then refills that list in place through updateList, so a
 * recycled row reuses its nested adapter instead of making a new one.
 */
package com.edu.tutelz.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.R;
import com.edu.tutelz.models.Fees;
import com.edu.tutelz.models.FeesDetails;
import com.edu.tutelz.utils.DateUtils;
import com.edu.tutelz.utils.ViewAnimation;
import com.google.android.gms.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class FeesAdapter extends RecyclerView.Adapter<FeesAdapter.FeesViewHolder> {
    private List<Fees> feesList;
    private final Context mContext;

    public FeesAdapter(Context context, List<Fees> feesList) {
        mContext = context;
        this.feesList = feesList;
    }

    @NonNull
    @Override
    public FeesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the cell's layout parameters are
        // applied and the RecyclerView adds the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cell_fees, parent, false);
        return new FeesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeesViewHolder holder, int position) {
        Fees fee = feesList.get(position);
        // Concatenating with an empty string shows a null name as the text null instead of
        // throwing.
        holder.feeNameTextView.setText("" + fee.getName());
        // Two decimals in the default locale, e.g. 1250.5 becomes 1250.50.
        holder.feeAmountTextView.setText(String.format("%.2f", fee.getAmount()));
        holder.dueDateTextView.setText(DateUtils.newInstance().formatDate(fee.getDueDate(), "d MMMM yyyy"));
        holder.updateList(fee.getDetails());
    }

    @Override
    public int getItemCount() {
        return feesList.size();
    }

    class FeesViewHolder extends RecyclerView.ViewHolder {
        private TextView feeNameTextView;
        private TextView dueDateTextView;
        private TextView feeAmountTextView;
        private View layoutParentDetails;
        private ImageButton mToggleButton;
        private FeesDetailsAdapter feesDetailsAdapter;
        /**
         * Passed by reference to the nested adapter, so it must be changed in place and never
         * replaced.
         */
        private ArrayList<FeesDetails> feesDetailsArrayList = new ArrayList<>();

        public FeesViewHolder(@NonNull View itemView) {
            super(itemView);
            feeNameTextView = itemView.findViewById(R.id.txt_fees_name);
            dueDateTextView = itemView.findViewById(R.id.txt_due_date);
            feeAmountTextView = itemView.findViewById(R.id.txt_fees_amount);
            mToggleButton = itemView.findViewById(R.id.btn_toggle);
            final LinearLayout feesDetailsLinearLayout = itemView.findViewById(R.id.linear_layout_fees_details);
            RecyclerView recyclerViewFeesDetails = itemView.findViewById(R.id.recycler_view_fees_details);

            feesDetailsAdapter = new FeesDetailsAdapter(mContext, feesDetailsArrayList);
            recyclerViewFeesDetails.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            recyclerViewFeesDetails.setAdapter(feesDetailsAdapter);


            mToggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only this row's details layout is toggled; the adapter keeps no per-fee
                    // record of whether it is open.
                    ViewAnimation.toggleDetailsView(mToggleButton, feesDetailsLinearLayout);
                }
            });
            layoutParentDetails = itemView.findViewById(R.id.layout_parent_details);
        }

        public void updateList(@NonNull List<FeesDetails> feesDetails) {
            feesDetailsArrayList.clear();
            // CollectionUtils.isEmpty is true for null as well as an empty list, so a fee with no
            // details hides the details section and leaves the nested list empty.
            if (!CollectionUtils.isEmpty(feesDetails)) {
                layoutParentDetails.setVisibility(View.VISIBLE);
                feesDetailsArrayList.addAll(feesDetails);
            } else {
                layoutParentDetails.setVisibility(View.GONE);
            }
            // Needed because the list was changed directly; without it the nested RecyclerView
            // keeps showing the previous fee's lines.
            feesDetailsAdapter.notifyDataSetChanged();
        }
    }
}
