package com.edu.tutelz.models;

import java.io.Serializable;

/**
 * One subject's result inside an Exam.
 */
public class Subject implements Serializable {

    private int score;

    private String name;

    private String grade;

    public int getScore() {
        return score;
    }

    public String getName() {
        return name;
    }

    public String getGrade() {
        return grade;
    }
}
