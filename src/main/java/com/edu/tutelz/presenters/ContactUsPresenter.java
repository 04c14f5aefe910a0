/*
 * Sends a contact request built from the entered title and subject and tells the view whether it
 * succeeded.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.ContactUsContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.StudentsManager;
import com.edu.tutelz.managers.apis.requests.ContactUsRequest;

public class ContactUsPresenter extends BasePresenter<ContactUsContract.ContactUsView> implements ContactUsContract.ContactUsPresenter {

    /**
     * Only the title (as the contact number) and subject go into the request body, while tag is
     * handed to the manager separately.
     */
    @Override
    public void createContactUs(StudentsManager studentsManager, String title, String subject, String tag) {
        // Shown before the request; each callback branch hides it before either confirming success
        // to the view or showing the error message.
        view.showProgress(R.string.loading);
        ContactUsRequest contactUsRequest = new ContactUsRequest(title, subject);
        // The callback type is Void, so success carries no data and only the outcome reaches the
        // view.
        studentsManager.createContactUs(tag, contactUsRequest, new BaseManager.CallbackWrapper<>(view, new BaseManager.Callback<Void>() {
            @Override
            public void onSuccess(Void data) {
                view.hideProgress();
                view.onSuccess();
            }

            @Override
            public void onError(String errorMessage) {
                view.hideProgress();
                view.showMessage(errorMessage);
            }
        }));
    }
}
