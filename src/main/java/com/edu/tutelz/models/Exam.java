/*
 * Maps one exam result from Firestore: score, grade, name, pass flag, report card link and a list
 * of subjects.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.models.base.BaseModel;
import com.google.firebase.firestore.PropertyName;

import java.io.Serializable;
import java.util.ArrayList;

public class Exam extends BaseModel implements Serializable {
    private int score;
    private String grade;
    private String name;

    @PropertyName("report_card_url")
    private String reportCardUrl;

    private boolean passed;
    private ArrayList<Subject> subjects;

    public ArrayList<Subject> getSubjects() {
        return subjects;
    }

    public boolean isPassed() {
        return passed;
    }

    @PropertyName("report_card_url")
    public String getReportCardUrl() {
        return reportCardUrl;
    }

    /**
     * These explicit names equal the field names. Only report_card_url differs from its Java name.
     */
    @PropertyName("score")
    public int getScore() {
        return score;
    }

    @PropertyName("grade")
    public String getGrade() {
        return grade;
    }

    public String getName() {
        return name;
    }
}
