package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Payment;

import java.util.ArrayList;

/**
 * Contract between the payment history screen and its presenter. Payments are fetched for a
 * student.
 */
public interface PaymentHistoryContract {
    interface PaymentHistoryView extends BaseContract.BaseView {
        void onPaymentsFetched(ArrayList<Payment> list);
    }

    interface PaymentHistoryPresenter extends BaseContract.BasePresenter<PaymentHistoryView> {
        void fetchPayments(StudentsManager studentsManager, String tag, int studentId);
        /**
         * The result is a list of Object because header entries and Payment items sit in the same
         * list.
         */
        ArrayList<Object> groupPaymentsWithHeader(ArrayList<Payment> payments);
    }
}
