/*
 * Firestore model of a student's present and absent day counts, plus working days and absence
 * reasons that callers set and Firestore ignores. getRatio turns absences into an attendance
 * percentage, and getAbsences returns the reasons newest first.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.models.base.BaseModel;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.PropertyName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class StudentAttendance extends BaseModel {

    @PropertyName("present_days")
    private int presentDays;

    @PropertyName("absent_days")
    private int absentDays;

    @Exclude
    private  int workingDays;

    @Exclude
    private ArrayList<AbsenceReason> absences;

    @Exclude
    public int getRatio(){
        // Percentage of working days not absent, truncated: 3 absent out of 20 working days gives
        // 100 - 15 = 85. Math.max avoids division by zero while workingDays is still 0.
        return 100-(int)(((double)absentDays/Math.max(1, workingDays))*100);
    }

    @PropertyName("absent_days")
    public int getAbsentDays() {
        return absentDays;
    }

    @PropertyName("present_days")
    public int getPresentDays() {
        return presentDays;
    }

    @Exclude
    public int getWorkingDays() {
        return workingDays;
    }

    @Exclude
    public ArrayList<AbsenceReason> getAbsences() {
        // Sorts the stored list in place, newest date first, on every call; setAbsences must have
        // been called first, and each AbsenceReason needs a non-null date.
        Collections.sort(absences, new Comparator<AbsenceReason>() {
            @Override
            public int compare(AbsenceReason o1, AbsenceReason o2) {
                return o2.getDate().compareTo(o1.getDate());
            }
        });
        return absences;
    }

    @Exclude
    public void setAbsences(ArrayList<AbsenceReason> absences) {
        this.absences = absences;
    }

    @Exclude
    public void setWorkingDays(int workingDays) {
        this.workingDays = workingDays;
    }
}
