/*
 * Serializable subject embedded in Period, with a name and a photo URL mapped from the Firestore
 * key photo_url.
 */
package com.edu.tutelz.models;

import com.google.firebase.firestore.PropertyName;

import java.io.Serializable;

public class SchoolSubject implements Serializable {

    private String name;

    @PropertyName("photo_url")
    private String photo;

    public String getName() {
        return name;
    }

    @PropertyName("photo_url")
    public String getPhoto() {
        return photo;
    }
}
