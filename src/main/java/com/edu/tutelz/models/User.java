/*
 * Firestore model of an app user with a name, username, email, mobile number and address. Callers
 * attach students and the school config in memory through excluded accessors, so neither is read
 * from or written to the user document.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.models.base.BaseModel;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.PropertyName;

import java.util.ArrayList;

public class User extends BaseModel {

    private String name;

    private String username;

    private String email;

    /**
     * The Firestore key mobile_number comes only from the annotation on the getter.
     */
    private String mobileNumber;

    private String address;

    private ArrayList<Student> students;

    @Exclude
    private SchoolConfig schoolConfig;

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    @PropertyName("mobile_number")
    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getAddress() {
        return address;
    }

    @Exclude
    public ArrayList<Student> getStudents() {
        return students;
    }

    @Exclude
    public void setStudents(ArrayList<Student> students) {
        this.students = students;
    }

    @Exclude
    public SchoolConfig getSchoolConfig() {
        return schoolConfig;
    }

    public String getEmail() {
        return email;
    }

    @Exclude
    public void setSchoolConfig(SchoolConfig schoolConfig) {
        this.schoolConfig = schoolConfig;
    }

}
