/*
 * One homework entry: its description, its date and the SchoolSubject it belongs to.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.models.base.BaseModel;

import java.util.Date;

public class HomeworkItem extends BaseModel {
    private String description;
    private Date date;
    private SchoolSubject subject;

    public String getDescription() {
        return description;
    }

    public Date getDate() {
        return date;
    }

    public SchoolSubject getSubject() {
        return subject;
    }
}
