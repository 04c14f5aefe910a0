/*
 * Holds a single grade string.
 */
package com.edu.tutelz.models;

import java.io.Serializable;

public class ExamResults implements Serializable {
    String grade;

    public String getGrade() {
        return grade;
    }
}
