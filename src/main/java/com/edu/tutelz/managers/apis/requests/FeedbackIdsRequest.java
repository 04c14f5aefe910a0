/*
 * Wraps a list of feedback ids so that Gson sends them as a JSON array under the key feedback_ids.
 */
package com.edu.tutelz.managers.apis.requests;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedbackIdsRequest {
    @SerializedName("feedback_ids")
    List<Integer> feedbackIds;

    public FeedbackIdsRequest(List<Integer> feedbackIds) {
        this.feedbackIds = feedbackIds;
    }
}
