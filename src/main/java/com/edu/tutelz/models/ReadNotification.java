/*
 * Firestore record marking a notification as read by its numeric id. Equality and hash code depend
 * only on notificationId, so two records with the same id count as one in sets and in contains
 * checks.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.models.base.BaseModel;
import com.google.firebase.firestore.PropertyName;

public class ReadNotification extends BaseModel {

    @PropertyName("notification_id")
    private int notificationId;

    /**
     * Firestore needs this no-argument constructor to create instances when it maps documents.
     */
    public ReadNotification(){

    }

    public ReadNotification(int notificationId){
        this.notificationId = notificationId;
    }

    @PropertyName("notification_id")
    public int getNotificationId() {
        return notificationId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReadNotification that = (ReadNotification) o;

        return notificationId == that.notificationId;
    }

    @Override
    public int hashCode() {
        // Returning the id itself keeps hashCode consistent with equals.
        return notificationId;
    }
}
