/*
 * Firestore model of a notification with a title, message, read flag and date, which GroupingUtils
 * can group by date. Its type lives only in memory: it is excluded from Firestore, set by callers,
 * and the three string constants name the known values.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.models.base.BaseModel;
import com.edu.tutelz.utils.GroupingUtils;
import com.google.firebase.firestore.Exclude;

import java.util.Date;

public class Notification extends BaseModel implements GroupingUtils.GroupingByInterface {

    private String title;
    private String message;
    private boolean read;
    private Date date;

    /**
     * Excluded, so type is never read from or written to Firestore; it stays null until setType is
     * called.
     */
    @Exclude
    private String type;

    public static final String NOTIFICATION_TYPE_SCHOOL = "school";

    public static final String NOTIFICATION_TYPE_STUDENT = "student";

    public static final String NOTIFICATION_TYPE_CLASS = "class";

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public boolean isRead() {
        return read;
    }

    /**
     * Excluded so the same date is not mapped a second time under another property name; getDate
     * supplies the persisted value.
     */
    @Exclude
    public Date getNotificationDate() {
        return date;
    }

    @Override
    @Exclude
    public Date getGroupingBy() {
        return getNotificationDate();
    }

    public Date getDate() {
        return date;
    }

    @Exclude
    public void setType(String type) {
        this.type = type;
    }

    @Exclude
    public String getType() {
        return type;
    }
}
