/*
 * Holds the feedback list found in a FeedbackResponse data object.
 */
package com.edu.tutelz.models;

import java.io.Serializable;
import java.util.ArrayList;

public class FeedbackResponseData implements Serializable {
    ArrayList<Feedback> feedbacks;

    public ArrayList<Feedback> getFeedbacks() {
        return feedbacks;
    }
}
