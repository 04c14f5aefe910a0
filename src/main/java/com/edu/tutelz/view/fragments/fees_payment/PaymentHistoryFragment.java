/*
 * Lists a student's payments, grouped under header rows, in a RecyclerView, with a placeholder
 * layout when there are none. onCreateView builds the views and then asks the presenter for the
 * student's payments. onPaymentsFetched receives them, has the presenter turn them into a mixed
 * list of headers and Payment objects, refills the list the adapter shows and switches between the
 * list and the placeholder. When a payment id was passed in, the list is then scrolled to that
 * payment's row.
 */
package com.edu.tutelz.view.fragments.fees_payment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.PaymentHistoryContract;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Payment;
import com.edu.tutelz.presenters.PaymentHistoryPresenter;
import com.edu.tutelz.view.adapters.PaymentAdapter;
import com.edu.tutelz.view.fragments.base.BaseFragment;

import java.util.ArrayList;

public class PaymentHistoryFragment extends BaseFragment<PaymentHistoryContract.PaymentHistoryPresenter> implements
        PaymentHistoryContract.PaymentHistoryView {

    private static final String TAG = "PaymentHistoryFragment";
    private static final String CURRENT_STUDENT_ID = "CURRENT_STUDENT_ID";
    private static final String PAYMENT_ID = "PAYMENT_ID";
    private int currentStudentId;
    private PaymentAdapter paymentAdapter;
    private LinearLayout mNoPaymentHistoryLayout;
    private RecyclerView mPaymentsHistoryRecyclerView;
    /**
     * A mixed list of header entries and Payment objects, as returned by groupPaymentsWithHeader.
     * The index of a Payment in this list is the position passed to scrollToPosition.
     */
    private ArrayList<Object> payments;
    /**
     * A non-zero value selects a payment to scroll to after loading; 0 means none.
     */
    private int paymentId;

    public static PaymentHistoryFragment newInstance(int studentId, int paymentId) {
        Bundle args = new Bundle();
        args.putInt(CURRENT_STUDENT_ID, studentId);
        args.putInt(PAYMENT_ID, paymentId);
        PaymentHistoryFragment paymentHistoryFragment = new PaymentHistoryFragment();
        paymentHistoryFragment.setArguments(args);
        return paymentHistoryFragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentStudentId = getArguments().getInt(CURRENT_STUDENT_ID);
        payments = new ArrayList<>();
        paymentId = getArguments().getInt(PAYMENT_ID);
        setPresenter(new PaymentHistoryPresenter());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment_history, container, false);
        initUi(view);
        fetchPaymentsData();
        return view;
    }

    private void fetchPaymentsData() {
        presenter.fetchPayments(StudentsManager.newInstance(getMainActivity()), getNetworkTag(), currentStudentId);
    }

    private void initUi(View view) {
        mNoPaymentHistoryLayout = (LinearLayout) view.findViewById(R.id.layout_no_payment_history);
        mPaymentsHistoryRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_payments);
        mPaymentsHistoryRecyclerView.setLayoutManager(new LinearLayoutManager(getMainActivity(), RecyclerView.VERTICAL, false));
        paymentAdapter = new PaymentAdapter(getMainActivity(), payments);
        mPaymentsHistoryRecyclerView.setAdapter(paymentAdapter);
    }


    private void setNoPaymentHistoryEnabled(boolean noPaymentHistory) {
        if (noPaymentHistory) {
            mNoPaymentHistoryLayout.setVisibility(View.VISIBLE);
            mPaymentsHistoryRecyclerView.setVisibility(View.GONE);
        } else {
            mNoPaymentHistoryLayout.setVisibility(View.GONE);
            mPaymentsHistoryRecyclerView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public String getNetworkTag() {
        return TAG;
    }

    @Override
    public void onPaymentsFetched(ArrayList<Payment> payments) {
        this.payments.clear();
        // The presenter does the grouping, and the view only stores the result.
        ArrayList<Object> objectArrayList = presenter.groupPaymentsWithHeader(payments);
        this.payments.addAll(objectArrayList);
        paymentAdapter.notifyDataSetChanged();
        // Uses the payments parameter, which shadows the field, so emptiness is judged before any
        // header rows are added.
        setNoPaymentHistoryEnabled(payments.isEmpty());
        if (paymentId != 0) {
            // Runs only after the list has been refilled and the adapter notified, so the
            // positions searched match what the adapter holds.
            scrollToSpecificPayment();
        }
    }

    // The list mixes header rows with Payment rows, so only Payment entries are matched
    private void scrollToSpecificPayment() {
        // For example, with entries [header, payment 3, payment 7] and paymentId 7, it scrolls to
        // index 2. If no payment matches, the list does not scroll.
        for (int i = 0; i < payments.size(); i++) {
            if (payments.get(i) instanceof Payment) {
                if (((Payment) payments.get(i)).getId() == paymentId) {
                    mPaymentsHistoryRecyclerView.scrollToPosition(i);
                    // Stops at the first matching row.
                    break;
                }
            }
        }
    }

    @Override
    public String getToolBarTitle() {
        return null;
    }


}
