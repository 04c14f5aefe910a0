/*
 * Collects separate notification totals for the school, class and student scopes, plus a read
 * count, each set through its own setter, and reports the unread total as one number.
 */
package com.edu.tutelz.managers.apis.responses;

import com.edu.tutelz.managers.apis.responses.base.BaseResponse;

public class NotificationCountResponse extends BaseResponse {
    private int schoolNotificationCount;
    private int classNotificationCount;
    private int studentNotificationCount;
    private int readNotificationCount;

    public void setSchoolNotificationCount(int schoolNotificationCount) {
        this.schoolNotificationCount = schoolNotificationCount;
    }

    public void setClassNotificationCount(int classNotificationCount) {
        this.classNotificationCount = classNotificationCount;
    }

    public void setStudentNotificationCount(int studentNotificationCount) {
        this.studentNotificationCount = studentNotificationCount;
    }

    public void setReadNotificationCount(int readNotificationCount) {
        this.readNotificationCount = readNotificationCount;
    }

    /**
     * The unread count is the three scope totals minus those already read: 4 + 2 + 3 - 5 = 4.
     * Nothing clamps the result, so a read count larger than the sum gives a negative number.
     */
    public int getNotificationCount() {
        return schoolNotificationCount + classNotificationCount + studentNotificationCount - readNotificationCount;
    }
}
