/*
 * Maps one fee entry: name, total amount, amount already paid, due date and a list of itemized
 * FeesDetails lines.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.models.base.BaseModel;
import com.google.firebase.firestore.PropertyName;

import java.util.ArrayList;
import java.util.Date;

public class Fees extends BaseModel {
    private String name;
    /**
     * Amounts are float, so values such as 0.1 are held only approximately.
     */
    private float amount;
    @PropertyName("amount_paid")
    private float amountPaid;
    @PropertyName("due_date")
    private Date dueDate;
    private ArrayList<FeesDetails> details;

    public float getAmount() {
        return amount;
    }

    @PropertyName("due_date")
    public Date getDueDate() {
        return dueDate;
    }

    @PropertyName("amount_paid")
    public float getAmountPaid() {
        return amountPaid;
    }

    public ArrayList<FeesDetails> getDetails() {
        return details;
    }

    public String getName() {
        return name;
    }
}
