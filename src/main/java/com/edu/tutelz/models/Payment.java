/*
 * Firestore model of one fee payment: bill number, amount, fee type and name, payment date and due
 * date, mapped from snake_case keys. GroupingUtils groups payments by their payment date, not by
 * the due date.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.models.base.BaseModel;
import com.edu.tutelz.utils.GroupingUtils;
import com.google.firebase.firestore.PropertyName;

import java.util.Date;

public class Payment extends BaseModel implements GroupingUtils.GroupingByInterface {
    @PropertyName("bill_number")
    private String billNo;

    private float amount;

    @PropertyName("fee_type")
    private String feesType;

    @PropertyName("fees_name")
    private String feesName;

    private Date date;

    @PropertyName("fees_due_date")
    private Date dueDate;

    @PropertyName("bill_number")
    public String getBillNo() {
        return billNo;
    }

    public float getAmount() {
        return amount;
    }

    @PropertyName("fee_type")
    public String getFeesType() {
        return feesType;
    }

    @PropertyName("fees_due_date")
    public Date getDueDate() {
        return dueDate;
    }

    @Override
    public Date getGroupingBy() {
        return getDate();
    }

    public Date getDate() {
        return date;
    }

    @PropertyName("fees_name")
    public String getFeesName() {
        return feesName;
    }
}
