/*
 * Wraps a list of achievements and counts first, second and third places once in the constructor,
 * by comparing each Achievement.position with that class's place constants.
 */
package com.edu.tutelz.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudentAchievements implements Serializable {
    ArrayList<Achievement> achievements;
    int firstPlaceCount;
    int secondPlaceCount;
    int thirdPlaceCount;

    public ArrayList<Achievement> getAchievements() {
        return achievements;
    }

    public int getFirstPlaceCount() {
        return firstPlaceCount;
    }

    public int getSecondPlaceCount() {
        return secondPlaceCount;
    }

    public int getThirdPlaceCount() {
        return thirdPlaceCount;
    }

    public StudentAchievements(List<Achievement> achievements) {
        // The cast requires the passed list to be an ArrayList, or it throws ClassCastException;
        // the list is kept by reference, not copied.
        this.achievements = (ArrayList<Achievement>) achievements;
        for (Achievement a : this.achievements) {
            // A position matching none of the three constants stays in the list but is not
            // counted; a null position throws.
            if (a.position.equals(Achievement.FIRST_PLACE_POSITION)) {
                firstPlaceCount++;
            } else if (a.position.equals(Achievement.SECOND_PLACE_POSITION)) {
                secondPlaceCount++;
            } else if (a.position.equals(Achievement.THIRD_PLACE_POSITION)) {
                thirdPlaceCount++;
            }
        }

    }
}
