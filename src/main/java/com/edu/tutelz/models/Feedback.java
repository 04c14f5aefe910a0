/*
 * Models a teacher's feedback entry, mapped to Firestore with snake_case keys for the teacher
 * name, ids and creation time. Callers can build one from a title and subject alone, then fill in
 * the ids, subdomain and creation time through setters. Teacher name and the verified flag have no
 * setters, so they come only from read data.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.models.base.BaseModel;
import com.google.firebase.firestore.PropertyName;

import java.util.Date;

public class Feedback extends BaseModel {
    private String title;
    private String subject;

    @PropertyName("teacher_name")
    private String teacherName;
    private String subdomain;
    @PropertyName("student_id")
    private int studentId;
    @PropertyName("parent_id")
    private int parentId;
    @PropertyName("created_at")
    private Date createdAt;
    private boolean verified;

    /**
     * Firestore needs a no-argument constructor to create instances when it reads documents.
     */
    public Feedback() {
    }

    public Feedback(String title, String subject) {
        this.title = title;
        this.subject = subject;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * The setters carry the same property names as the getters, so Firestore maps reads and writes
     * to one key.
     */
    @PropertyName("created_at")
    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    @PropertyName("created_at")
    public Date getCreatedAt() {
        return createdAt;
    }

    public boolean isVerified() {
        return verified;
    }

    @PropertyName("teacher_name")
    public String getTeacherName() {
        return teacherName;
    }

    @PropertyName("student_id")
    public int getStudentId() {
        return studentId;
    }

    @PropertyName("parent_id")
    public int getParentId() {
        return parentId;
    }

    public String getSubdomain() {
        return subdomain;
    }

    @PropertyName("student_id")
    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    @PropertyName("parent_id")
    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setSubdomain(String subdomain) {
        this.subdomain = subdomain;
    }
}
