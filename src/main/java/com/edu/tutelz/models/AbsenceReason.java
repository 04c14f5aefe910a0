/*
 * Describes one absence: its date, the part of the day it covered and the reason. The date can be
 * formatted for display.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.models.base.BaseModel;
import com.edu.tutelz.utils.DateUtils;

import java.util.Date;

public class AbsenceReason extends BaseModel {
    public static final String FORENOON = "forenoon";
    public static final String AFTERNOON = "afternoon";

    /**
     * Two digits each for day, month and year, separated by dots.
     */
    private static final String DATE_ABSENCE_FORMAT = "dd.MM.yy";

    private Date date;
    private String period;
    private String reason;

    public String getReason() {
        return reason;
    }

    public String getFormattedDate() {
        return DateUtils.newInstance().formatDate(date, DATE_ABSENCE_FORMAT);
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Date getDate() {
        return date;
    }

    public String getPeriod() {
        return period;
    }
}
