/*
 * Merges notifications from three Firestore queries (school, class and student) into one
 * newest-first page and keeps one paging cursor per query. Callers first call addNotifications
 * once per type, which tags each item and stores that query's task. getNotifications then sorts
 * the items, trims them to the limit and sets the cursors that the three getters return; before
 * that call those getters return null.
 */
package com.edu.tutelz.managers.apis.responses;

import com.edu.tutelz.models.Notification;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class NotificationsPaginateResponse {
    private Task<QuerySnapshot> schoolTask;
    private Task<QuerySnapshot> classTask;
    private Task<QuerySnapshot> studentTask;
    private DocumentSnapshot lastVisibleSchoolNotification;
    private DocumentSnapshot lastVisibleClassNotification;
    private DocumentSnapshot lastVisibleStudentNotification;

    private List<Notification> notifications = new ArrayList<>();

    /**
     * Sorts the shared list in place, newest date first, then copies at most limit items. With 7
     * stored items and a limit of 5, the 5 newest are returned and all 7 stay stored.
     */
    public List<Notification> getNotifications(int limit) {
        Collections.sort(notifications, new Comparator<Notification>() {
            @Override
            public int compare(Notification o1, Notification o2) {
                return o2.getNotificationDate().compareTo(o1.getNotificationDate());
            }
        });
        List<Notification> result = new ArrayList<>();
        // -1 marks a type with no item on this page, and getLastVisible turns it into a null
        // cursor.
        int schoolLastId = -1;
        int classLastId = -1;
        int studentLastId = -1;
        // Since the list is newest-first, each later match overwrites the id, leaving the oldest
        // shown item of each type.
        for (int i = 0; i < notifications.size() && i < limit; i++) {
            Notification notification = notifications.get(i);
            result.add(notification);
            if (notification.getType().equals(Notification.NOTIFICATION_TYPE_SCHOOL)) {
                schoolLastId = notification.getId();
            } else if (notification.getType().equals(Notification.NOTIFICATION_TYPE_CLASS)) {
                classLastId = notification.getId();
            } else if (notification.getType().equals(Notification.NOTIFICATION_TYPE_STUDENT)) {
                studentLastId = notification.getId();
            }
        }

        lastVisibleSchoolNotification = getLastVisible(schoolLastId, schoolTask);
        lastVisibleClassNotification = getLastVisible(classLastId, classTask);
        lastVisibleStudentNotification = getLastVisible(studentLastId, studentTask);
        return result;
    }

    /**
     * Returns the document from that type's query whose id equals the notification id as text, so
     * id 17 matches document "17". It returns null when the task is missing, the id is -1 or no
     * document matches.
     */
    private DocumentSnapshot getLastVisible(int lastId, Task<QuerySnapshot> task) {
        if (task != null && task.getResult() != null) {
            List<DocumentSnapshot> documents = task.getResult().getDocuments();
            if (lastId != -1 && !documents.isEmpty()) {
                for (DocumentSnapshot documentSnapshot : documents) {
                    if (documentSnapshot.getId().equals(String.valueOf(lastId))) {
                        return documentSnapshot;
                    }
                }
            }
        }
        return null;
    }

    public DocumentSnapshot getLastVisibleSchoolNotification() {
        return lastVisibleSchoolNotification;
    }

    public DocumentSnapshot getLastVisibleClassNotification() {
        return lastVisibleClassNotification;
    }

    public DocumentSnapshot getLastVisibleStudentNotification() {
        return lastVisibleStudentNotification;
    }

    /**
     * Items are appended rather than replaced, so passing the same list twice stores duplicates.
     * Each item's type is overwritten with notificationType.
     */
    public void addNotifications(String notificationType, List<Notification> notificationList, Task<QuerySnapshot> task) {
        for (Notification notification : notificationList) {
            notification.setType(notificationType);
        }
        notifications.addAll(notificationList);
        switch (notificationType) {
            case Notification.NOTIFICATION_TYPE_SCHOOL:
                schoolTask = task;
                break;
            case Notification.NOTIFICATION_TYPE_CLASS:
                classTask = task;
                break;
            // Any type other than school or class replaces the student task.
            default:
                studentTask = task;
                break;
        }
    }
}
