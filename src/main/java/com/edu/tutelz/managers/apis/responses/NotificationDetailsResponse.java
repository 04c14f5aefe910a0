/*
 * Unwraps a reply whose data object holds one notification; the success flag and errors come from
 * BaseResponse.
 */
package com.edu.tutelz.managers.apis.responses;

import com.edu.tutelz.managers.apis.responses.base.BaseResponse;
import com.edu.tutelz.models.Notification;

public class NotificationDetailsResponse extends BaseResponse {

    NotificationData data;

    public NotificationData getData() {
        return data;
    }

    public class NotificationData {
        private Notification notification;

        public Notification getNotification() {
            return notification;
        }
    }
}
