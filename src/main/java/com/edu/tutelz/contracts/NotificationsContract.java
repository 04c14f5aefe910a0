/*
 * Paged notification list plus a separate read-state fetch: the presenter loads notifications and
 * read records through a NotificationsManager without a tag, and tracks page, loading and
 * all-loaded state.
 */
package com.edu.tutelz.contracts;

import com.edu.tutelz.managers.apis.NotificationsManager;
import com.edu.tutelz.models.Notification;
import com.edu.tutelz.models.ReadNotification;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public interface NotificationsContract {

    interface NotificationPresenter extends BaseContract.BasePresenter<NotificationView> {

        void fetchNotifications(NotificationsManager notificationsManager);

        void fetchReadNotifications(NotificationsManager notificationsManager);

        ArrayList<Object> groupNotificationsWithHeader(Notification lastItem, ArrayList<Notification> notifications);

        void resetPages();

        boolean isLoading();

        boolean hasLoadedAllItems();

        int getPage();
    }

    interface NotificationView extends BaseContract.BaseView {

        void onNotificationsFetched(List<Notification> notifications);

        /**
         * Read records arrive as a HashSet, so each ReadNotification appears at most once as
         * judged by its equals and hashCode.
         */
        void onFetchReadNotifications(HashSet<ReadNotification> readNotifications);

        void onErrorInFetchingData();
    }
}
