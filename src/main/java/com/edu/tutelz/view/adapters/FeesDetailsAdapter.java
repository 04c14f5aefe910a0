/*
 * Shows one fee's detail lines, each a category title and an amount.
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
import com.edu.tutelz.models.FeesDetails;

import java.util.ArrayList;

public class FeesDetailsAdapter extends RecyclerView.Adapter<FeesDetailsAdapter.FeeDetailsViewHolder> {
    private Context mContext;
    /**
     * Held by reference, not copied; FeesAdapter's holder clears and refills this same list and
     * then calls notifyDataSetChanged, so the count and items come from its current contents.
     */
    private ArrayList<FeesDetails> feesDetailsArrayList;

    public FeesDetailsAdapter(Context context, ArrayList<FeesDetails> feesDetailsArrayList) {
        mContext = context;
        this.feesDetailsArrayList = feesDetailsArrayList;
    }

    @NonNull
    @Override
    public FeeDetailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row keeps the layout parameters
        // declared in its XML.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cell_fee_details, parent, false);
        return new FeeDetailsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeeDetailsViewHolder holder, int position) {
        FeesDetails fees = feesDetailsArrayList.get(position);
        // Formatted to two decimals in the default locale, e.g. 75 becomes 75.00; the amount must
        // be a floating-point value for %.2f or String.format throws.
        holder.feesAmountTexView.setText(String.format("%.2f", fees.getAmount()));
        holder.feesCategoryTitleTextView.setText(fees.getTitle());
    }

    @Override
    public int getItemCount() {
        return feesDetailsArrayList.size();
    }

    public class FeeDetailsViewHolder extends RecyclerView.ViewHolder {
        private TextView feesCategoryTitleTextView;
        private TextView feesAmountTexView;

        public FeeDetailsViewHolder(@NonNull View itemView) {
            super(itemView);

            feesCategoryTitleTextView = itemView.findViewById(R.id.txt_fees_category_title);
            feesAmountTexView = itemView.findViewById(R.id.txt_fees_amount);
        }
    }
}
