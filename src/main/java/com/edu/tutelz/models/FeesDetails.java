/*
 * One itemized fee line: a title and its amount.
 */
package com.edu.tutelz.models;

import java.io.Serializable;

public class FeesDetails implements Serializable {
    private String title;
    private float amount;

    public String getTitle() {
        return title;
    }

    public float getAmount() {
        return amount;
    }
}
