package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.NotificationsManager;
import com.edu.tutelz.models.Notification;
import com.edu.tutelz.models.Student;

public interface NotificationDetailsContract {

    interface NotificationDetailsPresenter extends BaseContract.BasePresenter<NotificationDetailsView> {

        /**
         * Needs the notification id, the notification type and the Student, with the manager last.
         */
        void fetchNotification(int notificationId, String notificationType, Student student, NotificationsManager notificationsManager);
    }

    interface NotificationDetailsView extends BaseContract.BaseView {

        void onNotificationFetched(Notification notification);
    }
}
