/*
 * Firestore model of a student profile: name, class, roll number, parents' names, contact details,
 * blood type, and dates of birth and joining. Fields with snake_case keys carry the same
 * @PropertyName on field and getter, so reads and writes agree. The birth date is also offered as
 * a display string that Firestore ignores.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.models.base.BaseModel;
import com.edu.tutelz.utils.DateUtils;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.PropertyName;

import java.util.Date;

public class Student extends BaseModel {

    private String name;

    /**
     * The Firestore key is class, a Java keyword, so the field needs another name and this
     * mapping.
     */
    @PropertyName("class")
    private SchoolClass schoolClass;

    /**
     * Stored as an int, so a document without this key leaves it at 0.
     */
    @PropertyName("roll_number")
    private int rollNumber;

    @PropertyName("friendly_name")
    private String friendlyName;

    @PropertyName("photo_url")
    private String photoUrl;

    @PropertyName("father_name")
    private String fatherName;

    @PropertyName("mother_name")
    private String motherName;

    @PropertyName("blood_type")
    private String bloodType;

    @PropertyName("contact_number")
    private String contactNumber;

    @PropertyName("birth_date")
    private Date birthDate;

    @PropertyName("zip_code")
    private String zipCode;

    private String address;

    @PropertyName("joining_date")
    private Date joiningDate;

    /**
     * Two-digit day, two-digit month and four-digit year separated by dots; only
     * getBirthDateString uses it.
     */
    private static final String DATE_BIRTH_DATE_FORMAT = "dd.MM.yyyy";

    @PropertyName("father_name")
    public String getFatherName() {
        return fatherName;
    }

    @PropertyName("mother_name")
    public String getMotherName() {
        return motherName;
    }

    @PropertyName("blood_type")
    public String getBloodType() {
        return bloodType;
    }

    @PropertyName("contact_number")
    public String getContactNumber() {
        return contactNumber;
    }

    @PropertyName("zip_code")
    public String getZipCode() {
        return zipCode;
    }

    public String getAddress() {
        return address;
    }

    @PropertyName("photo_url")
    public String getPhotoUrl() {
        return photoUrl;
    }

    /**
     * Excluded so Firestore does not store the formatted string as a separate birthDateString
     * property next to birth_date.
     */
    @Exclude
    public String getBirthDateString() {
        return DateUtils.newInstance().formatDate(birthDate, DATE_BIRTH_DATE_FORMAT);
    }

    @PropertyName("birth_date")
    public Date getBirthDate() {
        return birthDate;
    }

    @PropertyName("friendly_name")
    public String getFriendlyName() {
        return friendlyName;
    }

    @PropertyName("joining_date")
    public Date getJoiningDate() {
        return joiningDate;
    }

    public String getName() {
        return name;
    }

    @PropertyName("roll_number")
    public int getRollNumber() {
        return rollNumber;
    }

    @PropertyName("class")
    public SchoolClass getSchoolClass() {
        return schoolClass;
    }
}
