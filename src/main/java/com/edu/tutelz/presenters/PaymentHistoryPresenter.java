/*
 * Loads a student's payments through StudentsManager for the payment history view, and groups a
 * payment list under headers with GroupingUtils.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.contracts.PaymentHistoryContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.models.Payment;
import com.edu.tutelz.utils.GroupingUtils;

import java.util.ArrayList;

public class PaymentHistoryPresenter extends BasePresenter<PaymentHistoryContract.PaymentHistoryView>
        implements PaymentHistoryContract.PaymentHistoryPresenter {

    /**
     * No progress is shown at the start, yet both outcomes hide it. On success the list is handed
     * over before progress is hidden; on error progress is hidden before the message.
     */
    @Override
    public void fetchPayments(StudentsManager studentsManager, String tag, int studentId) {
        studentsManager.fetchPayments(
                studentId,
                new BaseManager.CallbackWrapper<>(
                        view,
                        new BaseManager.Callback<ArrayList<Payment>>() {
                            @Override
                            public void onSuccess(ArrayList<Payment> result) {
                                view.onPaymentsFetched(result);
                                view.hideProgress();
                            }

                            @Override
                            public void onError(String error) {
                                view.hideProgress();
                                view.showMessage(error);
                            }
                        }));
    }

    /**
     * Payments are grouped as one list, with null in the last-item slot that
     * NotificationsPresenter fills with the last notification already shown.
     */
    @Override
    public ArrayList<Object> groupPaymentsWithHeader(ArrayList<Payment> payments) {
        return GroupingUtils.newInstance().groupWithHeader(payments, null);
    }
}
