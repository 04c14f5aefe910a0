/*
 * Reads and writes one counter stored under feedback_ids_sequence. The field, the getter and the
 * setter all carry that name so all three map to one property.
 */
package com.edu.tutelz.models;

import com.google.firebase.firestore.PropertyName;

public class FeedbackIdsSequence {

    @PropertyName("feedback_ids_sequence")
    private int feedbackIdsSequence;

    @PropertyName("feedback_ids_sequence")
    public int getFeedbackIdsSequence() {
        return feedbackIdsSequence;
    }

    @PropertyName("feedback_ids_sequence")
    public void setFeedbackIdsSequence(int feedbackIdsSequence) {
        this.feedbackIdsSequence = feedbackIdsSequence;
    }
}
