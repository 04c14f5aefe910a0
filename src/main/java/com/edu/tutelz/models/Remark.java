/*
 * Firestore model of a remark with a description, type and date; helpers excluded from Firestore
 * classify it as positive and format its date.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.models.base.BaseModel;
import com.edu.tutelz.utils.DateUtils;
import com.google.firebase.firestore.Exclude;

import java.util.Date;

public class Remark extends BaseModel {
    private static final String POSITIVE_TYPE = "positive";

    private String description;

    private String type;

    private Date date;

    @Exclude
    public boolean isPositive(){
        return type.equalsIgnoreCase(POSITIVE_TYPE);
    }

    private static final String DATE_REMARK_FORMAT = "dd.MM.yy";

    @Exclude
    public String getFormattedDate() {
        return DateUtils.newInstance().formatDate(date, DATE_REMARK_FORMAT);
    }

    public Date getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }
}
