/*
 * Read-only Firestore model for one meal: a title, a photo URL, a list of item strings and a day
 * number, with getters and no setters.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.models.base.BaseModel;
import com.google.firebase.firestore.PropertyName;

import java.util.ArrayList;

public class Meal extends BaseModel {

    private String title;

    /**
     * The annotation on both field and getter maps the Firestore key photo_url to this camelCase
     * property.
     */
    @PropertyName("photo_url")
    private String photoUrl;

    private ArrayList<String> items;
    private int day;

    public String getTitle() {
        return title;
    }

    @PropertyName("photo_url")
    public String getPhotoUrl() {
        return photoUrl;
    }

    public ArrayList<String> getItems() {
        return items;
    }

    public int getDay() {
        return day;
    }
}
