/*
 * Pages through a student's notifications, which come in three kinds (school, class and student),
 * and each kind is paged with its own Firestore DocumentSnapshot cursor. The presenter keeps the
 * three cursors and a page counter: page 1 clears the cursors, and each success advances any
 * cursor that came back non-null and increments the page. loading and loadedAllItems are exposed
 * so a caller can avoid overlapping requests and stop once a page comes back empty. resetPages
 * followed by fetchNotifications restarts from the top. Each fetched page is also marked read
 * through the manager, and the read set is fetched separately.
 */
package com.edu.tutelz.presenters;

import com.edu.tutelz.contracts.NotificationsContract;
import com.edu.tutelz.managers.apis.BaseManager;
import com.edu.tutelz.managers.apis.NotificationsManager;
import com.edu.tutelz.managers.apis.responses.NotificationsPaginateResponse;
import com.edu.tutelz.models.Notification;
import com.edu.tutelz.models.ReadNotification;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.utils.GroupingUtils;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class NotificationsPresenter extends BasePresenter<NotificationsContract.NotificationView>
        implements NotificationsContract.NotificationPresenter {

    private int pageNumber = 1;
    /**
     * The same value is sent with the request and used when reading notifications out of the
     * response.
     */
    private static final int PAGE_SIZE = 10;
    private boolean loading = false;
    private boolean loadedAllItems = false;
    /**
     * Last document received for each kind, passed back with the next request. All three are null
     * for the first page.
     */
    private DocumentSnapshot lastSchoolNotification;
    private DocumentSnapshot lastClassNotification;
    private DocumentSnapshot lastStudentNotification;
    private final Student student;

    public NotificationsPresenter(Student student) {
        this.student = student;
    }

    @Override
    public void fetchNotifications(NotificationsManager manager) {

        // Set before the request and cleared only in onComplete, so isLoading reports true for the
        // whole round trip.
        loading = true;
        // Page 1 means a fresh start, so cursors left over from an earlier pass must not be sent.
        if (pageNumber == 1) {
            lastSchoolNotification = null;
            lastClassNotification = null;
            lastStudentNotification = null;
        }

        manager.fetchStudentNotification(
                student,
                PAGE_SIZE,
                lastSchoolNotification,
                lastClassNotification,
                lastStudentNotification,
                new BaseManager.CallbackWrapper<>(
                        view,
                        new BaseManager.Callback<NotificationsPaginateResponse>() {
                            @Override
                            public void onComplete() {
                                loading = false;
                            }

                            @Override
                            public void onSuccess(NotificationsPaginateResponse notificationResponse) {
                                List<Notification> notifications = notificationResponse.getNotifications(PAGE_SIZE);

                                // A null cursor is ignored rather than stored. A kind that
                                // returned nothing on this page keeps its previous cursor instead
                                // of falling back to null, which is the value page 1 uses for a
                                // fresh start.
                                if (notificationResponse.getLastVisibleSchoolNotification() != null) {
                                    lastSchoolNotification = notificationResponse.getLastVisibleSchoolNotification();
                                }
                                if (notificationResponse.getLastVisibleClassNotification() != null) {
                                    lastClassNotification = notificationResponse.getLastVisibleClassNotification();
                                }
                                if (notificationResponse.getLastVisibleStudentNotification() != null) {
                                    lastStudentNotification = notificationResponse.getLastVisibleStudentNotification();
                                }

                                // The page count advances even when the page is empty.
                                // loadedAllItems then becomes true and stays true until a later
                                // page comes back non-empty.
                                pageNumber++;
                                //if notification is empty than all items are loaded here
                                loadedAllItems = notifications.isEmpty();

                                //marks the fetched notifications as read
                                manager.readNotifications(notifications);

                                view.onNotificationsFetched(notifications);

                            }

                            @Override
                            public void onError(String error) {
                                // Neither pageNumber nor the cursors change on error, so a retry
                                // asks for the same page again.
                                view.showMessage(error);
                                view.onErrorInFetchingData();
                            }
                        }));
    }

    /**
     * Delegates to GroupingUtils, with the argument order reversed: the new batch first, then the
     * last item already shown.
     */
    @Override
    public ArrayList<Object> groupNotificationsWithHeader(Notification lastItem, ArrayList<Notification> notifications) {
        return GroupingUtils.newInstance().groupWithHeader(notifications, lastItem);
    }

    @Override
    public void resetPages() {
        pageNumber = 1;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean hasLoadedAllItems() {
        return loadedAllItems;
    }

    @Override
    public int getPage() {
        return pageNumber;
    }

    @Override
    public void fetchReadNotifications(NotificationsManager notificationsManager) {
        // Uses a plain Callback that is not wrapped with the view, so it checks isActive itself
        // before calling the view. The list is copied into a HashSet for the view.
        notificationsManager.fetchParentReadNotifications(new BaseManager.Callback<ArrayList<ReadNotification>>() {
            @Override
            public void onSuccess(ArrayList<ReadNotification> readNotifications) {

                if(view.isActive()) {
                    view.onFetchReadNotifications(new HashSet<>(readNotifications));
                }
            }
        });
    }
}
