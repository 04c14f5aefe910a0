package com.edu.tutelz.models.base;

import com.google.firebase.firestore.Exclude;

import java.io.Serializable;

/**
 * A class that to be parent class of any class
 */
public class BaseModel implements Serializable {
    @Exclude
    private String id;

    /**
     * @return int id
     */
    @Exclude
    public int getId() {
        // Falls back to 0 when the stored id is null or not a whole number, so callers never get
        // an exception from here.
        int id;
        try {
            id = Integer.valueOf(this.id);
        } catch (Exception e) {
            id = 0;
        }
        return id;
    }

    /**
     * @return String id
     */
    @Exclude
    public String getIdString() {
        return id;
    }

    /**
     * @param id setter for id
     */
    @Exclude
    public void setId(String id) {
        this.id = id;
    }
}
