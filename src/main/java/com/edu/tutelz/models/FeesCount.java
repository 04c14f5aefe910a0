/*
 * Holds the number of fee payments read from the fees_payments property.
 */
package com.edu.tutelz.models;

import com.google.firebase.firestore.PropertyName;

import java.io.Serializable;

public class FeesCount implements Serializable {

    @PropertyName("fees_payments")
    private int feesPayments;

    @PropertyName("fees_payments")
    public int getFeesPayments() {
        return feesPayments;
    }
}
