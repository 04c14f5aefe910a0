package com.edu.tutelz.models;

import com.edu.tutelz.models.base.BaseModel;
import com.edu.tutelz.utils.DateUtils;
import com.google.firebase.firestore.Exclude;

import java.util.Date;

/**
 * A class reminder. Event extends it with the school_event flag.
 */
public class Reminder extends BaseModel {

    private String title;

    private String description;

    private Date date;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public Date getDate() {
        return date;
    }

    /**
     * yyyy-MM-dd in the device zone, as RemindersAdapter's today; "" when date is null.
     */
    @Exclude
    public String getDateString() {
        return DateUtils.newInstance().formatDate(date, DateUtils.SERVER_DATE_FORMAT);
    }
}
