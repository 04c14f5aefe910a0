/*
 * Maps one competition achievement from Firestore: level, finishing position, competition name and
 * date. The competition name is stored as competition_name, so the field and the getter both carry
 * that property name to keep reads and writes on one key.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.models.base.BaseModel;
import com.google.firebase.firestore.PropertyName;

import java.util.Date;

public class Achievement extends BaseModel {

    String level;
    String position;
    @PropertyName("competition_name")
    String competitionName;
    Date date;

    /**
     * Constants for the stored position text, ranging from first place to taking part without a
     * placing.
     */
    public static final String FIRST_PLACE_POSITION = "first_place";
    public static final String SECOND_PLACE_POSITION = "second_place";
    public static final String THIRD_PLACE_POSITION = "third_place";
    public static final String PARTICIPATED_POSITION = "participated";

    public String getLevel() {
        return level;
    }


    public String getPosition() {
        return position;
    }

    @PropertyName("competition_name")
    public String getCompetitionName() {
        return competitionName;
    }

    public Date getDate() {
        return date;
    }

}
