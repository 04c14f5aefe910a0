/*
 * Base type for items tied to a numbered day of the week, with a helper that picks the item for
 * today or the next listed day.
 */
package com.edu.tutelz.models;

import com.edu.tutelz.utils.DateUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

public class Day implements Serializable {
    private int dayNumber;

    public void setDayNumber(int dayNumber) {
        this.dayNumber = dayNumber;
    }

    public int getDayNumber() {
        return dayNumber;
    }

    public static <D extends Day> D getCurrentDayItem(ArrayList<D> dayList) {
        D currentItem = null;
        if (!dayList.isEmpty()) {
            int currentDayNumber = DateUtils.newInstance().getCurrentDayWrtFourPm().get(Calendar.DAY_OF_WEEK) - 1; // Calendar.DAY_OF_WEEK starts with 1
            for (int i = 0; i < dayList.size(); i++) {
                D item = dayList.get(i);
                // The first item whose day number is today or later wins: with days 1, 4 and 5 and
                // today 3, the item for day 4 is picked.
                if (item.getDayNumber() >= currentDayNumber) {
                    currentItem = item;
                    break;
                }
            }
            // No remaining day this week, so the choice wraps to the first item; an empty list
            // returns null.
            if (currentItem == null) {
                currentItem = dayList.get(0);
            }
        }
        return currentItem;
    }
}
