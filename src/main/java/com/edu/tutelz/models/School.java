/*
 * Firestore model of a school with a name, descriptive text and a photo URL, the last read from
 * the key photo_url.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.models.base.BaseModel;
import com.google.firebase.firestore.PropertyName;

public class School extends BaseModel {

    private String name;

    private String about;

    @PropertyName("photo_url")
    private String photoUrl;

    public String getName() {
        return name;
    }

    public String getAbout() {
        return about;
    }

    @PropertyName("photo_url")
    public String getPhotoUrl() {
        return photoUrl;
    }
}
