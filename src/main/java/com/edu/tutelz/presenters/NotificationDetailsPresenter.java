/*
 * Loads a single notification's details for a student through NotificationsManager and passes it,
 * or the error text, to the details view. No state is kept between calls, so each call issues a
 * fresh request with progress shown until the answer arrives.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.R;
import com.edu.tutelz.contracts.NotificationDetailsContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.NotificationsManager;
import com.edu.tutelz.models.Notification;
import com.edu.tutelz.models.Student;

public class NotificationDetailsPresenter extends BasePresenter<NotificationDetailsContract.NotificationDetailsView>
        implements NotificationDetailsContract.NotificationDetailsPresenter {

    /**
     * Loads one notification by notificationId, of the given notificationType, for the given
     * student. Both outcomes hide the progress before handing over the result or the error text.
     */
    @Override
    public void fetchNotification(
            int notificationId,
            String notificationType,
            Student student,
            NotificationsManager manager) {

        // Progress is shown before the request so that it covers the whole wait.
        view.showProgress(R.string.loading);
        // The manager takes the arguments in a different order from this method: student first,
        // then the id, then the type.
        manager.fetchNotificationDetails(
                student,
                notificationId,
                notificationType,
                new BaseManager.CallbackWrapper<>(
                        view,
                        new BaseManager.Callback<Notification>() {
                            // The Notification from the manager reaches the view exactly as
                            // received.
                            @Override
                            public void onSuccess(Notification result) {
                                view.hideProgress();
                                view.onNotificationFetched(result);
                            }

                            @Override
                            public void onError(String error) {
                                view.hideProgress();
                                view.showMessage(error);
                            }
                        }
                ));
    }
}
