/*
 * Reads and records a student's notifications in Firestore, which are split across three
 * collections: school-wide, class and student-specific, each path built from the current year
 * setup id. Paged fetches and count fetches fire one query per collection in parallel. Those
 * queries share a SynchronizedRequests counter and a response object that each callback fills in,
 * and the caller's callback runs once the counter reaches the number of requests. Read state lives
 * in a separate per-parent collection: readNotifications writes it and
 * fetchParentReadNotifications reads it back, and the count fetch also reads it. Failed queries
 * still count as finished, so callers get onSuccess with partial data rather than onError.
 */
package com.edu.tutelz.managers.apis;

import androidx.annotation.NonNull;

import com.edu.tutelz.managers.apis.network.SynchronizedRequests;
import com.edu.tutelz.managers.apis.responses.NotificationCountResponse;
import com.edu.tutelz.managers.apis.responses.NotificationsPaginateResponse;
import com.edu.tutelz.models.Notification;
import com.edu.tutelz.models.ReadNotification;
import com.edu.tutelz.models.Student;
import com.edu.tutelz.view.activities.MainActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets firebaseFirestore, mContext and the id helpers from BaseManager and declares no fields of
 * its own, so each fetch builds fresh response and counter objects.
 */
public class NotificationsManager extends BaseManager {

    public NotificationsManager(MainActivity mainActivity) {
        super(mainActivity);
    }

    public static NotificationsManager newInstance(MainActivity mainActivity) {
        return new NotificationsManager(mainActivity);
    }

    /**
     * Fetches one page per notification type; each last*Snapshot is the cursor from the previous
     * page of that type, or null for the first page. With limit 10 a call can return up to 30
     * notifications, ten per type, merged into one NotificationsPaginateResponse.
     */
    public void fetchStudentNotification(Student student,
                                         int limit,
                                         DocumentSnapshot lastSchoolNotificationSnapshot,
                                         DocumentSnapshot lastClassNotificationSnapshot,
                                         DocumentSnapshot lastStudentNotificationSnapshot,
                                         final CallbackWrapper<NotificationsPaginateResponse> onFetchNotificationsListener) {
        final NotificationsPaginateResponse notificationsPaginateResponse = new NotificationsPaginateResponse();

        // Must equal the number of fetchNotifications calls below: the listener fires only when
        // the counter reaches exactly this value, so a mismatch either never completes or
        // completes before all pages arrive.
        int numberOfRequests = 3;
        SynchronizedRequests fetchStudentNotificationRequest = new SynchronizedRequests(numberOfRequests, new SynchronizedRequests.OnRequestsFinishedListener() {
            @Override
            public void onRequestsFinished(String errorMessage) {
                // The error string is ignored and onSuccess is called even if every query failed;
                // types whose query failed are simply absent from the response.
                onFetchNotificationsListener.onSuccess(notificationsPaginateResponse);
            }
        });

        fetchNotifications(student, Notification.NOTIFICATION_TYPE_SCHOOL, limit, lastSchoolNotificationSnapshot, notificationsPaginateResponse, fetchStudentNotificationRequest);
        fetchNotifications(student, Notification.NOTIFICATION_TYPE_CLASS, limit, lastClassNotificationSnapshot, notificationsPaginateResponse, fetchStudentNotificationRequest);
        fetchNotifications(student, Notification.NOTIFICATION_TYPE_STUDENT, limit, lastStudentNotificationSnapshot, notificationsPaginateResponse, fetchStudentNotificationRequest);
    }

    /**
     * Runs one paged query for one type and adds the parsed notifications, together with the
     * finished task, to the response shared by all three calls.
     */
    private void fetchNotifications(Student student,
                                    final String notificationType,
                                    int limit,
                                    DocumentSnapshot lastNotificationDocumentSnapshot,
                                    final NotificationsPaginateResponse notificationsPaginateResponse,
                                    final SynchronizedRequests synchronizedRequests) {
        Query query = getNotificationsQuery(student, notificationType);

        // startAfter skips past the given document in the date-descending order, so the next page
        // begins right after the last item already loaded; null means start from the newest.
        if (lastNotificationDocumentSnapshot != null) {
            query = query.startAfter(lastNotificationDocumentSnapshot);
        }

        query
                .limit(limit)
                .get()
                .addOnCompleteListener(mContext, new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            List<Notification> notifications = parseResponse(task, Notification.class);
                            notificationsPaginateResponse.addNotifications(notificationType, notifications, task);
                        }

                        // Called on both success and failure so the shared counter always
                        // advances; inside the success branch only, one failed query would leave
                        // the caller waiting forever.
                        synchronizedRequests.onFetchedRequest();

                    }
                });
    }

    /**
     * Every notification listing sorts newest first by the date field; pagination cursors rely on
     * the same ordering being used for each page.
     */
    @NonNull
    private Query getNotificationsQuery(Student student, String notificationType) {
        return firebaseFirestore
                .collection(getNotificationCollectionPath(student, notificationType))
                .orderBy("date", Query.Direction.DESCENDING);
    }

    /**
     * CLASS and STUDENT get their own paths keyed by the student's class id or student id; any
     * other type string, including SCHOOL, falls through to the school path, which needs only the
     * year setup id.
     */
    private String getNotificationCollectionPath(Student student, String notificationType) {
        return notificationType.equals(Notification.NOTIFICATION_TYPE_CLASS) ?
                formatString(Constants.GET_CLASS_NOTIFICATIONS, getCurrentYearSetupId(), student.getSchoolClass().getId()) :
                (notificationType.equals(Notification.NOTIFICATION_TYPE_STUDENT) ?
                        formatString(Constants.GET_STUDENT_NOTIFICATIONS, getCurrentYearSetupId(), student.getId()) :
                        formatString(Constants.GET_SCHOOL_NOTIFICATIONS, getCurrentYearSetupId()));
    }

    /**
     * Loads a single notification from the same collection the listing uses for that type; the
     * document id is the notification id as decimal text, so 42 looks up document "42".
     */
    public void fetchNotificationDetails(Student student,
                                         int notificationId,
                                         String notificationType,
                                         final CallbackWrapper<Notification> onFetchNotificationsListener) {

        firebaseFirestore
                .collection(getNotificationCollectionPath(student, notificationType))
                .document(String.valueOf(notificationId))
                .get()
                .addOnCompleteListener(mContext, new OnCompleteListener<DocumentSnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                        if (task.isSuccessful()) {
                            Notification notification = parseResponse(task.getResult(), Notification.class);
                            onFetchNotificationsListener.onSuccess(notification);
                        } else {
                            onFetchNotificationsListener.onError(getErrorMessage(task.getException()));
                        }
                    }
                });
    }

    /**
     * Counts every notification in the three collections plus the parent's read records, then
     * passes NotificationCountResponse.getNotificationCount() to the caller. No limit is applied,
     * so each collection is downloaded in full just to take its size.
     */
    public void fetchNotificationCount(Student student, final CallbackWrapper<Integer> onFetchNotificationCountListener) {
        final NotificationCountResponse notificationCountResponse = new NotificationCountResponse();
        // Three type queries plus the read-list fetch below; each of those four completion paths
        // calls onFetchedRequest once.
        int numberOfRequests = 4;
        final SynchronizedRequests synchronizedRequests = new SynchronizedRequests(numberOfRequests, new SynchronizedRequests.OnRequestsFinishedListener() {
            @Override
            public void onRequestsFinished(String errorMessage) {
                onFetchNotificationCountListener.onSuccess(notificationCountResponse.getNotificationCount());
            }
        });

        fetchNotifications(student, Notification.NOTIFICATION_TYPE_SCHOOL, notificationCountResponse, synchronizedRequests);
        fetchNotifications(student, Notification.NOTIFICATION_TYPE_CLASS, notificationCountResponse, synchronizedRequests);
        fetchNotifications(student, Notification.NOTIFICATION_TYPE_STUDENT, notificationCountResponse, synchronizedRequests);

        // A failed read-list fetch still advances the counter but leaves the read count unset in
        // the response.
        fetchParentReadNotifications(new Callback<ArrayList<ReadNotification>>() {
            @Override
            public void onSuccess(ArrayList<ReadNotification> readNotifications) {
                notificationCountResponse.setReadNotificationCount(readNotifications.size());
                synchronizedRequests.onFetchedRequest();
            }

            @Override
            public void onError(String errorMessage) {
                synchronizedRequests.onFetchedRequest();
            }
        });
    }

    /**
     * Counting overload: no cursor or limit, and only the size of each result list is kept.
     */
    private void fetchNotifications(Student student,
                                    final String notificationType,
                                    final NotificationCountResponse notificationCountResponse,
                                    final SynchronizedRequests synchronizedRequests) {

        getNotificationsQuery(student, notificationType)
                .get()
                .addOnCompleteListener(mContext, new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            List<Notification> notifications = parseResponse(task, Notification.class);
                            // Any type other than SCHOOL or CLASS is stored as the student count.
                            if (notificationType.equals(Notification.NOTIFICATION_TYPE_SCHOOL)) {
                                notificationCountResponse.setSchoolNotificationCount(notifications.size());
                            } else if (notificationType.equals(Notification.NOTIFICATION_TYPE_CLASS)) {
                                notificationCountResponse.setClassNotificationCount(notifications.size());
                            } else {
                                notificationCountResponse.setStudentNotificationCount(notifications.size());
                            }
                        }

                        synchronizedRequests.onFetchedRequest();
                    }
                });
    }

    /**
     * Lists every read marker stored for the current parent in the current year; both ids go into
     * the collection path, so another parent or year yields a different list.
     */
    public void fetchParentReadNotifications(final Callback<ArrayList<ReadNotification>> onReadNotificationsList) {
        firebaseFirestore
                .collection(formatString(Constants.READ_NOTIFICATIONS, getCurrentYearSetupId(), getParentId()))
                .get()
                .addOnCompleteListener(mContext, new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            ArrayList<ReadNotification> readNotificationList = parseResponse(task, ReadNotification.class);
                            onReadNotificationsList.onSuccess(readNotificationList);
                        } else {
                            onReadNotificationsList.onError(getErrorMessage(task.getException()));
                        }
                    }
                });
    }

    /**
     * Marks notifications as read for the current parent by writing one ReadNotification per
     * notification, keyed by its id. set overwrites, so marking the same notification twice leaves
     * one document, not two. The writes carry no completion listeners, and the method returns
     * before they finish.
     */
    public void readNotifications(List<Notification> notifications) {
        String readNotificationsCollectionPath = formatString(Constants.READ_NOTIFICATIONS, getCurrentYearSetupId(), getParentId());

        for (Notification notification : notifications) {
            firebaseFirestore
                    .collection(readNotificationsCollectionPath)
                    .document(String.valueOf(notification.getId()))
                    .set(new ReadNotification(notification.getId()));
        }
    }
}
