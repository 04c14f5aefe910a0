/*
 * Firestore model of school-wide settings: a nested UpdateConfig, the current year setup id and
 * year, a code and a membership string. Each field with a snake_case Firestore key carries the
 * same @PropertyName on field and getter, while code and membership map by their plain names.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.models.base.BaseModel;
import com.google.firebase.firestore.PropertyName;

public class SchoolConfig extends BaseModel {

    @PropertyName("update_config")
    private UpdateConfig updateConfig;

    @PropertyName("current_year_setup_id")
    private int currentYearSetupId;

    @PropertyName("current_year_setup_year")
    private int currentYearSetupYear;

    private String code;

    private String membership;

    @PropertyName("current_year_setup_id")
    public int getCurrentYearSetupId() {
        return currentYearSetupId;
    }

    public String getCode() {
        return code;
    }

    public String getMembership() {
        return membership;
    }

    @PropertyName("current_year_setup_year")
    public int getCurrentYearSetupYear() {
        return currentYearSetupYear;
    }

    @PropertyName("update_config")
    public UpdateConfig getUpdateConfig() {
        return updateConfig;
    }
}
