/*
 * Lists payments under date headers taken from the base class. Each Payment row shows its due
 * date, fee name, amount to two decimals and bill number. A toggle button on each row expands or
 * collapses that row's fees-details layout through ViewAnimation.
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
import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.R;
import com.edu.tutelz.models.Payment;
import com.edu.tutelz.utils.DateUtils;
import com.edu.tutelz.utils.ViewAnimation;

import java.util.ArrayList;

public class PaymentAdapter extends ItemsWithHeaderAdapter<PaymentAdapter.PaymentViewHolder> {
    public PaymentAdapter(Context mContext, ArrayList<Object> itemsData) {
        super(mContext, itemsData);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_CELL_TYPE) {
            // Item rows are inflated against the parent without attaching, so they get the
            // parent's layout params. Header rows below use a null root instead.
            View view = LayoutInflater.from(mContext).inflate(R.layout.cell_payment_history, parent, false);
            return new PaymentViewHolder(view);
        } else {
            View view = View.inflate(mContext, R.layout.cell_payment_header, null);
            return new HeaderViewHolder(view);
        }
    }

    @Override
    void bindViewItems(PaymentViewHolder holder, int position) {
        Payment payment = (Payment) itemsData.get(position);
        // A null due date shows as "-". Otherwise "d MMMM" gives the day without padding and the
        // full month name, for example "5 March".
        String dueDateFormatted = payment.getDueDate() != null ? DateUtils.newInstance().formatDate(payment.getDueDate(), "d MMMM") : "-";
        holder.dueDateTextView.setText(dueDateFormatted);
        holder.feesTypeTextView.setText(payment.getFeesName());
        // %.2f rounds to two decimals, so 1234.5 shows as "1234.50". Because no locale is passed,
        // the decimal separator follows the device's default locale.
        holder.feesAmountTextView.setText(String.format("%.2f", (payment.getAmount())));
        holder.invoiceNoTextView.setText(payment.getBillNo());
    }

    class PaymentViewHolder extends RecyclerView.ViewHolder {

        TextView dueDateTextView;
        TextView feesTypeTextView;
        TextView feesAmountTextView;
        TextView invoiceNoTextView;
        ImageButton toggleButton;
        LinearLayout feesDetailsLinearLayout;
        TextView paidOnTextView;

        PaymentViewHolder(@NonNull View itemView) {
            super(itemView);
            dueDateTextView = itemView.findViewById(R.id.txt_due_date);
            feesTypeTextView = itemView.findViewById(R.id.txt_fees_type);
            feesAmountTextView = itemView.findViewById(R.id.txt_fees_amount);
            invoiceNoTextView = itemView.findViewById(R.id.txt_invoice_no);
            toggleButton = itemView.findViewById(R.id.btn_toggle);
            feesDetailsLinearLayout = itemView.findViewById(R.id.linear_layout_fees_details);

            // Each holder's listener uses that holder's own button and details layout, so toggling
            // one row never touches another.
            toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewAnimation.toggleDetailsView(toggleButton, feesDetailsLinearLayout);
                }
            });
        }
    }

}
