/*
 * Extends the shared reply with a data object that holds the returned feedback list.
 */
package com.edu.tutelz.managers.apis.responses.base;

import com.edu.tutelz.models.FeedbackResponseData;

public class FeedbackResponse extends BaseResponse {

    FeedbackResponseData data;

    public FeedbackResponseData getData() {
        return data;
    }
}
