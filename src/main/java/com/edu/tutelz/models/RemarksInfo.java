/*
 * Splits a list of remarks into positive and negative lists with Remark.isPositive and computes
 * each share as a whole percentage. All the work happens once in the constructor, and the getters
 * return the stored lists and values.
 */
package com.edu.tutelz.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RemarksInfo implements Serializable {
    ArrayList<Remark> positiveRemarks = new ArrayList<Remark>();
    ArrayList<Remark> negativeRemarks = new ArrayList<Remark>();

    int positiveRatio;

    int negativeRatio;

    public RemarksInfo(List<Remark> remarkArrayList){
        for(Remark r: remarkArrayList){
            if (r.isPositive()){
                positiveRemarks.add(r);
            }else
                negativeRemarks.add(r);
        }

        int size = remarkArrayList.size();
        // Avoids division by zero: with an empty list both ratios stay 0.
        if (size>0) {
            // Each ratio is truncated, so the two can sum to less than 100: with 1 positive out of
            // 3, positive is 33 and negative is 66.
            positiveRatio = (int) ((double) positiveRemarks.size() / size * 100);
            negativeRatio = (int) ((double) negativeRemarks.size() / size * 100);
        }
    }

    public int getPositiveRatio() {
        return positiveRatio;
    }

    public int getNegativeRatio() {
        return negativeRatio;
    }

    public ArrayList<Remark> getPositiveRemarks() {
        return positiveRemarks;
    }

    public ArrayList<Remark> getNegativeRemarks() {
        return negativeRemarks;
    }


}
