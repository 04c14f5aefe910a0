/*
 * Carries the next fee due, mapped to the JSON key next_fee, and returns it unchanged.
 */
package com.edu.tutelz.managers.apis.responses;

import com.edu.tutelz.models.Fees;
import com.google.gson.annotations.SerializedName;

public class FeesData {
    @SerializedName("next_fee")
    private Fees nextFees;

    public FeesData(Fees nextFees) {
        this.nextFees = nextFees;
    }

    public Fees getNextFees() {
        return nextFees;
    }
}
