package com.edu.tutelz.models;

import java.io.Serializable;

/**
 * The student's nested class map: its own id and name, not a document of its own.
 */
public class SchoolClass implements Serializable {

    private int id;

    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
